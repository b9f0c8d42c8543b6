package appmania.launcher.orbitui.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import adapters.WallpaperClickListener;
import app.actions.DelegatingCallbacks;
import app.actions.LauncherUtils;
import app.home.ThemeSettingsFragment;
import app.ui.misc.ClickHandler;
import appmania.launcher.orbitui.R;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The theme hub: ThemeSettingsFragment with its pages fills the screen, and the free top-end corner
 * holds the back arrow, the three built-in themes (each opens its preview) and the ad container.
 */
public class ThemeActivity extends AppCompatActivity {
    public static int INITIAL_FLAG;
    public static final String NATIVE_AD_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String[] THEMES = {"default_theme", "text_only_theme", "icon_sync_theme"};
    public static final int[] THEME_PREVIEWS = {R.drawable.default_theme, R.drawable.text_only_theme, R.drawable.icon_sync_theme};

    public ThemeActivity activity;
    public Context context;
    public int screenWidth;
    public int screenHeight;
    public RelativeLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.BLACK);
        FrameLayout pages = new FrameLayout(this);
        pages.setId(R.id.contentContainer);
        root.addView(pages, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // The hub's list takes the start 45% of the top 55%, so this column uses the end half.
        LinearLayout side = new LinearLayout(this);
        side.setOrientation(LinearLayout.VERTICAL);
        side.setPadding(screenWidth * 3 / 100, screenHeight * 2 / 100, screenWidth * 3 / 100, 0);
        RelativeLayout.LayoutParams sideParams = new RelativeLayout.LayoutParams(screenWidth * 50 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sideParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        root.addView(side, sideParams);
        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.abc_ic_ab_back_material);
        back.setColorFilter(Color.parseColor("#efefef"));
        back.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 8 / 100, screenWidth * 8 / 100));
        back.setOnClickListener(new ClickHandler(this, 10));
        side.addView(back);
        adContainer = new RelativeLayout(this);
        for (int i = 0; i < THEMES.length; i++) {
            ImageView preview = new ImageView(this);
            preview.setImageResource(THEME_PREVIEWS[i]);
            preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight * 10 / 100);
            previewParams.setMargins(0, screenHeight / 100, 0, 0);
            preview.setLayoutParams(previewParams);
            preview.setOnClickListener(new WallpaperClickListener(this, THEMES[i], adContainer, NATIVE_AD_ID));
            side.addView(preview);
        }
        side.addView(adContainer);
        setContentView(root);
        // Without premium, a native ad fills the ad container (DelegatingCallbacks).
        if (!LauncherUtils.alwaysEnabled(this)) {
            new AdLoader.Builder(this, NATIVE_AD_ID).forNativeAd(nativeAd -> {
                NativeAdView adView = new NativeAdView(this);
                adView.setNativeAd(nativeAd);
                new DelegatingCallbacks(this).onNativeAdLoaded(adView);
            }).build().loadAd(new AdRequest.Builder().build());
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(pages.getId(), new ThemeSettingsFragment()).commit();
        }
    }
}
