/*
 * Data holder for one icon pack entry; its public fields start as null until filled in.
 */
package app.actions;

import android.graphics.drawable.Drawable;

/**
 * One row of the icon pack chooser: the pack's icon, its label and its package name.
 */
public final class IconPackItem {
    public Drawable icon;
    public String label;
    public String packageName;
}
