/*
 * AsyncTask that does one of two jobs, chosen by kind. doInBackground runs the network or contacts
 * query on a worker thread, and onPostExecute delivers the result on the main thread. owner must
 * match the kind, because both methods cast it without checks: a ResultListener for kind 1 and a
 * SearchFragment for every other kind. Kind 1 never throws out of the worker, since any failure
 * becomes a null city.
 */
package loaders;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

import app.actions.LauncherUtils;
import app.home.SearchFragment;
import app.orbit.popup.ContactEntry;
import listeners.ResultListener;

/**
 * Background loads. Kind 1 looks the city up from the network address and hands it (or null) to
 * owner's onResult. Kind 4 reads the phone's contacts into SearchFragment.contacts.
 */
public final class ContactsLoadTask extends AsyncTask<Object, Void, Object> {
    public static final String CITY_LOOKUP_URL = LauncherUtils.WEATHER_URL + "city";

    public final Object owner;
    public final int kind;

    public ContactsLoadTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        switch (kind) {
            case 1:
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(CITY_LOOKUP_URL).openConnection();
                    // Both timeouts are 5 s, so an unreachable server fails the lookup instead of
                    // leaving the task hanging.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        // The whole body is read in 4 KB chunks until read returns -1 at the end
                        // of the stream.
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            body.write(buffer, 0, read);
                        }
                    } finally {
                        // disconnect runs even when reading fails, and the exception still reaches
                        // the outer catch.
                        connection.disconnect();
                    }
                    // optString returns "" for a missing or null "city" key, and bad JSON throws
                    // into the catch, so both cases end as null.
                    String city = new JSONObject(body.toString("UTF-8")).optString("city");
                    return city.isEmpty() ? null : city;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            // Every kind other than 1 lands here.
            default:
                ArrayList<ContactEntry> entries = new ArrayList<>();
                // The contacts are sorted by display name so the list stays alphabetical, and a
                // null cursor gives an empty list.
                Cursor cursor = ((SearchFragment) owner).hostActivity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        ContactEntry entry = new ContactEntry();
                        entry.label = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        entry.photoUri = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
                        entry.contactId = cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        entry.lookupKey = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY));
                        // count holds TIMES_CONTACTED, and rank holds the STARRED flag: 1 for a
                        // starred contact and 0 otherwise.
                        entry.count = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.TIMES_CONTACTED));
                        entry.rank = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.STARRED));
                        entries.add(entry);
                    }
                    cursor.close();
                }
                return entries;
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        switch (kind) {
            case 1:
                ((ResultListener) owner).onResult((String) result);
                return;
            default:
                // Swapped in on the main thread, where the search reads the list.
                SearchFragment.contacts.clear();
                // clear followed by addAll keeps the same list object, so code holding a reference
                // to SearchFragment.contacts sees the new entries.
                SearchFragment.contacts.addAll((ArrayList) result);
        }
    }
}
