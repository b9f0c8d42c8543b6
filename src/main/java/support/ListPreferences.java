package support;

/**
 * One node of the value list that WeatherHelper's toString walks: a value and the node after it.
 */
public class ListPreferences {

    public Object value;
    public ListPreferences next;

    public ListPreferences(int capacity, boolean unused) {
    }
}
