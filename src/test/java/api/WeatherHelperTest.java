/*
 * Tests WeatherHelper through four constructors, each of which gives it a different role, using
 * plain assertions on the results. The builder test sets fields directly, with first taking the
 * priority and holder taking the extras. The pool test uses a one-slot pool whose items report
 * their released state through the State object each Item returns.
 */
package api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import com.bumptech.glide.util.pool.FactoryPools;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import priority.Priority;
import recycle.Poolable;
import settings.AppInfo;
import settings.VersionInfo;
import com.google.common.base.ToStringValueHolder;
import transport.BackendContext;

/** WeatherHelper's library roles: settings URL, context builder, object pool and toString helper. */
@RunWith(RobolectricTestRunner.class)
public class WeatherHelperTest {

    @Test
    public void settingsUrlNamesTheAppAndItsVersions() throws Exception {
        WeatherHelper helper = new WeatherHelper(new AppInfo("app-1", new VersionInfo("42", "1.2 beta")), null);
        // The space in the display version is percent-encoded as %20 in the query.
        assertEquals("https://firebase-settings.crashlytics.com/spi/v2/platforms/android/gmp/app-1/settings"
                + "?build_version=42&display_version=1.2%20beta", WeatherHelper.buildSettingsUrl(helper).toString());
    }

    @Test
    public void contextBuilderNamesEveryMissingProperty() {
        WeatherHelper builder = new WeatherHelper(0);
        // Every missing required property is named in one message, separated by spaces.
        assertEquals("Missing required properties: backendName priority",
                assertThrows(IllegalStateException.class, builder::build).getMessage());
        // A null backend name is rejected as soon as it is set, not later at build time.
        assertThrows(NullPointerException.class, () -> builder.setBackendName(null));
        builder.setBackendName("cct");
        assertEquals("Missing required properties: priority", assertThrows(IllegalStateException.class, builder::build).getMessage());
        builder.first = Priority.HIGHEST;
        // holder was never listed as missing, so the extras are optional and only backendName and
        // priority are required.
        builder.holder = new byte[]{1};
        BackendContext context = builder.build();
        assertEquals("cct", context.backendName);
        assertEquals(Priority.HIGHEST, context.priority);
        assertArrayEquals(new byte[]{1}, context.extras);
    }

    static class Item implements Poolable {
        /**
         * Each item owns its State, and the pool sets its released flag on release and clears it
         * on acquire.
         */
        final State state = new State();

        public State getStateVerifier() {
            return state;
        }
    }

    @Test
    public void poolCreatesOnlyWhenEmptyAndResetsOnRelease() {
        List<Object> reset = new ArrayList<>();
        // A capacity of 1 makes a released item the next one acquired, and the resetter records
        // every item it resets in reset.
        WeatherHelper pool = new WeatherHelper(new Pools.SimplePool<>(1), (FactoryPools.Factory<Item>) Item::new,
                (FactoryPools.Resetter<Item>) reset::add, 4);
        Item item = (Item) pool.acquire();
        assertFalse(item.state.released);
        assertTrue(pool.release(item));
        assertTrue(item.state.released);
        assertEquals(List.of(item), reset);
        // The second acquire returns the pooled instance instead of creating a new one, and it
        // clears the released flag.
        assertSame(item, pool.acquire());
        assertFalse(item.state.released);
    }

    @Test
    public void toStringListsTheValuesAfterTheHead() {
        WeatherHelper helper = new WeatherHelper("Key");
        // With no values, the head is followed by empty braces.
        assertEquals("Key{}", helper.toString());
        ToStringValueHolder array = new ToStringValueHolder(15, false);
        array.value = new int[]{1, 2};
        ToStringValueHolder text = new ToStringValueHolder(15, false);
        text.value = "x";
        ((ToStringValueHolder) helper.holder).next = array;
        array.next = text;
        assertEquals("Key{[1, 2], x}", helper.toString());
    }
}
