package app.analytics.listeners;

import android.os.Bundle;

/**
 * A callback interface that receives a {@link Bundle}.
 */
public interface BundleListener {
  /**
   * Called with the delivered bundle.
   */
  void onBundleReceived(Bundle bundle);
}
