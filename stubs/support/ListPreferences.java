package support;

/**
 * Stands in for the ValueHolder of a ToStringHelper (Guava's MoreObjects) under this name, written
 * from WeatherHelper kind 1, whose toString walks the list: a value and the node after it.
 */
public class ListPreferences {

    public Object value;
    public ListPreferences next;

    public ListPreferences(int capacity, boolean unused) {
    }
}
