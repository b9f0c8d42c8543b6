/*
 * Renders icons into fresh ARGB_8888 bitmaps wrapped in BitmapDrawables. loadIcon converts dp to
 * pixels and picks the font set, then calls createFontIcon, which draws one centred glyph.
 * createBadgedIcon draws an app icon or a letter inside a ring and keeps the result in the shared
 * iconCache. Repeat calls with the same label and size then return the same Drawable instance
 * without drawing again.
 */
package icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * Draws the icons of the shortcut bar and the icon picker as bitmaps: a glyph of the icon font or an
 * app icon inside a ring.
 */
public final class IconHelper {

    /** Ringed app icons by label and size, so the shortcut bar does not redraw them. */
    public static final LruCache<String, Drawable> iconCache = new LruCache<>(50);

    /**
     * A white glyph of Font Awesome ("fonts/fa-brands-400.ttf" for brands, else
     * "fonts/fa-solid-900.ttf" in the assets); unicode is the glyph's hex code, e.g. "f095".
     */
    public static BitmapDrawable createFontIcon(Context context, String unicode, boolean isBrand, int sizePx) {
        // A missing or unreadable asset font makes createFromAsset throw, and the glyph is then
        // drawn in the default bold face instead.
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), isBrand ? "fonts/fa-brands-400.ttf" : "fonts/fa-solid-900.ttf");
        } catch (RuntimeException e) {
            typeface = Typeface.DEFAULT_BOLD;
        }
        String glyph;
        try {
            // For example, "f095" parses as hex to code point 0xF095, which toChars turns into one
            // char. Non-hex text or an out-of-range code point throws IllegalArgumentException
            // (NumberFormatException is one), and the raw string is then drawn as text.
            glyph = new String(Character.toChars(Integer.parseInt(unicode, 16)));
        } catch (IllegalArgumentException e) {
            glyph = unicode;
        }
        // sizePx must be positive, because createBitmap throws on zero or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size is 70% of the bitmap, leaving a margin around the glyph; for example, 96
        // px gives 67.2 px text.
        paint.setTextSize(sizePx * 0.7f);
        // The baseline is moved down by half the glyph height so the glyph sits in the middle.
        float baseline = sizePx / 2f - (paint.descent() + paint.ascent()) / 2f;
        // With centre alignment, x is the horizontal middle of the glyph.
        canvas.drawText(glyph, sizePx / 2f, baseline, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * The icon clipped to a circle of sizeDp with a ring of ringColor, strokeDp wide. Without an
     * icon, the first letter of label is drawn instead.
     */
    public static Drawable createBadgedIcon(Context context, Drawable icon, int sizeDp, int ringColor, String label, float strokeDp) {
        // Cached drawables are shared, so every caller with the same label and sizeDp receives the
        // same instance.
        String key = label + "_" + sizeDp;
        Drawable cached = iconCache.get(key);
        if (cached != null) {
            return cached;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Worked example: 48 dp at density 2.625 gives a 126 px bitmap, and a 2 dp stroke becomes
        // 5.25 px.
        int size = (int) (sizeDp * density);
        float stroke = strokeDp * density;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The ring's centre line sits stroke pixels inside the edge. With 126 px and 5.25 px the
        // radius is 57.75, so the ring's outer half reaches 60.375 and stays inside the 63 px
        // half-width.
        float radius = size / 2f - stroke;
        if (icon != null) {
            Path clip = new Path();
            clip.addCircle(size / 2f, size / 2f, radius, Path.Direction.CW);
            // save and restore limit the circular clip to the icon, so the ring drawn afterwards
            // is not clipped.
            canvas.save();
            canvas.clipPath(clip);
            // The icon is inset on every side by the stroke truncated to whole pixels; in the
            // example that is 5 px, so the icon covers 5 to 121.
            icon.setBounds((int) stroke, (int) stroke, size - (int) stroke, size - (int) stroke);
            icon.draw(canvas);
            canvas.restore();
        } else {
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(ringColor);
            text.setTextAlign(Paint.Align.CENTER);
            text.setTextSize(size * 0.5f);
            // label needs at least one character for substring(0, 1). The letter is drawn in the
            // ring colour at half the bitmap size and centred vertically the same way as
            // createFontIcon.
            canvas.drawText(label.substring(0, 1).toUpperCase(), size / 2f, size / 2f - (text.descent() + text.ascent()) / 2f, text);
        }
        Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(stroke);
        ring.setColor(ringColor);
        canvas.drawCircle(size / 2f, size / 2f, radius, ring);
        Drawable result = new BitmapDrawable(context.getResources(), bitmap);
        iconCache.put(key, result);
        return result;
    }

    /**
     * An icon picker item: the glyph drawableName (its hex code) of the set packageName, "brands"
     * or "solid", drawn at sizeDp.
     */
    public static BitmapDrawable loadIcon(Context context, String packageName, String drawableName, int sizeDp) {
        // Any set name other than "brands" uses the solid font, and the result is not cached; for
        // example, 24 dp at density 3 gives a 72 px glyph bitmap.
        return createFontIcon(context, drawableName, "brands".equals(packageName), (int) (sizeDp * context.getResources().getDisplayMetrics().density));
    }
}
