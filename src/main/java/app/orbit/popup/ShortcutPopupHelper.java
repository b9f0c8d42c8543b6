/*
 * Static helpers that build and show the launcher's long-press menus: a small one-row menu popup,
 * a per-app popup with a header, app shortcuts and action rows, a full-screen app-picker grid
 * dialog, plus app locking and list-sort toggles. Every size comes from a percentage of the
 * display's pixel width or height, so layouts scale with the screen. Both popup builders store
 * their window in the shared popupWindow field, which dismissPopup closes. showAppPopup also sets
 * isLocked, records lastShownTime and posts the shared dismissTask on mainHandler, which
 * dismissPopup cancels. The per-app popup is assembled in one fixed order: header, shortcut rows,
 * action rows, then sizing, positioning and showing.
 */
package app.orbit.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.activities.UnLockAppActivity;

import com.makeramen.roundedimageview.RoundedImageView;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.actions.ActionClickListener;
import app.actions.AppInfoClickListener;
import app.actions.DeferredAction;
import app.actions.LauncherUtils;
import app.home.AppDrawerFragment;
import app.host.PackageInfoClickListener;
import prefs.ListPreferences;

/**
 * Abstract and made only of static members, so it is used without an instance and all callers
 * share the fields below.
 */
public abstract class ShortcutPopupHelper {
    /**
     * Set from SystemClock.uptimeMillis() each time showAppPopup shows a popup, so wall-clock
     * changes do not move it.
     */
    public static long lastShownTime = 0L;
    /**
     * Starts out holding null and is pointed at each new app popup once it is shown.
     */
    public static WeakReference<PopupWindow> popupRef = new WeakReference<>(null);
    /**
     * Bound to the main looper, so dismissTask runs on the UI thread whichever thread posts it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first showAppPopup and reused afterwards, so removeCallbacks in dismissPopup
     * and showAppPopup can find the pending instance.
     */
    public static tasks.FollowUpTask dismissTask;
    /**
     * The most recently shown popup from either showMenuPopup or showAppPopup; a new popup
     * replaces it.
     */
    public static PopupWindow popupWindow;
    /**
     * Overwritten on every lockApp or showAppPopup call, so it reflects only the last package
     * checked.
     */
    public static boolean isLocked;

    public static ArrayList lockedApps = new ArrayList<>();
    
    /**
     * Replaced by every showAppGridDialog call; it holds the most recently built grid dialog.
     */
    public static Dialog dialog;

    /**
     * Builds a thin line whose height is widthPx/300. On a 1080 px wide screen that is 3 px, with
     * a 5% margin of 54 px.
     */
    public static View createDivider(FragmentActivity activity) {
        int widthPx = activity.getResources().getDisplayMetrics().widthPixels;
        View divider = new View(activity);
        divider.setBackgroundColor(Color.parseColor("#90fbfbfb"));
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, widthPx / 300);
        int margin = (widthPx * 5) / 100;
        // setMargins takes left, top, right, bottom, so the margin lands on the left and bottom
        // only.
        params.setMargins(margin, 0, 0, margin);
        divider.setLayoutParams(params);
        return divider;
    }

    /**
     * Returns one inflated menu row that is 6% of the screen height tall and either full width or
     * 55% of the width. On 1080x2340 that is 594x140 px, with a 75 px square icon (7% of the
     * width).
     */
    public static LinearLayout createMenuItem(FragmentActivity activity, Drawable icon, int labelRes, boolean useDangerColor, boolean fullWidth) {
        int widthPx = activity.getResources().getDisplayMetrics().widthPixels;
        int heightPx = activity.getResources().getDisplayMetrics().heightPixels;
        LinearLayout.LayoutParams params;
        // Inflated with no parent, so the layout root's own size attributes are not applied; the
        // explicit params set below decide the size.
        LinearLayout item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_popup_menu, null);
        if (fullWidth) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (heightPx * 6) / 100);
        } else {
            params = new LinearLayout.LayoutParams((widthPx * 55) / 100, (heightPx * 6) / 100);
        }
        item.setLayoutParams(params);
        ImageView iconView = item.findViewById(R.id.menu_item_icon);
        TextView labelView = item.findViewById(R.id.menu_item_label);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(((widthPx * 7) / 100), ((widthPx * 7) / 100)));
        iconView.setImageDrawable(icon);
        labelView.setText(labelRes);
        labelView.setTypeface(LauncherUtils.getAppTypeface(activity));
        // The colour filter is set on the drawable object itself. Danger rows tint it red by
        // multiplication, and the other branch clears any earlier filter so a reused drawable
        // shows its own colours.
        if (useDangerColor) {
            int dangerColor = Color.RED;
            labelView.setTextColor(dangerColor);
            if (iconView.getDrawable() != null) {
                iconView.getDrawable().setColorFilter(dangerColor, PorterDuff.Mode.MULTIPLY);
            }
        } else {
            int white = Color.parseColor("#FBFBFB");
            labelView.setTextColor(white);
            if (iconView.getDrawable() != null) {
                iconView.getDrawable().clearColorFilter();
            }
        }
        return item;
    }

    /**
     * Does nothing when no popup has been created. Otherwise it closes a showing popup and unposts
     * the pending dismissTask so it cannot fire after a manual dismiss.
     */
    public static void dismissPopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            Runnable runnable = dismissTask;
            if (runnable != null) {
                mainHandler.removeCallbacks(runnable);
            }
        }
    }

    public static boolean isShortcutKey(String key) {
        // The two named keys also end in "_shortcut", so the result is true for any non-null key
        // with that suffix and false for null.
        return key != null && (key.equals("orbit_settings_shortcut") || key.equals("orbit_diy_shortcut") || key.endsWith("_shortcut"));
    }

    /**
     * Stores the sort flag and then sends a local "rearrange_list" broadcast, so receivers in this
     * process can re-sort. The flag is written before the broadcast goes out.
     */
    public static void setAlphaSortAndNotify(FragmentActivity activity, boolean ascending) {
        if (ascending) {
            MainActivity.getPrefs(activity).edit().putBoolean("alpha_date_list", true).apply();
        } else {
            MainActivity.getPrefs(activity).edit().putBoolean("alpha_date_list", false).apply();
        }
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("rearrange_list");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Has three outcomes. A package already in the locked list opens UnLockAppActivity with the
     * name in the "package_name" extra. Otherwise, when LauncherUtils.alwaysEnabled is false, the
     * prime dialog is shown. Otherwise the package is appended to the stored APP_LOCKER list.
     */
    public static void lockApp(FragmentActivity activity, String packageName) {
        if (LauncherUtils.getLockedApps(activity).contains(packageName)) {
            isLocked = true;
        } else {
            isLocked = false;
        }
        if (isLocked) {
            Intent intent = new Intent(activity, UnLockAppActivity.class);
            intent.putExtra("package_name", packageName);
            activity.startActivity(intent);
        } else if (!LauncherUtils.alwaysEnabled(activity)) {
            LauncherUtils.showPrimeDialog(activity);
        } else {
            ListPreferences listPreferences = new ListPreferences(activity, 18);
            // Read, appended to and written back as a whole list; the append does not check
            // whether the name is already present.
            ArrayList list = listPreferences.getList("APP_LOCKER");
            list.add(packageName);
            listPreferences.putList("APP_LOCKER", list);
            Toast.makeText(activity, "App Locked", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a full-screen dialog listing AppDrawerFragment.appList in a four-column grid with an
     * alphabet index bar. The position is handed to the adapter unchanged. When appList is null
     * the dialog still appears, with an empty grid.
     */
    public static void showAppGridDialog(FragmentActivity activity, int position) {
        int widthPx = activity.getResources().getDisplayMetrics().widthPixels;
        int heightPx = activity.getResources().getDisplayMetrics().heightPixels;
        LauncherUtils.getIconPack(activity);
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_app_grid);
        ((RelativeLayout) dialog.findViewById(R.id.dialog_card)).setBackground(LauncherUtils.createCardBackground(activity, 0, false));
        ((TextView) dialog.findViewById(R.id.popup_text)).setTypeface(LauncherUtils.getAppTypeface(activity));
        if (dialog.getWindow() != null) {
            // Forces the window to the full display pixel size; the null check guards dialogs that
            // have no window.
            dialog.getWindow().setLayout(widthPx, heightPx);
        }
        IndexFastScrollRecyclerView fastScrollRecyclerView = dialog.findViewById(R.id.apps_grid);
        fastScrollRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        fastScrollRecyclerView.setIndexBarVisibility(true);
        fastScrollRecyclerView.setIndexBarTransparentValue(1.0f);
        fastScrollRecyclerView.setIndexBarTextColor("#555555");
        fastScrollRecyclerView.setIndexBarStrokeVisibility(false);
        ArrayList appList = AppDrawerFragment.appList;
        if (appList != null) {
            // Fields are set directly on the adapter before it is attached, so it has its list,
            // host and preferences before the first bind.
            AppGridAdapter appGridAdapter = new AppGridAdapter();
            appGridAdapter.apps = appList;
            appGridAdapter.host = activity;
            appGridAdapter.position = position;
            appGridAdapter.preferences = new ListPreferences(activity, 18);
            appGridAdapter.typeface = LauncherUtils.getAppTypeface(activity);
            fastScrollRecyclerView.setAdapter(appGridAdapter);
        }
        dialog.show();
    }

    // ── Background ───────────────────────────────────────────────────────────

    public static GradientDrawable createPopupBackground(Activity activity) {
        // Uses the launcher's first colour made fully opaque and darkened by 0.08, with a corner
        // radius of 3% of the width and a stroke of widthPx/200. At 1080 px wide those are 32 px
        // and 5 px.
        int widthPx = activity.getResources().getDisplayMetrics().widthPixels;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(LauncherUtils.darkenColor(LauncherUtils.withAlpha(LauncherUtils.getColor1(activity), 255), 0.08f));
        gradientDrawable.setCornerRadius((widthPx * 3) / 100);
        gradientDrawable.setStroke(widthPx / 200, Color.parseColor("#50efefef"));
        return gradientDrawable;
    }

    /**
     * Shows a focusable menu with a single "add category" row at a touch point, flipping it left
     * or up when it would run off screen, then scales it in from zero.
     */
    public static void showMenuPopup(FragmentActivity activity, ImageView anchorView, float x, float y) {
        int widthPx = activity.getResources().getDisplayMetrics().widthPixels;
        int heightPx = activity.getResources().getDisplayMetrics().heightPixels;
        LauncherUtils.hideKeyboard(activity);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setBackground(createPopupBackground(activity));
        Resources resources = activity.getResources();
        View menuItem = createMenuItem(activity, ResourcesCompat.getDrawable(resources, R.drawable.ic_add, null), R.string.add_category, false, false);
        linearLayout.addView(menuItem);
        int popupWidth = (widthPx * 45) / 100;
        // Popup height is the child count times the 6% row height; with the single row here it
        // equals one row.
        int height = ((linearLayout.getChildCount()) * ((heightPx * 6) / 100));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(popupWidth, height));
        menuItem.setOnClickListener(new PopupClickListener(activity, 0));
        // A 0,0 pivot makes the scale-in grow from the top-left corner. The flips below move the
        // pivot to the far edge so it grows from the side nearest the touch.
        linearLayout.setPivotX(0.0f);
        linearLayout.setPivotY(0.0f);
        int shiftX = (widthPx * 40) / 100;
        // Uses a 40% shift even though the popup is 45% wide. At 1080 px, a touch at x=800 gives
        // 800+432 > 1080, so x becomes 368.
        if (x + shiftX > widthPx) {
            x -= shiftX;
            linearLayout.setPivotX(widthPx);
        }
        if (y + height > heightPx) {
            y -= height;
            linearLayout.setPivotY(heightPx);
        }
        // Passing true makes the window focusable, so it takes key input while open.
        popupWindow = new PopupWindow(linearLayout, popupWidth, height, true);
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, (int) x, (int) y);
        // Scale is reset to zero after showing and animated back to 1 over 300 ms.
        linearLayout.setScaleY(0.0f);
        linearLayout.setScaleX(0.0f);
        linearLayout.animate().scaleX(1.0f).setDuration(300L);
        linearLayout.animate().scaleY(1.0f).setDuration(300L);
    }

    /**
     * Builds a per-app popup. A header row holds the icon, label, optional info and action buttons
     * and a divider. Up to four app shortcuts follow, then action rows chosen by isHomeSlot and
     * isCategoryPage. The popup is then sized, positioned, clamped inside the visible frame and
     * shown, and the follow-up tasks are posted.
     */
    public static void showAppPopup(FragmentActivity activity, View view, int position, float anchorX, float anchorY, String packageName, String activityName, String userSerial, boolean isHomeSlot, boolean isCategoryPage) {
        // The two built-in launcher shortcut keys get no popup; the match ignores case.
        if (packageName != null && (packageName.equalsIgnoreCase("orbit_settings_shortcut") || packageName.equalsIgnoreCase("orbit_diy_shortcut"))) return;
        int widthPx = activity.getResources().getDisplayMetrics().widthPixels;
        int heightPx = activity.getResources().getDisplayMetrics().heightPixels;
        LauncherUtils.hideKeyboard(activity);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setBackground(createPopupBackground(activity));
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        // The header is 5% of the screen height, slightly shorter than the 6% menu rows.
        int headerHeight = (heightPx * 5) / 100;
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        View divider = new View(activity);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, widthPx / 300);
        int margin = (widthPx * 3) / 100;
        // The 3% margin is applied on both sides, so the divider is inset from each edge.
        // ALIGN_PARENT_BOTTOM pins it under the header.
        dividerParams.setMargins(margin, 0, margin, 0);
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divider.setLayoutParams(dividerParams);
        divider.setLayoutParams(dividerParams);
        int dividerColor = Color.parseColor("#90fbfbfb");
        divider.setBackgroundColor(dividerColor);
        linearLayout.addView(relativeLayout);
        TextView textView = new TextView(activity);
        // The label box is 30% of the width with a 10% left margin, which leaves room for the icon
        // at a 3% margin.
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams((widthPx * 30) / 100, headerHeight);
        labelParams.setMargins((widthPx * 10) / 100, 0, 0, 0);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLayoutParams(labelParams);
        textView.setTypeface(LauncherUtils.getAppTypeface(activity));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int textColor = Color.WHITE;
        textView.setTextColor(textColor);
        PackageManager packageManager = activity.getPackageManager();
        ApplicationInfo applicationInfo = null;
        // An unknown package leaves applicationInfo null, and the label then reads "(unknown)"
        // instead of failing.
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException unused) {
        }
        textView.setText(applicationInfo == null ? "(unknown)" : (String) packageManager.getApplicationLabel(applicationInfo));
        RoundedImageView imageView = new RoundedImageView(activity);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((heightPx * 3) / 100, (heightPx * 3) / 100);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.setMargins(margin, 0, 0, 0);
        imageView.setLayoutParams(iconParams);
        int iconPadding = widthPx / 200;
        imageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        imageView.setCornerRadius((widthPx * 8) / 100);
        String iconPack = LauncherUtils.getIconPack(activity);
        // The serial is resolved to a user handle so the icon is loaded for the profile the app
        // belongs to.
        UserHandle findUserHandle = LauncherUtils.findUserHandle(activity, userSerial);
        LauncherUtils.loadAppIcon(activity, packageName, activityName, iconPack, imageView, findUserHandle);
        relativeLayout.addView(imageView);
        ImageView appInfoButton = new ImageView(activity);
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams((heightPx * 4) / 100, (heightPx * 4) / 100);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        infoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        infoParams.setMargins(0, 0, (widthPx * 2) / 100, 0);
        appInfoButton.setLayoutParams(infoParams);
        appInfoButton.setImageResource(R.drawable.ic_info_small);
        int buttonPadding = widthPx / 100;
        appInfoButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        ImageView actionButton = new ImageView(activity);
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams((heightPx * 4) / 100, (heightPx * 4) / 100);
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        // The right margin equals the header height (5%) while each button is 4% tall, which
        // places this button just left of the info button. At 2340x1080 the info button spans
        // 21–114 px from the right edge and this one spans 117–210 px.
        actionParams.setMargins(0, 0, headerHeight, 0);
        actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionButton.setLayoutParams(actionParams);
        actionButton.setImageResource(R.drawable.ic_app_info);
        actionButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        relativeLayout.addView(textView);
        relativeLayout.addView(divider);
        // The info and action buttons appear only outside home slots, and their listeners are
        // set either way.
        if (!isHomeSlot) {
            relativeLayout.addView(appInfoButton);
            relativeLayout.addView(actionButton);
        }
        // Recomputed for this package; the shortcut branch below reads it.
        if (LauncherUtils.getLockedApps(activity).contains(packageName)) {
            isLocked = true;
        } else {
            isLocked = false;
        }
        appInfoButton.setOnClickListener(new AppInfoClickListener(activity, widthPx, packageName, activityName, userSerial));
        actionButton.setOnClickListener(new ActionClickListener(packageName, 9, activity));
        // Locked apps show no shortcuts; home slot popups without shortcuts are not shown at all
        boolean hasShortcuts;
        if (!isLocked) {
            // LauncherApps is queried only with shortcut host permission. Without it, a home slot
            // popup is dropped, and any other popup shows no shortcut rows.
            if (helpers.DefaultLauncher.hasShortcutHostPermission(activity)) {
                LauncherApps launcherApps = (LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                // Preset to true, so a NameNotFoundException from getPackageUid still lets the
                // popup show.
                hasShortcuts = true;
                try {
                    // Dynamic, pinned and manifest shortcuts are asked for. The user is taken from
                    // the package's uid as seen by this process, not from userSerial.
                    List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(new LauncherApps.ShortcutQuery().setPackage(packageName).setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST), UserHandle.getUserHandleForUid(activity.getPackageManager().getPackageUid(packageName, PackageManager.GET_META_DATA)));
                    if (shortcuts != null) {
                        // An empty list counts as no shortcuts, which hides the popup when it is
                        // opened for a home slot.
                        hasShortcuts = shortcuts.size() != 0;
                        // Trims the list in place to its first four entries; six shortcuts lose
                        // indices 4 and 5. With exactly four, the cleared range is empty.
                        if (shortcuts.size() >= 4) {
                            shortcuts.subList(4, shortcuts.size()).clear();
                        }
                        for (int index = 0; index < shortcuts.size(); index++) {
                            ShortcutInfo shortcutInfo = shortcuts.get(index);
                            // Icons are fetched at the screen's density. The label is concatenated
                            // with "" to turn the CharSequence into a String.
                            View shortcutItem = LauncherUtils.createListItem(activity, launcherApps.getShortcutIconDrawable(shortcutInfo, activity.getResources().getDisplayMetrics().densityDpi), shortcutInfo.getShortLabel() + "");
                            linearLayout.addView(shortcutItem);
                            shortcutItem.setOnClickListener(new ActionClickListener(launcherApps, 8, shortcutInfo));
                        }
                    } else {
                        // A null result is treated as having shortcuts, so the popup is still
                        // shown.
                        hasShortcuts = true;
                    }
                } catch (PackageManager.NameNotFoundException e2) {
                    e2.printStackTrace();
                }
            } else if (isHomeSlot) {
                hasShortcuts = false;
            } else {
                hasShortcuts = true;
            }
        } else {
            hasShortcuts = false;
        }
        if (!hasShortcuts && isHomeSlot) {
            return;
        }
        // The rows below pick themselves by flag: change app and remove for a home slot, package
        // info otherwise, remove from the list on a category page, and uninstall always.
        {
            Resources resources = activity.getResources();
            // Each row is inflated even when its flag keeps it out of the layout.
            View changeAppItem = createMenuItem(activity, ResourcesCompat.getDrawable(resources, R.drawable.ic_change, null), R.string.change_app, false, false);
            if (isHomeSlot) {
                linearLayout.addView(changeAppItem);
                changeAppItem.setOnClickListener(new PopupActionListener(activity, position, 0));
            }
            View packageInfoItem = createMenuItem(activity, ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_package_info, null), R.string.package_info, false, false);
            if (!isHomeSlot) {
                linearLayout.addView(packageInfoItem);
                packageInfoItem.setOnClickListener(new PackageInfoClickListener(activity, packageName, activityName, userSerial));
            }
            View removeItem = createMenuItem(activity, ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_remove, null), R.string.remove, false, false);
            if (isHomeSlot) {
                linearLayout.addView(removeItem);
                removeItem.setOnClickListener(new PopupActionListener(activity, position, 1));
            }
            if (isCategoryPage) {
                linearLayout.addView(removeItem);
                removeItem.setOnClickListener(new PopupActionListener(activity, position, 2));
            }
            // Passing true for useDangerColor makes the uninstall row red; it is added in every
            // case.
            LinearLayout uninstallItem = createMenuItem(activity, ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_uninstall, null), R.string.uninstall, true, false);
            linearLayout.addView(uninstallItem);
            uninstallItem.setOnClickListener(new CategoryClickListener(uninstallItem, activity, packageName));
        }
        // Width is 60% of the screen. Height counts every child at the 6% row height, the 5%
        // header included. A header, four shortcuts and two rows on a 2340 px screen give 7×140 =
        // 980 px.
        int popupWidth = (widthPx * 60) / 100;
        int height = ((linearLayout.getChildCount()) * ((heightPx * 6) / 100));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(popupWidth, height));
        // Uses the same 40% shift as showMenuPopup; the clamp further down keeps the wider popup
        // inside the frame.
        int shiftX = (widthPx * 40) / 100;
        if (anchorX + shiftX > widthPx) {
            anchorX -= shiftX;
            linearLayout.setPivotX(widthPx);
        }
        // The vertical gap scales with the home icon size setting. A setting of 20 gives 8%, which
        // is 86 px at 1080 px wide. The popup goes that far below the anchor, or height plus 86 px
        // above it when it would overflow the bottom.
        int iconSizePercent = (LauncherUtils.getHomeAppsSize(activity) * 40) / 100;
        int verticalOffset = (widthPx * iconSizePercent) / 100;
        float popupY;
        if (anchorY + height > heightPx) {
            linearLayout.setPivotY(heightPx);
            popupY = anchorY - height - verticalOffset;
        } else {
            popupY = anchorY + verticalOffset;
        }
        // The old popup is closed before the field is overwritten; after that it could no longer
        // be reached to dismiss it.
        PopupWindow previousPopup = popupWindow;
        if (previousPopup != null && previousPopup.isShowing()) popupWindow.dismiss();
        // The popup takes focus only outside home slots and category pages.
        boolean focusable = !isHomeSlot && !isCategoryPage;
        // A 12 dp screen margin is rounded to pixels. At density 2.75 that is 33.5, which becomes
        // 33 px.
        int fixedPx = (int) ((activity.getResources().getDisplayMetrics().density * 12) + 0.5f);
        // Keep the popup inside the visible window frame
        Rect visibleRect = new Rect();
        view.getWindowVisibleDisplayFrame(visibleRect);
        int minX = visibleRect.left + fixedPx;
        int minY = visibleRect.top + fixedPx;
        int maxX = visibleRect.right - popupWidth - fixedPx;
        int maxY = visibleRect.bottom - height - fixedPx;
        // When the frame is smaller than the popup, the maximum collapses to the minimum, so the
        // clamp pins the popup to the top-left margin instead of getting an inverted range.
        if (maxX < minX) maxX = minX;
        if (maxY < minY) maxY = minY;
        // With a frame left of 0, minX 33 and maxX 1080-648-33 = 399, an anchorX of 700 becomes
        // 399.
        int clampedX = Math.max(minX, Math.min((int) anchorX, maxX));
        int clampedY = Math.max(minY, Math.min((int) popupY, maxY));
        Point point = new Point(clampedX, clampedY);
        popupWindow = new PopupWindow(linearLayout, popupWidth, height, focusable);
        popupWindow.setClippingEnabled(true);
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, point.x, point.y);
        // The popup starts transparent, at 90% scale and shifted down 6 dp. PivotRevealRunnable is
        // posted so it runs after layout and receives the anchor and the final clamped point.
        linearLayout.setAlpha(0.0f);
        linearLayout.setScaleX(0.9f);
        linearLayout.setScaleY(0.9f);
        int offsetPxY = (int) ((activity.getResources().getDisplayMetrics().density * 6) + 0.5f);
        linearLayout.setTranslationY(offsetPxY);
        linearLayout.post(new PivotRevealRunnable(linearLayout, anchorX, point, popupY, activity));
        // The buttons are handed to DeferredAction one second later, and FollowUpTask 5 and 6 run
        // after 300 ms.
        new Handler().postDelayed(new DeferredAction(activity, actionButton, appInfoButton), 1000L);
        new Handler().postDelayed(new tasks.FollowUpTask(5), 300L);
        new Handler().postDelayed(new tasks.FollowUpTask(6), 300L);
        popupRef = new WeakReference<>(popupWindow);
        popupWindow.setOnDismissListener(new PopupDismissListener());
        // This timestamp and popupRef are set only after the popup is actually shown; the early
        // returns above leave both unchanged.
        lastShownTime = SystemClock.uptimeMillis();
        if (dismissTask == null) {
            dismissTask = new tasks.FollowUpTask(7);
        }
        // Removing before posting means each new popup restarts the 2-second countdown instead of
        // queuing a second dismissTask.
        mainHandler.removeCallbacks(dismissTask);
        mainHandler.postDelayed(dismissTask, 2000L);
    }
}
