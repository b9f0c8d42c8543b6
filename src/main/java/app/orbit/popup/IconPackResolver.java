/*
 * load fills the static cache from the pack's appfilter. getIcon loads on first use, looks up
 * "package/class" and resolves the mapped name among the pack's drawables. The cache and the
 * loaded flag are shared by every caller, so switching packs takes effect only after load is
 * called with the new one.
 */
package app.orbit.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves app icons from an installed icon pack. The pack's appfilter (res/xml or assets) maps
 * "package/class" to a drawable name; the map is read once into cache and reused until cleared.
 */
public final class IconPackResolver {
    public static boolean loaded = false;
    public static final Map<String, String> cache = new HashMap<>();

    /** Reads the appfilter of iconPack into cache; "default_app" or an unknown pack leaves it empty. */
    public static void load(Context context, String iconPack) {
        cache.clear();
        // The flag is set before parsing, so getIcon never retries a pack that failed to open or
        // parse; the cache stays empty or keeps the items read before the failure.
        loaded = true;
        if (iconPack == null || iconPack.equalsIgnoreCase("default_app")) {
            return;
        }
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(iconPack);
            // The appfilter in res/xml is preferred; getIdentifier returns 0 when it is missing,
            // and then the copy in assets is opened.
            int xmlId = resources.getIdentifier("appfilter", "xml", iconPack);
            XmlPullParser parser;
            if (xmlId != 0) {
                parser = resources.getXml(xmlId);
            } else {
                parser = Xml.newPullParser();
                parser.setInput(resources.getAssets().open("appfilter.xml"), "UTF-8");
            }
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
                    continue;
                }
                // Entries read component="ComponentInfo{package/class}" drawable="name".
                String component = parser.getAttributeValue(null, "component");
                String drawable = parser.getAttributeValue(null, "drawable");
                if (component != null && drawable != null && component.startsWith("ComponentInfo{") && component.endsWith("}")) {
                    // 14 is the length of "ComponentInfo{", so "ComponentInfo{com.a/com.a.Main}"
                    // gives the key "com.a/com.a.Main", the form getIcon builds. For a repeated
                    // component the later item wins.
                    cache.put(component.substring(14, component.length() - 1), drawable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The pack's icon for the activity, or null when the pack has none. */
    public static Drawable getIcon(Context context, String iconPack, String packageName, String className) {
        if (!loaded) {
            load(context, iconPack);
        }
        // The class name must match exactly; a mapping for another activity of the same package
        // does not apply.
        String drawable = cache.get(packageName + "/" + className);
        if (drawable == null) {
            return null;
        }
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(iconPack);
            int id = resources.getIdentifier(drawable, "drawable", iconPack);
            // A name the pack lists but has no drawable for gives null, as does any failure to
            // reach the pack's resources.
            return id == 0 ? null : resources.getDrawable(id, null);
        } catch (Exception e) {
            return null;
        }
    }
}
