/*
 * Builds the icon settings screen in code and keeps a live preview in step with the chosen icon
 * pack and corner shape. onCreate lays out the page, then refreshIconList draws the first
 * launchable apps and previewIconPack labels the pack row. Taps go to ClickHandler, and the
 * adaptive switch goes to SwitchChangeListener, each with this activity. The shape editor keeps
 * its values in the corner fields and appsMode. updateIconPreview copies them into the second to
 * fifth shape values, and shapeOf turns any family and four corners into a ShapeAppearanceModel.
 * onShapeSaved raises iconPackChanged, and onPause then clears the icon cache and redraws home and
 * drawer.
 */
package appmania.launcher.orbitui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.actions.ClickHandler;
import app.actions.LauncherUtils;
import app.actions.SwitchChangeListener;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.List;

/**
 * Icon settings: a preview row of app icons, the icon pack chooser, adaptive icons, the preset
 * shapes (ClickHandler ids, some premium) and the custom shape editor. A shape is stored as five
 * values joined by "//": the corner family (0 round, 1 cut), then the top-left, top-right,
 * bottom-right and bottom-left corners from 0 to 100, where 100 makes a half-circle corner.
 */
public class IconPackActivity extends AppCompatActivity {

    public static final int INITIAL_FLAG = 0;
    /** ClickHandler ids of the preset shape buttons, in the order of PRESET_SHAPES. */
    public static final int[] PRESET_IDS = {0, 1, 2, 3, 4, 5, 9, 10, 11, 12, 13, 14, 15};
    /**
     * Each entry splits into five integers in onCreate. For example, "0//80//80//80//80" means
     * round corners with a radius of 80/200 = 0.4 of the icon's height. This array must be as long
     * as PRESET_IDS, because the loop indexes both by the same i.
     */
    public static final String[] PRESET_SHAPES = {"0//80//80//80//80", "0//70//70//70//70", "0//60//60//60//60",
            "0//40//40//40//40", "0//20//20//20//20", "0//10//10//10//10", "0//60//60//60//0", "0//90//17//90//90",
            "0//90//90//32//32", "1//41//41//69//69", "1//40//40//40//40", "1//20//20//20//20", "1//10//10//10//10"};

    public Context context;
    public IconPackActivity thisActivity;
    public int screenWidth;
    public int screenHeight;
    public Typeface typeface;
    public String selectedIconPack;
    public View shapeButton;
    public boolean iconPackChanged;
    /**
     * The corner family that the editor passes to shapeOf: 0 for round, 1 for cut, as in the
     * stored format.
     */
    public int appsMode;
    /**
     * Live corner values on the 0 to 100 scale, in the stored top-left, top-right, bottom-right,
     * bottom-left order.
     */
    public int cornerTopLeft, cornerTopRight, cornerBottomRight, cornerBottomLeft;
    /**
     * In the code shown, only updateIconPreview writes these, copying the four corner fields in
     * the same order.
     */
    public int secondShapeValue, thirdShapeValue, fourthShapeValue, fifthShapeValue;
    public LinearLayout previewRow;
    public TextView packRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        thisActivity = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        typeface = LauncherUtils.getAppTypeface(this);
        // Read once here, it drives both the preview icons and the pack row's label.
        selectedIconPack = LauncherUtils.getIconPack(this);
        // On a 1080 px screen: page padding 43 px, shape and preview size 1080*14/100 = 151 px,
        // margin 21 px.
        int padding = screenWidth * 4 / 100;

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(padding, padding, padding, padding);
        page.setBackgroundColor(LauncherUtils.getColor1(this));
        TextView title = text("Icons", 24.0f);
        title.setOnClickListener(new ClickHandler(this, 8));
        page.addView(title);

        previewRow = new LinearLayout(this);
        previewRow.setPadding(0, padding, 0, padding);
        page.addView(previewRow);

        packRow = text("", 16.0f);
        packRow.setPadding(0, padding, 0, padding);
        packRow.setOnClickListener(new ClickHandler(this, 6));
        page.addView(packRow);

        Switch adaptiveSwitch = new Switch(this);
        adaptiveSwitch.setText("Adaptive icons");
        adaptiveSwitch.setTypeface(typeface);
        adaptiveSwitch.setTextColor(LauncherUtils.getTextColor(this));
        // Shows the stored adaptive setting, which is off when it was never saved.
        adaptiveSwitch.setChecked(MainActivity.getPrefs(this).getBoolean("is_adaptive_icon", false));
        adaptiveSwitch.setOnCheckedChangeListener(new SwitchChangeListener(this, 0));
        page.addView(adaptiveSwitch);

        page.addView(text("Shapes", 18.0f));
        LinearLayout shapes = new LinearLayout(this);
        shapes.setOrientation(LinearLayout.VERTICAL);
        LinearLayout line = null;
        int size = screenWidth * 14 / 100;
        int margin = screenWidth * 2 / 100;
        for (int i = 0; i < PRESET_IDS.length; i++) {
            // Five shapes to a line.
            if (i % 5 == 0) {
                line = new LinearLayout(this);
                shapes.addView(line);
            }
            // split("//") must yield five numeric parts. A malformed preset would make parseInt
            // throw while the screen is being built.
            String[] values = PRESET_SHAPES[i].split("//");
            ShapeableImageView shape = new ShapeableImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            shape.setLayoutParams(params);
            shape.setBackgroundColor(LauncherUtils.getColor3(this));
            // For a 151 px button, a preset corner of 80 gives 151*80/200 = 60.4 px of radius on
            // every corner.
            shape.setShapeAppearanceModel(shapeOf(Integer.parseInt(values[0]), Integer.parseInt(values[1]),
                    Integer.parseInt(values[2]), Integer.parseInt(values[3]), Integer.parseInt(values[4])));
            // The button's id goes to ClickHandler, not its index. The preset ids skip 6, 7 and 8,
            // which the pack row, the custom shape button and the title use.
            shape.setOnClickListener(new ClickHandler(this, PRESET_IDS[i]));
            line.addView(shape);
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(shapes);
        // A zero height with weight 1 gives the shape grid the space between the switch and the
        // custom shape button.
        page.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

        TextView customShape = text("Custom shape", 16.0f);
        customShape.setPadding(padding, padding, padding, padding);
        customShape.setBackground(LauncherUtils.getPrimaryButtonBackground(this));
        customShape.setOnClickListener(new ClickHandler(this, 7));
        shapeButton = customShape;
        page.addView(customShape);

        setContentView(page);
        // Both calls write into previewRow and packRow, so they must run after the layout above
        // exists.
        refreshIconList();
        previewIconPack(selectedIconPack);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Home and drawer redraw their icons only when something here changed.
        if (iconPackChanged) {
            // The flag is cleared first, so each change leads to one redraw.
            iconPackChanged = false;
            // Emptying the cache before the refreshes makes home and drawer load their icons again
            // instead of reusing cached ones.
            LauncherUtils.ICON_CACHE.evictAll();
            helpers.LauncherRefresh.reloadHomeIcons(this);
            helpers.LauncherRefresh.rearrangeAppList(this);
        }
    }

    private TextView text(String value, float size) {
        TextView textView = new TextView(this);
        textView.setText(value);
        textView.setTextSize(size);
        textView.setTypeface(typeface);
        textView.setTextColor(LauncherUtils.getTextColor(this));
        return textView;
    }

    /** Shows the first five launchable apps with the current pack and shape. */
    public final void refreshIconList() {
        previewRow.removeAllViews();
        // Evicted so the preview loads icons with the current pack and shape, not cached ones.
        LauncherUtils.ICON_CACHE.evictAll();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The preview takes the first five matches in whatever order the package manager returns,
        // and fewer if fewer apps match.
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
        int size = screenWidth * 14 / 100;
        int margin = screenWidth * 2 / 100;
        for (int i = 0; i < apps.size() && i < 5; i++) {
            ShapeableImageView icon = new ShapeableImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            icon.setLayoutParams(params);
            LauncherUtils.applyAdaptiveShape(this, icon);
            // Icons are loaded for the current user's profile only, using the pack chosen on this
            // screen.
            LauncherUtils.loadAppIcon(this, apps.get(i).activityInfo.packageName, apps.get(i).activityInfo.name,
                    selectedIconPack, icon, Process.myUserHandle());
            previewRow.addView(icon);
        }
    }

    /** Names the chosen icon pack on the chooser row. */
    public final void previewIconPack(String packageName) {
        String label = "Default";
        // "default_app", in any letter case, means no pack. Otherwise the package's label is
        // looked up, and a pack that is no longer installed shows its package name instead.
        if (!"default_app".equalsIgnoreCase(packageName)) {
            try {
                PackageManager pm = getPackageManager();
                label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                label = packageName;
            }
        }
        packRow.setText("Icon pack: " + label);
    }

    /** The custom shape was saved: the preview shows it and home redraws its icons. */
    public final void onShapeSaved() {
        // Marks the change for onPause, while this screen's preview refreshes right away.
        iconPackChanged = true;
        refreshIconList();
    }

    /** Draws the corners from the editor's seek bars and keeps them as the shape to save. */
    public static void updateIconPreview(IconPackActivity activity, ShapeableImageView preview) {
        // The copies are taken before drawing, so the values kept always equal the corners last
        // shown.
        activity.secondShapeValue = activity.cornerTopLeft;
        activity.thirdShapeValue = activity.cornerTopRight;
        activity.fourthShapeValue = activity.cornerBottomRight;
        activity.fifthShapeValue = activity.cornerBottomLeft;
        preview.setShapeAppearanceModel(shapeOf(activity.appsMode, activity.cornerTopLeft, activity.cornerTopRight,
                activity.cornerBottomRight, activity.cornerBottomLeft));
    }

    /** family is a CornerFamily; each corner from 0 to 100 is a share of half the side. */
    public static ShapeAppearanceModel shapeOf(int family, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Dividing by 200 maps 0 to 100 onto 0 to 0.5 of the height. At 100 the result is 0.5, a
        // half-circle on a square icon. At 40 on a 151 px icon it is 30.2 px. The one family
        // applies to all four corners.
        return ShapeAppearanceModel.builder()
                .setTopLeftCorner(family, new RelativeCornerSize(topLeft / 200.0f))
                .setTopRightCorner(family, new RelativeCornerSize(topRight / 200.0f))
                .setBottomRightCorner(family, new RelativeCornerSize(bottomRight / 200.0f))
                .setBottomLeftCorner(family, new RelativeCornerSize(bottomLeft / 200.0f))
                .build();
    }
}
