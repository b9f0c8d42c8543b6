/*
 * Plain holder for one recent contact's display name, photo URI and identifiers.
 */
package app.orbit.popup;

public final class ContactEntry {

    public String label;
    public String photoUri;
    public long contactId;
    public String lookupKey;
    public int count;
    public int rank;
}
