/*
 * Handles clicks on settings page rows, choosing behaviour by the action code fixed at
 * construction. Four codes act at once: 1 and 4 close the page and start MainActivity, 3 shows a
 * toast, and 7 closes the page and runs a task one second later. Every other code passes the view
 * to ViewHelpers.press and, 150 ms later, runs a DispatchTask, ViewTask or DeferredAction built
 * with this listener and a selector number.
 */
package app.actions;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.SettingsPage;

import helpers.ViewHelpers;

public final class SettingsClickListener implements View.OnClickListener {

    /**
     * The page whose activity serves as context for toasts and launches.
     */
    public final SettingsPage settingsPage;

    /**
     * Values above 28 or below 0 take the default branch.
     */
    public SettingsClickListener(SettingsPage settingsPage, int action) {
        this.action = action;
        this.settingsPage = settingsPage;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // The task is posted on whatever press(view) returns and runs 150 ms after the
                // press.
                ViewHelpers.press(view).postDelayed(new dispatch.DispatchTask(this, 15), 150L);
                break;
            case 1:
                LauncherUtils.applyClickRipple(view);
                // Sets LauncherUtils.isRated before leaving the page.
                LauncherUtils.isRated = true;
                SettingsPage settingsPage = this.settingsPage;
                // finish() does not end this method, so MainActivity is still started afterwards.
                settingsPage.finish();
                settingsPage.activity.startActivity(new Intent(settingsPage, MainActivity.class));
                break;
            case 2:
                ViewHelpers.press(view).postDelayed(new dispatch.DispatchTask(this, 16), 150L);
                break;
            case 3:
                // Only shows the coming-soon text; nothing is scheduled.
                Toast.makeText(this.settingsPage.activity, this.settingsPage.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                this.settingsPage.finish();
                this.settingsPage.startActivity(new Intent(this.settingsPage.activity, MainActivity.class));
                break;
            case 5:
                ViewHelpers.press(view).postDelayed(new dispatch.DispatchTask(this, 17), 150L);
                break;
            case 6:
                ViewHelpers.press(view).postDelayed(new dispatch.DispatchTask(this, 19), 150L);
                break;
            case 7:
                this.settingsPage.finish();
                // The new Handler posts to the clicking thread's looper. The task runs one second
                // after the page was told to finish, with no press feedback.
                new Handler().postDelayed(new dispatch.DispatchTask(this, 20), 1000L);
                break;
            case 8:
                ViewHelpers.press(view).postDelayed(new dispatch.DispatchTask(this, 21), 150L);
                break;
            case 9:
                ViewHelpers.press(view).postDelayed(new dispatch.DispatchTask(this, 22), 150L);
                break;
            case 10:
                ViewHelpers.press(view).postDelayed(new dispatch.DispatchTask(this, 23), 150L);
                break;
            case 11:
                ViewHelpers.press(view).postDelayed(new dispatch.DispatchTask(this, 24), 150L);
                break;
            case 12:
                // ViewTask selectors 24 to 29 are separate from DispatchTask selectors, so
                // DispatchTask 24 (code 11) and ViewTask 24 (code 12) are objects of different
                // classes.
                ViewHelpers.press(view).postDelayed(new callbacks.ViewTask(this, 24, view), 150L);
                break;
            case 13:
                ViewHelpers.press(view).postDelayed(new callbacks.ViewTask(this, 25, view), 150L);
                break;
            case 14:
                ViewHelpers.press(view).postDelayed(new callbacks.ViewTask(this, 26, view), 150L);
                break;
            case 15:
                ViewHelpers.press(view).postDelayed(new callbacks.ViewTask(this, 27, view), 150L);
                break;
            case 16:
                ViewHelpers.press(view).postDelayed(new callbacks.ViewTask(this, 28, view), 150L);
                break;
            case 17:
                ViewHelpers.press(view).postDelayed(new callbacks.ViewTask(this, 29, view), 150L);
                break;
            case 18:
                ViewHelpers.press(view).postDelayed(new dispatch.DispatchTask(this, 25), 150L);
                break;
            case 19:
                // DeferredAction selectors 0 to 8 are spread over codes 19 to 24, 26, 28 and the
                // default. Each one also receives the clicked view.
                ViewHelpers.press(view).postDelayed(new DeferredAction(this, 0, view), 150L);
                break;
            case 20:
                ViewHelpers.press(view).postDelayed(new DeferredAction(this, 1, view), 150L);
                break;
            case 21:
                ViewHelpers.press(view).postDelayed(new DeferredAction(this, 2, view), 150L);
                break;
            case 22:
                ViewHelpers.press(view).postDelayed(new DeferredAction(this, 3, view), 150L);
                break;
            case 23:
                ViewHelpers.press(view).postDelayed(new DeferredAction(this, 4, view), 150L);
                break;
            case 24:
                ViewHelpers.press(view).postDelayed(new DeferredAction(this, 5, view), 150L);
                break;
            case 25:
                ViewHelpers.press(view).postDelayed(new dispatch.DispatchTask(this, 26), 150L);
                break;
            case 26:
                ViewHelpers.press(view).postDelayed(new DeferredAction(this, 6, view), 150L);
                break;
            case 27:
                ViewHelpers.press(view).postDelayed(new dispatch.DispatchTask(this, 27), 150L);
                break;
            case 28:
                ViewHelpers.press(view).postDelayed(new DeferredAction(this, 7, view), 150L);
                break;
            default:
                // Any code not listed, including negative ones, runs DeferredAction 8.
                ViewHelpers.press(view).postDelayed(new DeferredAction(this, 8, view), 150L);
                break;
        }
    }

    /**
     * Assigned only by the constructor.
     */
    public final int action;
}
