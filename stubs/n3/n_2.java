package n3;

import android.os.Parcelable;

/**
 * Stands in for the Parcelable request of a Google Play services call under the name R8 gave
 * it, written from DelegatingCallbacks, which writes it after the interface token.
 */
public interface n_2 extends Parcelable {
}
