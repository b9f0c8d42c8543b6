package appmania.launcher.orbitui.ui.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Empty screen used to preview the return-to-home animation: it closes as soon as it opens, so
 * home resumes and plays the chosen animation.
 */
public class FakeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
