/*
 * Starts MainActivity the way Android starts a home screen, then checks that the pager view exists
 * and opens on page index 1.
 */
package appmania.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appmania.launcher.orbitui.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAsHomeAndShowsItsPagerOnTheHomePage() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup() runs create, start and resume, so the layout is inflated before findViewById
        // looks for the pager.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertNotNull(activity.findViewById(R.id.view_pager));
        // The pager is read through MainActivity's static field, which setup has filled; index 1
        // is the page shown first.
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
    }
}
