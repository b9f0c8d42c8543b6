/*
 * Keeps the launcher's settings and the visuals built from them in one place. Every getter reads
 * MainActivity.getPrefs with a fixed default, so an unset key yields the default theme, sizes and
 * modes, and every setter writes with apply, which queues the write instead of blocking. Stored
 * colours feed the drawable builders, and these style the dialogs built here, so a new colour
 * shows the next time a card, button or badge is created. Icons go through loadAppIcon, which
 * checks ICON_CACHE and otherwise runs resolveAppIcon's order (custom icon, icon pack, the app's
 * own) on a pool thread. The public static flags are plain mutable fields shared across the
 * process.
 */
package app.actions;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.home.HomePageFragment;
import app.home.SearchFragment;
import app.orbit.popup.IconPackResolver;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

import prefs.ListPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The launcher's shared helpers: its settings (kept in MainActivity.getPrefs, the lists in
 * ListPreferences) with their keys, the theme colours and drawables, icon loading and shapes,
 * sounds, the small dialogs, and the tags of the entries of "home_apps_list"
 * ("APP//package//activity//user", "FOLDER//label//apps", "WIDGET//page//size", "EMPTY").
 * Several members go by a second name in some callers; those names call the first.
 */
public final class LauncherUtils {
    /**
     * The tags are the first "//"-separated field of a home entry; saveHomeApp writes APP entries
     * and EMPTY placeholders.
     */
    public static final String APP_TAG = "APP";
    public static final String EMPTY_TAG = "EMPTY";
    /**
     * The same string as EMPTY_TAG, so comparing an entry with either one gives the same answer.
     */
    public static final String EMPTY_SLOT = EMPTY_TAG;
    public static final String FOLDER_TAG = "FOLDER";
    public static final String WIDGET_TAG = "WIDGET";
    /**
     * Key of the ListPreferences list that getCustomIcons reads.
     */
    public static final String CUSTOM_ICONS_KEY = "custom_icons_list";
    /**
     * Holds a "font_N" string; getAppTypeface turns N into a face.
     */
    public static final String FONT_KEY = "app_font";
    /**
     * With the default sizeOf, LruCache counts entries rather than bytes, so it keeps the 300 most
     * recently used icons whatever their size.
     */
    public static final LruCache<String, Drawable> ICON_CACHE = new LruCache<>(300);
    /** The sound choice that plays nothing. */
    public static final int SOUND_NONE = -1;
    /** Base URL of the wallpaper, theme and news server. */
    public static final String WEBSITE_URL = System.getProperty("launcher.website_url", "http://127.0.0.1:8765/");
    /** Base URL of the weather service and the city lookup. */
    public static final String WEATHER_URL = System.getProperty("launcher.weather_url", "http://127.0.0.1:8766/");
    public static final String weatherApiKey = System.getProperty("launcher.weather_key", "");
    /**
     * Read once when the class loads, in milliseconds.
     */
    public static final long longPressTimeout = ViewConfiguration.getLongPressTimeout();

    /** The category shown in CategoryFragment; its name is the key of its list of apps. */
    public static String currentCategory;
    /** Set when ThemeSettingsFragment is to open again on the row themeSettingsRow. */
    public static boolean isDebugMode;
    public static int themeSettingsRow;
    public static boolean isWidgetMode;
    /** HomePageFragment's overlay (search) mode. */
    public static boolean isOverlayMode;
    public static boolean isDrawerOpen;
    public static boolean isRated;
    /** Set while a newly chosen custom icon must be loaded past the cache. */
    public static boolean bypassIconCache;

    /**
     * Typefaces keyed by the stored "font_N" string, filled lazily by getAppTypeface so that each
     * asset font is read only once per process; entries are never removed.
     */
    private static final HashMap<String, Typeface> TYPEFACES = new HashMap<>();
    /** The fonts of FontPickerFragment, by position ("font_N"); null entries are built in. */
    private static final String[] FONT_ASSETS = {null, null, null, "font_1.ttf", "font_2.ttf", "font_3.ttf", "font_4.ttf", "font_5.ttf", "font15.ttf", "font16.ttf", "font17.ttf", "font18.ttf", "merri_regular.ttf", "font_poppin_extra_light.ttf", "font_poppin_extra_bold.ttf"};
    /**
     * A stored sound choice i plays SOUND_EFFECTS[i]; playSound ignores any value outside 0-4,
     * which is how SOUND_NONE stays silent.
     */
    private static final int[] SOUND_EFFECTS = {AudioManager.FX_KEY_CLICK, AudioManager.FX_FOCUS_NAVIGATION_UP, AudioManager.FX_FOCUS_NAVIGATION_DOWN, AudioManager.FX_KEYPRESS_STANDARD, AudioManager.FX_KEYPRESS_RETURN};
    /**
     * Source of the default base and accent colours when no theme colour is stored.
     */
    private static final int DEFAULT_COLOR = Color.parseColor("#4285F4");

    /**
     * The single access point for settings; every key in this class lives in the preferences this
     * returns.
     */
    private static SharedPreferences prefs(Context context) {
        return MainActivity.getPrefs(context);
    }

    /**
     * Most sizes here are percentages of this pixel width, e.g. a 5 % padding on a 1080 px screen
     * is 54 px.
     */
    private static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // ---- Premium ----

    /** Whether prime is bought; only the billing flow records the purchase ("prime_purchased"). */
    public static boolean alwaysEnabled(Context context) {
        // An absent key counts as not bought.
        return prefs(context).getBoolean("prime_purchased", false);
    }

    public static boolean isUnlocked(Context context) {
        return alwaysEnabled(context);
    }

    public static void showPrimeDialog(Context context) {
        // Mode 0 is passed on to ActionClickListener for the action button.
        showMessageDialog(context, R.string.prime_title, R.string.prime_message, R.string.get_prime, 0);
    }

    public static void showUnlockPrompt(Context context) {
        showPrimeDialog(context);
    }

    /** Asks for a rating; with onlyOnce it stays away once the store was opened from it. */
    public static void showRateDialog(Activity activity, boolean onlyOnce) {
        // Only the stored flag stops it, and only when onlyOnce is set; otherwise the dialog shows
        // on every call.
        if (onlyOnce && prefs(activity).getBoolean("is_rate_me_shown", false)) {
            return;
        }
        showMessageDialog(activity, R.string.rate_app, R.string.rate_message, R.string.rate_now, 1);
    }

    /** A card with a title, a message, the button of ActionClickListener mode, and "not now". */
    private static void showMessageDialog(Context context, int title, int message, int action, int mode) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int width = screenWidth(context);
        // The padding is 5 % and the corner radius below 3 % of the width, e.g. 54 px and 32 px on
        // a 1080 px screen (integer division drops the fraction).
        int pad = width * 5 / 100;
        Typeface typeface = getAppTypeface(context);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        card.setBackground(createCardBackground(context, width * 3 / 100, true));
        // The four rows in order: title, message, action button, not-now button; the index i
        // decides the styling below.
        int[] texts = {title, message, action, R.string.not_now};
        for (int i = 0; i < texts.length; i++) {
            TextView text = new TextView(context);
            text.setText(texts[i]);
            text.setTypeface(typeface);
            text.setTextColor(Color.parseColor("#FBFBFB"));
            // The title is 20 sp and the other rows 15 sp.
            text.setTextSize(i == 0 ? 20 : 15);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, pad / 2);
            text.setLayoutParams(params);
            // Rows 2 and 3 become buttons: row 2 runs the mode's action through
            // ActionClickListener, and row 3 only dismisses through DialogDismissListener mode 1.
            if (i >= 2) {
                text.setGravity(Gravity.CENTER);
                text.setPadding(pad / 2, pad / 3, pad / 2, pad / 3);
                text.setBackground(i == 2 ? getPrimaryButtonBackground(context) : getSecondaryButtonBackground(context));
                text.setOnClickListener(i == 2 ? new ActionClickListener(context, dialog, mode, false) : new DialogDismissListener(dialog, 1));
            }
            card.addView(text);
        }
        dialog.setContentView(card);
        // The null check guards the window calls; the transparent window background lets the
        // card's rounded corners show, and the width is 85 % of the screen.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(width * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public static void openPlayStore(Context context, String packageName) {
        try {
            // Tries the store app's market link first and falls back to the web page when no
            // activity handles it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    // ---- Theme: font ----

    /** The font chosen in FontPickerFragment, "font_N" under FONT_KEY. */
    public static Typeface getAppTypeface(Context context) {
        // The default "font_0" resolves to Typeface.DEFAULT.
        String font = prefs(context).getString(FONT_KEY, "font_0");
        Typeface typeface = TYPEFACES.get(font);
        if (typeface == null) {
            // The text after the five characters of "font_" is the index, e.g. "font_7" gives 7
            // and FONT_ASSETS[7], "font_5.ttf"; a value not in that form makes substring or
            // parseInt throw.
            int index = Integer.parseInt(font.substring(5));
            if (index == 1) {
                typeface = Typeface.DEFAULT_BOLD;
            } else if (index == 2) {
                typeface = Typeface.MONOSPACE;
            } else if (index > 2 && index < FONT_ASSETS.length) {
                typeface = Typeface.createFromAsset(context.getAssets(), FONT_ASSETS[index]);
            } else {
                typeface = Typeface.DEFAULT;
            }
            // Cached under the raw stored string, so later calls with the same choice skip the
            // asset read.
            TYPEFACES.put(font, typeface);
        }
        return typeface;
    }

    public static Typeface getTypeface(Context context) {
        return getAppTypeface(context);
    }

    // ---- Theme: colours. 1 = base (panels, tints), 2 = text and icons, 3 = accent. ----

    private static void putColor(Context context, String key, int color) {
        prefs(context).edit().putInt(key, color).apply();
    }

    public static int getColor1(Context context) {
        // With no stored base colour, DEFAULT_COLOR is used at alpha 220 of 255.
        return prefs(context).getInt("theme_color1", withAlpha(DEFAULT_COLOR, 220));
    }

    public static int getColor2(Context context) {
        return prefs(context).getInt("theme_color2", Color.parseColor("#EFEFEF"));
    }

    public static int getColor3(Context context) {
        // With no stored accent, DEFAULT_COLOR is used with its brightness scaled to 90 %.
        return prefs(context).getInt("theme_color3", darkenColor(DEFAULT_COLOR, 0.9f));
    }

    public static int getThemeColor(Context context) {
        return getColor1(context);
    }

    public static int getTextColor(Context context) {
        return getColor2(context);
    }

    public static int getHighlightColor(Context context) {
        return getColor3(context);
    }

    /** Background of rows, cards and label pills: the base colour dimmed unless set. */
    public static int getSurfaceColor(Context context) {
        // Derived from the current base colour on each call, so it follows setColor1 until
        // surface_color is stored; alpha 140 of 255.
        return prefs(context).getInt("surface_color", withAlpha(getColor1(context), 140));
    }

    /** Tint of the home logo: the base colour opaque unless set. */
    public static int getIconTintColor(Context context) {
        // Likewise derived from the base colour, made fully opaque, until icon_tint_color is
        // stored.
        return prefs(context).getInt("icon_tint_color", withAlpha(getColor1(context), 255));
    }

    /** Tint of a shortcut that is on (the flashlight). */
    public static int getActiveTintColor(Context context) {
        return getColor3(context);
    }

    public static int getPulseColor(Context context) {
        // Falls back to the base colour together with its alpha.
        return prefs(context).getInt("pulse_color", getColor1(context));
    }

    /**
     * setColor1, setMainColor and setBackgroundColor all write theme_color1; each group of setters
     * below likewise shares one key, so they are interchangeable.
     */
    public static void setColor1(Context context, int color) {
        putColor(context, "theme_color1", color);
    }

    public static void setMainColor(Context context, int color) {
        putColor(context, "theme_color1", color);
    }

    public static void setBackgroundColor(Context context, int color) {
        putColor(context, "theme_color1", color);
    }

    public static void setColor2(Context context, int color) {
        putColor(context, "theme_color2", color);
    }

    public static void setAnalogColor(Context context, int color) {
        putColor(context, "theme_color2", color);
    }

    public static void setTextColor(Context context, int color) {
        putColor(context, "theme_color2", color);
    }

    public static void setColor3(Context context, int color) {
        putColor(context, "theme_color3", color);
    }

    public static void setContrastColor(Context context, int color) {
        putColor(context, "theme_color3", color);
    }

    public static void setAccentColor(Context context, int color) {
        putColor(context, "theme_color3", color);
    }

    public static void setBackColor(Context context, int color) {
        // Once surface_color is written, getSurfaceColor stops deriving from the base colour;
        // setDimColor and setOverlayColor write the same key.
        putColor(context, "surface_color", color);
    }

    public static void setDimColor(Context context, int color) {
        putColor(context, "surface_color", color);
    }

    public static void setOverlayColor(Context context, int color) {
        putColor(context, "surface_color", color);
    }

    public static void setSolidColor(Context context, int color) {
        // Writing icon_tint_color overrides the tint that getIconTintColor derives; setIconColor
        // writes the same key.
        putColor(context, "icon_tint_color", color);
    }

    public static void setIconColor(Context context, int color) {
        putColor(context, "icon_tint_color", color);
    }

    public static void setPulseColor(Context context, int color) {
        putColor(context, "pulse_color", color);
    }

    /** Dynamic colours are the theme taken from each applied wallpaper. */
    public static void setDynamicColors(Context context, boolean enabled) {
        // Only stores the flag under wallpaper_color_sync; nothing in this class reads it.
        prefs(context).edit().putBoolean("wallpaper_color_sync", enabled).apply();
    }

    public static int withAlpha(int color, int alpha) {
        // Replaces the top byte with the alpha, e.g. withAlpha(0xFF112233, 140) gives 0x8C112233;
        // only the low eight bits of alpha reach the result.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /** Scales the brightness (HSV value) by factor; above 1 it lightens. Alpha is kept. */
    public static int darkenColor(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Example: a value of 0.6 with factor 0.15 becomes 0.09, and factor 1.5 on 0.8 is capped
        // at 1.0; hue and saturation stay as they were.
        hsv[2] = Math.min(1.0f, hsv[2] * factor);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    // ---- Theme: drawables ----

    /** A dark card in the base colour, with radius in px and, if stroked, a base-colour border. */
    public static Drawable createCardBackground(Context context, int radius, boolean stroked) {
        GradientDrawable drawable = new GradientDrawable();
        int base = withAlpha(getColor1(context), 255);
        // The fill is the opaque base colour at 15 % brightness, so even a light base colour gives
        // a dark card.
        drawable.setColor(darkenColor(base, 0.15f));
        drawable.setCornerRadius(radius);
        if (stroked) {
            // The border is width/300 px, e.g. 3 px on a 900 px screen, in the opaque base colour.
            drawable.setStroke(screenWidth(context) / 300, base);
        }
        return drawable;
    }

    public static Drawable getPrimaryButtonBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // Forced opaque, so the button stays visible even when the stored base colour has a low
        // alpha.
        drawable.setColor(withAlpha(getColor1(context), 255));
        drawable.setCornerRadius(screenWidth(context) * 3 / 100);
        return drawable;
    }

    public static Drawable getSecondaryButtonBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        // The outline-only counterpart of the primary button, with the same radius and the same
        // stroke width as the card border.
        drawable.setStroke(screenWidth(context) / 300, withAlpha(getColor1(context), 255));
        drawable.setCornerRadius(screenWidth(context) * 3 / 100);
        return drawable;
    }

    /** The pill behind a label in text-only mode. */
    public static Drawable getTextOnlyBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getSurfaceColor(context));
        // The radius is 5 % of the screen width, larger than the 3 % of buttons, which gives a
        // pill look.
        drawable.setCornerRadius(screenWidth(context) * 5 / 100);
        return drawable;
    }

    public static Drawable getLabelBackground(Context context) {
        return getTextOnlyBackground(context);
    }

    /** The unread-notification dot. */
    public static Drawable getNotificationDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // The accent colour made opaque, ringed by a light border of width/400 px.
        drawable.setColor(withAlpha(getColor3(context), 255));
        drawable.setStroke(screenWidth(context) / 400, Color.parseColor("#FBFBFB"));
        return drawable;
    }

    public static Drawable getBadgeDrawable(Context context) {
        return getNotificationDrawable(context);
    }

    // ---- Home layout, icons and badges ----

    /** Labels instead of icons: the "text_only_theme" of ThemeActivity. */
    public static boolean isTextOnlyMode(Context context) {
        // The match ignores case; any other stored theme, including the default, means icons are
        // shown.
        return prefs(context).getString("launcher_theme", "default_theme").equalsIgnoreCase("text_only_theme");
    }

    public static boolean isLabelMode(Context context) {
        return isTextOnlyMode(context);
    }

    /** Icon side in percent of the screen width. */
    public static int getHomeAppsSize(Context context) {
        // The default of 20 % gives 216 px on a 1080 px screen.
        return prefs(context).getInt("home_apps_size", 20);
    }

    /** Steps 0-4 of "icon_scale_size" give 0.8-1.2. */
    public static float getIconScale(Context context) {
        // The default step 2 gives 1.0; values outside 0-4 are not clamped and give scales outside
        // that range.
        return 0.8f + prefs(context).getInt("icon_scale_size", 2) * 0.1f;
    }

    /** Steps 0-6 of "home_scale_size" give 0.6-1.2. */
    public static float getHomeScale(Context context) {
        // The default step 4 gives 1.0.
        return 0.6f + prefs(context).getInt("home_scale_size", 4) * 0.1f;
    }

    public static float getAllAppsIconScale(Context context) {
        // The same scheme as getIconScale under its own key, so the app drawer scales apart from
        // home.
        return 0.8f + prefs(context).getInt("all_apps_icon_scale_size", 2) * 0.1f;
    }

    /** Steps 0-2 of "pulse_size" give 1.5, 2.0 and 2.5. */
    public static float getPulseScale(Context context) {
        // The default step 1 gives 2.0.
        return 1.5f + prefs(context).getInt("pulse_size", 1) * 0.5f;
    }

    /** Badge side in percent of the screen width. */
    public static int getNotificationSize(Context context) {
        return prefs(context).getInt("notification_size", 3);
    }

    public static int getBadgeSizePercent(Context context) {
        return getNotificationSize(context);
    }

    /** "on" or "off". */
    public static String getNotificationMode(Context context) {
        return prefs(context).getString("notification_badge", "on");
    }

    public static String getNotificationBadgeMode(Context context) {
        return getNotificationMode(context);
    }

    public static void setNotificationMode(Context context, String mode) {
        prefs(context).edit().putString("notification_badge", mode).apply();
    }

    /** Saves the icon shape "family//topLeft//topRight//bottomRight//bottomLeft". */
    public static void setAdaptiveShape(Context context, String shape) {
        prefs(context).edit().putString("adaptive_shape", shape).apply();
    }

    /**
     * Gives the icon the saved shape: family 0 rounds the corners and 1 cuts them, and a corner
     * of 100 would reach the middle of the side.
     */
    public static void applyAdaptiveShape(Context context, ShapeableImageView imageView) {
        // A stored value with fewer than five parts makes the indexing below throw; the default
        // gives family 0 with every corner at 80.
        String[] shape = prefs(context).getString("adaptive_shape", "0//80//80//80//80").split("//");
        int family = Integer.parseInt(shape[0]);
        // Each stored 0-100 corner is divided by 200 to get a relative corner size, e.g. 80 gives
        // 0.4 and 100 gives 0.5; the family integer goes straight to the builder.
        imageView.setShapeAppearanceModel(ShapeAppearanceModel.builder()
                .setTopLeftCorner(family, new RelativeCornerSize(Integer.parseInt(shape[1]) / 200f))
                .setTopRightCorner(family, new RelativeCornerSize(Integer.parseInt(shape[2]) / 200f))
                .setBottomRightCorner(family, new RelativeCornerSize(Integer.parseInt(shape[3]) / 200f))
                .setBottomLeftCorner(family, new RelativeCornerSize(Integer.parseInt(shape[4]) / 200f))
                .build());
    }

    public static void applyIconShape(Context context, ShapeableImageView imageView) {
        applyAdaptiveShape(context, imageView);
    }

    /** The icon pack's package, or "default_app". */
    public static String getIconPack(Context context) {
        return prefs(context).getString("icon_pack_str", "default_app");
    }

    public static String getIconStyle(Context context) {
        return getIconPack(context);
    }

    /** Entries "ComponentInfo{package/activity}//sourcePackage//drawableId". */
    public static ArrayList<String> getCustomIcons(Context context) {
        // Each call builds its own ListPreferences(context, 18), so the list is read fresh every
        // time.
        return new ListPreferences(context, 18).getList(CUSTOM_ICONS_KEY);
    }

    /** Shows the app's icon from the cache, or has IconLoader resolve it off the main thread. */
    public static void loadAppIcon(Activity activity, String packageName, String className, String iconPack, ImageView imageView, UserHandle user) {
        // The key holds the pack and the user, so a change of pack or profile misses the cache
        // instead of showing an old icon; a null user appears as "null" in the key.
        String key = packageName + "/" + className + "/" + iconPack + "/" + user;
        // While bypassIconCache is set, every call goes to the loader; this method never resets
        // the flag.
        Drawable cached = bypassIconCache ? null : ICON_CACHE.get(key);
        if (cached != null) {
            imageView.setImageDrawable(cached);
            return;
        }
        // A null user counts as the current user.
        boolean currentUser = user == null || user.equals(Process.myUserHandle());
        // Resolution runs on AsyncTask's shared pool, so several icons load in parallel, and this
        // method returns before the icon is known.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new IconLoader(activity, packageName, className, iconPack, currentUser, user, key, imageView));
    }

    /** The app's icon: a custom one chosen for it, else the icon pack's, else its own. */
    public static Drawable resolveAppIcon(Activity activity, String packageName, String className, String iconPack, UserHandle user) {
        PackageManager pm = activity.getPackageManager();
        // Built in the ComponentName.toString form that the custom icon entries start with.
        String component = "ComponentInfo{" + packageName + "/" + className + "}";
        try {
            for (String entry : getCustomIcons(activity)) {
                String[] parts = entry.split("//");
                // Only three-part entries for this exact component count, and the first match
                // wins.
                if (parts.length == 3 && parts[0].equals(component)) {
                    // The icon is looked up by id in the source package's resources, so it works
                    // only while that package is installed with the same ids.
                    return pm.getResourcesForApplication(parts[1]).getDrawable(Integer.parseInt(parts[2]), null);
                }
            }
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            // The source pack was removed: the pack's or the app's own icon is shown.
            e.printStackTrace();
        }
        // The icon pack is asked only when no custom icon matched; a null from the pack falls
        // through to the app's own icon.
        if (!iconPack.equals("default_app")) {
            Drawable packIcon = IconPackResolver.getIcon(activity, iconPack, packageName, className);
            if (packIcon != null) {
                return packIcon;
            }
        }
        LauncherApps launcherApps = (LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        // Finds the exact activity among the user's launcher activities and returns its icon with
        // the profile badge; density 0 lets the system choose.
        for (LauncherActivityInfo info : launcherApps.getActivityList(packageName, user != null ? user : Process.myUserHandle())) {
            if (info.getComponentName().getClassName().equals(className)) {
                return info.getBadgedIcon(0);
            }
        }
        // The last resort when the activity is not listed: the package's icon, or null when the
        // package is gone.
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * With adaptive icons on, an adaptive icon loses the system mask and keeps its two layers, so
     * the icon view's own shape (applyAdaptiveShape) outlines it.
     */
    public static Drawable createCircleIcon(Activity activity, Drawable icon) {
        // With the setting off or a non-adaptive icon, the same drawable object is returned
        // unchanged.
        if (prefs(activity).getBoolean("is_adaptive_icon", false) && icon instanceof AdaptiveIconDrawable) {
            AdaptiveIconDrawable adaptive = (AdaptiveIconDrawable) icon;
            // Both layers must exist; if one is missing, the original icon is returned.
            if (adaptive.getBackground() != null && adaptive.getForeground() != null) {
                // The background goes first so the foreground draws on top, and no mask is
                // applied.
                return new LayerDrawable(new Drawable[]{adaptive.getBackground(), adaptive.getForeground()});
            }
        }
        return icon;
    }

    /** The user of a stored entry: its serial number ("0") or "UserHandle{10}"; none is this user. */
    public static UserHandle findUserHandle(Context context, String user) {
        // Only the digits are kept, so "0" and "UserHandle{10}" both reduce to a number; null,
        // empty or digit-free input means the current user.
        String digits = user == null ? "" : user.replaceAll("[^0-9]", "");
        if (!digits.isEmpty()) {
            long number = Long.parseLong(digits);
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            for (UserHandle handle : userManager.getUserProfiles()) {
                // The number is compared with each profile's serial number and its hashCode, and
                // the first profile matching either one is returned, e.g. "UserHandle{10}" gives
                // 10.
                if (userManager.getSerialNumberForUser(handle) == number || handle.hashCode() == number) {
                    return handle;
                }
            }
        }
        // When nothing matches, the current user is returned rather than null.
        return Process.myUserHandle();
    }

    public static UserHandle getUserHandle(Context context, String user) {
        return findUserHandle(context, user);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 are enough, since only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    /**
     * Stores the app chosen in the app grid as a home entry: in the slot the grid wrote it to
     * without its tag, else (useEmpty) in the first empty slot, else in a new row of spanCount
     * slots.
     */
    public static void saveHomeApp(Activity activity, String packageName, String activityName, String user, boolean useEmpty, int spanCount) {
        ListPreferences listPreferences = new ListPreferences(activity, 18);
        ArrayList<String> homeApps = listPreferences.getList("home_apps_list");
        // indexOf finds only the first exact match, so a duplicate later in the list is left as it
        // is.
        int slot = homeApps.indexOf(packageName + "//" + activityName + "//" + user);
        if (slot == -1 && useEmpty) {
            slot = homeApps.indexOf(EMPTY_TAG);
        }
        // With no slot found, a whole row of spanCount EMPTY entries is appended and the app takes
        // its first cell, e.g. 10 entries and a span of 4 give slot 10 and a size of 14; a
        // spanCount of 0 or less appends nothing, so the set below throws.
        if (slot == -1) {
            slot = homeApps.size();
            for (int i = 0; i < spanCount; i++) {
                homeApps.add(EMPTY_TAG);
            }
        }
        // The tagged entry replaces whatever the slot held, including an EMPTY placeholder.
        homeApps.set(slot, APP_TAG + "//" + packageName + "//" + activityName + "//" + user);
        // Nothing is stored until this write of the whole list.
        listPreferences.putList("home_apps_list", homeApps);
    }

    public static ArrayList<String> getHiddenApps(Context context) {
        return new ListPreferences(context, 18).getList("hidden_apps_list");
    }

    public static ArrayList<String> getLockedApps(Context context) {
        return new ListPreferences(context, 18).getList("APP_LOCKER");
    }

    public static void addCategory(Context context, String name) {
        ListPreferences listPreferences = new ListPreferences(context, 18);
        ArrayList<String> categories = listPreferences.getList("added_categories");
        // Appends without checking for duplicates, so adding a name twice lists it twice.
        categories.add(name);
        listPreferences.putList("added_categories", categories);
    }

    /** A row of the app popup (same look as ShortcutPopupHelper.createMenuItem). */
    public static View createListItem(Activity activity, Drawable icon, String label) {
        int widthPx = screenWidth(activity);
        int heightPx = activity.getResources().getDisplayMetrics().heightPixels;
        // Inflating with a null parent drops the layout's root parameters, so sizes are set in
        // code.
        LinearLayout item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_popup_menu, null);
        // The row is 55 % of the width by 6 % of the height and the icon is a 7 % square, e.g.
        // 1080×2400 gives 594×144 px and a 75 px icon.
        item.setLayoutParams(new LinearLayout.LayoutParams((widthPx * 55) / 100, (heightPx * 6) / 100));
        ImageView iconView = item.findViewById(R.id.menu_item_icon);
        TextView labelView = item.findViewById(R.id.menu_item_label);
        iconView.setLayoutParams(new LinearLayout.LayoutParams((widthPx * 7) / 100, (widthPx * 7) / 100));
        iconView.setImageDrawable(icon);
        labelView.setText(label);
        labelView.setTypeface(getAppTypeface(activity));
        labelView.setTextColor(Color.parseColor("#FBFBFB"));
        return item;
    }

    // ---- Sounds, search, weather and assistant ----

    private static void playSound(Context context, int sound) {
        // Out-of-range choices, SOUND_NONE among them, play nothing.
        if (sound >= 0 && sound < SOUND_EFFECTS.length) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(SOUND_EFFECTS[sound], 1.0f);
        }
    }

    /** 0-4, or SOUND_NONE. */
    public static void setUtilSoundEffect(Context context, int sound) {
        prefs(context).edit().putInt("util_sound_effect", sound).apply();
    }

    public static void playUtilSound(Context context) {
        // Defaults to choice 1.
        playSound(context, prefs(context).getInt("util_sound_effect", 1));
    }

    public static void setClickSound(Context context, int sound) {
        prefs(context).edit().putInt("click_sound_effect", sound).apply();
    }

    /** 0-5, read by ReturnAnimFragment and the return animation. */
    public static void setReturnAnimation(Context context, int animation) {
        prefs(context).edit().putInt("which_return_anim", animation).apply();
    }

    public static boolean isContactSearchEnabled(Context context) {
        // Stored as the strings "yes" and "no", compared without regard to case; the setters below
        // use the same form.
        return prefs(context).getString("isContactSearchEnabled", "no").equalsIgnoreCase("yes");
    }

    public static void setContactSearch(Context context, boolean enabled) {
        prefs(context).edit().putString("isContactSearchEnabled", enabled ? "yes" : "no").apply();
    }

    public static void setContactRecentSearch(Context context, boolean enabled) {
        prefs(context).edit().putString("isContactRecentSearchEnabled", enabled ? "yes" : "no").apply();
    }

    public static void setRecentAppSearch(Context context, boolean enabled) {
        prefs(context).edit().putString("isRecentAppSearchEnabled", enabled ? "yes" : "no").apply();
    }

    public static String getWeatherCity(Context context) {
        return prefs(context).getString("weather_city", "London");
    }

    public static void setWeatherCity(Context context, String city) {
        prefs(context).edit().putString("weather_city", city).apply();
    }

    public static List<ResolveInfo> getVoiceAssistants(Activity activity) {
        // Activities that answer ACTION_VOICE_COMMAND; an empty list gives a dialog with no
        // choices.
        return activity.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VOICE_COMMAND), 0);
    }

    /** One radio per assistant (its id is its index); OK saves the checked one as "assistant_pkg". */
    public static void showDefaultAssistantDialog(Activity activity, List<ResolveInfo> assistants) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        PackageManager pm = activity.getPackageManager();
        int pad = screenWidth(activity) * 5 / 100;
        Typeface typeface = getAppTypeface(activity);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        card.setBackground(createCardBackground(activity, screenWidth(activity) * 3 / 100, true));
        TextView title = new TextView(activity);
        title.setText(R.string.default_voice_assistant);
        title.setTypeface(typeface);
        title.setTextColor(Color.parseColor("#FBFBFB"));
        card.addView(title);
        RadioGroup radioGroup = new RadioGroup(activity);
        for (int i = 0; i < assistants.size(); i++) {
            RadioButton radioButton = new RadioButton(activity);
            // Ids equal the list indices, so the OK handler can map the checked id back to its
            // entry in assistants.
            radioButton.setId(i);
            radioButton.setText(assistants.get(i).loadLabel(pm));
            radioButton.setTypeface(typeface);
            radioButton.setTextColor(Color.parseColor("#FBFBFB"));
            radioGroup.addView(radioButton);
        }
        card.addView(radioGroup);
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setTypeface(typeface);
        ok.setBackground(getPrimaryButtonBackground(activity));
        // MultiActionClickListener mode 0 gets the group, the list, the package manager and the
        // dialog.
        ok.setOnClickListener(new MultiActionClickListener(radioGroup, assistants, activity, pm, dialog, 0));
        card.addView(ok);
        dialog.setContentView(card);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    /** Whether one of this app's accessibility services is on. */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        for (AccessibilityServiceInfo info : manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
            // Matches on the package only, so any enabled service of this app counts.
            if (info.getResolveInfo().serviceInfo.packageName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** The accessibility disclosure: with the box ticked, the system's accessibility settings open. */
    public static void showSettingsDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(screenWidth(activity) * 90 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Typeface typeface = getAppTypeface(activity);
        dialog.findViewById(R.id.popup_root_layout).setBackground(createCardBackground(activity, screenWidth(activity) * 3 / 100, true));
        ((TextView) dialog.findViewById(R.id.dialog_title)).setTypeface(typeface);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setTypeface(typeface);
        CheckBox checkBox = dialog.findViewById(R.id.check_box);
        // The layout's btn_ok view acts as cancel here and btn_cancel as proceed; edits must
        // follow the variables, not the ids.
        Button cancel = dialog.findViewById(R.id.btn_ok);
        Button proceed = dialog.findViewById(R.id.btn_cancel);
        checkBox.setTypeface(typeface);
        cancel.setTypeface(typeface);
        proceed.setTypeface(typeface);
        cancel.setBackground(getSecondaryButtonBackground(activity));
        proceed.setBackground(getPrimaryButtonBackground(activity));
        checkBox.setOnCheckedChangeListener(new ScaleCheckListener(0));
        cancel.setOnClickListener(new DialogDismissListener(dialog, 0));
        // ClickActionListener mode 0 is handed the checkbox together with the dialog and the
        // activity.
        proceed.setOnClickListener(new ClickActionListener(checkBox, dialog, activity, 0));
        dialog.show();
    }

    // ---- UI helpers ----

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, a new View that has no window token is used.
        if (focus == null) {
            focus = new View(activity);
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** Turns the orbit's pointer to the control at deg. */
    public static void rotateViews(float deg) {
        if (HomePageFragment.centerView != null) {
            // The animation starts by itself and takes 500 ms, running from the current angle to
            // deg.
            HomePageFragment.centerView.animate().rotation(deg).setDuration(500L);
        }
    }

    /** min to max, both included. */
    public static int randomInRange(int min, int max) {
        // nextInt's upper bound is exclusive, hence max + 1; min above max, or max equal to
        // Integer.MAX_VALUE, makes it throw.
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }

    public static void pressAnimation(View view) {
        // The click sound defaults to choice 0, the first effect.
        playSound(view.getContext(), prefs(view.getContext()).getInt("click_sound_effect", 0));
        // Shrinks to 90 % over 100 ms, then grows back over another 100 ms, 200 ms in all.
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100L)
                .withEndAction(() -> view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L));
    }

    public static void applyClickRipple(View view) {
        playSound(view.getContext(), prefs(view.getContext()).getInt("click_sound_effect", 0));
        // Replaces any existing foreground with a ripple in the text colour at alpha 80.
        view.setForeground(new RippleDrawable(ColorStateList.valueOf(withAlpha(getColor2(view.getContext()), 80)), null, null));
        // Setting and at once clearing the pressed state plays the ripple without any touch.
        view.setPressed(true);
        view.setPressed(false);
    }

    /** A sheet at the bottom with the screen dimmed behind it. */
    public static void applyDialogWindowFlags(Window window) {
        // The dim covers everything behind the sheet at half strength.
        window.setGravity(Gravity.BOTTOM);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0.5f);
    }

    /** The search sheet closed: the keyboard goes with it. */
    public static void onSheetCollapsed(Context context) {
        View input = SearchFragment.searchEditText;
        // The null check covers the case where SearchFragment's static field is unset.
        if (input != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /** Marks that a wallpaper was set, so the launcher shows its home page when it comes back. */
    public static void setWallpaperOrBack(Activity activity, boolean changed) {
        // Only stores the flag; passing false clears it.
        prefs(activity).edit().putBoolean("wallpaper_changed", changed).apply();
    }
}
