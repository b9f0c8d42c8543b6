package appmania.launcher.orbitui.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.customs.ToggleSwipeViewPager;

/**
 * The launcher's HOME activity: holds the pager of pages (page 1 is the home page) and the
 * onboarding highlight views, and gives the app's preferences to everyone.
 */
public class MainActivity extends AppCompatActivity {

    public static ToggleSwipeViewPager viewPager;
    public static View highlightOverlay;
    public static TextView highlightText;
    public static ImageView highlightIcon;
    public static View highlightButton;

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    public static SharedPreferences C(Context context) {
        return getPrefs(context);
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        return getPrefs(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagesAdapter());
        viewPager.setCurrentItem(1, false);
    }

    /** The pages of the home pager. */
    private final class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter() {
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            return new Fragment();
        }
    }
}
