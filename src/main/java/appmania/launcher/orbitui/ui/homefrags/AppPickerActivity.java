/*
 * Builds a single full-screen list in code, fills it from the drawer's shared static app list and
 * leaves each pick to AppPickerAdapter.
 */
package appmania.launcher.orbitui.ui.homefrags;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import app.home.AppDrawerFragment;
import app.home.AppPickerAdapter;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

/**
 * Lists the drawer's apps with a letter index; a tap returns the app as the result
 * (package_name, activity_name) through AppClickListener kind 6.
 */
public class AppPickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A separate list, so later changes to the drawer's static list do not alter the picker's
        // contents. A null drawer list gives an empty picker instead of a crash.
        ArrayList apps = new ArrayList();
        if (AppDrawerFragment.appList != null) {
            apps.addAll(AppDrawerFragment.appList);
        }
        IndexFastScrollRecyclerView appList = new IndexFastScrollRecyclerView(this);
        appList.setBackgroundColor(Color.BLACK);
        appList.setLayoutManager(new LinearLayoutManager(this));
        appList.setAdapter(new AppPickerAdapter(this, this, apps));
        setContentView(appList);
    }
}
