/*
 * Three adapters share this click handler, and the mode chooses which one. Modes 0 and 1 make the
 * tapped icon the custom icon of an app, from EditIconActivity or from ShowAllIcons. Any other
 * mode saves the tapped font and reloads the launcher. Both icon modes follow the same steps: a
 * one-shot canApply guard, bypassIconCache set, a FollowUpTask posted 2.5 s later, and an
 * IconPackResolver reset and reload. They then remove old entries for the name, append
 * "name//source//id", refresh home and search, finish the host and start MainActivity. Mode 0
 * applies the icon only when alwaysEnabled passes and shows the prime dialog otherwise.
 */
package app.orbit.popup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import adapters.MultiTypeAdapter;
import app.actions.ContentAdapter;
import app.actions.LauncherUtils;
import app.home.FontPickerFragment;
import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.customs.EditIconActivity;
import appmania.launcher.orbitui.ui.customs.ShowAllIcons;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import prefs.ListPreferences;

import helpers.LauncherRefresh;

import java.util.ArrayList;

import org.json.JSONArray;

public final class IconActionListener implements View.OnClickListener {
    public final int mode;
    /**
     * Cast per mode: MultiTypeAdapter in modes 0 and 1, ContentAdapter otherwise. The adapter's
     * host and extra are then cast to the matching activity or fragment.
     */
    public final RecyclerView.Adapter owner;
    /**
     * In the icon modes this indexes the item list. In the font mode it forms the key
     * "font_<position>".
     */
    public final int position;

    public IconActionListener(RecyclerView.Adapter adapter, int position, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) this.owner;
                int index = 0;
                // When alwaysEnabled fails for the host, the prime dialog is shown instead, unless
                // the host is finishing.
                if (LauncherUtils.alwaysEnabled((EditIconActivity) multiTypeAdapter.host)) {
                    EditIconActivity editIconActivity = (EditIconActivity) multiTypeAdapter.host;
                    // canApply is cleared before any work, so further taps while this runs do
                    // nothing. Nothing in this class sets it back to true.
                    if (editIconActivity.canApply) {
                        editIconActivity.canApply = false;
                        LauncherUtils.bypassIconCache = true;
                        new Handler().postDelayed(new tasks.FollowUpTask(3), 2500L);
                        editIconActivity.progressView.setVisibility(View.VISIBLE);
                        // The resolver's loaded flag and cache are cleared before the icon pack
                        // stored for extra is loaded again.
                        IconPackResolver.loaded = false;
                        IconPackResolver.cache.clear();
                        IconPackResolver.load(editIconActivity, LauncherUtils.getIconPack((EditIconActivity) multiTypeAdapter.extra));
                        ArrayList customIcons = LauncherUtils.getCustomIcons(editIconActivity);
                        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(editIconActivity).edit();
                        // In mode 0 the source, the name and the id all come from the host's
                        // iconItems at this position.
                        String source = ((IconResource) editIconActivity.iconItems.get(this.position)).source;
                        String name = ((IconResource) editIconActivity.iconItems.get(this.position)).name;
                        int iconId = ((IconResource) editIconActivity.iconItems.get(this.position)).id;
                        // Every entry whose text contains the name is removed. The index only
                        // advances when nothing is removed, so the element shifted into its place
                        // is still checked. Because matching is by substring, the name "Mail" also
                        // drops an entry that starts with "Gmail//".
                        while (index < customIcons.size()) {
                            if (((String) customIcons.get(index)).contains(name)) {
                                customIcons.remove(index);
                            } else {
                                index++;
                            }
                        }
                        // The pruned list is written back as a JSON array, and only then is the
                        // new entry appended through ListPreferences under the same key.
                        JSONArray jSONArray = new JSONArray(customIcons);
                        edit.remove(LauncherUtils.CUSTOM_ICONS_KEY);
                        edit.putString(LauncherUtils.CUSTOM_ICONS_KEY, jSONArray.toString());
                        edit.apply();
                        // Entry format is name//source//id, for example "Camera//some.pack//42".
                        String entry = name + "//" + source + "//" + iconId;
                        ListPreferences listPreferences = new ListPreferences(editIconActivity, 18);
                        ArrayList arrayList = new ArrayList();
                        arrayList.addAll(listPreferences.getList(LauncherUtils.CUSTOM_ICONS_KEY));
                        arrayList.add(entry);
                        listPreferences.saveList(LauncherUtils.CUSTOM_ICONS_KEY, arrayList);
                        LauncherRefresh.reloadHomeIcons((EditIconActivity) multiTypeAdapter.extra);
                        LauncherRefresh.updateSearch((EditIconActivity) multiTypeAdapter.extra);
                        // This screen finishes and MainActivity is started, with the adapter's
                        // extra as the context.
                        editIconActivity.finish();
                        editIconActivity.startActivity(new Intent((EditIconActivity) multiTypeAdapter.extra, MainActivity.class));
                        return;
                    }
                    return;
                }
                EditIconActivity editIconActivity2 = (EditIconActivity) multiTypeAdapter.host;
                // This avoids showing a dialog on an activity that is already closing.
                if (editIconActivity2.isFinishing()) {
                    return;
                }
                LauncherUtils.showPrimeDialog(editIconActivity2);
                return;
            case 1:
                MultiTypeAdapter allIconsAdapter = (MultiTypeAdapter) this.owner;
                ShowAllIcons showAllIcons = (ShowAllIcons) allIconsAdapter.host;
                if (showAllIcons.canApply) {
                    showAllIcons.canApply = false;
                    LauncherUtils.bypassIconCache = true;
                    new Handler().postDelayed(new tasks.FollowUpTask(8), 2500L);
                    ((ShowAllIcons) allIconsAdapter.host).progressView.setVisibility(View.VISIBLE);
                    // Only the id comes from this adapter's items. The source and the name come
                    // from the static selections, which must be set before this screen is used, or
                    // the entry starts with "null".
                    int iconId = ((IconResource) allIconsAdapter.items.get(this.position)).id;
                    String source = ShowAllIcons.selectedSource;
                    String name = EditIconActivity.selectedName;
                    String entry = name + "//" + source + "//" + iconId;
                    ArrayList customIcons = LauncherUtils.getCustomIcons(showAllIcons);
                    // This is the same in-place removal as in mode 0, done here before the
                    // resolver reload.
                    index = 0;
                    while (index < customIcons.size()) {
                        if (((String) customIcons.get(index)).contains(name)) {
                            customIcons.remove(index);
                        } else {
                            index++;
                        }
                    }
                    IconPackResolver.loaded = false;
                    IconPackResolver.cache.clear();
                    IconPackResolver.load(showAllIcons, LauncherUtils.getIconPack((ShowAllIcons) allIconsAdapter.extra));
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(showAllIcons).edit();
                    JSONArray jSONArray = new JSONArray(customIcons);
                    edit.remove(LauncherUtils.CUSTOM_ICONS_KEY);
                    edit.putString(LauncherUtils.CUSTOM_ICONS_KEY, jSONArray.toString());
                    edit.apply();
                    ListPreferences listPreferences = new ListPreferences(showAllIcons, 18);
                    ArrayList arrayList = new ArrayList();
                    arrayList.addAll(listPreferences.getList(LauncherUtils.CUSTOM_ICONS_KEY));
                    arrayList.add(entry);
                    listPreferences.saveList(LauncherUtils.CUSTOM_ICONS_KEY, arrayList);
                    LauncherRefresh.reloadHomeIcons((ShowAllIcons) allIconsAdapter.extra);
                    LauncherRefresh.updateSearch((ShowAllIcons) allIconsAdapter.extra);
                    showAllIcons.finish();
                    showAllIcons.startActivity(new Intent((ShowAllIcons) allIconsAdapter.extra, MainActivity.class));
                    return;
                }
                return;
            default:
                ContentAdapter contentAdapter = (ContentAdapter) this.owner;
                // The font is saved as "font_" plus the position in the activity's shared
                // preferences, for example position 3 saves "font_3".
                MainActivity.getSharedPrefs(((FontPickerFragment) contentAdapter.host).activity).edit().putString(LauncherUtils.FONT_KEY, "font_" + this.position).apply();
                FontPickerFragment fontPickerFragment = (FontPickerFragment) contentAdapter.host;
                // Home, drawer and app list are reloaded, then a local "search_apps_update"
                // broadcast lets search listeners refresh.
                LauncherRefresh.reloadHomeIcons(fontPickerFragment.activity);
                LauncherRefresh.reloadDrawer(fontPickerFragment.activity);
                LauncherRefresh.rearrangeAppList(fontPickerFragment.activity);
                LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(fontPickerFragment.activity);
                localBroadcast.sendBroadcast(new Intent("search_apps_update"));
                // The toast shows the localized message followed by the same key.
                Toast.makeText(fontPickerFragment.activity, fontPickerFragment.getString(R.string.font_applied) + "font_" + this.position, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
