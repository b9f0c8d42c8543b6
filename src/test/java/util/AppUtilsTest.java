/*
 * Calls the static helpers in AppUtils directly and checks their return values and the exceptions
 * they throw. The helpers cover reading a charset from headers, building a Volley cache entry from
 * caching headers, returning the outcome of an already finished PendingResult, converting
 * durations, adding suppressed exceptions, and equality that tolerates null.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tasks.PendingResult;
import time.DurationUnit;

/** The library helpers that util.AppUtils holds. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void charsetComesFromTheContentTypeParameters() {
        // The charset parameter of Content-Type wins. With no parameter, or with no headers at
        // all, the result falls back to utf-8.
        assertEquals("ISO-8859-1", AppUtils.parseCharset(Map.of("Content-Type", "text/html; charset=ISO-8859-1")));
        assertEquals("utf-8", AppUtils.parseCharset(Map.of("Content-Type", "text/html")));
        assertEquals("utf-8", AppUtils.parseCharset(null));
    }

    private static Cache.Entry cache(Map<String, String> headers) {
        // The body is a single byte, so the entry's data can be compared exactly.
        return AppUtils.parseCacheHeaders(new NetworkResponse(new byte[]{7}, headers));
    }

    @Test
    public void cacheLifetimeFollowsCacheControlThenExpires() {
        // Taken before parsing, so expiry times computed from the current clock are compared
        // against it within one second.
        long before = System.currentTimeMillis();
        Cache.Entry entry = cache(Map.of("Cache-Control", "max-age=60, stale-while-revalidate=30", "ETag", "e1"));
        // max-age=60 puts softTtl 60 s ahead, and stale-while-revalidate=30 puts ttl 30 s beyond
        // that.
        assertEquals(60_000, entry.softTtl - before, 1_000);
        assertEquals(30_000, entry.ttl - entry.softTtl);
        assertEquals("e1", entry.etag);
        assertArrayEquals(new byte[]{7}, entry.data);
        Cache.Entry strict = cache(Map.of("Cache-Control", "max-age=60, stale-while-revalidate=30, must-revalidate"));
        // must-revalidate removes the stale window, so both TTLs are equal.
        assertEquals(strict.softTtl, strict.ttl);
        // no-store gives no entry at all.
        assertNull(cache(Map.of("Cache-Control", "no-store")));

        // Without Cache-Control, Expires counts from the server's Date.
        Cache.Entry expires = cache(Map.of("Date", "Thu, 01 Jan 2015 12:00:00 GMT", "Expires", "Thu, 01 Jan 2015 12:05:00 GMT"));
        // The Date header is kept as serverDate in epoch milliseconds.
        assertEquals(1420113600000L, expires.serverDate);
        // Expires is five minutes after Date, which gives 300 000 ms of lifetime counted from now
        // and no stale window.
        assertEquals(300_000, expires.ttl - before, 1_000);
        assertEquals(expires.softTtl, expires.ttl);
        Cache.Entry expired = cache(Map.of("Date", "Thu, 01 Jan 2015 12:00:00 GMT", "Expires", "0"));
        // An Expires of 0 leaves both TTLs at 0, so the entry is already expired.
        assertEquals(0, expired.ttl);
        assertEquals(0, expired.softTtl);
    }

    @Test
    public void completedTasksAreAwaitedWithoutSuspending() {
        PendingResult done = new PendingResult();
        done.tryComplete("value", null);
        // The second argument is null. Because each task is already finished, its value, its error
        // or its cancellation comes back without that argument being needed.
        assertEquals("value", AppUtils.awaitTask(done, null));
        IOException error = new IOException("boom");
        PendingResult failed = new PendingResult();
        failed.tryComplete(null, error);
        // The same exception object is rethrown, not wrapped.
        assertSame(error, assertThrows(IOException.class, () -> AppUtils.awaitTask(failed, null)));
        PendingResult canceled = new PendingResult();
        // Marking the result canceled before completing it makes awaitTask throw
        // CancellationException instead of returning null.
        canceled.canceled = true;
        canceled.tryComplete(null, null);
        assertThrows(CancellationException.class, () -> AppUtils.awaitTask(canceled, null));
    }

    @Test
    public void smallKotlinHelpers() {
        // 1500 ms converted to seconds truncates to 1.
        assertEquals(1, AppUtils.convertTime(1500, DurationUnit.MILLISECONDS, DurationUnit.SECONDS));
        Throwable receiver = new RuntimeException();
        // Adding a throwable to itself is skipped, whereas Throwable.addSuppressed would throw
        // IllegalArgumentException for self-suppression.
        AppUtils.addSuppressedSafely(receiver, receiver);
        assertEquals(0, receiver.getSuppressed().length);
        Throwable other = new IOException();
        AppUtils.addSuppressedSafely(receiver, other);
        assertArrayEquals(new Throwable[]{other}, receiver.getSuppressed());
        // A null throwable is not skipped and ends in NullPointerException.
        assertThrows(NullPointerException.class, () -> AppUtils.addSuppressedSafely(receiver, null));
        assertTrue(AppUtils.equalsSafe(null, null) && AppUtils.equalsSafe("a", "a") && !AppUtils.equalsSafe(null, "a"));
    }
}
