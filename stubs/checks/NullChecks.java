package checks;

/**
 * Stands in for Kotlin's Intrinsics.checkNotNullParameter (arguments swapped), written from
 * util.AppUtils: null checks for parameters that must not be null.
 */
public final class NullChecks {
    /** Throws NullPointerException naming the parameter when value is null. */
    public static void checkParameter(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }
}
