/*
 * Stateless string helpers built on plain concatenation, where a null argument turns into the text
 * "null". The builder variant appends into the caller's own builder, so that builder still holds
 * the number and closing text after the call.
 */
package text;

/**
 * Small string-building helpers shared by toString and label code.
 */
public final class KeyJoiner {

    /** Appends the number and the closing text, and returns the whole string. */
    public static String appendAndClose(StringBuilder builder, int value, String close) {
        return builder.append(value).append(close).toString();
    }

    /** Returns the two strings joined. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** Returns the three strings joined, e.g. hour, ":" and minute. */
    public static String join(String first, String middle, String last) {
        return first + middle + last;
    }
}
