package app.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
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

/**
 * Runnable whose kind selects the job. target must be the type each case casts it to, or the cast
 * throws ClassCastException.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Restores the home layout over 300 ms. The top container returns to 0, the bottom
                // one is offset by 3% of height (72 px on 2400), the container scale returns to 1
                // and the icons become opaque.
                ViewPropertyAnimator duration = HomeFragment3.topWidgetContainer.animate().translationY(0.0f).setDuration(300L);
                tasks.FollowUpTask trigger = (tasks.FollowUpTask) this.target;
                // getClass() throws NullPointerException on a null target, so a null target stops
                // the sequence here.
                trigger.getClass();
                ViewPropertyAnimator duration2 = HomeFragment3.bottomWidgetContainer.animate().translationY((HomeFragment3.screenHeight * 3) / 100).setDuration(300L);
                trigger.getClass();
                ViewPropertyAnimator duration3 = HomeFragment3.homeContainer.animate().scaleX(1.0f).setDuration(300L);
                trigger.getClass();
                ViewPropertyAnimator duration4 = HomeFragment3.homeContainer.animate().scaleY(1.0f).setDuration(300L);
                trigger.getClass();
                ViewPropertyAnimator duration5 = HomeFragment3.topLeftIcon.animate().alpha(1.0f).setDuration(300L);
                trigger.getClass();
                ViewPropertyAnimator duration6 = HomeFragment3.topRightIcon.animate().alpha(1.0f).setDuration(300L);
                trigger.getClass();
                ViewPropertyAnimator duration7 = HomeFragment3.lowerLeftIcon.animate().alpha(1.0f).setDuration(300L);
                trigger.getClass();
                ViewPropertyAnimator duration8 = HomeFragment3.lowerRightIcon.animate().alpha(1.0f).setDuration(300L);
                trigger.getClass();
                ViewPropertyAnimator duration9 = HomeFragment3.fabIcon.animate().alpha(1.0f).setDuration(300L);
                trigger.getClass();
                ViewPropertyAnimator duration10 = HomeFragment3.centerIcon.animate().alpha(1.0f);
                trigger.getClass();
                duration10.setDuration(300L);
                LauncherUtils.rotateViews(0.0f);
                return;
            case 1:
                // Pops the logo from half size to 1.5x over 250 ms while alpha runs to 1 over 400
                // ms. target must be a Context for the tint.
                if (HomeFragment3.centerView != null) {
                    HomeFragment3.centerView.setScaleX(0.5f);
                    HomeFragment3.centerView.setScaleY(0.5f);
                    HomeFragment3.centerView.getDrawable().setColorFilter(LauncherUtils.getIconTintColor((Context) this.target), PorterDuff.Mode.MULTIPLY);
                    HomeFragment3.centerView.setVisibility(0);
                    HomeFragment3.centerView.animate().scaleX(1.5f).scaleY(1.5f).setDuration(250L);
                    HomeFragment3.centerView.animate().alpha(1.0f).withEndAction(new tasks.FollowUpTask(17)).setDuration(400L);
                    return;
                }
                return;
            // Flashlight toggle. If the shortcut popup is showing, it is dismissed instead, so
            // that tap does not change the light.
            case 2:
                LauncherUtils.rotateViews(0.0f);
                HomeFragment3 homeFragment3 = ((OnboardingClickListener) this.target).fragment;
                if (homeFragment3.cameraManager == null) {
                    Toast.makeText(homeFragment3.activity, "No camera available", 0).show();
                    return;
                }
                PopupWindow popupWindow = ShortcutPopupHelper.popupWindow;
                if (popupWindow != null && popupWindow.isShowing()) {
                    ShortcutPopupHelper.popupWindow.dismiss();
                    return;
                }
                // "camera" is Context.CAMERA_SERVICE.
                CameraManager cameraManager = (CameraManager) homeFragment3.activity.getSystemService("camera");
                String cameraId;
                try {
                    String[] cameraIdList = cameraManager.getCameraIdList();
                    int length = cameraIdList.length;
                    int index = 0;
                    while (true) {
                        if (index < length) {
                            String candidateId = cameraIdList[index];
                            CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(candidateId);
                            Boolean bool = (Boolean) cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                            Integer num = (Integer) cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                            // Uses the first camera that reports a flash and faces back
                            // (LENS_FACING 1). Front cameras and cameras without flash data are
                            // skipped.
                            if (bool != null && bool.booleanValue() && num != null && num.intValue() == 1) {
                                cameraId = candidateId;
                                break;
                            }
                            index++;
                        } else {
                            cameraId = null;
                            break;
                        }
                    }
                    if (cameraId == null) {
                        Context hostContext = homeFragment3.activity;
                        Toast.makeText(hostContext, hostContext.getString(R.string.strNoFlash0fron), 1).show();
                        return;
                    }
                    // The flag is flipped before setTorchMode so that the new state is what gets
                    // requested, and flipped back if the call fails. The icon tint follows the
                    // flag.
                    homeFragment3.pendingRefresh = !homeFragment3.pendingRefresh;
                    try {
                        cameraManager.setTorchMode(cameraId, homeFragment3.pendingRefresh);
                        if (homeFragment3.pendingRefresh) {
                            HomeFragment3.shortcutIcon2.getDrawable().setColorFilter(LauncherUtils.getActiveTintColor(homeFragment3.activity), PorterDuff.Mode.MULTIPLY);
                            return;
                        } else {
                            HomeFragment3.shortcutIcon2.getDrawable().setColorFilter(Color.parseColor("#efefef"), PorterDuff.Mode.MULTIPLY);
                            return;
                        }
                    } catch (CameraAccessException | IllegalArgumentException e) {
                        e.printStackTrace();
                        homeFragment3.pendingRefresh = !homeFragment3.pendingRefresh;
                        Toast.makeText(homeFragment3.activity, "Unable to toggle flashlight", 0).show();
                        return;
                    }
                } catch (CameraAccessException accessError) {
                    accessError.printStackTrace();
                    Toast.makeText(homeFragment3.activity, "Camera access error", 0).show();
                    return;
                }
            case 3:
                // Live search. Both result lists are cleared first; an empty or all-space query
                // leaves them empty and hides their panels.
                SearchFragment searchFragment = (SearchFragment) ((DelayedUiTask) this.target).owner.fragment;
                int length2 = SearchFragment.searchEditText.getText().toString().trim().length();
                searchFragment.suggestions.clear();
                // arrayList and recentItems are the same list.
                ArrayList arrayList = searchFragment.recentItems;
                arrayList.clear();
                if (length2 > 0) {
                    String query = SearchFragment.searchEditText.getText().toString();
                    if (searchFragment.contactsLoading) {
                        for (ContactEntry contactEntry : (ArrayList<ContactEntry>) SearchFragment.contacts) {
                            searchFragment.recentPanel.setVisibility(0);
                            searchFragment.recentHeader.setVisibility(0);
                            String label = contactEntry.label;
                            if (label == null || query == null) {
                                searchFragment.recentItems.remove(contactEntry);
                            } else {
                                String lowerCase = label.toLowerCase();
                                String lowerCase2 = query.toLowerCase();
                                String[] split = lowerCase.split(" ");
                                // Short queries only match the first word; longer ones match any word or substring
                                boolean matches = false;
                                // With "jo", "John Smith" matches but "Mary Jones" does not. With
                                // "jon", "Mary Jones" matches through its second word.
                                if (lowerCase2.length() >= 3) {
                                    for (String word : split) {
                                        if (word.startsWith(lowerCase2) || (lowerCase2.length() > 2 && lowerCase.contains(lowerCase2))) {
                                            matches = true;
                                            break;
                                        }
                                    }
                                } else {
                                    matches = split.length > 0 && split[0].startsWith(lowerCase2);
                                }
                                if (matches) {
                                    searchFragment.recentItems.add(contactEntry);
                                } else {
                                    searchFragment.recentItems.remove(contactEntry);
                                }
                            }
                            if (arrayList.isEmpty()) {
                                searchFragment.recentPanel.setVisibility(8);
                                searchFragment.recentHeader.setVisibility(8);
                            } else {
                                // Collections.sort is stable, so the last comparator (12) sets the
                                // order and the earlier ones only break its ties.
                                Collections.sort(arrayList, new ContactComparator(10));
                                Collections.sort(arrayList, new ContactComparator(11));
                                Collections.sort(arrayList, new ContactComparator(12));
                                // Queries of up to 3 characters keep at most 5 entries.
                                if (query.length() <= 3 && arrayList.size() > 5) {
                                    arrayList.subList(5, arrayList.size()).clear();
                                }
                                searchFragment.recentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Prefix matches are added first. Only when fewer than 4 are found are
                    // substring matches appended, skipping duplicates, so prefix hits stay on top.
                    if (searchFragment.isAppSearchEnabled) {
                        for (AppInfo appInfo : (ArrayList<AppInfo>) searchFragment.apps) {
                            if (searchFragment.suggestions.size() == 0) {
                                searchFragment.contactsPanel.setVisibility(8);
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
                            searchFragment.contactsPanel.setVisibility(0);
                        }
                        searchFragment.suggestionAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                searchFragment.suggestionAdapter.notifyDataSetChanged();
                searchFragment.recentAdapter.notifyDataSetChanged();
                searchFragment.contactsPanel.setVisibility(8);
                searchFragment.recentPanel.setVisibility(8);
                searchFragment.recentHeader.setVisibility(8);
                return;
            case 4:
                SearchFragment searchFragment2 = (SearchFragment) this.target;
                // The popup opens only while hostActivity and getActivity() are present. The haptic
                // (0 is LONG_PRESS) fires either way.
                if (searchFragment2.hostActivity != null && searchFragment2.getActivity() != null) {
                    ShortcutPopupHelper.showAppPopup(searchFragment2.getActivity(), SearchFragment.resultsContainer, SearchFragment.resultCount, SearchFragment.downX, SearchFragment.downY, SearchFragment.query, SearchFragment.pendingQuery, SearchFragment.lastQuery, false, false);
                }
                SearchFragment.resultsContainer.performHapticFeedback(0);
                return;
            case 5:
                SearchFragment searchFragment3 = ((ScaleClickListener) this.target).owner;
                // Resets the back button's pressed scale, then launches the voice assistant with
                // an empty string.
                searchFragment3.backButton.animate().scaleY(1.0f);
                searchFragment3.backButton.animate().scaleX(1.0f);
                AppUtils.launchVoiceAssistant(searchFragment3.hostActivity, "");
                return;
            case 6:
                androidx.fragment.app.Fragment fragment = (HomeFragment) this.target;
                if (fragment.getActivity() != null) {
                    helpers.InterstitialAds.showLoaded(fragment.getActivity(), new UiVisibilityTask(2));
                    return;
                }
                return;
            case 7:
                HomeFragment homeFragment = ((ActionClickListener) this.target).host;
                if (homeFragment.hostActivity != null) {
                    // The reload runs on a new thread, and only while hostActivity is set.
                    new Thread(new ReloadTask(homeFragment, 1)).start();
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
                // -1 means no last-used time is stored, and then nothing is cleared.
                long expiry = appSetContext.getSharedPreferences("app_set_id_storage", 0).getLong("app_set_id_last_used_time", -1L);
                if (expiry != -1) {
                    // The ID expires 33,696,000,000 ms (390 days) after its last use.
                    expiry += 33696000000L;
                }
                if (expiry != -1 && System.currentTimeMillis() > expiry) {
                    Context context = appSetContext;
                    // The ID and its time are removed in two separate synchronous commits. A
                    // failure is only logged and is not retried.
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id").commit()) {
                        String valueOf = String.valueOf(context.getPackageName());
                        Log.e("AppSet", valueOf.length() != 0 ? "Failed to clear app set ID generated for App ".concat(valueOf) : new String("Failed to clear app set ID generated for App "));
                    }
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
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
