/*
 * Handles clicks on the icon-shape screen of IconPackActivity, choosing what to do from the id
 * given at construction. Ids 0 to 3 save a shape string with LauncherUtils.setAdaptiveShape,
 * reload the activity's icon list and mark iconPackChanged. The other shape ids do the same only
 * after LauncherUtils.alwaysEnabled returns true, and otherwise show LauncherUtils.showPrimeDialog
 * instead. Id 6 builds a dialog listing installed icon packs, id 7 shrinks the activity's
 * shapeButton with an animation, and id 8 closes the activity. Every branch works only through
 * fields of the activity passed in, so those fields must be set before the first click arrives.
 */
package app.actions;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.IconPackActivity;

import dispatch.DispatchTask;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The same class serves many buttons, told apart only by actionId, so the id passed at
 * construction fixes what a click does for the handler's whole life.
 */
public final class ClickHandler implements View.OnClickListener {

    /**
     * Selects the branch in onClick; any value outside 0 to 14, negative ones included, falls into
     * the default branch.
     */
    public final int actionId;
    /**
     * Owning screen. onClick reads its context, screen sizes, typeface, selectedIconPack and
     * shapeButton, and writes iconPackChanged.
     */
    public final IconPackActivity activity;

    public ClickHandler(IconPackActivity activity, int id) {
        this.actionId = id;
        this.activity = activity;
    }

    /**
     * Runs as a click callback on the UI thread, so the dialog views in case 6 and the animation
     * in case 7 are built and started directly.
     */
    @Override
    public final void onClick(View v) {
        // Every branch that applies a shape calls setAdaptiveShape before refreshIconList and sets
        // iconPackChanged. Keep that order when adding a case.
        switch (actionId ) {
            // The shape strings are passed to setAdaptiveShape unchanged and are not parsed here;
            // cases 0 to 3 differ only in that string and carry no alwaysEnabled check.
            case 0:
                    LauncherUtils.setAdaptiveShape(activity.context,
                            "0//80//80//80//80");
                    activity.refreshIconList();
                    activity.iconPackChanged = true;
                break;
            case 1:
                    LauncherUtils.setAdaptiveShape(activity.context,
                            "0//70//70//70//70");
                    activity.refreshIconList();
                    activity.iconPackChanged = true;
                break;
            case 2:
                    LauncherUtils.setAdaptiveShape(activity.context,
                            "0//60//60//60//60");
                    activity.refreshIconList();
                    activity.iconPackChanged = true;
                break;
            case 3:
                    LauncherUtils.setAdaptiveShape(activity.context,
                            "0//40//40//40//40");
                    activity.refreshIconList();
                    activity.iconPackChanged = true;
                break;
            case 4:{
                // When the check fails, nothing is saved, nothing is reloaded and iconPackChanged is
                // left as it was.
                if (!LauncherUtils.alwaysEnabled(activity.context)) {
                    LauncherUtils.showPrimeDialog(activity);
                } else {
                    LauncherUtils.setAdaptiveShape(activity.context,
                            "0//20//20//20//20");
                    activity.refreshIconList();
                    activity.iconPackChanged = true;
                }
            }
            break;
            // Cases 5, 9 to 14 and the default branch repeat case 4's gate: alwaysEnabled must
            // return true before anything is saved or reloaded.
            case 5:{
                if (!LauncherUtils.alwaysEnabled(activity.context)) {
                    LauncherUtils.showPrimeDialog(activity);
                } else {
                    LauncherUtils.setAdaptiveShape(activity.context,
                            "0//10//10//10//10");
                    activity.refreshIconList();
                    activity.iconPackChanged = true;
                }
            }
            break;
            // Builds the pack chooser in code. Every row is created here and added to
            // dialog_icon_list_container, and a tap on a row is handled by an AppInfoClickListener
            // that is handed the dialog and the row.
            case 6: {
                // PACKS_LAYOUT
                Dialog dialog = new Dialog(activity.context);
                dialog.setContentView(R.layout.dialog_icon_packs);
                dialog.show();
                LinearLayout dialog_layout = dialog.findViewById(R.id.dialog_layout);
                dialog_layout.setBackground(LauncherUtils.createCardBackground(activity.context, 10,true));
                LinearLayout dialog_pack_container = dialog.findViewById(R.id.dialog_icon_list_container);
                ArrayList<IconPackItem> list_packs = new ArrayList<>();
                list_packs.clear();
                // The order of this list sets the row order: the built-in Default_APP entry first,
                // then the installed packs, then the get_more entry last.
                ArrayList<String> icon_packs = new ArrayList<>();
                icon_packs.add("Default_APP");
                List<ResolveInfo> pack_list;
                final PackageManager pm = activity.context.getPackageManager();
                ArrayList<String> temp_app_list = new ArrayList<>();
                // Packs are found as activities that answer the org.adw.launcher.THEMES action. A
                // package with several such activities is added once for each of them, because
                // temp_app_list is copied as it is.
                Intent i = new Intent("org.adw.launcher.THEMES");
                pack_list = pm.queryIntentActivities(i, PackageManager.GET_META_DATA);
                // With no matching activities the dialog still shows the two fixed rows,
                // Default_APP and get_more.
                if (pack_list != null) {
                    for (int id = 0; id < pack_list.size(); id++) {
                        String pack_name = pack_list.get(id).activityInfo.packageName;
                        if (pack_name != null)
                            temp_app_list.add(pack_name);
                    }
                }
                icon_packs.addAll(temp_app_list);
                icon_packs.add("get_more");
                // Each name becomes an IconPackItem. The two marker names are matched
                // case-insensitively and take their icon and label from app resources rather than
                // from PackageManager.
                for (int pck=0; pck < icon_packs.size();pck++) {
                    String pack_name = icon_packs.get(pck);
                    IconPackItem item = new IconPackItem();
                    Drawable icon_drawable = null;
                    if (pack_name.equalsIgnoreCase("Default_APP")) {
                        item.icon = ResourcesCompat.getDrawable(activity.context.getResources(), R.drawable.ic_default_pack, null);
                        item.label = activity.getString(R.string.system_icons);
                        item.packageName = pack_name;
                    } else if (pack_name.equalsIgnoreCase("get_more")) {
                        item.icon = ResourcesCompat.getDrawable(activity.context.getResources(), R.drawable.ic_get_more, null);
                        item.label = activity.getString(R.string.get_more_packs);
                        item.packageName = pack_name;
                    } else {
                        ApplicationInfo app;
                        try {
                            // If the package can no longer be found, the exception is only logged,
                            // and the row is still added with a null icon.
                            icon_drawable = activity.context.getPackageManager().getApplicationIcon(pack_name);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        item.icon = icon_drawable;
                        Context context = activity.context.getApplicationContext();
                        PackageManager packageManager = context.getPackageManager();
                        // The label is looked up through the application context's PackageManager.
                        // On NameNotFoundException the label is left unset and the item is still
                        // added.
                        try {
                            app = packageManager.getApplicationInfo(pack_name, PackageManager.GET_META_DATA);
                            item.label = (String) packageManager.getApplicationLabel(app);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        item.packageName = pack_name;
                    }
                    list_packs.add(item);
                }

                // This second pass turns each item into a row. position is the item's index in
                // list_packs and is passed on to the row's click listener.
                for (int position =0; position < list_packs.size(); position++) {
                    Drawable ico_pack_icon = list_packs.get(position).icon;
                    String pack_name = list_packs.get(position).packageName;
                    String pack_label = list_packs.get(position).label;
                    LinearLayout item_card = new LinearLayout(activity.context);
                    item_card.setOrientation(LinearLayout.HORIZONTAL);
                    item_card.setGravity(Gravity.CENTER_HORIZONTAL);
                    // Sizes are integer percentages of the activity's screen size. For example,
                    // screenWidth 1080 gives a 972 px wide card, 54 px of left padding and a 108
                    // by 108 px icon, and the division drops any remainder.
                    item_card.setLayoutParams(new LinearLayout.LayoutParams(
                            activity.screenWidth * 90 / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
                    item_card.setPadding(activity.screenWidth * 5 / 100,
                            activity.screenHeight / 100,
                            activity.screenHeight / 100,
                            activity.screenHeight / 100);
                    ImageView item_imageView = new ImageView(activity.context);
                    item_imageView.setImageDrawable(ico_pack_icon);
                    item_imageView.setLayoutParams(new LinearLayout.LayoutParams(
                            activity.screenWidth * 10 / 100, activity.screenWidth * 10 / 100));
                    item_card.addView(item_imageView);
                    TextView tv = new TextView(activity.context);
                    // The text takes the remaining width and the same height as the icon, so its
                    // single ellipsized line is centred beside the icon.
                    tv.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, activity.screenWidth * 10 / 100));
                    tv.setText(pack_label);
                    tv.setTextColor(Color.parseColor("#fbfbfb"));
                    item_card.addView(tv);
                    tv.setTypeface(activity.typeface);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setPadding(activity.screenWidth * 4 / 100, 0, 0, activity.screenWidth / 100);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tv.setMaxLines(1);
                    dialog_pack_container.addView(item_card);
                    // #10efefef is ARGB with an alpha of 0x10, a faint tint that marks the
                    // get_more row.
                    if(pack_name.equalsIgnoreCase("get_more"))
                        item_card.setBackgroundColor(Color.parseColor("#10efefef"));
                    // Matched case-insensitively, so this is the Default_APP entry added at the
                    // start, whose label gets the default suffix.
                    if (pack_name.equalsIgnoreCase("default_app")) {
                        tv.setText(tv.getText().toString() + " - " + activity.getString(R.string.default_label));
                    }
                    // For the two marker rows the listener receives the marker strings Default_APP
                    // and get_more as the pack name, not a real package name.
                    item_card.setOnClickListener(new AppInfoClickListener(activity,
                            pack_name, position, dialog, item_card));
                    // equalsIgnoreCase returns false for a null selectedIconPack, so no row is
                    // highlighted then. This background replaces the "get_more" tint if that row
                    // is the selected one.
                    if (pack_name.equalsIgnoreCase(activity.selectedIconPack)) {
                        GradientDrawable shape = new GradientDrawable();
                        shape.setColor(LauncherUtils.getSurfaceColor(activity.context));
                        item_card.setBackground(shape); // Set drawable as background
                    }
                }
            }
            break;
            // View.animate() returns the same ViewPropertyAnimator for a view, so both chains set
            // up one animation: X and Y scale to 0.95 together over 150 ms.
            case 7:
                activity.shapeButton
                        .animate()
                        .scaleX(0.95f)
                        .setDuration(150);
                // The end action wraps this handler and the value 10 in a DispatchTask, so what
                // follows the shrink is decided by that task once the animation ends.
                activity.shapeButton
                        .animate()
                        .withEndAction(new DispatchTask(this,10))
                        .scaleY(0.95f)
                        .setDuration(150);
                break;
            // Closes IconPackActivity with no save step of its own; the shape cases above have
            // already written their choice at click time.
            case 8:
                activity.finish();
                break;
            // This branch sets iconPackChanged before saving and reloading. Its string differs
            // from case 2's only in the last field.
            case 9:

                if (!LauncherUtils.alwaysEnabled(activity.context)) {
                    LauncherUtils.showPrimeDialog(activity);
                } else {
                    activity.iconPackChanged=true;
                    LauncherUtils.setAdaptiveShape(activity.context, "0//60//60//60//0");
                    activity.refreshIconList();
                }
                break;
            // Like case 9, this branch writes the flag before refreshIconList.
            case 10:{
                if (!LauncherUtils.alwaysEnabled(activity.context)) {
                    LauncherUtils.showPrimeDialog(activity);
                } else {
                    LauncherUtils.setAdaptiveShape(activity.context,
                            "0//90//17//90//90");
                    activity.iconPackChanged=true;
                    activity.refreshIconList();
                }
            }
            break;
            case 11: {
                if (!LauncherUtils.alwaysEnabled(activity.context)) {
                    LauncherUtils.showPrimeDialog(activity);
                } else {
                    LauncherUtils.setAdaptiveShape(activity.context,
                            "0//90//90//32//32");
                    activity.refreshIconList();
                    activity.iconPackChanged = true;
                }
            }
            break;
            case 12: {
                if (!LauncherUtils.alwaysEnabled(activity.context)) {
                    LauncherUtils.showPrimeDialog(activity);
                } else {
                    LauncherUtils.setAdaptiveShape(activity.context,
                            "1//41//41//69//69");
                    activity.refreshIconList();
                    activity.iconPackChanged = true;
                }
            }
            break;
            case 13: {
                if (!LauncherUtils.alwaysEnabled(activity.context)) {
                    LauncherUtils.showPrimeDialog(activity);
                } else {
                    LauncherUtils.setAdaptiveShape(activity.context,
                            "1//40//40//40//40");
                    activity.refreshIconList();
                    activity.iconPackChanged = true;
                }
            }
            break;
            case 14:{
                if (!LauncherUtils.alwaysEnabled(activity.context)) {
                    LauncherUtils.showPrimeDialog(activity);
                } else {
                    LauncherUtils.setAdaptiveShape(activity.context,
                            "1//20//20//20//20");
                    activity.refreshIconList();
                    activity.iconPackChanged = true;
                }
            }
            break;
            // Reached for any actionId other than 0 to 14. It saves the last shape string behind
            // the same alwaysEnabled gate.
            default:
                if (!LauncherUtils.alwaysEnabled(activity.context)) {
                    LauncherUtils.showPrimeDialog(activity);
                } else {
                    LauncherUtils.setAdaptiveShape(activity.context,
                            "1//10//10//10//10");
                    activity.refreshIconList();
                    activity.iconPackChanged = true;
                }
                break;
        }
    }
}
