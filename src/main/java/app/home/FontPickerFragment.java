/*
 * Shows a two-column list of font previews. onAttach stores the host activity and the screen
 * width. onCreateView builds fifteen FontItem entries, each with the same sample paragraph and a
 * different Typeface: the three system typefaces first, then twelve loaded from asset files
 * through that activity. The list is then handed to a ContentAdapter on the recycler, and list
 * order is display order.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import app.actions.ContentAdapter;
import app.orbit.popup.FontItem;
import appmania.launcher.orbitui.R;

public class FontPickerFragment extends Fragment {

    /**
     * This is set in onAttach and has to be non-null before onCreateView, because the asset fonts
     * are read through it.
     */
    public FragmentActivity activity;
    /**
     * This is rebuilt on each onCreateView, so recreating the view starts a fresh list rather than
     * adding to the old one.
     */
    public ArrayList fontItems;
    public RecyclerView fontRecycler;
    /**
     * Every item shows this same text, so only the typeface differs from one preview to the next.
     */
    public final String sampleText = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, " +
            "sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.....";
    public int screenWidth;
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The cast throws ClassCastException unless the host is a FragmentActivity; the stored
        // activity is used later to read the font assets.
        activity = (FragmentActivity) ctx;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // This is the display width in pixels, read once at attach time.
        screenWidth = displayMetrics.widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.font_list_layout, container,false);

        fontItems = new ArrayList();
        FontItem fontItem;

        fontRecycler = rootView.findViewById(R.id.app_grid);
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        fontRecycler.setLayoutManager(staggeredGridLayoutManager);

        fontItem = new FontItem();
        fontItem.text = sampleText;
        fontItem.typeface = Typeface.DEFAULT;
        fontItems.add(fontItem);

        fontItem = new FontItem();
        fontItem.text = sampleText;
        fontItem.typeface = Typeface.DEFAULT_BOLD;
        fontItems.add(fontItem);

        fontItem = new FontItem();
        fontItem.text = sampleText;
        fontItem.typeface = Typeface.MONOSPACE;
        fontItems.add(fontItem);

        fontItem = new FontItem();
        fontItem.text = sampleText;
        // createFromAsset throws a RuntimeException when the named file is not in the assets,
        // which would stop the whole list from being built.
        fontItem.typeface = Typeface.createFromAsset(activity.getAssets(), "font_1.ttf");
        fontItems.add(fontItem);

        fontItem = new FontItem();
        fontItem.text = sampleText;
        fontItem.typeface = Typeface.createFromAsset(activity.getAssets(), "font_2.ttf");
        fontItems.add(fontItem);

        fontItem = new FontItem();
        fontItem.text = sampleText;
        fontItem.typeface = Typeface.createFromAsset(activity.getAssets(), "font_3.ttf");
        fontItems.add(fontItem);

        fontItem = new FontItem();
        fontItem.text = sampleText;
        fontItem.typeface = Typeface.createFromAsset(activity.getAssets(), "font_4.ttf");
        fontItems.add(fontItem);

        fontItem = new FontItem();
        fontItem.text = sampleText;
        fontItem.typeface = Typeface.createFromAsset(activity.getAssets(), "font_5.ttf");
        fontItems.add(fontItem);

        fontItem = new FontItem();
        fontItem.text = sampleText;
        fontItem.typeface = Typeface.createFromAsset(activity.getAssets(), "font15.ttf");
        fontItems.add(fontItem);

        fontItem = new FontItem();
        fontItem.text = sampleText;
        fontItem.typeface = Typeface.createFromAsset(activity.getAssets(), "font16.ttf");
        fontItems.add(fontItem);

        fontItem = new FontItem();
        fontItem.text = sampleText;
        fontItem.typeface = Typeface.createFromAsset(activity.getAssets(), "font17.ttf");
        fontItems.add(fontItem);

        fontItem = new FontItem();
        fontItem.text = sampleText;
        fontItem.typeface = Typeface.createFromAsset(activity.getAssets(), "font18.ttf");
        fontItems.add(fontItem);

        fontItem = new FontItem();
        fontItem.text = sampleText;
        fontItem.typeface = Typeface.createFromAsset(activity.getAssets(), "merri_regular.ttf");
        fontItems.add(fontItem);

        fontItem = new FontItem();
        fontItem.text = sampleText;
        fontItem.typeface = Typeface.createFromAsset(activity.getAssets(), "font_poppin_extra_light.ttf");
        fontItems.add(fontItem);

        fontItem = new FontItem();
        fontItem.text = sampleText;
        fontItem.typeface = Typeface.createFromAsset(activity.getAssets(), "font_poppin_extra_bold.ttf");
        fontItems.add(fontItem);

        // The adapter gets the fragment and the same list object, so changes to fontItems are seen
        // by the adapter.
        ContentAdapter contentAdapter = new ContentAdapter(this,
                fontItems, 1);
        fontRecycler.setAdapter(contentAdapter);

        return rootView;
    }
}
