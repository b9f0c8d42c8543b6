/*
 * Keeps the widget rows as strings in widgetItems, loaded from and saved to the ListPreferences
 * list "widget_page", and shows them through a MultiTypeAdapter. Adding a widget goes from
 * showWidgetPicker to addWidget to configureWidget, and onActivityResult picks up again when the
 * system bind screen or a widget's setup screen comes in between; pendingWidgetId carries the id
 * across those screens. Removing a row frees its id with the shared app widget host and saves the
 * list. onResume rebuilds the popup lists, and onAttach must run before everything else, because
 * the views and sizes depend on the activity and screen size it caches.
 */
package app.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import adapters.MultiTypeAdapter;
import app.actions.AppInfo;
import app.actions.LauncherUtils;
import app.orbit.popup.ContactEntry;
import app.tasks.SelectionCallback;
import appmania.launcher.orbitui.ui.MyApplication;
import prefs.ListPreferences;

/**
 * The widget page: the app widgets the user added, one row each ("widget_page" holds
 * WIDGET_TAG//widgetId[//size], drawn by MultiTypeAdapter type 5), under a toolbar with the recent
 * apps and recent contacts popups, a reload and an add button that opens the widget picker.
 * A long press on a widget toggles edit mode, in which rows are resized, moved and removed.
 */
public class WidgetPageFragment extends Fragment {
    /**
     * These request codes mark the two screens whose results onActivityResult handles; any other
     * code is ignored there.
     */
    public static final int REQUEST_BIND_WIDGET = 120;
    public static final int REQUEST_CONFIGURE_WIDGET = 121;

    /** Edit mode of the widget rows. */
    public static boolean editMode = false;
    /** The recent apps or contacts popup while it shows. */
    public static PopupWindow popupWindow;
    /** Lists the widget picker from Z to A. */
    public static boolean sortReversed = false;

    public FragmentActivity hostActivity;
    public Context context;
    public int screenWidth, screenHeight;
    public final int widgetWidthPercent = 90;
    public ListPreferences listPreferences;
    /**
     * The same list object is handed to pageAdapter, so changes made here show once the adapter is
     * notified.
     */
    public final ArrayList widgetItems = new ArrayList();
    public MultiTypeAdapter pageAdapter;
    /**
     * Filled by loadPopupLists with AppInfo entries and contactPopupList with ContactEntry
     * entries; showAppPopup tells the two apart by type.
     */
    public final ArrayList appPopupList = new ArrayList();
    public final ArrayList contactPopupList = new ArrayList();
    public View rootView;
    public View progressView;
    public Dialog pickerDialog;
    /**
     * -1 means no bind or setup screen is pending; otherwise it holds the id between addWidget or
     * configureWidget and onActivityResult.
     */
    public int pendingWidgetId = -1;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (FragmentActivity) context;
        this.context = context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Created here so that loadWidgets, called from onCreateView, can read it.
        listPreferences = new ListPreferences(context, 18);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(hostActivity);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout toolbar = new LinearLayout(hostActivity);
        toolbar.setGravity(Gravity.END);
        int[] icons = {android.R.drawable.ic_menu_recent_history, android.R.drawable.ic_menu_call,
                android.R.drawable.ic_menu_rotate, android.R.drawable.ic_menu_add};
        // Each toolbar button is 12% of the width, 129 px at 1080.
        int size = screenWidth * 12 / 100;
        for (int mode = 0; mode < icons.length; mode++) {
            ImageView button = new ImageView(hostActivity);
            button.setImageResource(icons[mode]);
            button.setColorFilter(Color.WHITE);
            button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            // The loop index becomes the ToolbarClickListener mode, so the order of the icons
            // fixes which action each button gets.
            button.setOnClickListener(new ToolbarClickListener(this, mode));
            toolbar.addView(button);
        }
        page.addView(toolbar);
        progressView = new android.widget.ProgressBar(hostActivity);
        progressView.setVisibility(View.GONE);
        page.addView(progressView);
        RecyclerView pages = new RecyclerView(hostActivity);
        pages.setLayoutManager(new LinearLayoutManager(hostActivity));
        pageAdapter = new MultiTypeAdapter(this, hostActivity, widgetItems, 5);
        pages.setAdapter(pageAdapter);
        page.addView(pages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Touches below the widgets: horizontal swipes go to the pager, the rest to edit mode.
        page.setOnTouchListener(new SwipeTouchListener(this));
        rootView = page;
        // pageAdapter must exist before this call, because loadWidgets notifies it.
        loadWidgets();
        return page;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The recent apps and contacts are rebuilt on every resume, so installs, removals and
        // permission changes made elsewhere show up.
        loadPopupLists();
    }

    /** Reads the widget rows again from "widget_page". */
    public final void loadWidgets() {
        // Clearing and refilling keeps the list object the adapter holds, and a full notify is
        // used because the whole content may differ.
        widgetItems.clear();
        widgetItems.addAll(listPreferences.getList("widget_page"));
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * The recent apps ("RECENT_APPS", package//class[//user]) that are still installed, and the
     * recent contacts ("RECENT_CONTACTS", contact ids) when contacts may be read.
     */
    public final void loadPopupLists() {
        appPopupList.clear();
        PackageManager pm = hostActivity.getPackageManager();
        for (String entry : listPreferences.getList("RECENT_APPS")) {
            // Entries are split on "//"; an entry with no class part throws
            // ArrayIndexOutOfBoundsException at parts[1] and is skipped by the catch.
            String[] parts = entry.split("//");
            try {
                AppInfo app = new AppInfo();
                app.packageName = parts[0];
                app.className = parts[1];
                // getApplicationInfo throws NameNotFoundException for a package that is no longer
                // installed, so that entry is never added.
                app.label = pm.getApplicationLabel(pm.getApplicationInfo(parts[0], 0)).toString();
                app.icon = pm.getApplicationIcon(parts[0]);
                // The third part, when present, chooses the user profile; otherwise null is
                // passed.
                app.user = LauncherUtils.findUserHandle(hostActivity, parts.length > 2 ? parts[2] : null);
                appPopupList.add(app);
            } catch (PackageManager.NameNotFoundException | ArrayIndexOutOfBoundsException e) {
                // An uninstalled app or a broken entry is left out.
            }
        }
        contactPopupList.clear();
        // Without the contacts permission the contact list stays empty, while the apps are still
        // loaded.
        if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        for (String id : listPreferences.getList("RECENT_CONTACTS")) {
            // One query per stored id, matching _ID and reading the display name and lookup key.
            Cursor cursor = hostActivity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.LOOKUP_KEY},
                    ContactsContract.Contacts._ID + " = ?", new String[]{id}, null);
            if (cursor == null) {
                continue;
            }
            if (cursor.moveToFirst()) {
                ContactEntry contact = new ContactEntry();
                contact.contactId = Long.parseLong(id);
                // Columns 0 and 1 follow the projection order: name, then lookup key.
                contact.label = cursor.getString(0);
                contact.lookupKey = cursor.getString(1);
                contactPopupList.add(contact);
            }
            // Closed after each query, whether or not a row was found.
            cursor.close();
        }
    }

    /** A width x height popup listing the apps (a tap opens one) or contacts (a tap shows one). */
    public final void showAppPopup(Activity activity, ArrayList items, float width, float height) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        scroll.setBackground(LauncherUtils.createCardBackground(activity, 10, true));
        // The new popup is also stored in the static popupWindow, replacing any earlier reference.
        PopupWindow popup = popupWindow = new PopupWindow(scroll, (int) width, (int) height, true);
        int padding = screenWidth * 3 / 100;
        for (Object item : items) {
            TextView row = new TextView(activity);
            row.setTextColor(Color.WHITE);
            row.setTypeface(LauncherUtils.getAppTypeface(activity));
            row.setPadding(padding, padding, padding, padding);
            row.setCompoundDrawablePadding(padding);
            if (item instanceof AppInfo) {
                AppInfo app = (AppInfo) item;
                // setCompoundDrawables uses the drawable's own bounds, so they are set first: a
                // tenth of the width, 108 px at 1080.
                app.icon.setBounds(0, 0, screenWidth / 10, screenWidth / 10);
                row.setCompoundDrawables(app.icon, null, null, null);
                row.setText(app.label);
                row.setOnClickListener(view -> {
                    // Each row dismisses the popup before acting, so it is gone when the app or
                    // contact opens.
                    popup.dismiss();
                    helpers.AppLauncher.launch(activity, app.packageName, app.className, app.user, view);
                });
            } else {
                // Any item that is not an AppInfo is cast to ContactEntry.
                ContactEntry contact = (ContactEntry) item;
                row.setText(contact.label);
                row.setOnClickListener(view -> {
                    popup.dismiss();
                    // The lookup URI is built from the id and key, and ACTION_VIEW opens that
                    // contact.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.getLookupUri(contact.contactId, contact.lookupKey)));
                });
            }
            list.addView(row);
        }
        // Centred over rootView, which onCreateView must already have set.
        popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /** The installed widget providers in a full-screen list (WidgetListAdapter); a tap adds one. */
    public final void showWidgetPicker() {
        ArrayList items = new ArrayList();
        // Icons and previews are loaded at the screen's density.
        int density = getResources().getDisplayMetrics().densityDpi;
        for (AppWidgetProviderInfo info : MyApplication.appWidgetManager.getInstalledProviders()) {
            WidgetItem item = new WidgetItem();
            item.label = info.loadLabel(hostActivity.getPackageManager());
            item.iconImage = info.loadIcon(hostActivity, density);
            item.previewImage = info.loadPreviewImage(hostActivity, density);
            item.info = info;
            items.add(item);
        }
        // Sorted by label, ignoring case; sortReversed swaps the operands, so A–Z becomes Z–A.
        Collections.sort(items, (first, second) -> sortReversed
                ? ((WidgetItem) second).label.compareToIgnoreCase(((WidgetItem) first).label)
                : ((WidgetItem) first).label.compareToIgnoreCase(((WidgetItem) second).label));
        // The dialog is kept in pickerDialog and is also passed to SelectionCallback mode 9 along
        // with this fragment.
        pickerDialog = new Dialog(hostActivity, android.R.style.Theme_Translucent_NoTitleBar);
        LinearLayout picker = new LinearLayout(hostActivity);
        picker.setOrientation(LinearLayout.VERTICAL);
        picker.setBackgroundColor(LauncherUtils.getColor1(hostActivity));
        // The sort control flips the order and opens the picker again.
        ImageView sort = new ImageView(hostActivity);
        sort.setImageResource(android.R.drawable.ic_menu_sort_alphabetically);
        sort.setColorFilter(Color.WHITE);
        sort.setOnClickListener(new ActionClickListener(this, 1));
        picker.addView(sort, new LinearLayout.LayoutParams(screenWidth * 12 / 100, screenWidth * 12 / 100));
        RecyclerView list = new RecyclerView(hostActivity);
        list.setLayoutManager(new LinearLayoutManager(hostActivity));
        list.setAdapter(new WidgetListAdapter(hostActivity, items, new SelectionCallback(this, 9, pickerDialog)));
        picker.addView(list);
        pickerDialog.setContentView(picker);
        pickerDialog.show();
    }

    /**
     * Gives a new widget id to the provider. Without the permission to bind widgets the system
     * asks the user first; onActivityResult goes on from there.
     */
    public final void addWidget(AppWidgetProviderInfo info) {
        // A new id is taken from the shared host on every add; onActivityResult frees it if a
        // screen does not end with RESULT_OK.
        int widgetId = MyApplication.appWidgetHost.allocateAppWidgetId();
        // This returns true only when binding is already allowed; setup then goes on at once, with
        // no result round trip.
        if (MyApplication.appWidgetManager.bindAppWidgetIdIfAllowed(widgetId, info.provider)) {
            configureWidget(widgetId, info);
            return;
        }
        // The id is kept here because onActivityResult reads it from this field, not from the
        // result Intent.
        pendingWidgetId = widgetId;
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
        startActivityForResult(intent, REQUEST_BIND_WIDGET);
    }

    /** Runs the widget's own setup screen when it has one, else adds the row now. */
    public final void configureWidget(int widgetId, AppWidgetProviderInfo info) {
        // A null info, as passed after a setup screen, goes straight to adding the row.
        if (info != null && info.configure != null) {
            pendingWidgetId = widgetId;
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(info.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            startActivityForResult(intent, REQUEST_CONFIGURE_WIDGET);
            return;
        }
        // New rows store only the tag and the id, with no size part; the list is saved before the
        // adapter is told of the insert at the end.
        widgetItems.add(LauncherUtils.WIDGET_TAG + "//" + widgetId);
        listPreferences.saveList("widget_page", widgetItems);
        pageAdapter.notifyItemInserted(widgetItems.size() - 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_BIND_WIDGET && requestCode != REQUEST_CONFIGURE_WIDGET) {
            return;
        }
        // The pending id is taken and reset first, so a later result cannot reuse it.
        int widgetId = pendingWidgetId;
        pendingWidgetId = -1;
        if (resultCode != Activity.RESULT_OK) {
            // Any result other than OK, from either screen, frees the allocated id so it is not
            // left bound with no row.
            MyApplication.appWidgetHost.deleteAppWidgetId(widgetId);
        } else if (requestCode == REQUEST_BIND_WIDGET) {
            // After a granted bind, the provider info is fetched again by id to decide whether a
            // setup screen is needed.
            configureWidget(widgetId, MyApplication.appWidgetManager.getAppWidgetInfo(widgetId));
        } else {
            // After setup, a null info makes configureWidget add the row without starting setup
            // again.
            configureWidget(widgetId, null);
        }
    }

    /** Removes the row at position and frees its widget id. */
    public final void removePage(int position) {
        // NO_POSITION is -1 and is ignored here.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // In the WIDGET_TAG//id form, parts[1] is the widget id; it is freed before the row is
        // removed.
        String[] parts = ((String) widgetItems.get(position)).split("//");
        MyApplication.appWidgetHost.deleteAppWidgetId(Integer.parseInt(parts[1]));
        widgetItems.remove(position);
        // The list is saved after the removal, then only that row is notified, so the rows around
        // it stay bound.
        listPreferences.saveList("widget_page", widgetItems);
        pageAdapter.notifyItemRemoved(position);
    }
}
