/*
 * Drives the theme screen under Robolectric's paused main looper. Each test builds the activity
 * with hub(), clicks rows of the static ThemeSettingsFragment.settingsList and calls idle() so
 * posted work and fragment transactions run. It then checks the child page that was added or the
 * next activity started. Values the pages save are read back through LauncherUtils getters and the
 * SharedPreferences from MainActivity.getPrefs. Colour swatches are handled by pick(), which must
 * run straight after the click that opened the picker dialog.
 */
package appmania.launcher.orbitui.ui.activities;

import static app.home.CategorySearchTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import fragments.FontViewHolder;

import app.actions.LauncherUtils;
import app.home.FontPickerFragment;
import app.home.HomeSlidingFragment;
import app.home.LauncherSettingsFragment;
import app.home.PulseSettingsFragment;
import app.home.ReturnAnimFragment;
import app.home.ThemeFragment;
import app.home.ThemeSettingsFragment;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.IconPackActivity;
import appmania.launcher.orbitui.ui.MainActivity;

/** The theme hub (ThemeActivity with ThemeSettingsFragment) and the pages its rows open. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    /**
     * The paused looper runs posted messages only when told to. idleFor also moves the clock
     * forward, so messages delayed by up to millis run too, and idle(0) runs only what is already
     * due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static ThemeActivity hub() {
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // Gives messages posted during setup, including ones delayed by up to 800 ms, time to run
        // before any row is clicked.
        idle(800);
        return theme;
    }

    /** Taps a row of the hub's list and returns the page it opened under tag. */
    static Fragment open(ThemeActivity theme, int row, String tag) {
        // getChildAt indexes the views the list currently holds, so a row must already be laid out
        // or this returns null and the click throws.
        ThemeSettingsFragment.settingsList.getChildAt(row).performClick();
        idle(600);
        // The page is not added to the activity's own manager but as a child of the fragment in
        // contentContainer, so the lookup goes through that fragment's child manager. A null
        // result means nothing was added under tag.
        Fragment hub = theme.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        return hub.getChildFragmentManager().findFragmentByTag(tag);
    }

    static ComponentName next(ThemeActivity theme) {
        // getNextStartedActivity removes the intent it returns, so successive calls see activities
        // in the order they were started. When none is left it returns null and getComponent
        // throws.
        return shadowOf(theme).getNextStartedActivity().getComponent();
    }

    /** Drags a seek bar to progress, as a user would. */
    static void drag(SeekBar bar, int progress) {
        // The private setProgressInternal is called with fromUser true so the bar's change
        // listener sees a user drag, which setProgress would not report. Animation is off so the
        // value lands at once.
        ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, bar, "setProgressInternal",
                ClassParameter.from(int.class, progress), ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
    }

    /** Picks color in the open colour picker and saves it. */
    static void pick(int color) {
        // getLatestDialog is the most recent dialog shown, so no other dialog may open between the
        // swatch click and this call.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The ColorPickerView is looked up by class inside the dialog's decor view.
        find(picker.getWindow().getDecorView(), ColorPickerView.class).setSelectedColor(color);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs anything the positive button posted, so the saved colour can be read straight
        // afterwards.
        idle(0);
    }

    @Before
    public void freshBroadcasts() {
        // LocalBroadcastManager keeps one process-wide instance in mInstance. Clearing it makes
        // the next getInstance build a fresh one for this test's application, so receivers
        // registered by an earlier test's activity are not called.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @Test
    public void hubRowsOpenTheirPagesAndTheToolRowsTheirScreens() {
        ThemeActivity theme = hub();
        assertTrue(open(theme, 0, "color_scheme_frag") instanceof ThemeFragment);
        // After the first page opens, the hub's title label shows the string with that resource
        // id.
        assertEquals(theme.getString(2131820762), ThemeSettingsFragment.pageNameLabel.getText().toString());
        assertTrue(open(theme, 2, "fonts_frag") instanceof FontPickerFragment);
        assertTrue(open(theme, 3, "home_page_return_animation") instanceof ReturnAnimFragment);
        assertTrue(open(theme, 4, "home_page_animation") instanceof HomeSlidingFragment);
        assertTrue(open(theme, 7, "pulse_frag") instanceof PulseSettingsFragment);
        assertTrue(open(theme, 8, "home_apps_customise") instanceof LauncherSettingsFragment);
        // Rows 5, 6 and 1 start activities instead of adding pages. Each one is checked before the
        // next click because next() consumes the started intents in order.
        ThemeSettingsFragment.settingsList.getChildAt(5).performClick();
        assertEquals(new ComponentName(theme, WallpaperActivity.class), next(theme));
        ThemeSettingsFragment.settingsList.getChildAt(6).performClick();
        assertEquals(new ComponentName(theme, LiveWallpaperActivity.class), next(theme));
        ThemeSettingsFragment.settingsList.getChildAt(1).performClick();
        assertEquals(new ComponentName(theme, IconPackActivity.class), next(theme));
    }

    /** A wallpaper whose main colour is a muted blue. */
    @Implements(WallpaperManager.class)
    public static class BlueWallpaper extends ShadowWallpaperManager {
        @Implementation
        protected WallpaperColors getWallpaperColors(int which) {
            // Only the primary colour is set, and secondary and tertiary are null. rgb(40, 80,
            // 160) has hue 220 and saturation (160 - 40) / 160 = 0.75.
            return new WallpaperColors(Color.valueOf(Color.rgb(40, 80, 160)), null, null);
        }
    }

    @Test
    @Config(shadows = BlueWallpaper.class)
    public void colourSchemePageMakesARandomOrWallpaperPaletteAndPicksColours() throws Exception {
        ThemeActivity theme = hub();
        ThemeFragment page = (ThemeFragment) open(theme, 0, "color_scheme_frag");
        // The first child of the page's overlay is a row of buttons: child 0 makes a random
        // palette and child 1 makes one from the wallpaper.
        ViewGroup buttons = (ViewGroup) page.overlay.getChildAt(0);
        buttons.getChildAt(0).performClick();
        int random = LauncherUtils.getColor1(theme);
        // The random palette gives colour 1 alpha 220 and colour 2 full opacity.
        assertEquals(220, Color.alpha(random));
        assertEquals(255, Color.alpha(LauncherUtils.getColor2(theme)));

        // From the wallpaper: its main colour, made vivid, becomes colour 1.
        buttons.getChildAt(1).performClick();
        // The wallpaper palette needs looper time before it lands. After 600 ms, colour 1 is set
        // and the loading view has been hidden again.
        idle(600);
        float[] hsv = new float[3];
        Color.colorToHSV(LauncherUtils.getColor1(theme), hsv);
        // Alpha here is 200, not the random palette's 220. The hue stays at the shadow's 220
        // within 1 degree, while its saturation of 0.75 has been raised to 0.975.
        assertEquals(200, Color.alpha(LauncherUtils.getColor1(theme)));
        assertEquals(220f, hsv[0], 1f);
        assertEquals(0.975f, hsv[1], 0.01f);
        assertEquals(View.GONE, page.loadingView.getVisibility());

        // The swatches open the picker for the theme, text and highlight colours.
        page.themeSwatch.performClick();
        // Each swatch opens a new picker, so pick follows each click directly.
        pick(Color.MAGENTA);
        page.textSwatch.performClick();
        pick(Color.YELLOW);
        page.highlightSwatch.performClick();
        pick(Color.CYAN);
        assertEquals(Color.MAGENTA, LauncherUtils.getThemeColor(theme));
        assertEquals(Color.YELLOW, LauncherUtils.getTextColor(theme));
        assertEquals(Color.CYAN, LauncherUtils.getHighlightColor(theme));
    }

    @Test
    public void fontsHomeLayoutTransitionAndPulsePagesStoreTheirSettings() throws Exception {
        ThemeActivity theme = hub();
        SharedPreferences prefs = MainActivity.getPrefs(theme);
        FontPickerFragment fonts = (FontPickerFragment) open(theme, 2, "fonts_frag");
        // Lets the font list bind, so view holders exist for the checks below.
        idle(100);
        assertEquals(15, fonts.fontRecycler.getAdapter().getItemCount());
        ((FontViewHolder) fonts.fontRecycler.findViewHolderForAdapterPosition(4)).container.performClick();
        idle(0);
        // Position 4 stores font_4 under FONT_KEY, and its name ends the toast that is shown.
        assertEquals("font_4", prefs.getString(LauncherUtils.FONT_KEY, ""));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("font_4"));

        LauncherSettingsFragment layout = (LauncherSettingsFragment) open(theme, 8, "home_apps_customise");
        // Circle is checked on a fresh install. Choosing honeycomb writes "honey comb" at once,
        // with no looper step.
        assertTrue(layout.circleButton.isChecked());
        layout.honeycombButton.performClick();
        assertEquals("honey comb", prefs.getString("home_apps_layout", ""));
        drag(layout.iconScaleBar, 4);
        drag(layout.homeScaleBar, 1);
        // The defaults passed to getInt differ from the dragged values (2 against 4, and 4 against
        // 1), so a match proves each write happened.
        assertEquals(4, prefs.getInt("icon_scale_size", 2));
        assertEquals(1, prefs.getInt("home_scale_size", 4));

        HomeSlidingFragment transition = (HomeSlidingFragment) open(theme, 4, "home_page_animation");
        ((RadioButton) transition.getView().findViewById(2)).performClick();
        // Clicking the radio button found by id 2 stores transformerNames[2].
        assertEquals(transition.transformerNames[2], prefs.getString("homesliding", ""));

        PulseSettingsFragment pulse = (PulseSettingsFragment) open(theme, 7, "pulse_frag");
        drag(pulse.sizeSeekBar, 2);
        drag(pulse.durationSeekBar, 8000);
        drag(pulse.countSeekBar, 5);
        // Progress 2 on the size bar is read back as a pulse scale of exactly 2.5. Duration and
        // count are stored as the raw progress values 8000 and 5.
        assertEquals(2.5f, LauncherUtils.getPulseScale(theme), 0f);
        assertEquals(8000, prefs.getInt("pulse_duration", 0));
        assertEquals(5, prefs.getInt("pulse_count", 0));
        pulse.cardBackground.performClick();
        pick(Color.GREEN);
        assertEquals(Color.GREEN, LauncherUtils.getPulseColor(theme));
        // setChecked fires the switch's listener as a tap would. The default of true passed to
        // getBoolean means the false result proves the write, and the drawer container is hidden
        // as well.
        pulse.pulseSwitch.setChecked(false);
        assertFalse(prefs.getBoolean("pulse_on_off", true));
        assertEquals(View.GONE, pulse.drawerContainer.getVisibility());
    }
}
