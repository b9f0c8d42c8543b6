/*
 * Immutable record of one icon choice; id only has meaning with the resources of the pack named in
 * source.
 */
package app.orbit.popup;

/**
 * One icon offered for an app: the icon pack it comes from (source), the app label it is chosen
 * for (name) and its drawable id in that pack.
 */
public final class IconResource {
    public final String source;
    public final String name;
    public final int id;

    public IconResource(String source, String name, int id) {
        this.source = source;
        this.name = name;
        this.id = id;
    }
}
