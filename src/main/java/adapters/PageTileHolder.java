/*
 * Plain holder of a page reference and that page's tint card and back button views, filled in and
 * read by other code.
 */
package adapters;

import android.view.View;

/** Holds a page whose tint card ActionTask kind 5 shows in place of its back button. */
public class PageTileHolder {

    public Page page;

    /** The page's two views that kind 5 switches. */
    public static class Page {
        public View tintCard;
        public View backButton;
    }
}
