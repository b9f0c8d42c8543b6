/*
 * Checks the AppMeasurementImpl reads against a service whose property helper is filled directly.
 * On the main thread, the user-property and conditional-property reads answer empty. The same
 * reads run on worker threads return the stored records, filtered by prefix and with null values
 * left out. It also checks getMaxUserPropertyCount for a name and for an empty name.
 */
package app.analytics.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import measurement.AppMeasurementService;
import measurement.UserPropertyRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppMeasurementImplTest {

    @Test
    public void blockingReadsAnswerOffTheMainThreadOnlyAndSkipNullValues() throws Exception {
        AppMeasurementService service = new AppMeasurementService();
        // Three records: a long value, a null value that the read must drop, and one whose name
        // starts with "_" that only the "_" prefix query with the true flag returns.
        service.propertyHelper.userProperties.add(new UserPropertyRecord("level", 3L));
        service.propertyHelper.userProperties.add(new UserPropertyRecord("unset", null));
        service.propertyHelper.userProperties.add(new UserPropertyRecord("_internal", "x"));
        Bundle conditional = new Bundle();
        conditional.putString("name", "plan");
        service.propertyHelper.conditionalProperties.add(conditional);
        AppMeasurementImpl measurement = new AppMeasurementImpl(service);

        // On the main thread both reads refuse to wait and answer empty.
        assertTrue(measurement.getUserProperties("app", "", true).isEmpty());
        assertTrue(measurement.getConditionalUserProperties("app", "").isEmpty());

        // Each read runs on a fresh single-thread executor so it is off the main thread, and get()
        // blocks until it answers. With prefix "" and the false flag, only "level" comes back:
        // "unset" is dropped for its null value, and "_internal" does not appear.
        Map properties = Executors.newSingleThreadExecutor().submit(() -> measurement.getUserProperties("app", "", false)).get();
        assertEquals(Map.of("level", 3L), properties);
        Map internal = Executors.newSingleThreadExecutor().submit(() -> measurement.getUserProperties("app", "_", true)).get();
        assertEquals(Map.of("_internal", "x"), internal);
        // The prefix "pl" matches the conditional bundle whose "name" is "plan".
        List found = Executors.newSingleThreadExecutor().submit(() -> measurement.getConditionalUserProperties("app", "pl")).get();
        assertEquals("plan", ((Bundle) found.get(0)).getString("name"));

        // A non-empty name gives 25, and an empty name throws IllegalArgumentException.
        assertEquals(25, measurement.getMaxUserPropertyCount("level"));
        assertThrows(IllegalArgumentException.class, () -> measurement.getMaxUserPropertyCount(""));
    }
}
