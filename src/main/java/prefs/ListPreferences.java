/*
 * Thin wrapper over the default SharedPreferences that stores each list as one JSON-array string.
 * Every read builds a fresh ArrayList, so callers can change it freely. Writes go through apply,
 * which updates the in-memory preferences at once and saves to disk in the background, so a get
 * right after a put already sees the new list.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's list store: each list is kept as a JSON-array string under its key in the default
 * SharedPreferences ("home_apps_list", "hidden_apps_list", "APP_LOCKER", "added_categories",
 * "RECENT_APPS", "widget_page", a category's name, ...). A missing key or bad JSON reads as an
 * empty list. get/getList and put/putList/saveList are the same calls under the callers' names.
 */
public final class ListPreferences {
    public final SharedPreferences preferences;

    /** mode is the one the callers pass (always 18); every mode uses the same store. */
    public ListPreferences(Context context, int mode) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<String> getList(String key) {
        ArrayList<String> list = new ArrayList<>();
        // The sentinel default marks a missing key. matches treats it as a regex, but it has no
        // special characters, so it acts as an equality test.
        String json = preferences.getString(key, "NOPREFSAVED");
        if (json.matches("NOPREFSAVED")) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Any parse error discards the elements read so far, so a corrupt value gives an empty
            // list, never a partial one.
            list.clear();
        }
        return list;
    }

    public void putList(String key, List<?> list) {
        // Each call replaces the whole stored list with no merge, and new JSONArray(list) turns
        // each element into a JSON value.
        preferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    public ArrayList<String> get(String key) {
        return getList(key);
    }

    public void put(String key, List<?> list) {
        putList(key, list);
    }

    public void saveList(String key, List<?> list) {
        putList(key, list);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
