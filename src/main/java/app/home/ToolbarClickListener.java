/*
 * Toolbar click handler for a WidgetPageFragment, with the behaviour set by mode. Modes 0 and 1
 * open showAppPopup with appPopupList or contactPopupList. Mode 2 empties widgetItems and
 * schedules WidgetPageDelayedTask mode 0. Any other mode schedules WidgetPageDelayedTask mode 2
 * unless the unlock check stops it.
 */
package app.home;

import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.actions.LauncherUtils;

public final class ToolbarClickListener implements View.OnClickListener {
    public final WidgetPageFragment owner;
    public final int mode;

    public ToolbarClickListener(WidgetPageFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                WidgetPageFragment page = owner;
                // The popup is 85% of screen width and 55% of height as floats, for example 918 by
                // 1320 on a 1080 by 2400 screen.
                float 
                    width = page.getResources().getDisplayMetrics().widthPixels * 85 / 100.0F,
                    height = page.getResources().getDisplayMetrics().heightPixels * 55 / 100.0F;
                page.showAppPopup(page.getActivity(), page.appPopupList, width, height);
                break;
            }
            case 1: {
                WidgetPageFragment page = owner;
                float 
                    width = page.getResources().getDisplayMetrics().widthPixels * 85 / 100.0F,
                    height = page.getResources().getDisplayMetrics().heightPixels * 55 / 100.0F;
                page.showAppPopup(page.getActivity(), page.contactPopupList, width, height);
                break;
            }
            case 2: {
                // Spin the button, clear the list and reload it shortly after
                WidgetPageFragment page = owner;
                v.animate().rotationBy(360.0F).setDuration(500L).start();
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                Toast.makeText(page.hostActivity, page.getString(2131821256), Toast.LENGTH_SHORT).show();
                // The list is emptied and the adapter refreshed before WidgetPageDelayedTask mode 0
                // runs 200 ms later.
                page.widgetItems.clear();
                RecyclerView.Adapter adapter = page.pageAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                new Handler().postDelayed(new WidgetPageDelayedTask(page, 0), 200L);
                break;
            }
            default: {
                WidgetPageFragment page = owner;
                // The prompt appears only when locked and more than one item exists; with zero or
                // one item, or when unlocked, the task runs after 300 ms.
                if (!LauncherUtils.isUnlocked(page.hostActivity) && page.widgetItems.size() > 1) {
                    LauncherUtils.showUnlockPrompt(page.hostActivity);
                } else {
                    new Handler().postDelayed(new WidgetPageDelayedTask(page, 2), 300L);
                }
                break;
            }
        }
    }
}
