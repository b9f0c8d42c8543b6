package measurement;

/**
 * Stands in for Play services measurement's user property, written from AppMeasurementImpl: a
 * named value.
 */
public final class UserPropertyRecord {
    public final String name;
    private final Object value;

    public UserPropertyRecord(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
