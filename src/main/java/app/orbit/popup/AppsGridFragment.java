/*
 * Shows the drawer's app list as a full-screen grid. onAttach captures the host activity, and
 * onCreateView then uses it for the card background, the typeface and a five-column
 * MultiTypeAdapter grid. The grid is built only when AppDrawerFragment.appList is already loaded;
 * otherwise the layout shows an empty recycler. Once the adapter is set, an ActionTask with this
 * fragment and code 9 is posted to run 1.5 seconds later, so the recycler, progress bar and
 * typeface fields must be assigned before that point.
 */
package app.orbit.popup;

import adapters.MultiTypeAdapter;

import app.actions.ActionTask;
import app.actions.LauncherUtils;
import app.home.AppDrawerFragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appmania.launcher.orbitui.R;

public class AppsGridFragment extends Fragment {

    public FragmentActivity activity;

    public Typeface typeface;
    public ProgressBar progressBar;

    public RecyclerView recycler;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a FragmentActivity; otherwise this cast throws ClassCastException.
        activity = (FragmentActivity) context;

    }

     @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_full_apps, container, false);

        ConstraintLayout content = view.findViewById(R.id.search_full_main);

        content.setBackground(LauncherUtils.createCardBackground(activity, 0, false));

        LauncherUtils.getIconPack(activity);
         recycler = view.findViewById(R.id.full_recyclerView);
        typeface = LauncherUtils.getAppTypeface(activity);
        progressBar = view.findViewById(R.id.search_full_progress);

        // appList is a static field read straight from AppDrawerFragment. When it is null, no
        // layout manager or adapter is attached and no task is posted.
        if (AppDrawerFragment.appList != null) {

            GridLayoutManager glm = new GridLayoutManager(activity, 5);

            recycler.setLayoutManager(glm);
            MultiTypeAdapter adapter = new MultiTypeAdapter(this, activity, AppDrawerFragment.appList, 2);
            recycler.setAdapter(adapter);
            // The no-argument Handler binds to the calling thread's Looper. onCreateView runs on
            // the main thread, so the delayed task runs there too.
            Handler tHandler = new Handler();
            tHandler.postDelayed(new ActionTask(this, 9), 1500);
        }

        return view;
     }

}
