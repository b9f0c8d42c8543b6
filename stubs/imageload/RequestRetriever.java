package imageload;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Collection;
import java.util.Map;

/**
 * Stands in for the lookups of Glide's RequestManagerRetriever (private in the library), written
 * from WallpaperAdapter: the activity behind a context, and the fragments of an activity keyed by
 * their root views.
 */
public final class RequestRetriever {

    /** Unwraps context wrappers until an Activity is found; null when there is none. */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /** Maps the view of every fragment that has one, child fragments included. */
    public static void collectSupportFragments(Collection<Fragment> fragments, Map<View, Fragment> result) {
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null || fragment.getView() == null) {
                continue;
            }
            result.put(fragment.getView(), fragment);
            collectSupportFragments(fragment.getChildFragmentManager().getFragments(), result);
        }
    }

    /** The same walk for the platform fragments of a plain Activity. */
    public static void collectFragments(android.app.FragmentManager fragmentManager, Map<View, android.app.Fragment> result) {
        for (android.app.Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getView() != null) {
                result.put(fragment.getView(), fragment);
                collectFragments(fragment.getChildFragmentManager(), result);
            }
        }
    }
}
