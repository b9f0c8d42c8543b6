/*
 * Starts the system uninstall confirmation for one package named by the launching intent, then
 * finishes at once and leaves the outcome to the system screen.
 */
package appmania.launcher.orbitui.ui.customs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hands the package in the extra "package_name" to the system's uninstall screen and closes.
 */
public class UninstallActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getIntent().getStringExtra("package_name");
        if (packageName != null) {
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
        }
        // Runs even when the extra is missing, so the activity never stays open with no content.
        finish();
    }
}
