/*
 * Search screen for the launcher. onAttach records the screen size in pixels, and onCreateView
 * sizes bars, buttons and icons as percentages of it. onCreateView also copies the app drawer's
 * list, minus hidden packages, into apps and wires the edit box to a SearchTextWatcher.
 * Suggestions go to a horizontal SuggestionAdapter and recents to a ContentAdapter. Contact search
 * starts a ContactsLoadTask only while its preference is on and READ_CONTACTS is granted;
 * otherwise both contact preferences are switched off. Two local broadcast receivers live from
 * onCreate to onDestroy, and updateSearchBox does nothing until a view has set searchContainer.
 */
package app.home;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.customs.CustomEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import app.actions.AppInfo;
import app.actions.ContentAdapter;
import app.actions.LauncherUtils;
import app.orbit.popup.RecentFragment;
import loaders.ContactsLoadTask;
import watchers.SearchTextWatcher;

import static app.actions.LauncherUtils.getAppTypeface;
import static app.actions.LauncherUtils.getColor1;
import static app.actions.LauncherUtils.getColor2;
import static app.actions.LauncherUtils.getHomeAppsSize;
import static app.actions.LauncherUtils.isContactSearchEnabled;
import static app.actions.LauncherUtils.setContactRecentSearch;
import static app.actions.LauncherUtils.setContactSearch;
import static appmania.launcher.orbitui.ui.MainActivity.getPrefs;

/**
 * Search screen fragment. The edit box, container, handler, pressed row and contacts list are
 * static, so updateSearchBox and other static callers can reach them without an instance. Each new
 * view creation replaces them.
 */
public class SearchFragment extends Fragment {

    /**
     * Mode 5 of SearchTextWatcher; it is attached to searchEditText in onCreateView.
     */
    public final SearchTextWatcher searchTextWatcher = new SearchTextWatcher(this, 5);

    public static CustomEditText searchEditText;
    public static RelativeLayout searchContainer;

    /**
     * Rebuilt as UiTask mode 4 on every onCreateView, replacing the previous instance's runnable.
     */
    public static UiTask longPressRunnable;
    public static long lastUpdateTime;
    public static float downX, downY;

    /**
     * Recreated in onCreateView with the Looper of the thread that runs it.
     */
    public static Handler handler;
    /**
     * Raw lists. apps holds AppInfo entries (the hidden-app filter iterates it as AppInfo), and
     * suggestions is the list handed to SuggestionAdapter.
     */
    public ArrayList apps, suggestions;
    public final ArrayList recentItems = new ArrayList<>();
    /**
     * Static and final, so every SearchFragment instance shares one contacts list; it is cleared
     * whenever contact search is found off.
     */
    public static final ArrayList contacts = new ArrayList<>();
    public static int pressedPosition;
    public static LinearLayout pressedRow;

    /**
     * Mode 0 listens for "contacts_broadcast" and mode 1 for "search_apps_update"; both are
     * registered in onCreate.
     */
    public final ContactsRefreshReceiver contactsReceiver = new ContactsRefreshReceiver(this, 0);

    public final ContactsRefreshReceiver searchAppsReceiver = new ContactsRefreshReceiver(this, 1);

    public RecyclerView suggestionList,recentList;

    public SuggestionAdapter suggestionAdapter;

    public ContentAdapter recentAdapter;
    public LinearLayout searchBar, appsButton, contactsButton, recentsButton, appsPanel, shortcutsPanel, contactsPanel, recentPanel;

    public TextView appsHeader;
    public TextView contactsHeader, recentHeader;
    public RelativeLayout recentContainer;
    public FragmentTransaction recentFragment;
    public ImageView clearIcon, backButton, contactsIcon, recentsIcon;
    public TextView emptyLabel, nameLabel, hintLabel;

    public Typeface typeface;
    public Timer timer;

    public static String pressedPackage = "", pressedClass = "", pressedUser = "";

    public FragmentActivity hostActivity;

    /**
     * iconSize is 14 until onCreateView replaces it with getHomeAppsSize.
     */
    public int screenWidth,screenHeight, iconSize = 14;
    public boolean isAppSearchEnabled = true;
    /**
     * Set true just before each ContactsLoadTask is started; this class never sets it back to
     * false.
     */
    public boolean contactsLoading = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        hostActivity = (FragmentActivity) context;
        // Pixel sizes are read once per attach and reused for every percentage-based size in
        // onCreateView.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onAttach runs before onCreate, so hostActivity is already set when the receivers are
        // registered.
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(contactsReceiver, new IntentFilter("contacts_broadcast"));
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(searchAppsReceiver, new IntentFilter("search_apps_update"));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The receivers registered in onCreate() go with this instance.
        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(contactsReceiver);
        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(searchAppsReceiver);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_bars_and_search, container, false);

        // Read on every view creation, so a changed preference takes effect the next time the view
        // is built.
        iconSize = getHomeAppsSize(hostActivity);

        typeface = getAppTypeface(hostActivity);
        // The static field now points at this view's box, so static callers act on the most
        // recently created screen.
        searchEditText = view.findViewById(R.id.search_edit_text);

        // Start invisible on a transparent background
        searchEditText.setAlpha(0f);
        searchEditText.setBackgroundColor(Color.TRANSPARENT);
        // Focus the search box and show the keyboard shortly after creation
        new Handler().postDelayed(() -> {
            searchEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        }, 200);

        handler = new Handler();
        longPressRunnable = new UiTask(this, 4);

        // Fresh lists per view; the SuggestionAdapter below is built over this suggestions
        // instance.
        apps = new ArrayList<>();
        suggestions = new ArrayList<>();

        // If AppDrawerFragment.appList is still null, apps stays empty and search finds no apps.
        if(AppDrawerFragment.appList != null){
            apps.clear();
            apps.addAll(AppDrawerFragment.appList);
        }
        // For each hidden package, every app is scanned and case-insensitive matches are removed,
        // so hiding "com.Example" also drops "com.example". Iterator.remove avoids a
        // ConcurrentModificationException while scanning.
        ArrayList<String> hiddenApps = new ArrayList<>();
        hiddenApps.addAll(LauncherUtils.getHiddenApps(hostActivity));

        for(int i = 0; i < hiddenApps.size(); i++) {
            Iterator<AppInfo> iterator = apps.iterator();
            while(iterator.hasNext()) {
                AppInfo info = iterator.next();
                if(info.packageName.equalsIgnoreCase(hiddenApps.get(i))) iterator.remove();
            }
        }

        // Any stored value other than "yes", compared ignoring case, turns app search off.
        isAppSearchEnabled = getPrefs(hostActivity).getString("isAppSearchEnabled", "yes").equalsIgnoreCase("yes");

        ImageView toolbarRefresh = view.findViewById(R.id.icon_refresh);
        LinearLayout mainBars = view.findViewById(R.id.main_bars);
        // Top padding is 2% of the height, for example 48 px on a 2400 px screen.
        mainBars.setPadding(0, (screenHeight * 2) / 100, 0, 0);
        recentContainer = view.findViewById(R.id.recent_container);
        searchBar = view.findViewById(R.id.search_bar);
        searchContainer = view.findViewById(R.id.search_container);
        backButton = view.findViewById(R.id.back_button);

        // Height is 6% of screen height, for example 144 px at 2400 px. On a 1080 px wide screen,
        // integer division gives side margins of 32 px and a bottom margin of 21 px.
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (screenHeight * 6) / 100);
        searchParams.setMargins((screenWidth * 3) / 100, 0, (screenWidth * 3) / 100, (screenWidth * 2) / 100);
        searchContainer.setLayoutParams(searchParams);

        // ScaleClickListener modes: 0 for back, 1 for contacts, 2 for recents and 3 for apps.
        backButton.setOnClickListener(new ScaleClickListener(this, 0));

        appsPanel = view.findViewById(R.id.apps_panel);
        appsHeader = view.findViewById(R.id.apps_header);
        shortcutsPanel = view.findViewById(R.id.shortcuts_panel);

        appsPanel.setPadding(0, 0, 0, 0);
        shortcutsPanel.setPadding(0, (screenHeight * 2) / 100, 0, 0);

        // The field names do not follow the view ids. contactsButton is R.id.name_button,
        // recentsButton is R.id.contacts_button and appsButton is R.id.shortcuts_button.
        contactsButton = view.findViewById(R.id.name_button);
        recentsButton = view.findViewById(R.id.contacts_button);
        appsButton = view.findViewById(R.id.shortcuts_button);

        contactsIcon = view.findViewById(R.id.contacts_icon);
        recentsIcon = view.findViewById(R.id.shortcuts_icon);
        clearIcon = view.findViewById(R.id.clear_icon);

        nameLabel = view.findViewById(R.id.name_label);
        hintLabel = view.findViewById(R.id.shortcuts_hint);
        emptyLabel = view.findViewById(R.id.empty_message);

        // Each button gets 33% of the width, so at 1080 px each is 356 px and the three together
        // take 1068 px.
        contactsButton.setLayoutParams(new LinearLayout.LayoutParams(
                (screenWidth * 33) / 100, LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        recentsButton.setLayoutParams(new LinearLayout.LayoutParams(
                (screenWidth * 33) / 100, LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        appsButton.setLayoutParams(new LinearLayout.LayoutParams(
                (screenWidth * 33) / 100, LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        // Square icons at 8% of the width, 86 px each on a 1080 px screen.
        contactsIcon.setLayoutParams(new LinearLayout.LayoutParams(
                screenWidth  * 8 / 100, screenWidth  * 8 / 100
        ));
        recentsIcon.setLayoutParams(new LinearLayout.LayoutParams(
                screenWidth  * 8 / 100, screenWidth  * 8 / 100
        ));
        clearIcon.setLayoutParams(new LinearLayout.LayoutParams(
                screenWidth  * 8 / 100, screenWidth  * 8 / 100
        ));

        nameLabel.setText(R.string.name_search);
        hintLabel.setText(R.string.shortcuts_hint);
        emptyLabel.setText(R.string.empty);

        nameLabel.setTypeface(typeface);
        hintLabel.setTypeface(typeface);
        emptyLabel.setTypeface(typeface);

        recentPanel = view.findViewById(R.id.recent_panel);
        recentHeader = view.findViewById(R.id.recent_header);
        recentHeader.setTypeface(typeface);
        recentList = view.findViewById(R.id.recents_recycler_view);

        contactsPanel = view.findViewById(R.id.contacts_panel);
        contactsHeader = view.findViewById(R.id.contacts_header);

        searchEditText.setHint(R.string.state_search);
        // The hint and the typed text share one colour, and the cursor is hidden.
        searchEditText.setHintTextColor(Color.parseColor("#efefef"));
        searchEditText.setTextColor(Color.parseColor("#efefef"));
        searchEditText.setTypeface(typeface);
        searchEditText.setGravity(Gravity.CENTER);
        searchEditText.setCursorVisible(false);

        suggestionList = view.findViewById(R.id.suggestions_recycler_view);
        // The text-only flag is read once here and passed to the adapter.
        suggestionAdapter = new SuggestionAdapter(this, hostActivity, suggestions, LauncherUtils.isTextOnlyMode(hostActivity));
        suggestionList.setAdapter(suggestionAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);
        suggestionList.setLayoutManager(layoutManager);

        searchEditText.addTextChangedListener(searchTextWatcher);

        searchBar.setPadding((screenWidth * 2) / 100, screenHeight / 100, (screenWidth * 2) / 100, screenHeight / 100);
        contactsHeader.setPadding(0, (screenWidth * 2) / 100, 0, (screenWidth * 2) / 100);
        recentHeader.setPadding(0, screenWidth / 100, 0, screenWidth / 100);
        contactsHeader.setTypeface(typeface);

        // Contact and recent panels start hidden; nothing in this method shows them again.
        contactsPanel.setVisibility(View.GONE);
        recentPanel.setVisibility(View.GONE);
        recentHeader.setVisibility(View.GONE);
        // If the preference is on but READ_CONTACTS is missing, both contact preferences are
        // switched off. Later checks then see contact search as disabled.
        if (isContactSearchEnabled(hostActivity)) {
            if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                setContactSearch(hostActivity, false);
                setContactRecentSearch(hostActivity, false);
                recentItems.clear();
                contacts.clear();
            } else {
                if (isContactSearchEnabled(hostActivity)) {
                    // The flag is raised before execute so it is already set when the task starts.
                    contactsLoading = true;
                    new ContactsLoadTask(this, 4).execute();
                }
            }
        } else {
            recentItems.clear();
            contacts.clear();
            setContactSearch(hostActivity, false);
            setContactRecentSearch(hostActivity, false);
        }

        // Built over recentItems, which may have just been cleared above.
        recentAdapter = new ContentAdapter(this, recentItems, 3);
        recentList.setAdapter(recentAdapter);
        LinearLayoutManager recentLayoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);
        recentList.setLayoutManager(recentLayoutManager);

        // Button click listeners
        contactsButton.setOnClickListener(new ScaleClickListener(this, 1));

        recentsButton.setOnClickListener(new ScaleClickListener(this, 2));

        appsButton.setOnClickListener(new ScaleClickListener(this, 3));

          if (getPrefs(hostActivity).getString("isSearchSugEnabled", "yes").equalsIgnoreCase("yes")) {
          appsPanel.setVisibility(View.VISIBLE);
          } else {
              appsPanel.setVisibility(View.GONE);
          }

        // Hidden regardless of the setting above
        appsPanel.setVisibility(View.GONE);

        // After the first block has turned the preference off for a missing permission, this check
        // takes the else branch and clears both lists.
        if (isContactSearchEnabled(hostActivity)) {
            if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                setContactSearch(hostActivity, false);
                setContactRecentSearch(hostActivity, false);
            } else {
                if (isContactSearchEnabled(hostActivity)) {
                    contactsLoading = true;
                    new ContactsLoadTask(this, 4).execute();
                }
            }
        } else {
            recentItems.clear();
            contacts.clear();
            setContactSearch(hostActivity, false);
            setContactRecentSearch(hostActivity, false);
        }

        // The container is emptied, then a RecentFragment tagged "RECENT_FRAG" is placed in it as
        // a child fragment. commitAllowingStateLoss lets the commit go ahead even after state has
        // been saved, at the cost of that change possibly not being restored.
        recentContainer.removeAllViews();
        RecentFragment fragment = new RecentFragment();
        FragmentManager fm = getChildFragmentManager();
        recentFragment = fm.beginTransaction();
        recentFragment.replace(R.id.recent_container, fragment, "RECENT_FRAG");
        recentFragment.commitAllowingStateLoss();

        return view;
    }

    /**
     * Animates between fully transparent and color1 at alpha 60 of 255: gaining focus fades in,
     * losing focus fades out. An existing GradientDrawable is reused, so the corner radius (10% of
     * width, 108 px at 1080 px) is set only when it is first created. The stroke is width/200, 5
     * px at 1080 px, in color2. Animator values go to ColorAnimationListener, which is given no
     * reference to the drawable here.
     */
    public static void updateSearchBox(FragmentActivity hostActivity, boolean hasFocus) {
        if (searchContainer != null && hostActivity != null) {
            int color1 = getColor1(hostActivity);
            int color2 = getColor2(hostActivity);
            int transparentColor = Color.argb(60, Color.red(color1), Color.green(color1), Color.blue(color1));

            // Determine start and end colors based on focus state
            int startColor = hasFocus ? Color.TRANSPARENT : transparentColor;
            int endColor = hasFocus ? transparentColor : Color.TRANSPARENT;

            // Get or create the background drawable
            GradientDrawable drawable;
            if (searchContainer.getBackground() instanceof GradientDrawable) {
                drawable = (GradientDrawable) searchContainer.getBackground();
            } else {
                drawable = new GradientDrawable();
                drawable.setCornerRadius((hostActivity.getResources().getDisplayMetrics().widthPixels * 10) / 100);
                searchContainer.setBackground(drawable);
            }

            drawable.setStroke(hostActivity.getResources().getDisplayMetrics().widthPixels / 200, color2);

            // Animate the color transition
            ValueAnimator colorAnim = ValueAnimator.ofArgb(startColor, endColor);
            colorAnim.setDuration(300);
            colorAnim.addUpdateListener(new ColorAnimationListener());
            colorAnim.start();
        }
    }

}
