/*
 * Pairs a preview string with the typeface it is shown in.
 */
package app.orbit.popup;

import android.graphics.Typeface;

/**
 * One preview of the font picker: the sample text and the typeface it is drawn in.
 */
public final class FontItem {
    public String text;
    public Typeface typeface;
}
