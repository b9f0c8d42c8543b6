/*
 * Plain holder for one option's title, summary and selected flag.
 */
package app.actions;

public final class OptionItem {
    public String title;
    public String summary;
    public boolean selected;
}
