/*
 * Picks one of three orderings by the kind number given at construction.
 */
package comparators;

import java.util.Comparator;

import app.orbit.popup.ContactEntry;

/**
 * Orders contact search results. Kind 10 sorts by name, 11 puts the most contacted first and any
 * other kind puts starred contacts (rank 1) first.
 */
public final class ContactComparator implements Comparator<ContactEntry> {
    public final int kind;

    public ContactComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(ContactEntry first, ContactEntry second) {
        switch (kind) {
            case 10:
                // String.valueOf turns a null label into the text "null" instead of throwing.
                return String.valueOf(first.label).compareToIgnoreCase(String.valueOf(second.label));
            case 11:
                // Arguments are swapped for descending order; counts 5 and 2 put 5 first.
                return Integer.compare(second.count, first.count);
            default:
                return Integer.compare(second.rank, first.rank);
        }
    }
}
