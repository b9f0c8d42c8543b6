package app.ui.misc;

import android.app.Activity;

/**
 * Stands in for a library screen's flow (which library is not known), written from ClickHandler
 * case 1, its close button: status records how the flow ended (2 = closed by the user) and
 * activity is the screen it runs in.
 */
public class PendingFlow {
    public int status;
    public Activity activity;
}
