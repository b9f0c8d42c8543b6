/*
 * Runnable for a CategoryFragment with two behaviours. Mode 0 reads the asset file named after the
 * category and splits it on commas. It posts a BackgroundTask with mode 16 and those items to
 * CategoryFragment.mainHandler. If the file is empty or cannot be read, it posts a new
 * AssetLoadTask in mode 1 instead, and that task's default branch shows noDataText and a no-data
 * toast.
 */
package app.home;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import appmania.launcher.orbitui.R;

import tasks.BackgroundTask;

public final class AssetLoadTask implements Runnable {
    public final CategoryFragment owner;
    public final int mode;

    public AssetLoadTask(CategoryFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        CategoryFragment fragment = owner;
        switch (mode) {
            case 0: {

   ArrayList<String> items = new ArrayList<>();
                items.clear();
    // The category name is lower-cased with the default locale, so a category "Games" opens
    // "games.txt".
    String fileName = fragment.category.toLowerCase() + ".txt";
    String content = "";
                try {
                    InputStream stream = fragment.activity.getAssets().open(fileName);
                    // The buffer is sized from available() and filled by a single read call.
                    byte[] buffer = new byte[stream.available()];
                    stream.read(buffer);
                    stream.close();
                    content = new String(buffer);
                } catch (IOException e) {
                    Log.e("LoadData", "Error loading asset: " + fileName, e);
                }

                 // content stays "" when open or read throws, so an unreadable file takes the same
                 // mode-1 path as an empty one.
                 if (content.isEmpty()) {
                     CategoryFragment.mainHandler.post(new AssetLoadTask(fragment, 1));
                 }
                 else {
                     // String.split drops trailing empty entries and keeps spaces, so "a, b,,"
                     // yields "a" and " b".
                     Collections.addAll(items, content.split(","));
                     CategoryFragment.mainHandler.post(new BackgroundTask(fragment, 16, items));
                 }
                break;
            }
            // Runs for mode 1 and for any mode other than 0.
            default: {
                fragment.noDataText.setVisibility(View.VISIBLE);
                Toast.makeText(fragment.activity, fragment.activity.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
