/*
 * Handles a tap in one of two settings, chosen by the constructor that built the listener and
 * recorded in mode. With a WallpaperActivity it makes the tapped category chip the selected one:
 * it stores and loads the category, resets the previously selected chip to a plain black pill,
 * then highlights the new chip. With a HomeGridFragment it opens a full-screen dialog that lists
 * apps in a five-column grid for the folder at the given position. It also adds a save button that
 * passes the normalized entry list, the new dialog and the dialog already open to
 * AppsOrderClickListener.
 */
package adapters;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.activities.WallpaperActivity;

import app.actions.LauncherUtils;
import app.home.AppDrawerFragment;
import app.home.AppsOrderClickListener;
import app.home.HomeGridFragment;

import java.util.ArrayList;

/**
 * One click listener serving two roles, fixed by the constructor used. Mode 0 picks a wallpaper
 * category in WallpaperActivity. Mode 1 opens the app picker for a folder from HomeGridFragment.
 * The fields are loosely typed so one class can hold either set of arguments.
 */
public final class FolderClickListener implements View.OnClickListener {
    /**
     * 0 comes from the wallpaper-category constructor and 1 from the folder constructor; onClick
     * treats every value other than 0 as the folder case, and its casts rely on the field types
     * each constructor stored.
     */
    public final int mode;
    public final Object target;
    public final ArrayList items;
    public final int position;
    /**
     * Holds the category TextView in mode 0 and the open Dialog in mode 1; KeyEvent.Callback is a
     * type both of them implement, which lets one field carry either.
     */
    public final KeyEvent.Callback view;

    public FolderClickListener(WallpaperActivity activity, ArrayList rawItems, int pos, TextView viewRef) {
        this.mode = 0;
        this.target = activity;
        this.items = rawItems;
        this.position = pos;
        this.view = viewRef;
    }

    public FolderClickListener(HomeGridFragment hostFragment, int pos, ArrayList items, Dialog dialog) {
        this.mode = 1;
        this.target = hostFragment;
        this.position = pos;
        this.items = items;
        this.view = dialog;
    }

    @Override
    public final void onClick(View clickTarget) {
        KeyEvent.Callback chipOrDialog = this.view;
        ArrayList entries = this.items;
        Object owner = this.target;
        switch (this.mode) {
            case 0:
                WallpaperActivity activity = (WallpaperActivity) owner;

                WallpaperActivity.animateClick(clickTarget);

                activity.selectedCategory = (String) entries.get(this.position);

                // Any entry containing "#all" is stored as just "#all", so an entry such as
                // "x#all" loads the same category as "#all".
                if (((String) entries.get(this.position)).contains("#all")) {
                    activity.selectedCategory = "#all";
                }

                activity.loadCategory(activity.selectedCategory);

                // The old chip is reset before the new one is highlighted, so tapping the chip
                // that is already selected leaves it highlighted again. The stroke width scales
                // with the screen, for example 1080 / 300 = 3 px.
                View previousChip = activity.selectedCategoryView;
                if (previousChip != null) {
                    GradientDrawable plainBackground = new GradientDrawable();
                    plainBackground.setColor(Color.parseColor("#000000"));
                    plainBackground.setCornerRadius(100.0f);
                    plainBackground.setStroke(activity.screenWidth / 300, Color.parseColor("#000000"));
                    previousChip.setBackground(plainBackground);
                }

                TextView chip = (TextView) chipOrDialog;
                activity.highlightCategory(chip);
                activity.selectedCategoryView = chip;
                break;
            default:
                HomeGridFragment fragment = (HomeGridFragment) owner;
                FragmentActivity hostActivity = fragment.hostActivity;
                // A new dialog is built on every tap; the translucent theme and the transparent
                // window background below let the layout draw without a dialog frame.
                Dialog pickerDialog = new Dialog(hostActivity, android.R.style.Theme_Translucent_NoTitleBar);
                pickerDialog.setContentView(R.layout.dialog_folder_select_app);
                if (pickerDialog.getWindow() != null) {
                    pickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The dialog fills the screen in both directions.
                    pickerDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    // Layout-stable plus layout-fullscreen let the content extend under the status
                    // bar, which is then made transparent so the dialog's own layout shows there.
                    pickerDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    pickerDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    pickerDialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
                }

                TextView title = new TextView(hostActivity);
                title.setText("Select Apps for Folder");
                title.setTextColor(Color.WHITE);
                title.setTextSize(20);
                title.setPadding(50, 50, 50, 50);
                title.setTypeface(fragment.typeface);
                RecyclerView rvFolder = pickerDialog.findViewById(R.id.ryt_folder);

                GridLayoutManager layoutManager = new GridLayoutManager(hostActivity, 5);
                rvFolder.setLayoutManager(layoutManager);
                ArrayList files = new ArrayList<>();

                // Entries with exactly two "//"-separated parts, such as "pkg//cls", get the
                // current user handle's string appended as a third part; entries with any other
                // part count pass through unchanged. The adapter and the save button both receive
                // this same normalized list.
                for (int i = 0; i < entries.size(); i++) {
                    if (((String) entries.get(i)).split("//").length == 2) {
                        files.add(((String) entries.get(i)) + "//" + Process.myUserHandle().toString());
                    } else {
                        files.add((String) entries.get(i));
                    }
                }

                rvFolder.setAdapter(new WallpaperAdapter(fragment, hostActivity, AppDrawerFragment.appList, files));
                // The layout's own save button is hidden and replaced by the one built here, so
                // the click handler attached below is the one the user reaches.
                pickerDialog.findViewById(R.id.btnSave).setVisibility(View.GONE);
                Button button = new Button(hostActivity);
                button.setText("Save Selection");
                // A generated id gives the button an id that is unique in the ConstraintLayout,
                // which resolves constraints by view id.
                button.setId(View.generateViewId());
                button.setTextColor(Color.WHITE);
                button.setBackground(LauncherUtils.createCardBackground(fragment.hostActivity, 10, true));
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // Constrained to the parent's bottom, start and end, the button sits centered
                // horizontally at the bottom, 50 px above the edge.
                params.bottomToBottom = ConstraintSet.PARENT_ID;
                params.startToStart = ConstraintSet.PARENT_ID;
                params.endToEnd = ConstraintSet.PARENT_ID;
                params.setMargins(0, 0, 0, 50);
                button.setLayoutParams(params);
                ConstraintLayout dialogLayout = pickerDialog.findViewById(R.id.rythMain);
                dialogLayout.addView(button);

                Dialog openDialog = (Dialog) chipOrDialog;
                // The mode 1 constructor stored the currently open Dialog in view, so this cast
                // holds; both dialogs go to the save handler.
                button.setOnClickListener(new AppsOrderClickListener(fragment, files, this.position, pickerDialog, openDialog, 1));
                pickerDialog.show();
                break;
        }
    }
}
