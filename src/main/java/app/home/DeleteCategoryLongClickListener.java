/*
 * Opens a new DeleteCategoryDialog for its fragment on every long press.
 */
package app.home;

import android.view.View;

/**
 * Long press on a category page's title: asks whether the category should be deleted.
 */
public final class DeleteCategoryLongClickListener implements View.OnLongClickListener {

    public final CategoryFragment fragment;

    public DeleteCategoryLongClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        new DeleteCategoryDialog(this).show();
        // Returning true consumes the long press, so no click is delivered for the same touch.
        return true;
    }
}
