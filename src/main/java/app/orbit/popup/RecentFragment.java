/*
 * Builds the recent-items popup: a header and two flow layouts of tiles, one for recently used
 * contacts and one for recently used apps. Both lists are read from default SharedPreferences as
 * JSON arrays. onAttach stores the host and onCreate registers a local broadcast receiver.
 * onCreateView then binds the views into static fields, records the screen size and calls
 * applyLayout, which fills both sections. The two show methods are static and work only through
 * those fields, so they rebuild whichever view was bound most recently. Every tile dimension is a
 * percentage of screenWidth.
 */
package app.orbit.popup;

import receivers.HomeIconsReceiver;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.imageview.ShapeableImageView;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.actions.ActionTask;
import app.actions.LauncherUtils;

import touch.GestureTouchListener;

import org.json.JSONArray;
import org.json.JSONException;

public class RecentFragment extends Fragment {

    public static String pressedActivity = "";
    public static String pressedPackage = "";
    public static String pressedUser = "";
    public static int pressedPosition = 0;

    public FragmentActivity activity;
    public static Typeface typeface;
    public static LinearLayout contactsContainer;
    public static TextView contactsTitle;
    public static FlowLayout contactsFlow;

    public static LinearLayout pressedTile;
    public static LinearLayout appsContainer;
    public static TextView appsTitle;
    public static FlowLayout appsFlow;

 /**
  * Set from getActivity() in onCreateView. Tiles get touch listeners only while it is non-null.
  */
 public static FragmentActivity hostActivity;
    public static LinearLayout animatedHeader;
    public static View recentList;
    public TextView headerText;
    public static Handler handler;
      /**
       * Icon edge as a percentage of screen width, refreshed from getHomeAppsSize before each
       * build. For example, 15 on a 1080 px screen gives 15 * 1080 / 100 = 162 px.
       */
      public static int iconSize;

    /**
     * Both stay 0 until onCreateView runs. Tiles built before then get zero width, margins and
     * icon size.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
public static float pressedX;
      public static float pressedY;
     public static long lastUpdateTime = 0l;

     /**
      * Does nothing until onCreateView has bound contactsContainer. Otherwise the section is
      * hidden when the preference is off, READ_CONTACTS is not granted, or no ids are stored. When
      * ids exist, the tiles are rebuilt from scratch.
      */
     public static void showRecentContacts(final FragmentActivity activity) {

         if(contactsContainer != null) {

             // Any value other than "yes" (case-insensitive), including the default "no", counts
             // as disabled.
             boolean isRecentContactsEnabled = MainActivity.getPrefs(activity).getString("isContactRecentSearchEnabled", "no").equalsIgnoreCase("yes");

             if (isRecentContactsEnabled == true) {

                 // Checked on every call, so a revoked permission hides the section on the next
                 // rebuild instead of querying the provider.
                 if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                     contactsContainer.setVisibility(View.GONE);
                     return;
                 }

                 contactsContainer.setVisibility(View.VISIBLE);

                 List<ContactEntry> contactList = new ArrayList<>();

                 SharedPreferences contactPrefs = PreferenceManager.getDefaultSharedPreferences(activity);

                 String stats;
                 String PREF_NAME;
                 JSONArray jsonArray;

                 PREF_NAME = "RECENT_CONTACTS";
                 List<String> list = new ArrayList<>();
                 // The stored value is a JSON array of contact _ID strings, and the sentinel
                 // default marks a missing preference. matches treats the sentinel as a regex, but
                 // it holds no metacharacters, so this is an exact comparison.
                 stats = contactPrefs.getString(PREF_NAME, "NOPREFSAVED");
                 if (stats.matches("NOPREFSAVED")) {

                     list = new ArrayList<>();

                 } else {

                     jsonArray = null;
                     try {

                         jsonArray = new JSONArray(stats);
                         for (int i = 0; i < jsonArray.length(); i++) {

                             list.add(jsonArray.getString(i));
                         }
                     } catch (JSONException e) {

                         // Malformed JSON discards any ids already parsed, so no contacts are
                         // shown.
                         list = new ArrayList<>();
                     }

                 }

                 // The last stored id is shown first. For example, ["5","9","2"] displays 2, 9, 5.
                 Collections.reverse(list);
                 if (list.size() == 0) {
                     contactsContainer.setVisibility(View.GONE);

                 } else {
                     contactsContainer.setVisibility(View.VISIBLE);

                     // Old tiles are removed first, so repeated calls do not stack duplicates.
                     contactsFlow.removeAllViews();
                     for (int i = 0; i < list.size(); i++) {
                         Cursor cursor = null;

                         int indexPhoto;

                         Uri uri = ContactsContract.Contacts.CONTENT_URI;
                         String[] whereParamater = new String[]{String.valueOf(list.get(i))};
                         // One query per stored id, selecting the contact whose _ID equals it. Ids
                         // no longer in the provider return no rows and are skipped silently.
                         cursor = activity.getContentResolver().query(uri, null, ContactsContract.Contacts._ID + " = ? ", whereParamater, null);

                         if (cursor != null && cursor.getCount() > 0) {
                             cursor.moveToFirst();

                             while (!cursor.isAfterLast()) {

                                 indexPhoto = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
                                 final int id_ = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                                 // The id is compared again as a string. A missing _ID column
                                 // (index -1) skips the row.
                                 if (id_ >= 0 && list.get(i).equals(cursor.getString(id_))) {

                                     String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                     final long contactId = cursor.getLong(id_);
                                     final String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));

                                     ContactEntry entry = new ContactEntry();
                                     entry.label = name;
                                     entry.photoUri = cursor.getString(indexPhoto);
                                     entry.contactId = contactId;
                                     entry.lookupKey = lookupKey;
                                     entry.photoUri = cursor.getString(indexPhoto);

                                     contactList.add(entry);

                                 }

                                 cursor.moveToNext();

                             }

                         }

                         if (cursor != null) {
                             cursor.close();
                         }

                     }

                     iconSize = LauncherUtils.getHomeAppsSize(activity);
                     for (int ii = 0; ii < contactList.size(); ii++) {

                         // Only the first four contacts (indices 0 to 3) become tiles. Any further
                         // ones are queried but not shown.
                         if (ii <= 3) {

                             final ContactEntry entry = contactList.get(ii);

                             final String imageUri = entry.photoUri;
                             final String contactName = entry.label;

                             LinearLayout picHolder = new LinearLayout(activity);
                             // Each tile is 22% of screen width with a 1% margin on every side. On
                             // a 1080 px screen that is 237 px plus 10 px margins, so four tiles
                             // take 1028 px and fit one row.
                             LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth * 22 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
                             layoutParams.setMargins(screenWidth * 1 / 100, screenWidth * 1 / 100, screenWidth * 1 / 100, screenWidth * 1 / 100);
                             picHolder.setLayoutParams(layoutParams);
                             picHolder.setOrientation(LinearLayout.VERTICAL);
                             picHolder.setGravity(Gravity.CENTER);
                             contactsFlow.addView(picHolder);

                             ImageView speakerImg = new ImageView(activity);
                             // Multiplying before dividing keeps integer precision. For example,
                             // 15 * 1080 / 100 = 162 px square.
                             ViewGroup.LayoutParams lparams = new LinearLayout.LayoutParams(iconSize * screenWidth / 100, iconSize * screenWidth / 100);
                             ((ViewGroup.MarginLayoutParams) lparams).setMargins(0, screenWidth * 2 / 100, 0, 0);
                             speakerImg.setLayoutParams(lparams);

                             picHolder.addView(speakerImg);

                             if (LauncherUtils.isTextOnlyMode(activity) == false) {

                                 // Contacts without a thumbnail get the placeholder drawable.
                                 // Others load asynchronously through Glide into a
                                 // CircularPhotoTarget, tied to the application context rather
                                 // than the activity.
                                 if (imageUri == null) {
                                     speakerImg.setImageResource(R.drawable.ic_person_placeholder);

                                 } else {

                                     RequestBuilder request = Glide.with(activity.getApplicationContext()).asBitmap().load(imageUri);
                                     request.into(new CircularPhotoTarget(speakerImg, activity, speakerImg, 0));

                                 }


                             } else {
                                 speakerImg.setVisibility(View.GONE);
                             }

                             LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                             TextView cnamed = new TextView(activity);
                             cnamed.setLayoutParams(textParam);
                             cnamed.setPadding(screenWidth * 1 / 100, screenWidth * 1 / 100, screenWidth * 1 / 100, screenWidth * 1 / 100);
                             cnamed.setText(contactName);
                             cnamed.setGravity(Gravity.CENTER);

                             cnamed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F);
                             picHolder.addView(cnamed);
                             cnamed.setMaxLines(1);
                             cnamed.setEllipsize(TextUtils.TruncateAt.END);

                             cnamed.setTypeface(typeface);

                             // Text-only mode overrides the 11sp size set above with 14sp, a theme
                             // color and a background.
                             if (LauncherUtils.isTextOnlyMode(activity)) {
                                 cnamed.setTextColor(LauncherUtils.getColor2(activity));
                                 cnamed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);

                                 picHolder.setBackground(LauncherUtils.getTextOnlyBackground(activity));

                                 // Horizontal padding is 2% of screen width and vertical padding
                                 // is 2% of screen height. For example, on 1080 x 2340 that is 21
                                 // px and 46 px.
                                 int padH = screenWidth * 2 / 100;
                                 int padW = screenHeight * 2 / 100;

                                 picHolder.setPadding(padH, padW, padH, padW);

                             }

                             // The tile's id is its index in contactList, 0 to 3.
                             picHolder.setId(ii);

                             // Tiles get touch handling only once hostActivity is set during
                             // view creation. The contact id and lookup key travel with the tile.
                             if (hostActivity != null) {
                                 ContactGestureListener tapping = new ContactGestureListener(hostActivity, picHolder, entry.contactId, entry.lookupKey);

                                 GestureDetector gestureDetector = new GestureDetector(activity, tapping);

                                 picHolder.setOnTouchListener(new GestureTouchListener(gestureDetector, 2));
                             }

                         }

                     }
                 }


             } else {
                 contactsContainer.setVisibility(View.GONE);
                 return;
             }

         }

     }

     /**
      * Rebuilds the app tiles from stored "package//activity//user" entries, last stored first,
      * skipping hidden packages and showing at most eight. Requires onCreateView to have bound
      * appsContainer and appsFlow first.
      */
     public static void showRecentApps(final FragmentActivity activity) {

         List<String> hidden = new ArrayList<>();
         hidden.addAll(LauncherUtils.getHiddenApps(activity));
         iconSize = LauncherUtils.getHomeAppsSize(activity);

         SharedPreferences appsPrefs = null;

         String PREF_NAME;
         JSONArray jsonArray;

         // With no activity, the preference is not read, the list stays empty and the section is
         // hidden.
         if (activity != null) {
             appsPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
         }

         List<String> list = new ArrayList<>();
         if (appsPrefs != null) {
             PREF_NAME = "RECENT_APPS";
             list = new ArrayList<>();
             // Same storage scheme as contacts, but each array element is a
             // "package//activity//user" string whose user part is optional.
             String stats = appsPrefs.getString(PREF_NAME, "NOPREFSAVED");
             if (stats.matches("NOPREFSAVED")) {

                 list = new ArrayList<>();

             } else {

                 jsonArray = null;
                 try {

                     jsonArray = new JSONArray(stats);
                     for (int i = 0; i < jsonArray.length(); i++) {

                         list.add(jsonArray.getString(i));
                     }
                 } catch (JSONException e) {

                     // Malformed JSON discards everything parsed so far, which hides the section.
                     list = new ArrayList<>();
                 }

             }

         }

         Collections.reverse(list);
         if (list.size() == 0) {
             appsContainer.setVisibility(View.GONE);

         } else {
             appsContainer.setVisibility(View.VISIBLE);

             appsFlow.removeAllViews();

             // Removes every entry whose package (the text before the first "//") matches a hidden
             // package, case-insensitive. The iterator makes removal during the scan legal without
             // a ConcurrentModificationException.
             for (int i = 0; i < hidden.size(); i++) {
                 for (Iterator<String> iterator = list.iterator(); iterator.hasNext(); ) {
                     String uh = iterator.next();
                     String splt[] = uh.split("//");
                     if (splt[0].equalsIgnoreCase(hidden.get(i))) {
                         iterator.remove();

                     }
                 }
             }

             for (int i = 0; i < list.size(); i++) {

                 // Only the first eight surviving entries (indices 0 to 7) are considered. An
                 // entry with fewer than two parts still uses up one of the eight, but produces no
                 // tile.
                 if (i <= 7) {

                     String appData = list.get(i);

                     String[] splitString = appData.split("//");

                     if (splitString.length >= 2) {

                         final String packageName = splitString[0];
                         final String activityName = splitString[1];
                         UserHandle handle = null;

                         // Without a user part, finalHandle stays null, and that null is passed on
                         // to the icon loader and the touch listener.
                         if (splitString.length > 2) {

                             handle = LauncherUtils.findUserHandle(activity, splitString[2]);
                         }

                         final UserHandle finalHandle = handle;

                         LinearLayout picHolder = new LinearLayout(activity);
                         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth * 22 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
                         layoutParams.setMargins(screenWidth * 1 / 100, screenWidth * 1 / 100, screenWidth * 1 / 100, screenWidth * 1 / 100);
                         picHolder.setLayoutParams(layoutParams);
                         picHolder.setOrientation(LinearLayout.VERTICAL);
                         picHolder.setGravity(Gravity.CENTER);
                         appsFlow.addView(picHolder);

                         ShapeableImageView speakerImg = new ShapeableImageView(activity);
                         LauncherUtils.applyAdaptiveShape(activity, speakerImg);
                         ViewGroup.MarginLayoutParams lparams = new LinearLayout.LayoutParams(iconSize * screenWidth / 100, iconSize * screenWidth / 100);
                         lparams.setMargins(0, screenWidth * 2 / 100, 0, 0);
                         speakerImg.setLayoutParams(lparams);

                         picHolder.addView(speakerImg);

                         TextView cnamed = new TextView(activity);
                         LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                         cnamed.setLayoutParams(textParam);
                         cnamed.setPadding(screenWidth * 1 / 100, screenWidth * 1 / 100, screenWidth * 1 / 100, screenWidth * 1 / 100);
                         cnamed.setGravity(Gravity.CENTER);

                         cnamed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F);
                         picHolder.addView(cnamed);

                         PackageManager pm = activity.getPackageManager();
                         ApplicationInfo ai;
                         try {
                             ai = pm.getApplicationInfo(packageName, 0);
                         } catch (final PackageManager.NameNotFoundException e) {
                             ai = null;
                         }
                         // An uninstalled package throws NameNotFoundException. Its tile is still
                         // shown, labelled "???".
                         final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "???");

                         cnamed.setText(applicationName);

                         cnamed.setMaxLines(1);
                         cnamed.setEllipsize(TextUtils.TruncateAt.END);

                         cnamed.setTypeface(typeface);

                         // In text-only mode the icon view is hidden and never loaded. Otherwise
                         // the icon is loaded with the current icon pack and the entry's user.
                         if (LauncherUtils.isTextOnlyMode(activity)) {
                             speakerImg.setVisibility(View.GONE);
                             cnamed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
                             cnamed.setTextColor(LauncherUtils.getColor2(activity));
                             picHolder.setBackground(LauncherUtils.getTextOnlyBackground(activity));

                             int padH = screenWidth * 2 / 100;
                             int padW = screenHeight * 2 / 100;

                             picHolder.setPadding(padH, padW, padH, padW);

                         } else {
                             String iconPack = LauncherUtils.getIconPack(activity);
                             LauncherUtils.loadAppIcon(activity, packageName, activityName, iconPack, speakerImg, finalHandle);
                             speakerImg.setVisibility(View.VISIBLE);
                         }

                         if (hostActivity != null) {
                             // The listener gets i, the index in the filtered and reversed list,
                             // not the entry's position in the stored preference.
                             View.OnTouchListener listener = new RecentAppTouchListener(packageName, activityName, i, finalHandle, picHolder, activity);
                             picHolder.setOnTouchListener(listener);

                         }

                     }

                 }

             }

             // Every entry can be filtered out or malformed, leaving the flow empty. The section
             // is then hidden rather than shown blank.
             if (appsFlow.getChildCount() == 0) {
                 appsContainer.setVisibility(View.GONE);
             }
         }

     }

    /**
     * Created in onCreateView with code 20. Because it is static, each new view replaces the task
     * held for the previous one.
     */
    public static ActionTask popupTask = null;

    /**
     * Registered below under the local broadcast action "RELOAD_RECENT_FRAGMENT" in onCreate and
     * unregistered in onDestroy.
     */
    public final HomeIconsReceiver reloadReceiver = new HomeIconsReceiver(this, 11);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a FragmentActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (FragmentActivity) context;

     }

    /**
     * Relies on onAttach having run first, because activity is needed to reach the
     * LocalBroadcastManager.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(activity).registerReceiver(reloadReceiver, new IntentFilter("RELOAD_RECENT_FRAGMENT"));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Must unregister the same receiver instance that onCreate registered.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(reloadReceiver);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_recent_apps, container, false);
        // The inflated view is also kept in the static recentList.
        recentList = view;

        hostActivity = getActivity();

        // Screen size must be recorded before applyLayout, since every padding and tile size is a
        // percentage of it. For example, 2% of 1080 px is 21 px.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        headerText = view.findViewById(R.id.recent_text2);

        iconSize = LauncherUtils.getHomeAppsSize(activity);

        contactsContainer = view.findViewById(R.id.recent_contacts_container2);
        contactsTitle = view.findViewById(R.id.name2);
        contactsFlow = view.findViewById(R.id.recent_contacts_flow2);

        appsContainer = view.findViewById(R.id.recent_apps_container2);
        appsTitle = view.findViewById(R.id.name3);
        appsFlow = view.findViewById(R.id.recent_apps_flow2);

        animatedHeader = view.findViewById(R.id.animated_header);
        // The header starts fully transparent and fades in over 1.4 s.
        animatedHeader.setAlpha(0.0f);
        animatedHeader.animate().alpha(1.0f).setDuration(1400);
        handler = new Handler();
        popupTask = new ActionTask(this, 20);

        // Must run after every static view above is bound, because applyLayout reads them and
        // fills both sections.
        applyLayout();

        return view;
     }

    /**
     * Reads the typeface and both preferences afresh on each call, so calling it again rebuilds
     * both sections with the current settings.
     */
    public final void applyLayout() {
        typeface = LauncherUtils.getAppTypeface(activity);
        contactsFlow.setPadding(0, screenWidth * 2 / 100, 0, screenWidth * 2 / 100);

        appsFlow.setPadding(0, screenWidth * 2 / 100, 0, screenWidth * 2 / 100);

        headerText.setTypeface(typeface);
        appsTitle.setTypeface(typeface);
        contactsTitle.setTypeface(typeface);
        contactsContainer.setPadding(screenWidth * 1 / 100, screenWidth * 3 / 100, screenWidth * 1 / 100, 0);

        appsContainer.setPadding(screenWidth * 1 / 100, 0, screenWidth * 1 / 100, screenWidth * 3 / 100);

        headerText.setPadding(screenWidth * 1 / 100, screenWidth * 2 / 100, 0, 0);

        headerText.setVisibility(View.GONE);

        // Recent apps default to on ("yes") when the preference is missing, while recent contacts
        // default to off.
        String recentFullEnabled = MainActivity.getPrefs(activity).getString("isRecentAppSearchEnabled", "yes");

        if (recentFullEnabled.equalsIgnoreCase("yes")) {
            appsContainer.setVisibility(View.VISIBLE);
             showRecentApps(activity);
        } else {
            appsContainer.setVisibility(View.GONE);
        }

        // Contacts start hidden. showRecentContacts shows the section again only when it is
        // enabled, permitted and has stored ids.
        contactsContainer.setVisibility(View.GONE); showRecentContacts(activity);
     }

     }
