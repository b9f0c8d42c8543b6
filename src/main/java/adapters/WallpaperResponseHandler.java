/*
 * Handles the Volley reply to the live wallpaper list request. A JSON reply with success true has
 * its msg array parsed into WallpaperInfo objects in the activity's wallpapers list. A new
 * MultiTypeAdapter using the activity's adPositions is then installed on a two-column grid. Parse
 * failures call onErrorResponse with null and Volley errors arrive there directly; both show the
 * error view and hide the loading view.
 */
package adapters;

import com.android.volley.NetworkResponse;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import appmania.launcher.orbitui.ui.activities.LiveWallpaperActivity;

import util.AppUtils;

import java.util.ArrayList;

import app.orbit.popup.WallpaperInfo;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperResponseHandler implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * All list, view and adapter state lives on this activity; this handler only updates it.
     */
    public final LiveWallpaperActivity activity;

    public WallpaperResponseHandler(LiveWallpaperActivity liveWallpaperActivity) {
        this.activity = liveWallpaperActivity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray wallpaperArray;
        LiveWallpaperActivity liveWallpaperActivity = this.activity;
        try {
            // If success is false, or a top-level field is missing or of the wrong type, the
            // response is dropped and the error view shown. The list and adapter stay untouched.
            if (!response.getBoolean("success")) {
                onErrorResponse(null);
                return;
            }

            // The whole reply is logged at error level under the "server_res" tag.
            Log.e("server_res", response.toString());
            wallpaperArray = response.getJSONArray("msg");
        } catch (JSONException e) {
            e.printStackTrace();
            onErrorResponse(null);
            return;
        }

        ArrayList wallpapers = liveWallpaperActivity.wallpapers;
        try {
            // The list is cleared before parsing. If an item lacks a required field, the loop
            // aborts with a partial list, no new adapter is set, and the error view is shown.
            wallpapers.clear();
            for (int i = 0; i < wallpaperArray.length(); i++) {
                // Each element is cast to JSONObject. A non-object element throws
                // ClassCastException, which the JSONException handler below does not catch.
                JSONObject entry = (JSONObject) wallpaperArray.get(i);
                // Five string fields are read with getString, which throws JSONException for any
                // missing key and sends the parse to the error path.
                String wallPath = entry.getString("wall_path");
                String wallCategory = entry.getString("wall_category");
                String wallThum = entry.getString("wall_thum");
                String wallSize = entry.getString("wall_size");
                String wallPrice = entry.getString("wall_price");

                WallpaperInfo wallpaper =
                    new WallpaperInfo(wallPath, wallCategory, wallThum, wallPrice);
                // downloads is optional and defaults to 0 when absent or not numeric.
                wallpaper.downloads = entry.optInt("downloads", 0);

                wallpapers.add(wallpaper);
            }
            // The activity gets the parsed count before the adapter that reads the list is built.
            liveWallpaperActivity.setItemCount(wallpapers.size());

            liveWallpaperActivity.wallpaperAdapter =
                new MultiTypeAdapter(
                    liveWallpaperActivity,
                    wallpapers,
                    liveWallpaperActivity.adPositions,
                    0
                );

            // Two columns; GridSpanLookup in mode 0 decides each position's span and is attached
            // after the adapter is set.
            GridLayoutManager layoutManager = new GridLayoutManager(liveWallpaperActivity, 2);

            liveWallpaperActivity.recyclerView.setLayoutManager(layoutManager);
            liveWallpaperActivity.recyclerView.setAdapter(liveWallpaperActivity.wallpaperAdapter);

            layoutManager.setSpanSizeLookup(new GridSpanLookup(liveWallpaperActivity, 0));

            liveWallpaperActivity.loadingView.setVisibility(View.GONE);
            // onListLoaded runs before finishLoading, and both run only after the loading view is
            // hidden.
            liveWallpaperActivity.onListLoaded();
            liveWallpaperActivity.finishLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            onErrorResponse(null);
        }
    }

    @Override
    public void onErrorResponse(VolleyError responseError) {
        LiveWallpaperActivity liveWallpaperActivity = this.activity;

        // Any error shows the error view and stops the loading view; one that carries a network
        // response is logged as well.
        liveWallpaperActivity.errorView.setVisibility(View.VISIBLE);
        liveWallpaperActivity.loadingView.setVisibility(View.GONE);
        // Null errors from the parse paths stop after updating the views; only real Volley errors
        // reach the logging.
        if (responseError != null) {
            NetworkResponse networkResponse = responseError.networkResponse;
            if (networkResponse != null) {

                Log.e("server_res", networkResponse.toString());

                if (responseError instanceof ServerError) {
                    try {
                        // The body of a ServerError is decoded with the charset that
                        // AppUtils.parseCharset picks from the headers. Any failure while decoding
                        // is printed and ignored, and the views are already updated.
                        Log.e(
                            "server_error",
                            new String(
                                networkResponse.data,
                                AppUtils.parseCharset(networkResponse.headers)
                            )
                        );

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
