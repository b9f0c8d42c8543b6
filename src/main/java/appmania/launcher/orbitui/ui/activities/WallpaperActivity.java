/*
 * Builds the wallpaper browser in code over a black FrameLayout: a back arrow and title, a
 * horizontally scrolling row of category chips, two preference switches and a two-column
 * RecyclerView, with a spinner and a wave progress bar stacked in the centre on top. onCreate
 * queues a category request and a list request on one Volley queue. The category reply, or its
 * failure, draws the chips through showCategories, and every list reply replaces the wallpapers
 * list and installs a new WallpaperAdapter. Chip taps go to FolderClickListener, which is given
 * the shared categories list. A native ad is requested unless LauncherUtils.alwaysEnabled returns
 * true, and when it arrives the current adapter is refreshed.
 */
package appmania.launcher.orbitui.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import adapters.FolderClickListener;
import adapters.SyncToggleListener;
import adapters.WallpaperAdapter;
import adapters.WallpaperSpanLookup;
import app.actions.ActionClickListener;
import app.actions.LauncherUtils;
import app.orbit.popup.WallpaperInfo;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.customs.BoltWaveProgressView;

/**
 * Static wallpapers of the content server: category chips above a two-column grid (with native ad
 * cells when ads are on) and the colour-sync and blur switches. A tap downloads the wallpaper with
 * a progress bar and sets it (WallpaperTask).
 */
public class WallpaperActivity extends AppCompatActivity {
    public static final int INITIAL_FLAG = 0;
    public static final String NATIVE_AD_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Set to this in onCreate and back to null in onDestroy, so a null value marks a destroyed
     * screen to any code that keeps a reference to it.
     */
    public WallpaperActivity currentActivity;
    public Context context;
    public Activity thisActivity;
    public int screenWidth;
    /**
     * Starts as the "#all" key, which loadCategory turns into the unfiltered URL and
     * showCategories highlights on the first draw.
     */
    public String selectedCategory = "#all";
    /**
     * The chip that is currently highlighted; within this class only showCategories assigns it.
     */
    public View selectedCategoryView;
    public WallpaperAdapter wallpaperAdapter;
    /**
     * Stays false until a native ad has loaded, and also when loadNativeAd is never called.
     */
    public boolean showAds;
    public NativeAdView nativeAdView;
    public BoltWaveProgressView progressView;
    public View contentView;
    public View overlayView;
    public boolean downloadFinished = true;
    /**
     * Set back to true by onResume whenever the progress bar is not showing.
     */
    public boolean clickEnabled = true;
    public RecyclerView recyclerView;
    public LinearLayout categoryBar;
    public RequestQueue requestQueue;
    /**
     * Always starts with "#all", and server names are appended after it, so chip i shows
     * categories.get(i).
     */
    public final ArrayList<String> categories = new ArrayList<>();
    public final ArrayList<WallpaperInfo> wallpapers = new ArrayList<>();
    // Data indexes an ad cell goes before.
    public final ArrayList<Integer> adSlots = new ArrayList<>(Arrays.asList(4, 10, 16, 22));

    /** A short press: the view dips to 92 % and comes back. */
    public static void animateClick(View view) {
        // Each half lasts 80 ms, so a press takes 160 ms. The return animation is started from
        // withEndAction, so it runs only after the dip finishes.
        view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(80L)
                .withEndAction(() -> view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(80L));
    }

    /** Tap feedback of buttons and grid cells: a blink of the view. */
    public static void onViewClicked(View view) {
        // The view jumps to half opacity and fades back over 200 ms.
        view.setAlpha(0.5f);
        view.animate().alpha(1.0f).setDuration(200L);
    }

    /** Makes a wallpaper colour usable as a theme colour: opaque, never near white or black. */
    public static int adjustColor(WallpaperActivity activity, int color) {
        // The alpha is forced to 255 first, so both the luminance test and the result ignore
        // transparency. Example: pure white (luminance 1.0) is above 0.6 and is blended 35 %
        // toward black, about 165 per channel. Pure black (0.0) is under 0.02 and is mixed 15 %
        // toward white, about 38 per channel. A mid-luminance colour is returned unchanged.
        color = ColorUtils.setAlphaComponent(color, 255);
        double luminance = ColorUtils.calculateLuminance(color);
        if (luminance > 0.6) {
            return ColorUtils.blendARGB(color, Color.BLACK, 0.35f);
        }
        if (luminance < 0.02) {
            return ColorUtils.blendARGB(color, Color.WHITE, 0.15f);
        }
        return color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        context = this;
        thisActivity = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 3 % of the screen width; on a 1080 px screen that is 32 px, because integer division
        // drops the fraction.
        int padding = screenWidth * 3 / 100;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, 0);
        contentView = content;
        root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout topBar = new LinearLayout(this);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.abc_ic_ab_back_material);
        back.setColorFilter(Color.WHITE);
        back.setOnClickListener(new ActionClickListener(this, back, 6, false));
        topBar.addView(back, new LinearLayout.LayoutParams(screenWidth * 8 / 100, screenWidth * 8 / 100));
        TextView title = new TextView(this);
        title.setText(R.string.wallpapers);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setTypeface(LauncherUtils.getAppTypeface(this));
        title.setPadding(padding, 0, 0, 0);
        topBar.addView(title);
        content.addView(topBar);

        HorizontalScrollView chips = new HorizontalScrollView(this);
        chips.setHorizontalScrollBarEnabled(false);
        categoryBar = new LinearLayout(this);
        chips.addView(categoryBar);
        content.addView(chips);

        Switch colorSync = new Switch(this);
        colorSync.setText(R.string.wallpaper_color_sync);
        colorSync.setTextColor(Color.WHITE);
        // Colour sync defaults to on and blur to off when the keys have never been written. The
        // two SyncToggleListener instances differ only by their index, 0 and 1.
        colorSync.setChecked(MainActivity.getPrefs(this).getBoolean("wallpaper_color_sync", true));
        colorSync.setOnCheckedChangeListener(new SyncToggleListener(this, 0));
        content.addView(colorSync);
        Switch blur = new Switch(this);
        blur.setText(R.string.wallpaper_blur);
        blur.setTextColor(Color.WHITE);
        blur.setChecked(MainActivity.getPrefs(this).getBoolean("wallpaper_blurr_sync", false));
        blur.setOnCheckedChangeListener(new SyncToggleListener(this, 1));
        content.addView(blur);

        recyclerView = new RecyclerView(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // The lookup decides how many of the 2 columns each adapter position spans.
        layoutManager.setSpanSizeLookup(new WallpaperSpanLookup(this, 0));
        recyclerView.setLayoutManager(layoutManager);
        // Height 0 with weight 1 gives the grid whatever height is left below the bar, chips and
        // switches, so it scrolls within that space.
        content.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

        ProgressBar loading = new ProgressBar(this);
        // The indeterminate spinner acts as the loading overlay: loadCategory shows it, and both
        // the success and error paths hide it.
        overlayView = loading;
        root.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressView = new BoltWaveProgressView(this);
        // Hidden until a download runs. onResume also tests its visibility.
        progressView.setVisibility(View.GONE);
        root.addView(progressView, new FrameLayout.LayoutParams(screenWidth * 80 / 100, screenWidth * 20 / 100, Gravity.CENTER));
        setContentView(root);

        requestQueue = Volley.newRequestQueue(this);
        // "#all" is added before the request, so it is always the first chip. If the request
        // fails, the error handler still draws the chips, leaving just "#all".
        categories.add("#all");
        requestQueue.add(new JsonObjectRequest(LauncherUtils.WEBSITE_URL + "api/categories?kind=wallpaper", response -> {
            JSONArray names = response.optJSONArray("msg");
            // A missing "msg" array adds nothing instead of throwing.
            for (int i = 0; names != null && i < names.length(); i++) {
                categories.add(names.optString(i));
            }
            showCategories();
        }, error -> showCategories()));
        // Runs alongside the category request, and the two replies may arrive in either order
        // because each updates its own views.
        loadCategory(selectedCategory);
        // When alwaysEnabled returns true no ad is requested and showAds stays false.
        if (!LauncherUtils.alwaysEnabled(this)) {
            loadNativeAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Taps are blocked from the tap until the wallpaper is set; back here they work again
        // unless a download is still running.
        if (progressView.getVisibility() != View.VISIBLE) {
            clickEnabled = true;
        }
    }

    @Override
    protected void onDestroy() {
        currentActivity = null;
        super.onDestroy();
    }

    /** One chip per category, "#all" first and highlighted. */
    public void showCategories() {
        // Clearing first lets this run again without duplicating chips.
        categoryBar.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            TextView chip = new TextView(this);
            String name = categories.get(i);
            // Only the "#all" key is shown through a string resource; server names are shown as
            // received.
            chip.setText(name.equals("#all") ? getString(R.string.all_categories) : name);
            chip.setTextColor(Color.WHITE);
            chip.setTypeface(LauncherUtils.getAppTypeface(this));
            chip.setPadding(screenWidth * 4 / 100, screenWidth * 2 / 100, screenWidth * 4 / 100, screenWidth * 2 / 100);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
            // The listener gets the shared list and this chip's index, so the index matches the
            // list only while the chips are not rebuilt from a reordered list.
            chip.setOnClickListener(new FolderClickListener(this, categories, i, chip));
            categoryBar.addView(chip, params);
            // Matching by name rather than by index keeps the highlight correct when the chips are
            // rebuilt.
            if (name.equals(selectedCategory)) {
                highlightCategory(chip);
                selectedCategoryView = chip;
            }
        }
    }

    /** The selected chip: filled with the theme colour. */
    public void highlightCategory(TextView chip) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(LauncherUtils.getColor1(this));
        background.setCornerRadius(100.0f);
        // The stroke is width/300, so 3 px on a 1080 px screen. The 100 px corner radius rounds
        // ordinary chips into pills.
        background.setStroke(screenWidth / 300, Color.WHITE);
        chip.setBackground(background);
    }

    /** Lists the wallpapers of one category, or of all with "#all". */
    public void loadCategory(String category) {
        overlayView.setVisibility(View.VISIBLE);
        // Example: the category "Nature & Sky" gives api/wallpapers?category=Nature%20%26%20Sky.
        // "#all" sends no query, so the unfiltered list is requested.
        String url = LauncherUtils.WEBSITE_URL + "api/wallpapers" + (category.equals("#all") ? "" : "?category=" + Uri.encode(category));
        // On failure the spinner is hidden and a toast is shown, and the grid keeps whatever it
        // showed before.
        requestQueue.add(new JsonObjectRequest(url, this::showWallpapers, error -> {
            overlayView.setVisibility(View.GONE);
            Toast.makeText(context, R.string.wallpapers_load_failed, Toast.LENGTH_SHORT).show();
        }));
    }

    /** Fills the grid from a list response ({success, msg:[{wall_path, ...}]}). */
    public void showWallpapers(JSONObject response) {
        overlayView.setVisibility(View.GONE);
        // A reply whose success flag is not true counts as an empty list, so the grid is cleared
        // rather than left as it was.
        JSONArray list = response.optBoolean("success") ? response.optJSONArray("msg") : null;
        wallpapers.clear();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // The opt getters turn missing fields into empty strings, and the price falls back to
            // "free".
            WallpaperInfo wallpaper = new WallpaperInfo(item.optString("wall_path"), item.optString("wall_category"),
                    item.optString("wall_thum"), item.optString("wall_price", "free"));
            wallpaper.downloads = item.optInt("downloads", 0);
            // index counts from 1 in response order, so the first wallpaper has index 1.
            wallpaper.index = i + 1;
            wallpapers.add(wallpaper);
        }
        // A fresh adapter is made for every reply, and loadNativeAd refreshes whichever adapter is
        // current.
        wallpaperAdapter = new WallpaperAdapter(this, wallpapers, adSlots);
        recyclerView.setAdapter(wallpaperAdapter);
    }

    /** The native ad shown in the grid's ad cells; the cells appear once it has loaded. */
    public void loadNativeAd() {
        // This callback runs only when an ad arrives; a failed request never reaches it, so
        // showAds stays false.
        new AdLoader.Builder(this, NATIVE_AD_ID).forNativeAd(nativeAd -> {
            nativeAdView = new NativeAdView(this);
            TextView headline = new TextView(this);
            headline.setText(nativeAd.getHeadline());
            headline.setTextColor(Color.WHITE);
            nativeAdView.addView(headline);
            nativeAdView.setNativeAd(nativeAd);
            showAds = true;
            // The ad may load before any list reply, when no adapter exists yet.
            if (wallpaperAdapter != null) {
                wallpaperAdapter.notifyDataSetChanged();
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
}
