/*
 * Turns raw touch events on a list row into tap, long-press and drift handling, storing the
 * pressed app's package, class, user, position and row in static fields of AppDrawerFragment or
 * SearchFragment for the runnables those classes post. A down records the time and raw coordinates
 * and schedules a long press; an up within 600 ms cancels it and launches the app; a move past 25
 * px on either axis, or a cancel, removes the pending long press. Both branches return true, so
 * the event is consumed and the later events of the gesture keep arriving here.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.actions.AppInfo;
import app.actions.LauncherUtils;
import prefs.ListPreferences;

/**
 * Mode 0 serves app drawer rows and expects a DrawerAppViewHolder and a DrawerAppsAdapter. Any
 * other mode serves search rows and expects a SuggestionViewHolder and a SuggestionAdapter. A
 * mismatch throws ClassCastException.
 */
public final class ItemTouchListener implements View.OnTouchListener {
    public final int mode;

    public final RecyclerView.Adapter adapter;
    public final AppInfo item;
    /**
     * Captured when the listener is built; the position is not re-read, so it is the index the row
     * had at that time.
     */
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public ItemTouchListener(RecyclerView.Adapter adapter, AppInfo appInfo, int position, RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = appInfo;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        RecyclerView.Adapter adapter = this.adapter;
        RecyclerView.ViewHolder holder = this.holder;
        int position = this.position;
        AppInfo item = this.item;
        switch (mode) {
            case 0: {
                String packageName = item.packageName;
                // These statics are written on every event, not only on down, so they always
                // describe the row touched last.
                AppDrawerFragment.pressedPackage = packageName;
                String className = item.className;
                AppDrawerFragment.pressedClass = className;
                // The user is stored as its string form, while the launch below passes the
                // original item.user.
                String user = "" + item.user;
                AppDrawerFragment.pressedUser = user;
                AppDrawerFragment.pressedPosition = position;
                DrawerAppViewHolder appViewHolder = (DrawerAppViewHolder) holder;
                ConstraintLayout row = appViewHolder.container;
                AppDrawerFragment.pressedRow = row;
                // A down records the time and shrinks the row to 95%.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    AppDrawerFragment.lastUpdateTime = System.currentTimeMillis();
                    AppDrawerFragment.isAnimating = true;
                    AppDrawerFragment.animateScale(row, 1.0f, 0.95f, 1.0f, 0.95f);
                    // For a pinned system app, any pending longPressRunnable is cancelled. For any
                    // other app, longPressRunnable is posted after longPressTimeout.
                    if (item.isSystemApp && item.isPinned) {
                        AppDrawerFragment.uiHandler.removeCallbacks(AppDrawerFragment.longPressRunnable);
                    } else {
                        if (AppDrawerFragment.isAnimating) {
                            AppDrawerFragment.isAnimating = false;
                            // The delay is LauncherUtils.longPressTimeout; a release or drift
                            // before it elapses removes the runnable, otherwise the long press
                            // fires. isAnimating was set true just above, so this post always
                            // happens in this branch.
                            AppDrawerFragment.uiHandler.postDelayed(AppDrawerFragment.longPressRunnable, LauncherUtils.longPressTimeout);
                        }
                    }

                    // The down point in raw screen coordinates, read by the move check below.
                    AppDrawerFragment.downY = motionEvent.getRawY();
                    // Raw coordinates are relative to the screen, so the drift test still holds if
                    // the row itself moves.
                    AppDrawerFragment.downX = motionEvent.getRawX();
                }
                // On up the row is scaled back to full size whatever the elapsed time.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    AppDrawerFragment.isAnimating = false;
                    // Time since the down; for an up 450 ms after the down, elapsed is 450, so the
                    // app launches and the emoji runnable is also removed.
                    long elapsed = System.currentTimeMillis() - AppDrawerFragment.lastUpdateTime;
                    // A release under 600 ms after the down counts as a tap. It cancels
                    // longPressRunnable before it can fire.
                    if (elapsed < 600L) {
                        AppDrawerFragment.uiHandler.removeCallbacks(AppDrawerFragment.longPressRunnable);
                        AppDrawerFragment.animateScale(row, 0.95f, 1.0f, 0.95f, 1.0f);
                        // The adapter must be a DrawerAppsAdapter here; its activity is the
                        // context used for the launch.
                        FragmentActivity activity = ((DrawerAppsAdapter) adapter).activity;
                        helpers.AppLauncher.launch(activity, item.packageName, item.className, item.user, view);
                    }
                    // Between 600 and 1200 ms nothing launches but the emoji runnable is still
                    // removed; from 1200 ms on it is left in place.
                    if (elapsed < 1200L) {
                        AppDrawerFragment.backgroundHandler.removeCallbacks(AppDrawerFragment.emojiRunnable);
                    }
                    AppDrawerFragment.animateScale(row, 0.95f, 1.0f, 0.95f, 1.0f);
                }
                // On a move, drift is measured in raw screen pixels from the down point.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    float rawX = motionEvent.getRawX();
                    float rawY = motionEvent.getRawY();
                    float downX = AppDrawerFragment.downX;
                    // The drift limit is 25 raw pixels from the down point, X tested first; for a
                    // down at x=100, a move to 126 or 74 cancels the long press, while 125 does
                    // not.
                    if (rawX > 25 + downX || rawX < downX - 25) {
                        AppDrawerFragment.uiHandler.removeCallbacks(AppDrawerFragment.longPressRunnable);
                        AppDrawerFragment.animateScale(row, 0.95f, 1.0f, 0.95f, 1.0f);
                    } else {
                        float downY = AppDrawerFragment.downY;

                        // Y is tested only when X stayed within range, with the same 25-pixel
                        // bounds.
                        if (rawY > 25 + downY || rawY < downY - 25) {
                            AppDrawerFragment.uiHandler.removeCallbacks(AppDrawerFragment.longPressRunnable);
                            AppDrawerFragment.animateScale(row, 0.95f, 1.0f, 0.95f, 1.0f);
                        }
                    }

                }
                // A cancel removes both pending runnables so neither fires after the gesture is
                // lost.
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    AppDrawerFragment.uiHandler.removeCallbacks(AppDrawerFragment.longPressRunnable);
                    AppDrawerFragment.backgroundHandler.removeCallbacks(AppDrawerFragment.emojiRunnable);
                    AppDrawerFragment.animateScale(row, 0.95f, 1.0f, 0.95f, 1.0f);
                }
                // True is returned for every action, so the view's own click handling never sees
                // these events and launching happens only through the up branch above.
                return true;
            }
            default: {
                // Same bookkeeping as mode 0 but into SearchFragment's statics; this mode never
                // scales the row and only resets its alpha on a tap.
                String packageName = item.packageName;
                SearchFragment.pressedPackage = packageName;
                String className = item.className;
                SearchFragment.pressedClass = className;
                String user = "" + item.user;
                SearchFragment.pressedUser = user;
                SearchFragment.pressedPosition = position;
                SuggestionViewHolder appViewHolder = (SuggestionViewHolder) holder;
                LinearLayout row = appViewHolder.container;
                SearchFragment.pressedRow = row;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    SearchFragment.lastUpdateTime = System.currentTimeMillis();
                    // Every down posts longPressRunnable. Only an early release, a drift or a
                    // cancel removes it.
                    SearchFragment.handler.postDelayed(SearchFragment.longPressRunnable, LauncherUtils.longPressTimeout);
                    SearchFragment.downY = motionEvent.getRawY();
                    SearchFragment.downX = motionEvent.getRawX();
                }
                // A release under 600 ms is a tap. It cancels longPressRunnable and restores the
                // row's alpha.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - SearchFragment.lastUpdateTime < 600L) {
                    SearchFragment.handler.removeCallbacks(SearchFragment.longPressRunnable);
                    row.setAlpha(1.0f);
                    SuggestionAdapter suggestionAdapter = (SuggestionAdapter) adapter;
                    // getActivity() may return null once the fragment is detached; keyboard hiding
                    // is then skipped, while the recent-list update and launch still run.
                    FragmentActivity hostActivity = suggestionAdapter.owner.getActivity();
                    androidx.fragment.app.Fragment fragment = suggestionAdapter.owner;
                    if (hostActivity != null) {
                        View searchEditText = SearchFragment.searchEditText;
                        if (searchEditText != null) {
                            searchEditText.clearFocus();

                            // Hide the soft keyboard
                            Activity activity = fragment.getActivity();
                            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            View currentFocus = activity.getCurrentFocus();
                            // When no view has focus, a new detached View is created only to
                            // supply getWindowToken.
                            if (currentFocus == null) {
                                currentFocus = new View(activity);
                            }
                            if (inputMethodManager != null) {
                                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                            }
                        }
                    }
                    // Move the launched app to the end of the recent apps list
                    Context context = suggestionAdapter.context;
                    // Entries have the form package//class//user, so the same app under another
                    // user is a separate entry.
                    String recentEntry = SearchFragment.pressedPackage + "//" + SearchFragment.pressedClass + "//" + SearchFragment.pressedUser;
                    ListPreferences listPreferences = new ListPreferences(context, 18);
                    ArrayList recentApps = listPreferences.getList("RECENT_APPS");
                    // Removing then re-adding keeps one copy of each entry and puts it last; with
                    // [A, B, C] and B launched, the list becomes [A, C, B].
                    if (recentApps.contains(recentEntry)) {
                        recentApps.remove(recentEntry);
                    }
                    recentApps.add(recentEntry);
                    listPreferences.putList("RECENT_APPS", recentApps);
                    helpers.AppLauncher.launch(fragment.getActivity(), SearchFragment.pressedPackage, SearchFragment.pressedClass, item.user, row);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    float rawX = motionEvent.getRawX();
                    float rawY = motionEvent.getRawY();
                    float downX = SearchFragment.downX;
                    // Same 25-pixel drift test as mode 0, but only the long press is cancelled;
                    // the row's alpha is left unchanged.
                    if (rawX > 25 + downX || rawX < downX - 25) {
                        SearchFragment.handler.removeCallbacks(SearchFragment.longPressRunnable);
                    } else {
                        float downY = SearchFragment.downY;
                        if (rawY > 25 + downY || rawY < downY - 25) {
                            SearchFragment.handler.removeCallbacks(SearchFragment.longPressRunnable);
                        }
                    }
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancel removes only longPressRunnable, the one runnable this mode posts.
                    SearchFragment.handler.removeCallbacks(SearchFragment.longPressRunnable);
                }
                return true;
            }
        }
    }
}
