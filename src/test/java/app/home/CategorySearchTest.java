/*
 * Robolectric tests of the app drawer's category pages and of the search screen with its recents
 * panel. The category tests open a category from AppDrawerFragment.categoryList and edit it
 * through the checkbox dialog, drags, the tile popup and title actions. They then read back the
 * lists that ListPreferences saves. The search tests register a fake contacts provider, grant
 * READ_CONTACTS and switch contact search on before the home page is built. They then type queries
 * and read the fragment's suggestions and recent items. Helpers read static fields shared with the
 * code under test, which is why @Before resets the broadcast manager and the popup window.
 */
package app.home;

import static app.home.DrawerTest.popupRow;
import static app.home.HomePageTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.actions.AppInfo;
import app.actions.LauncherUtils;
import app.orbit.popup.AppsGridFragment;
import app.orbit.popup.ContactEntry;
import app.orbit.popup.RecentFragment;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import prefs.ListPreferences;

/** Drawer categories (CategoryFragment), search as you type (SearchFragment) and its recents panel. */
@RunWith(RobolectricTestRunner.class)
public class CategorySearchTest {
    static final String SPOTIFY = "com.spotify.music";

    /** An installed app the package manager can also launch (its activity has the launcher filter). */
    static void installLaunchable(String pkg, String cls) {
        // Installing alone does not make the app launchable: the MAIN and LAUNCHER filter lets the
        // package manager resolve its activity as a launcher entry.
        HomeGridTest.installApp(pkg, cls);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, cls), filter);
    }

    /** The phone's contacts: John Smith, and Mary Jones who is starred. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns: id, display name, thumbnail URI, lookup key, times contacted and the
            // starred flag. The rows are built fresh on each query.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.PHOTO_THUMBNAIL_URI, ContactsContract.Contacts.LOOKUP_KEY,
                    ContactsContract.Contacts.TIMES_CONTACTED, ContactsContract.Contacts.STARRED});
            // Two fixed rows: id 7 with lookup key "js", and id 8 with key "mj" and the starred
            // flag set.
            for (Object[] row : new Object[][]{{7L, "John Smith", null, "js", 3, 0}, {8L, "Mary Jones", null, "mj", 1, 1}}) {
                // Without selection args, both rows are returned. With args, only the row whose id
                // as a string equals args[0] is returned; for example, "7" returns John Smith
                // alone. Any later args entries are ignored.
                if (args == null || args[0].equals(String.valueOf(row[0]))) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        /**
         * The provider only answers queries; type, insert, delete and update return null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Home with the drawer's apps loaded, contact search on and the contacts readable. */
    static SearchFragment search() throws InterruptedException {
        // The provider is registered under the contacts authority before the activity is built, so
        // the first contact load reads these rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        LauncherUtils.setContactSearch(RuntimeEnvironment.getApplication(), true);
        LauncherUtils.setContactRecentSearch(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = DrawerTest.drawer();
        // Two loaded contacts show that the fragment read the provider. The search fragment sits
        // under the home page with the tag "SEARCH_FRAGMENT".
        HomeGridTest.waitFor(() -> SearchFragment.contacts.size() == 2);
        return (SearchFragment) HomePageTest.homePage(activity).getChildFragmentManager().findFragmentByTag("SEARCH_FRAGMENT");
    }

    /** Types a query and waits for the search to run once typing pauses. */
    static void type(SearchFragment search, String query) throws InterruptedException {
        // Both result lists are cleared first, so the wait can only end on results from this
        // query, not on leftovers. A query that matches nothing never ends the wait and fails the
        // test.
        search.suggestions.clear();
        search.recentItems.clear();
        SearchFragment.searchEditText.setText(query);
        HomeGridTest.waitFor(() -> search.suggestions.size() > 0 || search.recentItems.size() > 0);
    }

    static List<String> labels(List<?> results) {
        ArrayList<String> labels = new ArrayList<>();
        for (Object result : results) {
            // Any result that is not an AppInfo is cast to ContactEntry, so another type would
            // throw ClassCastException.
            labels.add(result instanceof AppInfo ? ((AppInfo) result).label : ((ContactEntry) result).label);
        }
        return labels;
    }

    static List<String> saved(String key) {
        // Reads the saved list under the given key. The same 18 is passed wherever this class
        // builds ListPreferences, so every read and write goes through one setting.
        return new ListPreferences(RuntimeEnvironment.getApplication(), 18).getList(key);
    }

    static CategoryFragment category(MainActivity activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof AppDrawerFragment) {
                // The category page sits in the drawer fragment's contentContainer. The method
                // returns null when no drawer fragment is attached.
                return (CategoryFragment) page.getChildFragmentManager().findFragmentById(R.id.contentContainer);
            }
        }
        return null;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, with the parent before its children; the view itself counts, so a match at
        // the root returns at once. It returns the first view of the type in that order, or null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View tile(int i) {
        // appsLayout is static, so tile i is child i of the layout held there, which belongs to
        // the most recently built page.
        return CategoryFragment.appsLayout.getChildAt(i);
    }

    /** Holds a category tile down until its popup opens and its drag starts. */
    static void longPress(View view) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no UP, so the press stays held. Idling 100 ms past
        // longPressTimeout lets the long press fire.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(LauncherUtils.longPressTimeout + 100);
    }

    /** A drop as the system hands it to the target's listener (the page). */
    static void drop(CategoryFragment page, View target, View dragged) {
        // No system drag takes place: an ACTION_DROP event carrying the dragged view as local
        // state is handed straight to the page's onDrag, with the target view as the receiver.
        page.onDrag(target, DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, dragged, null, null, null, null, false));
    }

    @Before
    public void freshBroadcasts() {
        // The popup window is static and outlives a test, so it is cleared to keep one shown
        // earlier from passing the isShowing checks here.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        app.orbit.popup.ShortcutPopupHelper.popupWindow = null;
    }

    @Test
    public void categoryPagesAreSeededFromAssetsTakeAppsReorderAndRemoveThemAndCategoriesAreAddedAndDeleted() throws Exception {
        installLaunchable(SPOTIFY, "com.spotify.music.MainActivity");
        MainActivity activity = DrawerTest.drawer();
        // On a fresh start, six categories are saved in this order, and the drawer list shows one
        // row for each.
        assertEquals(Arrays.asList("All Apps", "Music", "Payment", "Social", "Games", "Shopping"), saved("added_categories"));
        assertEquals(6, AppDrawerFragment.categoryList.getChildCount());

        // Music has nothing saved: its asset lists the music apps, and the installed one is kept.
        AppDrawerFragment.categoryList.getChildAt(1).performClick();
        idle(0);
        // Music's asset names several apps, but only the installed, launchable one is kept, so the
        // page shows one tile.
        HomeGridTest.waitFor(() -> CategoryFragment.appsLayout != null && CategoryFragment.appsLayout.getChildCount() == 1);
        CategoryFragment page = category(activity);
        assertEquals(activity.getString(R.string.cat_music), page.titleText.getText().toString());
        // Each entry is a "//"-joined record: the APP_PACK tag, the package, the activity class,
        // then the package again.
        assertEquals(Arrays.asList("APP_PACK//" + SPOTIFY + "//com.spotify.music.MainActivity//" + SPOTIFY), saved("Music"));
        HomeGridTest.tap(tile(0));
        assertEquals(new ComponentName(SPOTIFY, "com.spotify.music.MainActivity"), shadowOf(activity).getNextStartedActivity().getComponent());

        // The title opens the checkbox list; checked apps are saved with the category.
        page.titleText.performClick();
        idle(0);
        RecyclerView list = find(page.dialog.getWindow().getDecorView(), RecyclerView.class);
        ((CheckItemHolder) list.findViewHolderForAdapterPosition(2)).checkBox.setChecked(true);
        DrawerTest.clickText(page.dialog, activity.getString(R.string.save_changes));
        assertFalse(page.dialog.isShowing());
        assertEquals(2, CategoryFragment.appsLayout.getChildCount());
        assertEquals(DrawerTest.TELEGRAM, saved("Music").get(1).split("//")[1]);

        // Drag a tile onto another to swap them, onto the remover to drop it from the category.
        longPress(tile(0));
        assertTrue(app.orbit.popup.ShortcutPopupHelper.popupWindow.isShowing());
        drop(page, tile(1), tile(0));
        assertEquals(DrawerTest.TELEGRAM, saved("Music").get(0).split("//")[1]);
        longPress(tile(0));
        // A drop on the remover view takes the dragged app out of both the saved list and the
        // layout.
        drop(page, page.getView().findViewById(R.id.remover), tile(0));
        assertEquals(1, saved("Music").size());
        assertEquals(1, CategoryFragment.appsLayout.getChildCount());
        // The tile's popup removes it as well.
        longPress(tile(0));
        // Popup row 2 is the remove entry; it empties the list of its last app.
        popupRow(2).performClick();
        idle(0);
        assertEquals(0, saved("Music").size());
        assertEquals(0, CategoryFragment.appsLayout.getChildCount());

        // A long press on the title deletes the category and the drawer comes back.
        page.titleText.performLongClick();
        DrawerTest.clickText(ShadowDialog.getLatestDialog(), "Delete");
        // The 600 ms idle lets the page close before the drawer is checked.
        idle(600);
        assertEquals(Arrays.asList("All Apps", "Payment", "Social", "Games", "Shopping"), saved("added_categories"));
        assertEquals(5, AppDrawerFragment.categoryList.getChildCount());
        assertEquals(View.GONE, AppDrawerFragment.overlay.getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.contentContainer)).getChildCount());
        AppDrawerFragment.categoryList.getChildAt(1).performClick();
        idle(0);
        assertEquals("Payment", category(activity).category);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.contentContainer)).getChildCount());

        // The header menu adds a category by name; a name already there is refused.
        AppDrawerFragment.headerIcon.performClick();
        // Header menu row 0 leads to the add-category entry, which opens a name dialog. A name
        // already in use shows a toast and keeps the dialog open, so the same field takes the
        // second name.
        popupRow(0).performClick();
        DrawerTest.clickText(ShadowDialog.getLatestDialog(), activity.getString(R.string.add_category));
        Dialog name = ShadowDialog.getLatestDialog();
        EditText field = find(name.getWindow().getDecorView(), EditText.class);
        field.setText("Games");
        DrawerTest.clickText(name, activity.getString(R.string.done));
        assertEquals("Please choose a different name", ShadowToast.getTextOfLatestToast());
        field.setText("Work");
        DrawerTest.clickText(name, activity.getString(R.string.done));
        idle(0);
        assertFalse(name.isShowing());
        // The new name is appended at index 5, after the five categories left by the delete.
        assertEquals("Work", saved("added_categories").get(5));
        assertEquals(6, AppDrawerFragment.categoryList.getChildCount());
    }

    @Test
    public void hiddenAppsStayInACategoryWhoseTileIsRemovedAndAClosedPageStopsListening() throws Exception {
        String telegram = "APP_PACK//" + DrawerTest.TELEGRAM + "//org.telegram.messenger.DefaultIcon//" + DrawerTest.TELEGRAM;
        ListPreferences lists = new ListPreferences(RuntimeEnvironment.getApplication(), 18);
        // Music is preset with two apps, and the first is listed as hidden, so only the second
        // gets a tile.
        lists.putList("Music", Arrays.asList(telegram, "APP_PACK//" + DrawerTest.CHROME + "//com.google.android.apps.chrome.Main//" + DrawerTest.CHROME));
        lists.putList("hidden_apps_list", Arrays.asList(DrawerTest.TELEGRAM));
        MainActivity activity = DrawerTest.drawer();
        AppDrawerFragment.categoryList.getChildAt(1).performClick();
        idle(0);
        CategoryFragment page = category(activity);
        assertEquals(1, CategoryFragment.appsLayout.getChildCount());
        longPress(tile(0));
        drop(page, page.getView().findViewById(R.id.remover), tile(0));
        // Removing the visible tile keeps the hidden app in the saved list, even though it never
        // had a tile.
        assertEquals(Arrays.asList(telegram), saved("Music"));
        // So does the tile's popup.
        lists.putList("Music", Arrays.asList(telegram, "APP_PACK//" + DrawerTest.CHROME + "//com.google.android.apps.chrome.Main//" + DrawerTest.CHROME));
        // The list is reset, and "reload_page" makes the open page rebuild from it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reload_page"));
        idle(0);
        longPress(tile(0));
        popupRow(2).performClick();
        assertEquals(Arrays.asList(telegram), saved("Music"));
        // The back arrow closes the page, and its reload receiver goes with it.
        page.backButton.performClick();
        idle(0);
        // sendBroadcast returns false when no receiver matches, so this shows the closed page
        // unregistered its reload receiver.
        assertFalse(LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reload_page")));
    }

    @Test
    public void aCategoryWithNoneOfItsAppsInstalledSaysSo() throws Exception {
        MainActivity activity = DrawerTest.drawer();
        // Row 4 is Games, and none of its apps is installed. The wait ends once the page has
        // written the Games key to the default preferences.
        AppDrawerFragment.categoryList.getChildAt(4).performClick();
        HomeGridTest.waitFor(() -> android.preference.PreferenceManager.getDefaultSharedPreferences(activity).contains("Games"));
        assertEquals(View.VISIBLE, category(activity).noDataText.getVisibility());
    }

    @Test
    public void searchFindsAppsByPrefixThenSubstringAndContactsByWordAndTapsLaunchAndRecord() throws Exception {
        SearchFragment search = search();
        MainActivity activity = (MainActivity) search.getActivity();
        type(search, "o");
        // Both installed apps match "o" and are returned in this order, and the contacts panel
        // shows.
        assertEquals(Arrays.asList(DrawerTest.TELEGRAM, DrawerTest.CHROME), labels(search.suggestions));
        assertEquals(View.VISIBLE, search.contactsPanel.getVisibility());
        // A cleared field hides the results.
        SearchFragment.searchEditText.setText(" ");
        HomeGridTest.waitFor(() -> search.contactsPanel.getVisibility() == View.GONE);
        // Short queries match a contact's first word, longer ones any word.
        type(search, "jo");
        assertEquals(Arrays.asList("John Smith"), labels(search.recentItems));
        type(search, "jon");
        assertEquals(Arrays.asList("Mary Jones"), labels(search.recentItems));
        assertEquals(View.VISIBLE, search.recentPanel.getVisibility());
        SearchFragment.searchEditText.setText("");
        HomeGridTest.waitFor(() -> search.recentPanel.getVisibility() == View.GONE);
        // "smi" matches Smith, a later word, so John, id 7, is the only result. The idle lets the
        // list bind its holders before one is read.
        type(search, "smi");
        idle(100);
        ((ShortcutViewHolder) search.recentList.findViewHolderForAdapterPosition(0)).container.performClick();
        idle(200);
        // The tapped contact opens by its id URI, and its id "7" becomes the saved recent contact.
        assertEquals("content://com.android.contacts/contacts/7", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("7"), saved("RECENT_CONTACTS"));

        // A tapped app launches and becomes the latest recent app; a long press opens its popup.
        type(search, "tele");
        idle(100);
        View result = ((SuggestionViewHolder) search.suggestionList.findViewHolderForAdapterPosition(0)).container;
        HomeGridTest.tap(result);
        assertEquals(new ComponentName(DrawerTest.TELEGRAM, "org.telegram.messenger.DefaultIcon"), shadowOf(activity).getNextStartedActivity().getComponent());
        // A launched app is saved first in RECENT_APPS as package, class and user handle joined by
        // "//".
        assertEquals(DrawerTest.TELEGRAM + "//org.telegram.messenger.DefaultIcon//UserHandle{0}", saved("RECENT_APPS").get(0));
        longPress(result);
        assertTrue(app.orbit.popup.ShortcutPopupHelper.popupWindow.isShowing());
    }

    @Test
    public void recentsPanelShowsRecentAppsAndContactsAndSwapsWithTheAppsGridAndNeedsTheContactsPermission() throws Exception {
        ListPreferences lists = new ListPreferences(RuntimeEnvironment.getApplication(), 18);
        // Presets: two recent apps, the first with an extra "0" field, and contact 8 as the one
        // recent contact.
        lists.putList("RECENT_APPS", Arrays.asList(DrawerTest.TELEGRAM + "//org.telegram.messenger.DefaultIcon//0", DrawerTest.CHROME + "//com.google.android.apps.chrome.Main"));
        lists.putList("RECENT_CONTACTS", Arrays.asList("8"));
        SearchFragment search = search();
        MainActivity activity = (MainActivity) search.getActivity();
        // The latest app comes first; a tap launches it, a long press opens its popup.
        assertEquals(2, RecentFragment.appsFlow.getChildCount());
        View chrome = RecentFragment.appsFlow.getChildAt(0);
        HomeGridTest.tap(chrome);
        assertEquals(new ComponentName(DrawerTest.CHROME, "com.google.android.apps.chrome.Main"), shadowOf(activity).getNextStartedActivity().getComponent());
        longPress(chrome);
        assertTrue(app.orbit.popup.ShortcutPopupHelper.popupWindow.isShowing());
        assertEquals(1, RecentFragment.contactsFlow.getChildCount());
        HomeGridTest.tap(RecentFragment.contactsFlow.getChildAt(0));
        // A recent contact opens by its lookup URI, built from key "mj" and id 8, unlike the id
        // URI a search result opens.
        assertEquals("content://com.android.contacts/contacts/lookup/mj/8", shadowOf(activity).getNextStartedActivity().getDataString());
        // Hidden apps leave the panel when the app info dialog's reload button reloads it.
        lists.putList("hidden_apps_list", Arrays.asList(DrawerTest.CHROME));
        ((ViewGroup) popupRow(0)).getChildAt(3).performClick();
        DrawerTest.clickText(ShadowDialog.getLatestDialog(), "Reload recents");
        idle(200);
        assertEquals(1, RecentFragment.appsFlow.getChildCount());

        // The third panel button swaps the recents for the apps grid, where a tap puts the app on home.
        search.appsButton.performClick();
        // The grid loads after a delay, hence the 1600 ms idle, and its progress bar is hidden
        // once the load is done.
        idle(1600);
        AppsGridFragment grid = (AppsGridFragment) search.getChildFragmentManager().findFragmentByTag("APPS_GRID");
        assertEquals(View.GONE, grid.progressBar.getVisibility());
        // Tapping grid position 1 puts that app on home as an APP entry in home_apps_list.
        grid.recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.grid_item_container).performClick();
        assertTrue(saved("home_apps_list").contains("APP//" + DrawerTest.TELEGRAM + "//org.telegram.messenger.DefaultIcon//UserHandle{0}"));
        // The same button swaps back, and the panel under "RECENT_FRAG" is a RecentFragment again.
        search.appsButton.performClick();
        idle(200);
        assertTrue(search.getChildFragmentManager().findFragmentByTag("RECENT_FRAG") instanceof RecentFragment);

        // Without the contacts permission, contact search and recent contacts switch off.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("contacts_broadcast"));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("RELOAD_RECENT_FRAGMENT"));
        idle(0);
        assertFalse(LauncherUtils.isContactSearchEnabled(activity));
        assertEquals(View.GONE, RecentFragment.contactsContainer.getVisibility());
    }

    @Test
    public void anAppsGridTapTakesBackAnAppAlreadyOnHomeAndTheSwappedOutRecentsTakeNoReloads() throws Exception {
        SearchFragment search = search();
        search.appsButton.performClick();
        idle(1600);
        // The recents panel the grid replaced is gone and no longer listens for reloads.
        assertFalse(LocalBroadcastManager.getInstance(search.getActivity()).sendBroadcast(new Intent("RELOAD_RECENT_FRAGMENT")));
        AppsGridFragment grid = (AppsGridFragment) search.getChildFragmentManager().findFragmentByTag("APPS_GRID");
        View telegram = grid.recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.grid_item_container);
        // A tap puts the app on home and a second tap takes it off; Chrome is there from the start.
        telegram.performClick();
        telegram.performClick();
        grid.recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_item_container).performClick();
        assertTrue(saved("home_apps_list").stream().allMatch(LauncherUtils.EMPTY_TAG::equals));
    }
}
