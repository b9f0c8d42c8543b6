/*
 * Routes the result of a city lookup to the dashboard fragment: a found city is saved, and a null
 * result asks for coarse location instead.
 */
package app.actions;

import android.Manifest;

import app.dashboard.DashboardFragment;
import listeners.ResultListener;

/**
 * First city detection of the dashboard: the city found from the network address is saved;
 * without one, the location permission is asked for (request 1001) to find it from the position.
 */
public final class InitialCityTask implements ResultListener {
    public final DashboardFragment fragment;

    public InitialCityTask(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String city) {
        // Results that arrive after the fragment is detached are dropped, since requestPermissions
        // needs an attached fragment.
        if (!fragment.isAdded()) {
            return;
        }
        if (city != null) {
            fragment.saveCity(city);
        } else {
            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
        }
    }
}
