/*
 * Hands off to whatever app handles the dial action, and shows a short toast only when no such app
 * exists.
 */
package appmania.launcher.orbitui.ui.dialer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Opens the phone's dialer and closes again, so back returns to the launcher.
 */
public class DialerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivity(new Intent(Intent.ACTION_DIAL));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No dialer installed.", Toast.LENGTH_SHORT).show();
        }
        // Finishing in both outcomes keeps this activity off the back stack.
        finish();
    }
}
