/*
 * Holds one entry of a server list. id and previewPath are copied from path and thumb in the
 * constructor and stay equal to them. downloads and index stay writable so they can be filled in
 * later.
 */
package app.orbit.popup;

/**
 * One wallpaper of the server lists, static or live. Paths are relative to WEBSITE_URL. The path
 * doubles as the id, and the thumbnail as the preview image; index is the 1-based place in its
 * list, set once the list is complete.
 */
public final class WallpaperInfo {
    public final String path;
    public final String category;
    public final String thumb;
    public final String price;
    public final String id;
    public final String previewPath;
    /**
     * 0 until set.
     */
    public int downloads;
    public int index;

    public WallpaperInfo(String path, String category, String thumb, String price) {
        this.path = path;
        this.category = category;
        this.thumb = thumb;
        this.price = price;
        this.id = path;
        this.previewPath = thumb;
    }
}
