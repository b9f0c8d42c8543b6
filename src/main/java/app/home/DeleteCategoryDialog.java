/*
 * Builds and shows a small card-style dialog for the long-pressed category's fragment. It holds a
 * question naming the category and a "Delete" text that serves as the button. Every show() call
 * creates a fresh Dialog and view tree, and takes the activity, screen width and typeface from the
 * fragment.
 */
package app.home;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.actions.ActionClickListener;
import app.actions.LauncherUtils;

/**
 * The delete-category dialog of a DeleteCategoryLongClickListener; "Delete" goes to
 * ActionClickListener mode 13, which removes the category.
 */
public final class DeleteCategoryDialog {

    public final DeleteCategoryLongClickListener listener;

    public DeleteCategoryDialog(DeleteCategoryLongClickListener listener) {
        this.listener = listener;
    }

    public final void show() {
        CategoryFragment fragment = listener.fragment;
        Dialog dialog = new Dialog(fragment.activity);
        LinearLayout layout = new LinearLayout(fragment.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is 5% of the fragment's screen width, which is 54 px at 1080. The same value
        // also sets the gap above "Delete".
        int padding = fragment.screenWidth * 5 / 100;
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(LauncherUtils.createCardBackground(fragment.activity, 0, false));
        TextView message = new TextView(fragment.activity);
        message.setText("Delete the category " + fragment.category + "?");
        message.setTypeface(fragment.typeface);
        layout.addView(message);
        TextView delete = new TextView(fragment.activity);
        delete.setText("Delete");
        delete.setTypeface(fragment.typeface);
        delete.setPadding(0, padding, 0, 0);
        // The listener receives the Dialog itself along with this object, through which
        // listener.fragment can be reached.
        delete.setOnClickListener(new ActionClickListener(dialog, 13, this));
        layout.addView(delete);
        dialog.setContentView(layout);
        dialog.show();
    }
}
