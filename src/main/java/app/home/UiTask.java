/*
 * Runnable that does one of several UI or upkeep jobs, chosen by a kind code fixed at
 * construction. target is cast to whatever that kind needs, so a wrong kind and target pairing
 * throws ClassCastException when run. The jobs are: restore the home layout, pop the center icon,
 * toggle the torch, filter search results, open an app popup, launch the voice assistant, show an
 * interstitial, reload widgets, tick the clock, expire a stored app set id, or invalidate a view.
 * Most kinds touch static views of HomePageFragment, SearchFragment and ShortcutPopupHelper
 * without null checks, so those views must already exist.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import app.actions.AppInfo;
import app.actions.LauncherUtils;
import appmania.launcher.orbitui.R;
import comparators.ContactComparator;
import app.dashboard.DashboardFragment;
import app.orbit.popup.ContactEntry;
import app.orbit.popup.ShortcutPopupHelper;
import app.tasks.UiVisibilityTask;
import util.AppUtils;

public final class UiTask implements Runnable {
    public final int kind;
    /**
     * Expected type by kind: Context for 1 and 9, ShortcutIconClickListener for 2, DelayedUiTask
     * for 3, SearchFragment for 4, ScaleClickListener for 5, WidgetPageFragment for 6,
     * ActionClickListener for 7, DashboardFragment for 8, and View for any other kind. Kind 0
     * ignores it.
     */
    public final Object target;

    public UiTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Returns the home screen to its resting layout over 300 ms. The top container
                // goes back to no offset and the bottom one to 3% of screen height (72 px on
                // 2400). The container returns to full scale, the six icons become opaque, and the
                // views are rotated back to 0.
                HomePageFragment.topWidgetContainer.animate().translationY(0.0f).setDuration(300L);
                HomePageFragment.bottomWidgetContainer.animate().translationY((HomePageFragment.screenHeight * 3) / 100).setDuration(300L);
                HomePageFragment.homeContainer.animate().scaleX(1.0f).setDuration(300L);
                HomePageFragment.homeContainer.animate().scaleY(1.0f).setDuration(300L);
                HomePageFragment.topLeftIcon.animate().alpha(1.0f).setDuration(300L);
                HomePageFragment.topRightIcon.animate().alpha(1.0f).setDuration(300L);
                HomePageFragment.lowerLeftIcon.animate().alpha(1.0f).setDuration(300L);
                HomePageFragment.lowerRightIcon.animate().alpha(1.0f).setDuration(300L);
                HomePageFragment.fabIcon.animate().alpha(1.0f).setDuration(300L);
                HomePageFragment.centerIcon.animate().alpha(1.0f).setDuration(300L);
                LauncherUtils.rotateViews(0.0f);
                return;
            case 1:
                // Skipped while centerView is null. Otherwise the icon starts at half size, tinted
                // by multiply, and grows to 1.5 while fading in. FollowUpTask(17) runs when the
                // fade ends.
                if (HomePageFragment.centerView != null) {
                    HomePageFragment.centerView.setScaleX(0.5f);
                    HomePageFragment.centerView.setScaleY(0.5f);
                    HomePageFragment.centerView.getDrawable().setColorFilter(LauncherUtils.getIconTintColor((Context) this.target), PorterDuff.Mode.MULTIPLY);
                    HomePageFragment.centerView.setVisibility(View.VISIBLE);
                    HomePageFragment.centerView.animate().scaleX(1.5f).scaleY(1.5f).setDuration(250L);
                    HomePageFragment.centerView.animate().alpha(1.0f).withEndAction(new tasks.FollowUpTask(17)).setDuration(400L);
                    return;
                }
                return;
            case 2:
                // Rotation is reset before any check, so it happens even when the torch is not
                // toggled. The cameraManager field only gates the attempt; a fresh CameraManager
                // is fetched below.
                LauncherUtils.rotateViews(0.0f);
                HomePageFragment homePage = ((ShortcutIconClickListener) this.target).fragment;
                if (homePage.cameraManager == null) {
                    Toast.makeText(homePage.activity, "No camera available", Toast.LENGTH_SHORT).show();
                    return;
                }
                PopupWindow popupWindow = ShortcutPopupHelper.popupWindow;
                // If a shortcut popup is showing, this run only dismisses it and leaves the torch
                // as it is.
                if (popupWindow != null && popupWindow.isShowing()) {
                    ShortcutPopupHelper.popupWindow.dismiss();
                    return;
                }
                CameraManager cameraManager = (CameraManager) homePage.activity.getSystemService(Context.CAMERA_SERVICE);
                String cameraId;
                try {
                    // A CameraAccessException from listing or querying cameras goes to the outer
                    // catch, which shows "Camera access error".
                    String[] cameraIdList = cameraManager.getCameraIdList();
                    int length = cameraIdList.length;
                    int index = 0;
                    while (true) {
                        if (index < length) {
                            String candidateId = cameraIdList[index];
                            CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(candidateId);
                            Boolean hasFlash = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                            Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                            // Uses the first camera that reports a flash and faces back. Front
                            // cameras and cameras without flash data are skipped.
                            if (hasFlash != null && hasFlash.booleanValue() && facing != null && facing.intValue() == CameraCharacteristics.LENS_FACING_BACK) {
                                cameraId = candidateId;
                                break;
                            }
                            index++;
                        } else {
                            cameraId = null;
                            break;
                        }
                    }
                    // With no back camera that has a flash, the torch flag is left unchanged.
                    if (cameraId == null) {
                        Context hostContext = homePage.activity;
                        Toast.makeText(hostContext, hostContext.getString(R.string.strNoFlash0fron), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The flag is flipped before setTorchMode so that the new state is what gets
                    // requested, and flipped back if the call fails. The icon tint follows the
                    // flag.
                    homePage.torchOn = !homePage.torchOn;
                    try {
                        cameraManager.setTorchMode(cameraId, homePage.torchOn);
                        if (homePage.torchOn) {
                            HomePageFragment.shortcutIcon2.getDrawable().setColorFilter(LauncherUtils.getActiveTintColor(homePage.activity), PorterDuff.Mode.MULTIPLY);
                            return;
                        } else {
                            HomePageFragment.shortcutIcon2.getDrawable().setColorFilter(Color.parseColor("#efefef"), PorterDuff.Mode.MULTIPLY);
                            return;
                        }
                    } catch (CameraAccessException | IllegalArgumentException e) {
                        e.printStackTrace();
                        homePage.torchOn = !homePage.torchOn;
                        Toast.makeText(homePage.activity, "Unable to toggle flashlight", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (CameraAccessException accessError) {
                    accessError.printStackTrace();
                    Toast.makeText(homePage.activity, "Camera access error", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 3:
                // Live search. Both result lists are cleared first; an empty or all-space query
                // leaves them empty and hides their panels.
                SearchFragment searchFragment = (SearchFragment) ((DelayedUiTask) this.target).owner.fragment;
                // trim() is used only to decide whether the query is empty. The untrimmed text is
                // what gets matched, so " ab" keeps its leading space.
                int queryLength = SearchFragment.searchEditText.getText().toString().trim().length();
                searchFragment.suggestions.clear();
                // arrayList is the same list as recentItems, so clearing, sorting and truncating
                // it all change recentItems.
                ArrayList arrayList = searchFragment.recentItems;
                arrayList.clear();
                if (queryLength > 0) {
                    String query = SearchFragment.searchEditText.getText().toString();
                    // Contacts are searched only while contactsLoading is true. Otherwise
                    // recentItems stays empty and the recent panels keep their earlier visibility.
                    if (searchFragment.contactsLoading) {
                        for (ContactEntry contactEntry : (ArrayList<ContactEntry>) SearchFragment.contacts) {
                            // The panels are shown for each contact and hidden again below while
                            // the list is still empty. After the loop they are visible exactly
                            // when some contact matched.
                            searchFragment.recentPanel.setVisibility(View.VISIBLE);
                            searchFragment.recentHeader.setVisibility(View.VISIBLE);
                            String label = contactEntry.label;
                            if (label == null || query == null) {
                                searchFragment.recentItems.remove(contactEntry);
                            } else {
                                String lowerLabel = label.toLowerCase();
                                String lowerQuery = query.toLowerCase();
                                String[] words = lowerLabel.split(" ");
                                // Short queries only match the first word; longer ones match any word or substring
                                boolean matches = false;
                                // Example: query "jo" matches "John Smith" through its first word
                                // but not "Mary Jo". Query "smi" matches through the word "smith",
                                // and "ohn" matches through the substring check.
                                if (lowerQuery.length() >= 3) {
                                    for (String word : words) {
                                        if (word.startsWith(lowerQuery) || (lowerQuery.length() > 2 && lowerLabel.contains(lowerQuery))) {
                                            matches = true;
                                            break;
                                        }
                                    }
                                } else {
                                    matches = words.length > 0 && words[0].startsWith(lowerQuery);
                                }
                                if (matches) {
                                    searchFragment.recentItems.add(contactEntry);
                                } else {
                                    searchFragment.recentItems.remove(contactEntry);
                                }
                            }
                            if (arrayList.isEmpty()) {
                                searchFragment.recentPanel.setVisibility(View.GONE);
                                searchFragment.recentHeader.setVisibility(View.GONE);
                            } else {
                                // Collections.sort is stable, so the last comparator, 12, sets the
                                // main order and the earlier ones break its ties.
                                Collections.sort(arrayList, new ContactComparator(10));
                                Collections.sort(arrayList, new ContactComparator(11));
                                Collections.sort(arrayList, new ContactComparator(12));
                                // For queries of at most 3 characters, counting untrimmed length,
                                // only the first 5 sorted matches are kept. Eight matches for "jo"
                                // leave 5.
                                if (query.length() <= 3 && arrayList.size() > 5) {
                                    arrayList.subList(5, arrayList.size()).clear();
                                }
                                searchFragment.recentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // App search runs in two passes. First, labels that start with the query,
                    // ignoring case. If that finds fewer than 4, labels that contain it are added,
                    // skipping duplicates. For "cam", "Camera" is found first and then "Webcam" is
                    // added. contactsPanel stays hidden until some app matches.
                    if (searchFragment.isAppSearchEnabled) {
                        for (AppInfo appInfo : (ArrayList<AppInfo>) searchFragment.apps) {
                            if (searchFragment.suggestions.size() == 0) {
                                searchFragment.contactsPanel.setVisibility(View.GONE);
                            }
                            if (appInfo.label.toLowerCase().startsWith(query.toLowerCase())) {
                                searchFragment.suggestions.add(appInfo);
                            }
                        }
                        if (searchFragment.suggestions.size() < 4) {
                            for (AppInfo appInfo2 : (ArrayList<AppInfo>) searchFragment.apps) {
                                if (appInfo2.label.toLowerCase().contains(query.toLowerCase())) {
                                    if (!searchFragment.suggestions.contains(appInfo2)) {
                                        searchFragment.suggestions.add(appInfo2);
                                    }
                                }
                            }
                        }
                        if (searchFragment.suggestions.size() > 0) {
                            searchFragment.contactsPanel.setVisibility(View.VISIBLE);
                        }
                        searchFragment.suggestionAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                // On an empty query, both adapters are told about their now-empty lists and all
                // three panels are hidden.
                searchFragment.suggestionAdapter.notifyDataSetChanged();
                searchFragment.recentAdapter.notifyDataSetChanged();
                searchFragment.contactsPanel.setVisibility(View.GONE);
                searchFragment.recentPanel.setVisibility(View.GONE);
                searchFragment.recentHeader.setVisibility(View.GONE);
                return;
            case 4:
                // Opens the app popup for the long-pressed search row, using the row, position,
                // touch point, package, class and user that SearchFragment stored in static
                // fields. pressedRow must be non-null because the haptic below always runs.
                SearchFragment searchFragment2 = (SearchFragment) this.target;
                // The popup opens only while hostActivity and getActivity() are present. The haptic
                // fires either way.
                if (searchFragment2.hostActivity != null && searchFragment2.getActivity() != null) {
                    ShortcutPopupHelper.showAppPopup(searchFragment2.getActivity(), SearchFragment.pressedRow, SearchFragment.pressedPosition, SearchFragment.downX, SearchFragment.downY, SearchFragment.pressedPackage, SearchFragment.pressedClass, SearchFragment.pressedUser, false, false);
                }
                SearchFragment.pressedRow.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return;
            case 5:
                // Restores backButton to full scale on both axes, then calls launchVoiceAssistant
                // with the host activity and an empty string.
                SearchFragment searchFragment3 = ((ScaleClickListener) this.target).owner;
                searchFragment3.backButton.animate().scaleY(1.0f);
                searchFragment3.backButton.animate().scaleX(1.0f);
                AppUtils.launchVoiceAssistant(searchFragment3.hostActivity, "");
                return;
            case 6:
                androidx.fragment.app.Fragment fragment = (WidgetPageFragment) this.target;
                // The already loaded interstitial is shown only while the fragment is attached,
                // with UiVisibilityTask(2) as its follow-up.
                if (fragment.getActivity() != null) {
                    helpers.InterstitialAds.showLoaded(fragment.getActivity(), new UiVisibilityTask(2));
                    return;
                }
                return;
            case 7:
                WidgetPageFragment widgetPage = ((ActionClickListener) this.target).host;
                // Each run starts a new thread for ReloadTask(widgetPage, 1), and only while
                // hostActivity is set.
                if (widgetPage.hostActivity != null) {
                    new Thread(new ReloadTask(widgetPage, 1)).start();
                    return;
                }
                return;
            case 8:
                DashboardFragment dashboardFragment = (DashboardFragment) this.target;
                // Clock tick: updates the clock and re-posts itself every 1000 ms. Once isAdded()
                // returns false it stops and does not restart on its own.
                if (dashboardFragment.isAdded()) {
                    DashboardFragment.updateClock(dashboardFragment.requireContext());
                    dashboardFragment.timeUpdateHandler.postDelayed(this, 1000L);
                    return;
                }
                return;
            case 9:
                Context appSetContext = (Context) this.target;
                // The last-used time defaults to -1 when absent, and then nothing is removed.
                // Otherwise the expiry is that time plus 33,696,000,000 ms, which is 390 days.
                long expiry = appSetContext.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).getLong("app_set_id_last_used_time", -1L);
                if (expiry != -1) {
                    expiry += 33696000000L;
                }
                if (expiry != -1 && System.currentTimeMillis() > expiry) {
                    Context context = appSetContext;
                    // Each key is removed in its own synchronous commit and checked on its own, so
                    // a failure on the id still tries to remove the time and logs each failure.
                    if (!context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).edit().remove("app_set_id").commit()) {
                        String valueOf = String.valueOf(context.getPackageName());
                        Log.e("AppSet", valueOf.length() != 0 ? "Failed to clear app set ID generated for App ".concat(valueOf) : new String("Failed to clear app set ID generated for App "));
                    }
                    if (!context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).edit().remove("app_set_id_last_used_time").commit()) {
                        String valueOf2 = String.valueOf(context.getPackageName());
                        Log.e("AppSet", valueOf2.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(valueOf2) : new String("Failed to clear app set ID last used time for App "));
                        return;
                    }
                    return;
                }
                return;
            default:
                ((View) this.target).invalidate();
                return;
        }
    }
}
