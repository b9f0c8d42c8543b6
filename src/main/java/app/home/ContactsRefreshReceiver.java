/*
 * Reloads SearchFragment state when a broadcast arrives, in one of two modes fixed at
 * construction. Mode 0 follows the contact-search setting and the READ_CONTACTS permission. It
 * either starts a ContactsLoadTask or clears contact data and switches both contact settings off.
 * Any other mode reapplies the app typeface and rebuilds the search box outline from the screen
 * width. It then refills the app list from AppDrawerFragment's static list, minus hidden packages,
 * before attaching a fresh suggestion adapter.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import app.actions.AppInfo;
import app.actions.LauncherUtils;
import loaders.ContactsLoadTask;

import java.util.ArrayList;
import java.util.Iterator;

public final class ContactsRefreshReceiver extends BroadcastReceiver {
    public final int mode;
    public final SearchFragment owner;

    public ContactsRefreshReceiver(SearchFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0: // contacts search setting or permission changed
                if (LauncherUtils.isContactSearchEnabled(context)) {
                    // Without the permission both contact settings are turned off instead of
                    // loading.
                    if (ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                        LauncherUtils.setContactSearch(context, false);
                        LauncherUtils.setContactRecentSearch(context, false);
                    } else if (LauncherUtils.isContactSearchEnabled(context)) {
                        SearchFragment owner = this.owner;
                        owner.contactsLoading = true;
                        new ContactsLoadTask(owner, 4).execute(new String[0]);
                    }
                } else {
                    // With contact search off, both the fragment's recent items and the static
                    // contacts list shared through SearchFragment are emptied, then both settings
                    // are written false.
                    this.owner.recentItems.clear();
                    SearchFragment.contacts.clear();
                    LauncherUtils.setContactSearch(context, false);
                    LauncherUtils.setContactRecentSearch(context, false);
                }
                break;

            default: // refresh typeface, search box and app list
                // Typefaces are reapplied only when the search field exists; the header and label
                // fields are then used without their own null checks.
                if (SearchFragment.searchEditText != null) {
                    SearchFragment owner = this.owner;
                    owner.typeface = LauncherUtils.getAppTypeface(context);
                    SearchFragment.searchEditText.setTypeface(owner.typeface);
                    owner.appsHeader.setTypeface(owner.typeface);
                    owner.contactsHeader.setTypeface(owner.typeface);
                    owner.recentHeader.setTypeface(owner.typeface);
                    owner.nameLabel.setTypeface(owner.typeface);
                    owner.hintLabel.setTypeface(owner.typeface);
                    owner.emptyLabel.setTypeface(owner.typeface);
                }

                GradientDrawable searchBackground = new GradientDrawable();
                // Outline thickness and corner radius scale with screen width: at 1080 pixels the
                // stroke is 1080/200 = 5 (integer division) and the radius is 1080*10/100 = 108.
                searchBackground.setStroke(this.owner.screenWidth / 200, LauncherUtils.getColor1(context));
                searchBackground.setCornerRadius(this.owner.screenWidth * 10 / 100);
                SearchFragment.searchContainer.setBackground(searchBackground);

                // Nothing is rebuilt unless suggestions, apps and AppDrawerFragment.appList are
                // all non-null; if only the later ones are null, the earlier lists stay cleared.
                if (this.owner.suggestions != null) {
                    this.owner.suggestions.clear();
                    if (this.owner.apps != null) {
                        this.owner.apps.clear();
                        if (AppDrawerFragment.appList != null) {
                            this.owner.apps.addAll(AppDrawerFragment.appList);
                            ArrayList<String> hidden = new ArrayList<>();
                            hidden.addAll(LauncherUtils.getHiddenApps(context));
                            // Each hidden package name removes every matching app, compared
                            // without case; with 3 hidden names and 40 apps this makes up to 120
                            // comparisons.
                            for (int i = 0; i < hidden.size(); i++) {
                                Iterator<AppInfo> iterator = this.owner.apps.iterator();
                                while (iterator.hasNext()) {
                                    AppInfo appInfo = iterator.next();
                                    if (appInfo.packageName.equalsIgnoreCase(hidden.get(i))) {
                                        iterator.remove();
                                    }
                                }
                            }
                            // The old adapter is detached first, then a new SuggestionAdapter over
                            // the just-cleared suggestions list is attached, using the text-only
                            // setting as it is at this moment.
                            this.owner.suggestionList.setAdapter(null);
                            this.owner.suggestionAdapter = new SuggestionAdapter(this.owner, context, this.owner.suggestions, LauncherUtils.isTextOnlyMode(context));
                            this.owner.suggestionList.setAdapter(this.owner.suggestionAdapter);
                        }
                    }
                }
                break;
        }
    }
}
