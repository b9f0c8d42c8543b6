package A3;

import android.os.IBinder;

/**
 * Stands in for Google Play services' binder proxy base under the name R8 gave it, written from
 * DelegatingCallbacks: o is the remote binder, p the interface descriptor written before each
 * call.
 */
public class a_2 {
    public IBinder o;
    public String p;
}
