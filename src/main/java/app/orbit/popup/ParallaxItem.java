/*
 * Reads one entry of the parallax JSON. The org.json opt getters give an empty string, 0 or false
 * for missing keys, so a partial entry becomes an unlocked item with empty URLs instead of
 * throwing.
 */
package app.orbit.popup;

import org.json.JSONObject;

/**
 * One 3D wallpaper of the parallax list. The image URLs are absolute; a locked item needs an
 * unlock (a rewarded ad) unless everything is enabled.
 */
public final class ParallaxItem {
    public final String id;
    public final int index;
    public final String imageUrl;
    public final String thumbnailUrl;
    public final boolean locked;

    public ParallaxItem(JSONObject json) {
        this.id = json.optString("id");
        this.index = json.optInt("index");
        this.imageUrl = json.optString("image_url");
        this.thumbnailUrl = json.optString("thumbnail_url");
        this.locked = json.optBoolean("locked");
    }
}
