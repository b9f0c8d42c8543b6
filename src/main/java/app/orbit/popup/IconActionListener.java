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

/**
 * Click handler shared by several adapters. The mode decides how owner is cast: 0 expects a
 * MultiTypeAdapter hosted by an EditIconActivity, 1 one hosted by ShowAllIcons, and any other
 * value a ContentAdapter whose data is a FontPickerFragment.
 */
public final class IconActionListener implements View.OnClickListener {
    public final int mode;
    public final RecyclerView.Adapter owner;
    public final int position;

    /**
     * Argument order is position first, then mode.
     */
    public IconActionListener(RecyclerView.Adapter adapter, int i, int i2) {
        this.mode = i2;
        this.owner = adapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        int i2 = this.position;
        switch (i) {
            case 0:
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) this.owner;
                int i3 = 0;
                // The icon is applied only when this check passes; otherwise the prime dialog is
                // shown, unless the activity is already finishing.
                if (LauncherUtils.alwaysEnabled((EditIconActivity) multiTypeAdapter.host)) {
                    EditIconActivity editIconActivity = (EditIconActivity) multiTypeAdapter.host;
                    // canApply is cleared before any work, so repeated taps apply once; nothing
                    // here sets it back.
                    if (editIconActivity.canApply) {
                        editIconActivity.canApply = false;
                        LauncherUtils.bypassIconCache = true;
                        // bypassIconCache is raised before the cache is rebuilt, and a task is
                        // posted to run 2500 ms later.
                        new Handler().postDelayed(new tasks.FollowUpTask(3), 2500L);
                        editIconActivity.progressView.setVisibility(0);
                        // The icon-pack cache is marked unloaded and emptied before reloading, so
                        // the reload starts from an empty map.
                        IconPackResolver.loaded = false;
                        IconPackResolver.cache.clear();
                        IconPackResolver.load(editIconActivity, LauncherUtils.getIconPack((EditIconActivity) multiTypeAdapter.extra));
                        ArrayList customIcons = LauncherUtils.getCustomIcons(editIconActivity);
                        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(editIconActivity).edit();
                        String str = ((BackgroundTask) editIconActivity.iconItems.get(i2)).source;
                        String str2 = ((BackgroundTask) editIconActivity.iconItems.get(i2)).name;
                        int i4 = ((BackgroundTask) editIconActivity.iconItems.get(i2)).id;
                        // Drops stored entries whose text contains the app name. Matching is by
                        // substring, so a name contained in another entry also matches.
                        while (i3 < customIcons.size()) {
                            if (((String) customIcons.get(i3)).contains(str2)) {
                                customIcons.remove(i3);
                            } else {
                                i3++;
                            }
                        }
                        // The filtered list replaces the value stored under CUSTOM_ICONS_KEY.
                        // apply() writes asynchronously.
                        String str3 = LauncherUtils.CUSTOM_ICONS_KEY;
                        JSONArray jSONArray = new JSONArray(customIcons);
                        edit.remove(str3);
                        edit.putString(str3, jSONArray.toString());
                        edit.apply();
                        // Entry format is name//source//id, e.g. name "Clock", source "s", id 7
                        // gives "Clock//s//7".
                        String str4 = str2 + "//" + str + "//" + i4;
                        ListPreferences listPreferences = new ListPreferences(editIconActivity, 18);
                        ArrayList arrayList = new ArrayList();
                        String str5 = LauncherUtils.CUSTOM_ICONS_KEY;
                        // The new entry is appended to the list read back under the same key and
                        // saved.
                        arrayList.addAll(listPreferences.getList(str5));
                        arrayList.add(str4);
                        listPreferences.saveList(str5, arrayList);
                        LauncherRefresh.reloadHomeIcons((EditIconActivity) multiTypeAdapter.extra);
                        LauncherRefresh.updateSearch((EditIconActivity) multiTypeAdapter.extra);
                        // This screen finishes and MainActivity is started, with hiddenIndices as
                        // the context.
                        editIconActivity.finish();
                        editIconActivity.startActivity(new Intent((EditIconActivity) multiTypeAdapter.extra, MainActivity.class));
                        return;
                    }
                    return;
                }
                EditIconActivity editIconActivity2 = (EditIconActivity) multiTypeAdapter.host;
                if (editIconActivity2.isFinishing()) {
                    return;
                }
                LauncherUtils.showPrimeDialog(editIconActivity2);
                return;
            // Same flow for ShowAllIcons. Only the id comes from the tapped item; name and source
            // come from the static selectedName and selectedSource. Here the cache is reset after
            // filtering.
            case 1:
                MultiTypeAdapter multiTypeAdapter2 = (MultiTypeAdapter) this.owner;
                ShowAllIcons showAllIcons = (ShowAllIcons) multiTypeAdapter2.host;
                if (showAllIcons.canApply) {
                    showAllIcons.canApply = false;
                    LauncherUtils.bypassIconCache = true;
                    new Handler().postDelayed(new tasks.FollowUpTask(8), 2500L);
                    ((ShowAllIcons) multiTypeAdapter2.host).progressView.setVisibility(0);
                    int i5 = ((BackgroundTask) multiTypeAdapter2.items.get(i2)).id;
                    String str6 = ShowAllIcons.selectedSource;
                    String str7 = EditIconActivity.selectedName;
                    String str8 = str7 + "//" + str6 + "//" + i5;
                    ArrayList customIcons2 = LauncherUtils.getCustomIcons(showAllIcons);
                    i3 = 0;
                    while (i3 < customIcons2.size()) {
                        if (((String) customIcons2.get(i3)).contains(str7)) {
                            customIcons2.remove(i3);
                        } else {
                            i3++;
                        }
                    }
                    IconPackResolver.loaded = false;
                    IconPackResolver.cache.clear();
                    IconPackResolver.load(showAllIcons, LauncherUtils.getIconPack((ShowAllIcons) multiTypeAdapter2.extra));
                    SharedPreferences.Editor edit2 = PreferenceManager.getDefaultSharedPreferences(showAllIcons).edit();
                    String str9 = LauncherUtils.CUSTOM_ICONS_KEY;
                    JSONArray jSONArray2 = new JSONArray(customIcons2);
                    edit2.remove(str9);
                    edit2.putString(str9, jSONArray2.toString());
                    edit2.apply();
                    ListPreferences listPreferences2 = new ListPreferences(showAllIcons, 18);
                    ArrayList arrayList2 = new ArrayList();
                    String str10 = LauncherUtils.CUSTOM_ICONS_KEY;
                    arrayList2.addAll(listPreferences2.getList(str10));
                    arrayList2.add(str8);
                    listPreferences2.saveList(str10, arrayList2);
                    LauncherRefresh.reloadHomeIcons((ShowAllIcons) multiTypeAdapter2.extra);
                    LauncherRefresh.updateSearch((ShowAllIcons) multiTypeAdapter2.extra);
                    showAllIcons.finish();
                    showAllIcons.startActivity(new Intent((ShowAllIcons) multiTypeAdapter2.extra, MainActivity.class));
                    return;
                }
                return;
            // Font picker: stores "font_" plus the position, e.g. position 3 stores "font_3", then
            // broadcasts "search_apps_update" so listeners refresh.
            default:
                ContentAdapter contentAdapter = (ContentAdapter) this.owner;
                MainActivity.getSharedPrefs(((FontPickerFragment) contentAdapter.host).activity).edit().putString(LauncherUtils.FONT_KEY, "font_" + i2).apply();
                FontPickerFragment fontPickerFragment = (FontPickerFragment) contentAdapter.host;
                LauncherRefresh.reloadHomeIcons(fontPickerFragment.activity);
                LauncherRefresh.reloadDrawer(fontPickerFragment.activity);
                LauncherRefresh.rearrangeAppList(fontPickerFragment.activity);
                LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(fontPickerFragment.activity);
                localBroadcast.sendBroadcast(new Intent("search_apps_update"));
                // The toast shows the localized message followed by the same key; duration 0 is
                // LENGTH_SHORT.
                Toast.makeText(fontPickerFragment.activity, fontPickerFragment.getString(R.string.font_applied) + "font_" + i2, 0).show();
                return;
        }
    }
}
