package appmania.launcher.orbitui.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.actions.ColorAnimListener;
import app.actions.LauncherUtils;
import app.actions.RadioSelectionListener;
import app.actions.SettingsClickListener;
import app.actions.SettingsRowListener;
import app.actions.SettingsToggleListener;
import app.actions.VoiceSoundSwitchListener;
import app.ui.misc.SettingsDialog;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The launcher's settings: one scrolling list of rows, each handing its tap to a
 * SettingsClickListener or SettingsRowListener action, the switches of the search sources and
 * the double-tap lock, and at the bottom the banner that shows once the ad-free time is over.
 */
public class SettingsPage extends AppCompatActivity {

    public static final int INITIAL_FLAG = 0;
    /** Request code of the accessibility settings opened for the double-tap lock. */
    public static final int lockRequestCode = 113;
    public static final String BANNER_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String REWARDED_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    /** Ad-free minutes granted by one rewarded ad. */
    public static final double REWARD_MINUTES = 10.0d;
    /** Ad-free minutes after the first launch. */
    public static final long GRACE_MINUTES = 10L;

    public SettingsPage activity;
    public SettingsPage settingsPage;
    public int screenWidth;
    public Typeface typeface;
    public TextView titleText;
    public Switch doubleTapSwitch;
    public FrameLayout bannerContainer;
    public View adFrame;
    public LinearLayout rows;

    /** True while the app's accessibility service is switched on in the system settings. */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        return LauncherUtils.isAccessibilityServiceEnabled(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        this.settingsPage = this;
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.typeface = LauncherUtils.getAppTypeface(this);
        int padding = screenWidth * 4 / 100;

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(LauncherUtils.getColor1(this));
        titleText = new TextView(this);
        titleText.setText("Settings");
        titleText.setTypeface(typeface);
        titleText.setTextSize(24.0f);
        titleText.setPadding(padding, padding, padding, padding);
        page.addView(titleText);
        // The title card fades from clear into the accent colour while its text turns white.
        GradientDrawable titleBackground = new GradientDrawable();
        titleBackground.setCornerRadius(padding);
        titleText.setBackground(titleBackground);
        ValueAnimator titleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        titleAnimator.setDuration(600L);
        titleAnimator.addUpdateListener(new ColorAnimListener(this, 0, LauncherUtils.getColor3(this), LauncherUtils.getTextColor(this), titleBackground));
        titleAnimator.start();

        ScrollView scrollView = new ScrollView(this);
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setPadding(padding, 0, padding, padding);
        scrollView.addView(rows);
        page.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

        addRow("Language", new SettingsClickListener(this, 0));
        addRow("Theme", new SettingsClickListener(this, 2));
        addRow("Icons", new SettingsClickListener(this, 19));
        addRow("Wallpapers", new SettingsClickListener(this, 10));
        addRow("Live wallpapers", new SettingsClickListener(this, 11));
        addRow("Parallax wallpapers", view -> startActivity(new Intent(this, ParallaxWallpaperActivity.class)));
        addRow("Notification badges", new SettingsClickListener(this, 20));
        addRow("Hidden apps", new SettingsClickListener(this, 18));
        addRow("Locked apps", new SettingsClickListener(this, 21));
        addRow("Utility sound", new SettingsClickListener(this, 27));
        addRow("Voice assistant voice and sound", new SettingsClickListener(this, 28));
        addRow("Voice assistant", new SettingsClickListener(this, 24));
        addRow("Default assistant", new SettingsClickListener(this, 22));
        addRow("Dialer", new SettingsClickListener(this, 23));
        addRow("Clock format", new SettingsRowListener(this, 1));
        addRow("Bottom widget", new SettingsRowListener(this, 5));
        // The dim seek bar shows on the home screen that it darkens.
        addRow("Home dim", view -> {
            finish();
            startActivity(new Intent(this, MainActivity.class).putExtra("show_dim", true));
        });
        SharedPreferences prefs = MainActivity.getPrefs(this);
        addSwitch("Search contacts", LauncherUtils.isContactSearchEnabled(this), new SettingsToggleListener(this, 0));
        addSwitch("Recent contacts", prefs.getString("isContactRecentSearchEnabled", "no").equalsIgnoreCase("yes"), new SettingsToggleListener(this, 1));
        addSwitch("Recent apps", prefs.getString("isRecentAppSearchEnabled", "yes").equalsIgnoreCase("yes"), new SettingsToggleListener(this, 3));
        addRow("Contacts permission", new SettingsRowListener(this, 3));
        doubleTapSwitch = addSwitch("Double tap to lock", isDoubleTapLockOn(), new SettingsToggleListener(this, 2));
        addRow("Set as default launcher", new SettingsClickListener(this, 12));
        addRow("Accessibility", new SettingsClickListener(this, 15));
        addRow("Notification access", new SettingsClickListener(this, 16));
        addRow("Premium", new SettingsRowListener(this, 4));
        adFrame = addRow("Watch an ad for " + (int) REWARD_MINUTES + " ad-free minutes", new SettingsClickListener(this, 30));
        addRow("Rate us", new SettingsClickListener(this, 26));
        addRow("Prime on the store", new SettingsClickListener(this, 25));
        addRow("Feedback", new SettingsRowListener(this, 6));
        addRow("App info", new SettingsRowListener(this, 0));
        addRow("Restart launcher", new SettingsRowListener(this, 2));
        addRow("Back to home", new SettingsClickListener(this, 4));

        bannerContainer = new FrameLayout(this);
        page.addView(bannerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(page);
        initAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The service may have been switched in the system settings meanwhile.
        doubleTapSwitch.setChecked(isDoubleTapLockOn());
    }

    private boolean isDoubleTapLockOn() {
        return MainActivity.getSharedPrefs(this).getBoolean("double_tap_lock_enabled", false) && isAccessibilityServiceEnabled(this);
    }

    private TextView addRow(String title, View.OnClickListener listener) {
        TextView row = new TextView(this);
        row.setText(title);
        row.setTypeface(typeface);
        row.setTextSize(16.0f);
        row.setTextColor(LauncherUtils.getTextColor(this));
        int padding = screenWidth * 4 / 100;
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(listener);
        rows.addView(row);
        return row;
    }

    private Switch addSwitch(String title, boolean checked, SettingsToggleListener listener) {
        Switch toggle = new Switch(this);
        toggle.setText(title);
        toggle.setTypeface(typeface);
        toggle.setTextSize(16.0f);
        toggle.setTextColor(LauncherUtils.getTextColor(this));
        int padding = screenWidth * 4 / 100;
        toggle.setPadding(padding, padding, padding, padding);
        // The state is set before the listener, so opening the page changes no setting.
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(listener);
        rows.addView(toggle);
        return toggle;
    }

    /**
     * Ads show only without premium and once the ad-free time is over: GRACE_MINUTES after the
     * first launch plus the minutes earned with rewarded ads.
     */
    public final void initAds() {
        SharedPreferences prefs = getSharedPreferences("ad_prefs", 0);
        long now = System.currentTimeMillis();
        if (!prefs.contains("first_launch_time_ms")) {
            prefs.edit().putLong("first_launch_time_ms", now).apply();
        }
        long adFreeEnd = prefs.getLong("first_launch_time_ms", now) + GRACE_MINUTES * 60000L + prefs.getLong("extra_time_earned_ms", 0L);
        boolean showAds = !LauncherUtils.alwaysEnabled(this) && now > adFreeEnd;
        bannerContainer.removeAllViews();
        bannerContainer.setVisibility(showAds ? View.VISIBLE : View.GONE);
        adFrame.setVisibility(showAds ? View.VISIBLE : View.GONE);
        if (showAds) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(BANNER_UNIT_ID);
            bannerContainer.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * The voice assistant's voice (male or female) and its sound: the switch shows the sound
     * choices only while the sound is on.
     */
    public final void showVoiceDialog() {
        SettingsDialog dialog = new SettingsDialog(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = screenWidth * 5 / 100;
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(LauncherUtils.createCardBackground(this, 0, false));
        SharedPreferences prefs = MainActivity.getPrefs(this);

        RadioGroup voiceGroup = new RadioGroup(this);
        addRadio(voiceGroup, R.id.rb_endel, "Male voice");
        addRadio(voiceGroup, R.id.rb_entel, "Female voice");
        voiceGroup.check(prefs.getBoolean("isVoiceAssistantMale", true) ? R.id.rb_endel : R.id.rb_entel);
        voiceGroup.setOnCheckedChangeListener(new RadioSelectionListener(this, 0));
        layout.addView(voiceGroup);

        RadioGroup soundGroup = new RadioGroup(this);
        addRadio(soundGroup, R.id.rb_endel, "Sound 1");
        addRadio(soundGroup, R.id.rb_entel, "Sound 2");
        addRadio(soundGroup, R.id.rb_mendel, "Sound 3");
        addRadio(soundGroup, R.id.rb_mentel, "Sound 4");
        addRadio(soundGroup, R.id.rb_none, "Sound 5");
        addRadio(soundGroup, R.id.rb_soundtel, "Silent");
        boolean soundOn = prefs.getBoolean("isVoiceAssistantSoundOn", true);
        Switch soundSwitch = new Switch(this);
        soundSwitch.setText("Voice assistant sound");
        soundSwitch.setTypeface(typeface);
        soundSwitch.setChecked(soundOn);
        soundSwitch.setOnCheckedChangeListener(new VoiceSoundSwitchListener(this, soundGroup));
        soundGroup.setVisibility(soundOn ? View.VISIBLE : View.GONE);
        soundGroup.setOnCheckedChangeListener(new RadioSelectionListener(this, 2));
        layout.addView(soundSwitch);
        layout.addView(soundGroup);

        dialog.setContentView(layout);
        dialog.show();
    }

    private void addRadio(RadioGroup group, int id, String text) {
        RadioButton button = new RadioButton(this);
        button.setId(id);
        button.setText(text);
        button.setTypeface(typeface);
        button.setGravity(Gravity.CENTER_VERTICAL);
        group.addView(button);
    }
}
