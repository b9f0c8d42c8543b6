/*
 * Tests ScopedGoogleClient through anonymous subclasses on the main looper. The scopes from
 * ClientSettings are always returned by getScopes, but they reach getScopesForConnection only when
 * requiresSignIn is overridden to return true. Without sign-in the account is null. A null
 * connection-callbacks or failure-listener argument fails construction with NullPointerException.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import client.ConnectionCallbacks;
import client.ConnectionFailedListener;

import com.google.android.gms.common.api.Scope;

import config.ClientSettings;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScopedGoogleClientTest {

    @Test
    public void scopesReachTheConnectionOnlyWithSignInAndCallbacksAreRequired() {
        Context context = RuntimeEnvironment.getApplication();
        Looper looper = Looper.getMainLooper();
        Set<Scope> scopes = Set.of(new Scope("email"));
        ClientSettings settings = new ClientSettings("client", scopes);
        ConnectionCallbacks callbacks = hint -> { };
        ConnectionFailedListener failed = result -> { };

        // The empty braces create an anonymous subclass, so the class can be instantiated whether
        // or not it is abstract.
        ScopedGoogleClient plain = new ScopedGoogleClient(context, looper, 1, settings, callbacks, failed) { };
        assertTrue(plain.getScopesForConnection().isEmpty());
        assertEquals(scopes, plain.getScopes());
        assertNull(plain.getAccount());
        ScopedGoogleClient signedIn = new ScopedGoogleClient(context, looper, 1, settings, callbacks, failed) {
            @Override
            public boolean requiresSignIn() {
                return true;
            }
        };
        assertEquals(scopes, signedIn.getScopesForConnection());

        // Each null argument is tried on its own, so each check has to throw independently of the
        // other.
        assertThrows(NullPointerException.class, () -> new ScopedGoogleClient(context, looper, 1, settings, null, failed) { });
        assertThrows(NullPointerException.class, () -> new ScopedGoogleClient(context, looper, 1, settings, callbacks, null) { });
    }
}
