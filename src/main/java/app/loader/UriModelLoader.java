/*
 * Glide model loader that accepts media-store Uris only on API 29 and above. For each such Uri it
 * returns a LoadData keyed on the Uri, and that LoadData's fetcher gets the application context,
 * both wrapped loaders, the requested size, the options and the data class.
 */
package app.loader;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

public final class UriModelLoader implements ModelLoader {
    public final Context appContext;
    public final ModelLoader firstLoader;
    public final ModelLoader secondLoader;
    public final Class dataClass;

    public UriModelLoader(Context context, ModelLoader firstLoader, ModelLoader secondLoader, Class dataClass) {
        // Only the application context is kept, so the loader never holds on to an Activity passed
        // in.
        this.appContext = context.getApplicationContext();
        this.firstLoader = firstLoader;
        this.secondLoader = secondLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, Options options) {
        // The cast assumes every model is a Uri; any other type throws ClassCastException here and
        // in handles.
        Uri uri = (Uri) model;
        // The key is built from the Uri alone; size, options and data class reach only the
        // fetcher.
        return new LoadData(new keys.ObjectKey(uri), new UriDataFetcher(this.appContext, this.firstLoader, this.secondLoader, uri, width, height, options, this.dataClass));
    }

    @Override
    public final boolean handles(Object model) {
        Uri uri = (Uri) model;
        return Build.VERSION.SDK_INT >= 29 && MediaStoreUtil.isMediaStoreUri(uri);
    }
}
