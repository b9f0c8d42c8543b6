/*
 * Click listener that only dismisses its dialog. Every kind, including unlisted values, takes the
 * same dismiss path, so kind has no effect on the result.
 */
package app.actions;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener{
    public final Dialog dialog;
    public final int kind;

    public DialogDismissListener(final Dialog dialog, final int kind){
        this.kind=kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                this.dialog.dismiss();
                break;
            case 1:
                this.dialog.dismiss();
                break;
            case 2: {
                this.dialog.dismiss();
                break;
            }
            case 3: {
                this.dialog.dismiss();
                break;
            }
            case 4: {
                this.dialog.dismiss();
                break;
            }
            case 5: {
                this.dialog.dismiss();
                break;
            }
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
