/*
 * Tests the launcher's icon settings end to end. open reaches IconPackActivity through
 * SettingsPageTest's settings page and its "Icons" row. addIconPack makes this app answer the
 * icon-pack intent, so the chooser lists one installed pack. The first test walks shape presets,
 * the custom shape editor, the pack chooser and the adaptive switch, toggling "prime_purchased" to
 * close and open the premium gates. The second covers EditIconActivity handing a pack to
 * ShowAllIcons and IconPickerActivity returning a glyph.
 */
package appmania.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CutCornerTreatment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import appmania.launcher.orbitui.ui.customs.EditIconActivity;
import appmania.launcher.orbitui.ui.customs.ShowAllIcons;
import appmania.launcher.orbitui.ui.homefrags.IconPickerActivity;

/** Icons (T3): IconPackActivity as the settings' "Icons" row opens it, custom icons and the icon picker. */
@RunWith(RobolectricTestRunner.class)
public class IconPackActivityTest {

    static IconPackActivity open() {
        SettingsPage page = SettingsPageTest.open();
        SettingsPageTest.row(page, "Icons").performClick();
        // 200 ms of looper time lets the row's click start the activity before it is followed.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return SettingsPageTest.follow(page, IconPackActivity.class);
    }

    /** Makes this app answer the icon-pack query, as an installed pack would. */
    static void addIconPack(Activity activity) {
        ResolveInfo pack = new ResolveInfo();
        pack.activityInfo = new ActivityInfo();
        pack.activityInfo.packageName = activity.getPackageName();
        pack.activityInfo.name = "IconPack";
        pack.nonLocalizedLabel = "Pack";
        // The shadow package manager now returns pack for intents with this action. Its package is
        // this app, so choosing it stores activity.getPackageName().
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), pack);
    }

    static ViewGroup shapes(IconPackActivity activity) {
        // Views are found by child index: the shape button's container, its child 5, then that
        // child's first child, which holds the preset rows. Any reordering of the layout breaks
        // these lookups.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.shapeButton.getParent()).getChildAt(5)).getChildAt(0);
    }

    @Test
    public void shapesPacksAndAdaptiveIcons() {
        IconPackActivity activity = open();
        SharedPreferences prefs = MainActivity.getPrefs(activity);
        // A free preset applies at once; a premium one shows the prime dialog and keeps the shape.
        ((ViewGroup) shapes(activity).getChildAt(0)).getChildAt(2).performClick();
        assertEquals("0//60//60//60//60", prefs.getString("adaptive_shape", ""));
        assertTrue(activity.iconPackChanged);
        ((ViewGroup) shapes(activity).getChildAt(0)).getChildAt(4).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0//60//60//60//60", prefs.getString("adaptive_shape", ""));
        // Custom shape: the seek bars draw the corners; saving is premium.
        activity.shapeButton.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Dialog editor = ShadowDialog.getLatestDialog();
        ((SeekBar) editor.findViewById(2131297249)).setProgress(30);
        ((SeekBar) editor.findViewById(2131297252)).setProgress(50);
        // "Cut" chosen after the corners still reaches the preview and the saved shape.
        ((RadioButton) editor.findViewById(2131297117)).setChecked(true);
        ShapeableImageView preview = editor.findViewById(2131297269);
        // The preview's top-left corner already uses the cut treatment, so the radio choice also
        // applies to corners set before it.
        assertTrue(preview.getShapeAppearanceModel().getTopLeftCorner() instanceof CutCornerTreatment);
        // Without "prime_purchased", saving leaves the preset shape in place. Once the flag is
        // true, the same click stores "1//30//0//0//50": a leading 1 instead of 0 after choosing
        // Cut, with 30 and 50 where the two seek bars set them.
        editor.findViewById(2131297197).performClick();
        assertEquals("0//60//60//60//60", prefs.getString("adaptive_shape", ""));
        prefs.edit().putBoolean("prime_purchased", true).apply();
        editor.findViewById(2131297197).performClick();
        assertEquals("1//30//0//0//50", prefs.getString("adaptive_shape", ""));
        // Saving also starts MainActivity.
        assertEquals(MainActivity.class.getName(), SettingsPageTest.started(activity));
        // The flag is cleared so the pack chooser below starts from the unpaid state.
        prefs.edit().putBoolean("prime_purchased", false).apply();
        // Icon pack chooser: default, the installed pack (premium) and "get more".
        addIconPack(activity);
        activity.packRow.performClick();
        Dialog packs = ShadowDialog.getLatestDialog();
        ViewGroup rows = packs.findViewById(appmania.launcher.orbitui.R.id.dialog_icon_list_container);
        assertEquals(3, rows.getChildCount());
        // Picking the installed pack without the purchase leaves icon_pack_str at "default_app".
        // The "get more" row launches an ACTION_VIEW intent.
        rows.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("default_app", prefs.getString("icon_pack_str", "default_app"));
        rows.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(Intent.ACTION_VIEW, SettingsPageTest.started(activity));
        // With the purchase flag set, the same row stores this app's package as icon_pack_str and
        // dismisses the chooser.
        prefs.edit().putBoolean("prime_purchased", true).apply();
        rows.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(activity.getPackageName(), prefs.getString("icon_pack_str", ""));
        assertFalse(packs.isShowing());
        // Adaptive icons go back to the default pack.
        ((Switch) ((ViewGroup) activity.shapeButton.getParent()).getChildAt(3)).setChecked(true);
        assertTrue(prefs.getBoolean("is_adaptive_icon", false));
        assertEquals("default_app", prefs.getString("icon_pack_str", ""));
    }

    @Test
    public void customIconForOneAppAndIconPicker() {
        // EditIconActivity as the home page's customise tile starts it: one row per icon pack.
        IconPackActivity activity = open();
        addIconPack(activity);
        // compareString is the component string built from the package name and the launch name
        // given beside it.
        Intent edit = new Intent(activity, EditIconActivity.class).putExtra("appname", "Clock")
                .putExtra("packagename", "com.example.clock").putExtra("launchname", "com.example.clock.Main")
                .putExtra("compareString", "ComponentInfo{com.example.clock/com.example.clock.Main}");
        EditIconActivity editor = Robolectric.buildActivity(EditIconActivity.class, edit).setup().get();
        // The page root is the first child of the content view; tapping its child 3 opens
        // ShowAllIcons.
        ViewGroup page = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(3).performClick();
        ShowAllIcons all = SettingsPageTest.follow(editor, ShowAllIcons.class);
        // The static iconPackName holds the tapped pack, this app's package, and canApply is set.
        assertEquals(activity.getPackageName(), ShowAllIcons.iconPackName);
        assertTrue(all.canApply);
        // The icon picker shows the glyphs; a tap returns the chosen one.
        IconPickerActivity picker = Robolectric.buildActivity(IconPickerActivity.class).setup().get();
        RecyclerView grid = app.home.CategorySearchTest.find(picker.getWindow().getDecorView(), RecyclerView.class);
        // The grid is given an explicit size so it lays out and binds its first holder; otherwise
        // findViewHolderForAdapterPosition would have nothing to return.
        grid.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        assertNotNull(((android.widget.ImageView) app.home.CategorySearchTest.find(first.itemView, android.widget.ImageView.class)).getDrawable());
        // The tap puts the first glyph's code in the result's icon_unicode extra and finishes the
        // picker.
        first.itemView.performClick();
        assertEquals("f095", shadowOf(picker).getResultIntent().getStringExtra("icon_unicode"));
        assertTrue(picker.isFinishing());
    }
}
