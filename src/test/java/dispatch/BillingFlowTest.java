/*
 * Opens NewBillingPage and checks that one purchase entry is loaded. It then presses purchase,
 * waits 300 ms of looper time, and expects the failure toast with alwaysEnabled still false for
 * the page's context.
 */
package dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;

import app.actions.LauncherUtils;

import appmania.launcher.orbitui.ui.NewBillingPage;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The purchase button runs DispatchTask kind 13 against the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BillingFlowTest {

    @Test
    public void purchaseEndsUnpaid() {
        NewBillingPage page = Robolectric.buildActivity(NewBillingPage.class).setup().get();
        // Runs messages already due, so purchaseList is filled before its size is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.purchaseList.size());

        page.purchaseButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast());
        assertFalse(LauncherUtils.alwaysEnabled(page));
    }
}
