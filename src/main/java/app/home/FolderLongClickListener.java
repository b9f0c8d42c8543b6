/*
 * Shows the option dialog for a folder on long press. It gives haptic feedback, titles the dialog
 * with the folder label and lists Rename and Delete, which a mode 0 FolderDialogClickListener
 * handles for this position.
 */
package app.home;

import android.app.AlertDialog;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.RelativeLayout;

public final class FolderLongClickListener implements View.OnLongClickListener {
    public final HomeGridFragment owner;
    public final RelativeLayout view;
    public final String label;
    public final int position;

    public FolderLongClickListener(HomeGridFragment owner, RelativeLayout view, String label, int pos) {
        this.owner = owner;
        this.view = view;
        this.label = label;
        this.position = pos;
    }

    @Override
    public final boolean onLongClick(View clickedView) {
        HomeGridFragment owner = this.owner;
        this.view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.hostActivity, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        String labelLabel = this.label;
        String[] options = {"Rename", "Delete"};
        int entryPos = this.position;

        builder.setTitle(labelLabel);
        builder.setItems(options, new FolderDialogClickListener(owner, entryPos, labelLabel));
        builder.show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
