/*
 * Click handler whose fixed action code decides what a tap in the app drawer does. Codes 0 to 3
 * open activities, 4 to 6 open the shared shortcut menu popup, 7 builds an info popup by hand, and
 * any other code opens a settings dialog. Most branches read static AppDrawerFragment state, such
 * as screen size, anchor icons and overlay, rather than the fragment instance. The settings dialog
 * hands its controls to AppListStyleListener, SwitchChangeListener and IconScaleSeekListener,
 * which save and apply each choice.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import app.actions.IconScaleSeekListener;
import app.actions.LauncherUtils;
import app.actions.SwitchChangeListener;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.SettingsPage;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import appmania.launcher.orbitui.ui.activities.ThemeActivity;
import appmania.launcher.orbitui.ui.activities.WallpaperActivity;
import app.ui.misc.SettingsDialog;
import app.orbit.popup.PopupClickListener;
import app.orbit.popup.ShortcutPopupHelper;
import app.tasks.UiVisibilityTask;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * Codes outside 0 to 7, including negative ones, all reach the settings dialog branch.
     */
    public final int action;
    /**
     * Supplies hostActivity, getActivity() and startActivity; static views and sizes come from the
     * AppDrawerFragment class instead.
     */
    public final AppDrawerFragment fragment;

    public MenuClickListener(AppDrawerFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppDrawerFragment appDrawerFragment = this.fragment;
        switch (this.action) {
            // Codes 0 to 3 each pass an Intent for one screen, built on the fragment's
            // hostActivity, to startActivity.
            case 0:
                appDrawerFragment.startActivity(new Intent(appDrawerFragment.hostActivity, SettingsPage.class));
                return;
            case 1:
                appDrawerFragment.startActivity(new Intent(appDrawerFragment.hostActivity, ThemeActivity.class));
                return;
            case 2:
                appDrawerFragment.startActivity(new Intent(appDrawerFragment.hostActivity, WallpaperActivity.class));
                return;
            case 3:
                appDrawerFragment.startActivity(new Intent(appDrawerFragment.hostActivity, LiveWallpaperActivity.class));
                return;
            case 4:
                // The popup starts at 12% of screen width and 55% of height, with integer
                // division. On 1080x2400 that is x = 12960 / 100 = 129 and y = 1320. Case 5 uses
                // the same point with headerIcon as the anchor.
                ShortcutPopupHelper.showMenuPopup(appDrawerFragment.getActivity(), AppDrawerFragment.closeIcon, (AppDrawerFragment.screenWidth * 12) / 100, (AppDrawerFragment.screenHeight * 55) / 100);
                return;
            case 5:
                ShortcutPopupHelper.showMenuPopup(appDrawerFragment.getActivity(), AppDrawerFragment.headerIcon, (AppDrawerFragment.screenWidth * 12) / 100, (AppDrawerFragment.screenHeight * 55) / 100);
                // The extra call runs only when getActivity() is non-null and
                // LauncherUtils.alwaysEnabled returns false.
                if (appDrawerFragment.getActivity() != null && !LauncherUtils.alwaysEnabled(appDrawerFragment.hostActivity)) {
                    // The interstitial is requested after the popup is already shown, with a
                    // UiVisibilityTask(2) passed as its follow-up.
                    helpers.InterstitialAds.show(appDrawerFragment.getActivity(), "ca-app-pub-0000000000000000/0000000000", new UiVisibilityTask(2));
                    return;
                }
                return;
            case 6:
                // While the overlay exists and is VISIBLE, a click reveals the UI instead of
                // opening the popup.
                if (AppDrawerFragment.overlay == null || AppDrawerFragment.overlay.getVisibility() != View.VISIBLE) {
                    ShortcutPopupHelper.showMenuPopup(appDrawerFragment.getActivity(), AppDrawerFragment.headerIcon, (AppDrawerFragment.screenWidth * 12) / 100, (AppDrawerFragment.screenHeight * 55) / 100);
                    return;
                } else {
                    AppDrawerFragment.revealUi();
                    return;
                }
            case 7:
                // Builds a three-item popup by hand, starting at 80% of width and 7% of height.
                // Nothing happens when getActivity() is null.
                if (appDrawerFragment.getActivity() != null) {
                    FragmentActivity activity = appDrawerFragment.getActivity();
                    ImageView anchor = AppDrawerFragment.infoIcon;
                    // The percentages are computed in int and only then widened to float, so the
                    // fraction is dropped. For 1080 wide, popupX = 86400 / 100 = 864.
                    float popupX = (AppDrawerFragment.screenWidth * 80) / 100;
                    float popupY = (AppDrawerFragment.screenHeight * 7) / 100;
                    // Popup size and the edge checks use live display metrics, while the start
                    // point uses the static AppDrawerFragment sizes.
                    int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                    int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
                    // The keyboard is hidden before the popup is shown over the screen.
                    LauncherUtils.hideKeyboard(activity);
                    LinearLayout menu = new LinearLayout(activity);
                    menu.setBackground(ShortcutPopupHelper.createPopupBackground(activity));
                    View appsItem = ShortcutPopupHelper.createMenuItem(activity, ResourcesCompat.getDrawable(activity.getResources(), R.drawable.settings, null), R.string.all_apps_title, false, false);
                    menu.addView(appsItem);
                    View shareItem = ShortcutPopupHelper.createMenuItem(activity, ResourcesCompat.getDrawable(activity.getResources(), R.drawable.performance, null), R.string.share_app, false, false);
                    menu.addView(shareItem);
                    View rateItem = ShortcutPopupHelper.createMenuItem(activity, ResourcesCompat.getDrawable(activity.getResources(), R.drawable.rate, null), R.string.rate_app, false, false);
                    menu.addView(rateItem);
                    ResourcesCompat.getDrawable(activity.getResources(), 2131165653, null);
                    // Height is 6% of screen height per item and width is 45%, so on 1080x2400
                    // the popup is 486 x 432.
                    menu.setOrientation(LinearLayout.VERTICAL);
                    menu.setLayoutParams(new ViewGroup.LayoutParams((widthPixels * 45) / 100, ((heightPixels * 6) / 100) * menu.getChildCount()));
                    // The PopupClickListener codes do not follow the add order: the rate item gets
                    // 1, the apps item 2 and the share item 3.
                    rateItem.setOnClickListener(new PopupClickListener(activity, 1));
                    appsItem.setOnClickListener(new PopupClickListener(activity, 2));
                    shareItem.setOnClickListener(new PopupClickListener(activity, 3));
                    // The pivot starts at the top-left corner, so the scale-in grows from the
                    // start point. The checks below move the pivot to the far edge when the popup
                    // is shifted.
                    menu.setPivotX(0.0f);
                    menu.setPivotY(0.0f);
                    // The overflow test uses 40% of width while the popup is 45% wide. On 1080
                    // wide: 864 + 432 = 1296 > 1080, so popupX becomes 432 and the pivot moves to
                    // x = 486, the right edge.
                    if (((widthPixels * 40) / 100) + popupX > widthPixels) {
                        popupX -= (widthPixels * 40) / 100;
                        menu.setPivotX(menu.getLayoutParams().width);
                    }
                    // On 2400 high, popupY is 168 and the height is 432, so 600 stays inside the
                    // screen and no shift happens.
                    if (menu.getLayoutParams().height + popupY > heightPixels) {
                        popupY -= menu.getLayoutParams().height;
                        menu.setPivotY(menu.getLayoutParams().height);
                    }
                    // The window is stored in the static ShortcutPopupHelper.popupWindow so other
                    // code can find and dismiss it. The last argument makes it focusable.
                    ShortcutPopupHelper.popupWindow = new PopupWindow(menu, (widthPixels * 45) / 100, menu.getLayoutParams().height, true);
                    // x and y are measured from the top-left.
                    ShortcutPopupHelper.popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, (int) popupX, (int) popupY);
                    // Scale is set to 0 after showing, and both animate() calls feed the view's
                    // single ViewPropertyAnimator. X and Y therefore grow to 1 together over 300
                    // ms, starting on the next frame without start().
                    menu.setScaleY(0.0f);
                    menu.setScaleX(0.0f);
                    menu.animate().scaleX(1.0f).setDuration(300L);
                    menu.animate().scaleY(1.0f).setDuration(300L);
                    return;
                }
                return;
            default:
                // setContentView must come before the findViewById lookups below, which search the
                // more_settings layout.
                SettingsDialog settingsDialog = new SettingsDialog(appDrawerFragment.hostActivity);
                settingsDialog.setContentView(R.layout.more_settings);
                settingsDialog.show();
                ConstraintLayout listOption = settingsDialog.findViewById(R.id.list);
                ConstraintLayout gridOption = settingsDialog.findViewById(R.id.grid);
                // One drawable serves as the highlight for whichever option is current. Each
                // AppListStyleListener moves it between the two layouts.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(LauncherUtils.getSurfaceColor(appDrawerFragment.hostActivity));
                // The stroke is screenWidth / 200 px with int division, e.g. 1080 gives 5 px.
                // Widths under 200 give a zero-width stroke.
                gradientDrawable.setStroke((AppDrawerFragment.screenWidth / 200) * 1, Color.parseColor("#EFEFEF"));
                settingsDialog.findViewById(R.id.background).setBackground(LauncherUtils.createCardBackground(appDrawerFragment.hostActivity, 0, false));
                Typeface appTypeface = LauncherUtils.getAppTypeface(appDrawerFragment.hostActivity);
                TextView gridText = settingsDialog.findViewById(R.id.gridText);
                TextView listText = settingsDialog.findViewById(R.id.listText);
                TextView listStyleText = settingsDialog.findViewById(R.id.listStyle);
                TextView iconSizeText = settingsDialog.findViewById(R.id.iconSize);
                TextView displayLabelText = settingsDialog.findViewById(R.id.displayLabel);
                Switch nameSwitch = settingsDialog.findViewById(R.id.switchButton);
                listStyleText.setTypeface(appTypeface);
                iconSizeText.setTypeface(appTypeface);
                listText.setTypeface(appTypeface);
                gridText.setTypeface(appTypeface);
                displayLabelText.setTypeface(appTypeface);
                nameSwitch.setTypeface(appTypeface);
                // The switch reflects "all_apps_name_show" from "Mypref" and is checked when the
                // key is missing.
                if (appDrawerFragment.hostActivity.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("all_apps_name_show", true)) {
                    nameSwitch.setChecked(true);
                } else {
                    nameSwitch.setChecked(false);
                }
                nameSwitch.setOnCheckedChangeListener(new SwitchChangeListener(appDrawerFragment, 2));
                // The grid option is highlighted only when the preference is true, so an unset
                // preference highlights the list option.
                if (MainActivity.getPrefs(appDrawerFragment.hostActivity).getBoolean("setAllAppsListSimple", false)) {
                    gridOption.setBackground(gradientDrawable);
                } else {
                    listOption.setBackground(gradientDrawable);
                }
                // The list option saves false and the grid option saves true, which matches the
                // highlight rule above.
                listOption.setOnClickListener(new AppListStyleListener(appDrawerFragment, listOption, gradientDrawable, gridOption, 0));
                gridOption.setOnClickListener(new AppListStyleListener(appDrawerFragment, gridOption, gradientDrawable, listOption, 1));
                SeekBar seekBar = settingsDialog.findViewById(R.id.seekbar);
                // Five steps, 0 to 4; an unset "all_apps_icon_scale_size" starts at 2, the middle.
                seekBar.setMax(4);
                seekBar.setProgress(MainActivity.getPrefs(appDrawerFragment.hostActivity).getInt("all_apps_icon_scale_size", 2));
                seekBar.setOnSeekBarChangeListener(new IconScaleSeekListener(appDrawerFragment, 2));
                return;
        }
    }
}
