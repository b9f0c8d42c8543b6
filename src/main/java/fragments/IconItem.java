/*
 * Plain data with no behaviour; IconPickerActivity fills it with a set name and a glyph code.
 */
package fragments;

/**
 * One icon of an icon pack in the icon picker: its label, the pack's package name and the name of
 * its drawable in that pack.
 */
public final class IconItem {
    public String label;
    public String packageName;
    public String drawableName;
}
