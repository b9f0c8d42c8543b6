/*
 * Robolectric tests of the theme screen and the news screen, run against a local content server
 * that is started once for the whole class. The theme test previews and applies a built-in theme,
 * then picks a colour preset on the hub's nested colour-scheme fragment. The news test loads
 * articles, narrows them with a category, and checks that a failed reload leaves the list
 * unchanged. Both tests reach views by child index, so any change in layout order breaks them.
 * Waiting uses WallpapersTest.await, which runs the main looper until a condition holds.
 */
package adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.actions.NewsViewHolder;
import app.actions.LauncherUtils;
import app.home.ThemeFragment;
import app.home.ThemeSettingsFragment;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.NewsActivity;
import appmania.launcher.orbitui.ui.activities.ThemeActivity;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ThemesNewsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test in the class, and a test that stops it restarts it in a
        // finally block so later tests still find it.
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void builtInThemeIsPreviewedAndAppliedThenAColourThemeIsApplied() throws Exception {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // The parent of the ad container holds the theme entries, and the test reaches them by
        // child index.
        ViewGroup side = (ViewGroup) activity.adContainer.getParent();
        // The second built-in theme: its preview dialog, then Apply.
        side.getChildAt(2).performClick();
        ViewGroup preview = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The dialog content's first child holds its buttons, and index 1 is expected to be Apply,
        // which the next assertion checks against the string resource.
        Button apply = (Button) ((ViewGroup) preview.getChildAt(0)).getChildAt(1);
        assertEquals(activity.getString(R.string.apply_theme), apply.getText().toString());
        apply.performClick();
        // Applying starts an activity only after background work, so the looper is run until an
        // intent is queued.
        WallpapersTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(LauncherUtils.isTextOnlyMode(activity));
        // getNextStartedActivity removes the intent that peekNextStartedActivity only looked at.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The colour-scheme page of the hub: a ready-made accent/text pair.
        ThemeActivity hub = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // One second of looper time lets the hub attach its fragments, including the nested
        // colour-scheme one, before they are looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ThemeFragment colours = null;
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThemeSettingsFragment) {
                // The colour page sits in ThemeSettingsFragment's child manager under this tag,
                // and if none is found, colours stays null and the click below throws.
                colours = (ThemeFragment) f.getChildFragmentManager().findFragmentByTag("color_scheme_frag");
            }
        }
        ((LinearLayout) colours.overlay.getChildAt(2)).getChildAt(1).performClick();
        // The click on row 2, cell 1 selects preset 1, whose accent and text colours are then read
        // back through LauncherUtils.
        assertEquals(Color.parseColor(ThemeFragment.PRESETS[1][0]), LauncherUtils.getColor3(hub));
        assertEquals(Color.parseColor(ThemeFragment.PRESETS[1][1]), LauncherUtils.getTextColor(hub));
    }

    static String title(NewsActivity activity, int row) {
        // Reads the row laid out at child index row, so it only works for rows currently on
        // screen.
        return ((NewsViewHolder) activity.newsList.getChildViewHolder(activity.newsList.getChildAt(row))).titleView.getText().toString();
    }

    @Test
    public void newsListsArticlesAndACategoryNarrowsThem() throws Exception {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // The wait covers both the five adapter items and at least one laid-out row, because
        // title() reads laid-out children.
        WallpapersTest.await(() -> activity.adapter.getItemCount() == 5 && activity.newsList.getChildCount() > 0);
        assertEquals(5, NewsActivity.gotNewsItems);
        assertEquals("City council approves new park", title(activity, 0));
        activity.newsList.getChildAt(0).performClick();
        // Tapping an article starts an intent whose data is that article's link.
        assertEquals("https://example.com/a1", shadowOf(activity).getNextStartedActivity().getDataString());

        // The categories chooser: Technology.
        ((ViewGroup) activity.newsList.getParent()).getChildAt(1).performClick();
        // The category chips live in the dialog, and chip 6 narrows the list to a single article.
        ViewGroup chips = ShadowDialog.getLatestDialog().findViewById(R.id.categories_container);
        chips.getChildAt(6).findViewById(R.id.category_name).performClick();
        WallpapersTest.await(() -> activity.adapter.getItemCount() == 1 && activity.newsList.getChildCount() == 1);
        assertEquals("Phones get longer battery life", title(activity, 0));

        // Without the server the list stays and a toast says so.
        ContentServer.stop();
        try {
            // loadNews(0) now runs with the server down; afterwards the list must be fully opaque
            // and still hold its one earlier item.
            activity.loadNews(0);
            WallpapersTest.await(() -> "News could not be loaded".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertEquals(1.0f, activity.newsList.getAlpha(), 0f);
            assertEquals(1, activity.adapter.getItemCount());
        } finally {
            // Restarted in finally so that later tests have the server even when an assertion
            // fails.
            ContentServer.start();
        }
    }
}
