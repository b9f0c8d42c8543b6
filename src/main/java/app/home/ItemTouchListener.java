package app.home;

import android.app.Activity;
import android.content.Context;
import android.os.UserHandle;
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
 * Mode 0 serves app drawer rows and expects an AppViewHolder2 and an AppListAdapter2. Any other
 * mode serves search rows and expects an AppViewHolder4 and an AppListAdapter4. A mismatch throws
 * ClassCastException.
 */
public final class ItemTouchListener implements View.OnTouchListener {
    public final int mode;

    public final RecyclerView.Adapter adapter;
    public final AppInfo item;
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
        // Every branch returns true, so each touch is consumed here and the row's own click
        // handling never sees it.
        switch (mode) {
            case 0: {
                String packageName = item.packageName;
                // These static fields are rewritten on every event, including moves, so they
                // always describe the row touched most recently.
                AppDrawerFragment.selectedCategory = packageName;
                String className = item.className;
                AppDrawerFragment.lastQuery = className;
                String user = "" + item.user;
                AppDrawerFragment.currentCategory = user;
                int position2 = position;
                AppDrawerFragment.selectedIndex = position2;
                AppViewHolder2 appViewHolder2 = (AppViewHolder2) holder;
                ConstraintLayout constraintLayout = appViewHolder2.container;
                AppDrawerFragment.rootLayout = constraintLayout;
                // Action 0 is ACTION_DOWN. It records the time and shrinks the row to 95%.
                if (motionEvent.getAction() == 0) {
                    AppDrawerFragment.lastUpdateTime = System.currentTimeMillis();
                    AppDrawerFragment.isAnimating = true;
                    AppDrawerFragment.animateScale(constraintLayout, 1.0f, 0.95f, 1.0f, 0.95f);
                    // For a pinned system app, any pending reloadRunnable is cancelled. For any
                    // other app, reloadRunnable is posted after longPressTimeout.
                    if (item.isSystemApp && item.isPinned) {
                        AppDrawerFragment.uiHandler.removeCallbacks(AppDrawerFragment.reloadRunnable);
                    } else {
                        if (AppDrawerFragment.isAnimating) {
                            AppDrawerFragment.isAnimating = false;
                            AppDrawerFragment.uiHandler.postDelayed(AppDrawerFragment.reloadRunnable, LauncherUtils.longPressTimeout);
                        }
                    }

                    // startScale holds the raw Y and endScale the raw X of the down point. The
                    // move check below reads them in that pairing.
                    float y = motionEvent.getRawY();
                    AppDrawerFragment.startScale = y;
                    float x = motionEvent.getRawX();
                    AppDrawerFragment.endScale = x;
                }
                // Action 1 is ACTION_UP. The row is scaled back to full size whatever the elapsed
                // time.
                if (motionEvent.getAction() == 1) {
                    AppDrawerFragment.isAnimating = false;
                    long elapsed = System.currentTimeMillis() - AppDrawerFragment.lastUpdateTime;
                    // A release under 600 ms after the down counts as a tap. It cancels
                    // reloadRunnable before it can fire.
                    if (elapsed < 600L) {
                        AppDrawerFragment.uiHandler.removeCallbacks(AppDrawerFragment.reloadRunnable);
                        AppDrawerFragment.animateScale(constraintLayout, 0.95f, 1.0f, 0.95f, 1.0f);
                        FragmentActivity activity = ((AppListAdapter2) adapter).activity;
                        String packageName2 = item.packageName;
                        String className2 = item.className;
                        UserHandle user2 = item.user;
                        helpers.AppLauncher.launch(activity, packageName2, className2, user2, view);
                    }
                    // A release under 1200 ms also cancels emojiRunnable, which is on the
                    // background handler, not the UI handler.
                    if (elapsed < 1200L) {
                        AppDrawerFragment.backgroundHandler.removeCallbacks(AppDrawerFragment.emojiRunnable);
                    }
                    AppDrawerFragment.animateScale(constraintLayout, 0.95f, 1.0f, 0.95f, 1.0f);
                }
                // Action 2 is ACTION_MOVE. Drift is measured in raw screen pixels from the down
                // point.
                if (motionEvent.getAction() == 2) {
                    float x2 = motionEvent.getRawX();
                    float y2 = motionEvent.getRawY();
                    float x3 = AppDrawerFragment.endScale;
                    // A drift of more than 25 px on either axis cancels the pending runnable. For
                    // example, a down at x=500 is cancelled by a move to 526 but not by one to
                    // 525.
                    if (x2 > 25 + x3 || x2 < x3 - 25) {
                        AppDrawerFragment.uiHandler.removeCallbacks(AppDrawerFragment.reloadRunnable);
                        AppDrawerFragment.animateScale(constraintLayout, 0.95f, 1.0f, 0.95f, 1.0f);
                    } else {
                        float y3 = AppDrawerFragment.startScale;

                        if (y2 > 25 + y3 || y2 < y3 - 25) {
                            AppDrawerFragment.uiHandler.removeCallbacks(AppDrawerFragment.reloadRunnable);
                            AppDrawerFragment.animateScale(constraintLayout, 0.95f, 1.0f, 0.95f, 1.0f);
                        }
                    }

                }
                // Action 3 is ACTION_CANCEL. It cancels both pending runnables so neither fires
                // after the gesture is lost.
                if (motionEvent.getAction() == 3) {
                    AppDrawerFragment.uiHandler.removeCallbacks(AppDrawerFragment.reloadRunnable);
                    AppDrawerFragment.backgroundHandler.removeCallbacks(AppDrawerFragment.emojiRunnable);
                    AppDrawerFragment.animateScale(constraintLayout, 0.95f, 1.0f, 0.95f, 1.0f);
                }
                return true;
            }
            // The search branch mirrors the drawer flow on SearchFragment's static fields, without
            // the scale animation.
            default: {
                String packageName = item.packageName;
                SearchFragment.query = packageName;
                String className = item.className;
                SearchFragment.pendingQuery = className;
                String user = "" + item.user;
                SearchFragment.lastQuery = user;
                int position2 = position;
                SearchFragment.resultCount = position2;
                AppViewHolder4 appViewHolder = (AppViewHolder4) holder;
                LinearLayout constraintLayout = appViewHolder.container;
                SearchFragment.resultsContainer = constraintLayout;
                if (motionEvent.getAction() == 0) {
                    SearchFragment.lastUpdateTime = System.currentTimeMillis();
                    // Every down posts searchRunnable. Only an early release, a drift or a cancel
                    // removes it.
                    SearchFragment.handler.postDelayed(SearchFragment.searchRunnable, LauncherUtils.longPressTimeout);
                    float y = motionEvent.getRawY();
                    SearchFragment.downY = y;
                    float x = motionEvent.getRawX();
                    SearchFragment.downX = x;
                }
                // A release under 600 ms is a tap. It cancels searchRunnable and restores the
                // row's alpha.
                if (motionEvent.getAction() == 1 && System.currentTimeMillis() - SearchFragment.lastUpdateTime < 600L) {
                    SearchFragment.handler.removeCallbacks(SearchFragment.searchRunnable);
                    constraintLayout.setAlpha(1.0f);
                    AppListAdapter4 adapter4 = (AppListAdapter4) adapter;
                    FragmentActivity container2 = adapter4.owner.getActivity();
                    androidx.fragment.app.Fragment fragment = adapter4.owner;
                    if (container2 != null) {
                        View searchEditText = SearchFragment.searchEditText;
                        if (searchEditText != null) {
                            searchEditText.clearFocus();

                            // Hide the soft keyboard
                            Activity activity = fragment.getActivity();
                            // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                            View currentFocus = activity.getCurrentFocus();
                            if (currentFocus == null) {
                                // When nothing has focus, a fresh View stands in, so
                                // getWindowToken is not called on null.
                                currentFocus = new View(activity);
                            }
                            if (inputMethodManager != null) {
                                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                            }
                        }
                    }
                    // Move the launched app to the end of the recent apps list
                    Context context = adapter4.context;
                    // A recent entry has the form package//class//user. For example:
                    // "com.example.app//com.example.app.Main//0".
                    String recentEntry = SearchFragment.query + "//" + SearchFragment.pendingQuery + "//" + SearchFragment.lastQuery;
                    boolean isDebugMode = LauncherUtils.isDebugMode;
                    ListPreferences listPreferences = new ListPreferences(context, 18);
                    ArrayList recentApps = listPreferences.getList("RECENT_APPS");
                    // The entry is removed and appended, so each one appears once and the most
                    // recently launched is last.
                    if (recentApps.contains(recentEntry)) {
                        recentApps.remove(recentEntry);
                    }
                    recentApps.add(recentEntry);
                    listPreferences.putList("RECENT_APPS", recentApps);
                    helpers.AppLauncher.launch(fragment.getActivity(), SearchFragment.query, SearchFragment.pendingQuery, item.user, constraintLayout);
                }
                if (motionEvent.getAction() == 2) {
                    float x2 = motionEvent.getRawX();
                    float y2 = motionEvent.getRawY();
                    float x3 = SearchFragment.downX;
                    if (x2 > 25 + x3 || x2 < x3 - 25) {
                        SearchFragment.handler.removeCallbacks(SearchFragment.searchRunnable);
                    } else {
                        float y3 = SearchFragment.downY;
                        if (y2 > 25 + y3 || y2 < y3 - 25) {
                            SearchFragment.handler.removeCallbacks(SearchFragment.searchRunnable);
                        }
                    }
                }
                if (motionEvent.getAction() == 3) {
                    SearchFragment.handler.removeCallbacks(SearchFragment.searchRunnable);
                }
                return true;
            }
        }
    }
}
