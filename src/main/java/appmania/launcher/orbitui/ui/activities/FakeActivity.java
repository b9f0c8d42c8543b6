package appmania.launcher.orbitui.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.home.HomePageFragment;
import appmania.launcher.orbitui.ui.MainActivity;

/**
 * Empty screen used to preview the return-to-home animation: like an app launch it arms the
 * animation, then opens home, which plays it as it resumes, and closes.
 */
public class FakeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomePageFragment.returnAnimPending = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
