/*
 * Handles taps for the widget page, acting on the action code given at construction. Code 0 closes
 * the shared popup and either shows the progress view and posts a delayed UiTask, or shows the
 * prime dialog. Any other code closes the popup, flips the shared sort order and reopens the
 * host's widget picker.
 */
package app.home;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import app.actions.LauncherUtils;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final WidgetPageFragment host;

    public ActionClickListener(final WidgetPageFragment host, final int action) {
        switch (this.action = action) {
            case 0:
                this.host = host;
                break;
            default:
                this.host = host;
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (action) {

            case 0: {
                PopupWindow popupWindow = WidgetPageFragment.popupWindow;
                if (popupWindow != null)
                    popupWindow.dismiss();

                // The delayed step runs when LauncherUtils.alwaysEnabled returns true or the host
                // holds zero or one widget item. With two or more items and no alwaysEnabled, the
                // prime dialog appears instead.
                if (LauncherUtils.alwaysEnabled(host.context) || host.widgetItems.size() <= 1) {
                    host.progressView.setVisibility(View.VISIBLE);
                    // Handler() binds to the calling thread's looper, which for a click is the UI
                    // thread, so UiTask runs there 300 ms later.
                    new Handler().postDelayed(new UiTask(this, 7), 300);
                } else
                    LauncherUtils.showPrimeDialog(host.context);
                break;
            }
            default: {
                PopupWindow popupWindow = WidgetPageFragment.popupWindow;
                if (popupWindow != null)
                    popupWindow.dismiss();

                // The flag is static, so every WidgetPageFragment sees the flip. The picker opened
                // again picks up the new order.
                WidgetPageFragment.sortReversed = !WidgetPageFragment.sortReversed;
                host.pickerDialog.dismiss();
                host.showWidgetPicker();
                break;
            }
        }
    }
}
