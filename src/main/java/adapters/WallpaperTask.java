/*
 * Runs wallpaper, music-app and palette work off the main thread through AsyncTask's callbacks,
 * with mode deciding what payload and target hold and which branch each callback takes. A download
 * task writes the image to orbit_wallpaper.jpeg in the cache directory, reports a percentage into
 * the activity's progress view, and on completion decodes that file and starts an apply task with
 * it. The apply task crops and optionally blurs on the worker thread, then on the main thread
 * derives and stores theme colors from the new wallpaper. The music and palette modes return their
 * result from doInBackground for onPostExecute to deliver.
 */
package adapters;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.activities.WallpaperActivity;
import appmania.launcher.orbitui.ui.customs.BoltWaveProgressView;
import appmania.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import androidx.palette.graphics.Palette;

import app.actions.ActionTask;
import app.actions.AppClickListener;
import app.actions.AppInfo;
import app.actions.LauncherUtils;
import app.compat.WallpaperColorReader;
import app.home.AppDrawerFragment;
import app.tasks.DeferredAction;
import app.tasks.UiVisibilityTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * One AsyncTask for four jobs, chosen by mode. Mode 0 crops a bitmap to the screen, optionally
 * blurs it and sets it as the wallpaper. Mode 1 downloads an image to the cache, then starts a
 * mode 0 task with it. Mode 2 collects the installed music apps. Mode 3, or any other value, runs
 * the target's generate() in the background and hands the result to the callback.
 */
public final class WallpaperTask extends AsyncTask {
    public static final int DEFAULT_MODE = 0;
    /**
     * Mode 0 holds the Bitmap to apply, mode 1 the image URL as a String, mode 2 the asset name
     * "music", mode 3 the PaletteAsyncListener.
     */
    public final Object payload;
    public final int mode;
    /**
     * The WallpaperActivity for modes 0 and 1, the MediaWidgetActivity for mode 2 and the
     * Palette.Builder for mode 3; each branch casts it to the type its mode implies.
     */
    public final Object target;

    /**
     * Mode 3: parent.generate() runs off the main thread, and callback.onGenerated() receives its
     * result on the main thread.
     */
    public WallpaperTask(Palette.Builder parent, Palette.PaletteAsyncListener callback) {
        super();
        this.mode = 3;
        this.target = parent;
        this.payload = callback;
    }

    /**
     * Serves both mode 0 and mode 1; for mode 1 the object passed as bitmap must be the URL
     * String, since doInBackground casts it that way.
     */
    public WallpaperTask(WallpaperActivity activity, Object bitmap, int index) {
        super();
        this.mode = index;
        this.target = activity;
        this.payload = bitmap;
    }

    public WallpaperTask(MediaWidgetActivity mediaWidgetActivity) {
        super();
        this.mode = 2;
        this.target = mediaWidgetActivity;
        // The list is cleared at construction, so the background pass fills it from empty and an
        // early return yields an empty list.
        mediaWidgetActivity.musicApps.clear();
        this.payload = "music";
    }

    @Override
    public void onCancelled() {
        switch (this.mode) {
            case 0:
                super.onCancelled();
                break;
            default:
                super.onCancelled();
                break;
        }
    }

    @Override
    public Object doInBackground(Object[] inputs) {
        Bitmap bitmap;
        Palette palette = null;
        switch (this.mode) {
            case 0:
                try {
                    bitmap = (Bitmap) this.payload;
                    // A null bitmap skips all work and returns null; onPostExecute still runs its
                    // color and toast steps afterwards.
                    if (bitmap != null) {
                        float width = bitmap.getWidth();
                        float bitmapHeight = bitmap.getHeight();
                        WallpaperActivity activity = (WallpaperActivity) this.target;
                        float screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                        float screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                        Log.i("TAG", "bitmap_width " + width);
                        Log.i("TAG", "bitmap_height " + bitmapHeight);
                        float bitmapRatio = width / bitmapHeight;
                        float screenRatio = screenWidth / screenHeight;
                        Log.i("TAG", "bitmap_ratio " + bitmapRatio);
                        Log.i("TAG", "screen_ratio " + screenRatio);
                        int bitmapNewWidth = 0;
                        int bitmapNewHeight = 0;
                        // The side whose ratio is tighter is scaled to the screen, so the other
                        // side overshoots and the image covers the screen without bars. Example: a
                        // 1000x1000 bitmap (ratio 1.0) on a 1080x2400 screen (ratio 0.45): 0.45 >
                        // 1.0 is false, so the height becomes 2400 and the width 2400 * 1.0 =
                        // 2400.
                        if (screenRatio > bitmapRatio) {
                            bitmapNewWidth = (int) screenWidth;
                            bitmapNewHeight = (int) (bitmapNewWidth / bitmapRatio);
                        } else {
                            bitmapNewHeight = (int) screenHeight;
                            bitmapNewWidth = (int) (bitmapNewHeight * bitmapRatio);
                        }
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmapNewWidth, bitmapNewHeight, true);
                        Log.i("TAG", "screenWidth " + screenWidth);
                        Log.i("TAG", "screenHeight " + screenHeight);
                        Log.i("TAG", "bitmapNewWidth " + bitmapNewWidth);
                        Log.i("TAG", "bitmapNewHeight " + bitmapNewHeight);
                        // Half the overshoot on each axis centers the crop; in the example above
                        // gapX = (2400 - 1080) / 2 = 660 and gapY = 0, so columns 660 through 1739
                        // are kept.
                        int bitmapGapX = (int) (((float) (bitmapNewWidth - ((int) screenWidth))) / 2.0f);
                        int bitmapGapY = (int) (((float) (bitmapNewHeight - ((int) screenHeight))) / 2.0f);
                        Log.i("TAG", "bitmapGapX " + bitmapGapX);
                        Log.i("TAG", "bitmapGapY " + bitmapGapY);
                        Bitmap finalBitmap = Bitmap.createBitmap(scaledBitmap, bitmapGapX, bitmapGapY, (int) screenWidth, (int) screenHeight);
                        WallpaperActivity wallpaperActivity = activity.currentActivity;
                        SharedPreferences sharedPreferences = MainActivity.getPrefs(wallpaperActivity);
                        // Blur defaults to off when the preference has never been written.
                        boolean isEnabled = sharedPreferences.getBoolean("wallpaper_blurr_sync", false);
                        if (isEnabled) {
                            boolean isBlurApplied = MainActivity.getPrefs(activity.currentActivity).getBoolean("wallpaper_blurr_sync", false);
                            if (isBlurApplied) {
                                Context context = activity.currentActivity;
                                try {
                                    // The copy gives the blur a separate output buffer with the
                                    // same size and config as the input.
                                    Bitmap outputBitmap = Bitmap.createBitmap(finalBitmap);
                                    RenderScript rs = RenderScript.create(context);
                                    Allocation input1 = Allocation.createFromBitmap(rs, finalBitmap);
                                    Allocation output1 = Allocation.createFromBitmap(rs, outputBitmap);
                                    ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                                    // The radius works out to 20 pixels, inside
                                    // ScriptIntrinsicBlur's allowed range of up to 25.
                                    scriptIntrinsicBlur.setRadius(Math.min(25.0f, 20.0f));
                                    scriptIntrinsicBlur.setInput(input1);
                                    scriptIntrinsicBlur.forEach(output1);
                                    output1.copyTo(outputBitmap);
                                    rs.destroy();
                                    finalBitmap = outputBitmap;
                                } catch (Exception ex) {
                                    // After a blur failure the unblurred crop is still applied
                                    // below.
                                    Log.e("Blur", "Error blurring bitmap", ex);
                                }
                                WallpaperManager phoneWallpaper = WallpaperManager.getInstance(activity.currentActivity);
                                try {
                                    phoneWallpaper.setBitmap(finalBitmap);
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        } else {
                            // Without blur the cropped bitmap is applied as is.
                            if (finalBitmap != null) {
                                try {
                                    WallpaperManager.getInstance(activity.currentActivity).setBitmap(finalBitmap);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    return null;
                } catch (Throwable th) {
                    throw rethrow(th);
                }

            case 1:

                try {
                    try {
                        // A failed download must not leave the previous wallpaper to be applied.
                        new File(((WallpaperActivity) this.target).currentActivity.getCacheDir(), "/orbit_wallpaper.jpeg").delete();
                        // The payload must be a well-formed URL string; a MalformedURLException is
                        // caught below like any other download failure.
                        URL url = new URL((String) this.payload);
                        URLConnection connection2 = url.openConnection();
                        connection2.connect();
                        // The length comes from this first connection, while the bytes are read
                        // from a second stream that openStream() opens on the same URL;
                        // getContentLength() returns -1 when the server sends no length.
                        int fileLength = connection2.getContentLength();
                        File wallpaperFile = new File(((WallpaperActivity) this.target).currentActivity.getCacheDir(), "/orbit_wallpaper.jpeg");
                        InputStream inputStream = new BufferedInputStream(url.openStream());
                        try {
                            OutputStream outputStream = new FileOutputStream(wallpaperFile);
                            try {
                                // Data is copied in 1 KB chunks; total counts the bytes written so
                                // far.
                                byte[] bytes = new byte[1024];
                                long total = 0;
                                while (true) {
                                    int bytesRead = inputStream.read(bytes);
                                    if (bytesRead == -1) {
                                        break;
                                    }
                                    total += bytesRead;
                                    // Progress is published only when the length is known.
                                    // Example: after 512000 of 2048000 bytes, 100 * 512000 /
                                    // 2048000 = 25; total is a long, so the product does not
                                    // overflow before the division.
                                    if (fileLength > 0) {
                                        publishProgress(new Integer[]{Integer.valueOf((int) ((100 * total) / fileLength))});
                                    }
                                    outputStream.write(bytes, 0, bytesRead);
                                }
                                outputStream.flush();
                            } catch (Throwable th) {
                                try {
                                    outputStream.close();
                                } catch (Throwable closeError) {
                                    th.addSuppressed(closeError);
                                }
                                throw th;
                            }
                            outputStream.close();
                        } catch (Throwable th) {
                            try {
                                inputStream.close();
                            } catch (Throwable closeError) {
                                th.addSuppressed(closeError);
                            }
                            throw th;
                        }
                        inputStream.close();
                    } catch (Exception e) {
                        Log.e("DownloadBitmap", "Error: " + e.getMessage());
                        // A cut-off download must not be applied either.
                        new File(((WallpaperActivity) this.target).currentActivity.getCacheDir(), "/orbit_wallpaper.jpeg").delete();
                    }
                    // Returns null in every case; onPostExecute judges success by checking the
                    // cache file instead.
                    return null;
                } catch (Throwable th) {
                    throw rethrow(th);
                }

            case 2:

                String musicCollection = (String) this.payload;
                MediaWidgetActivity mediaWidgetActivity = (MediaWidgetActivity) this.target;
                try {
                    // Uses the drawer's already loaded app list; when it is null or empty nothing
                    // can match, so the empty list is returned.
                    ArrayList installedApps = AppDrawerFragment.appList;
                    if (installedApps == null || installedApps.isEmpty()) {
                        Log.w("MusicApps", "No installed apps list found, skipping");
                        return mediaWidgetActivity.musicApps;
                    }
                    // Opens the asset named by the payload plus ".txt", which is "music.txt" for
                    // the mode 2 constructor, read as comma-separated package names.
                    InputStream csv = mediaWidgetActivity.context.getAssets().open(musicCollection + ".txt");
                    byte[] csvBytes = new byte[csv.available()];
                    csv.read(csvBytes);
                    csv.close();
                    String csvContent = new String(csvBytes).trim();
                    if (!TextUtils.isEmpty(csvContent)) {
                        // A set gives constant-time lookups and merges duplicates; each name is
                        // trimmed and empty ones are skipped. Example: "a, b,,a" yields the set
                        // {a, b}.
                        HashSet packageSet = new HashSet();
                        String[] packageNames = csvContent.split(",");
                        int length = packageNames.length;
                        int i = 0;
                        while (i < length) {
                            String packageName = packageNames[i];
                            if (!TextUtils.isEmpty(packageName)) {
                                packageSet.add(packageName.trim());
                            }
                            i++;
                        }
                        // Keeps installed apps whose package is in the set, each stored as
                        // "package//class"; a package that appears in appList with several classes
                        // adds one entry per class.
                        Iterator it = AppDrawerFragment.appList.iterator();
                        while (it.hasNext()) {
                            AppInfo app = (AppInfo) it.next();
                            if (app != null && !TextUtils.isEmpty(app.packageName) && packageSet.contains(app.packageName)) {
                                mediaWidgetActivity.musicApps.add(app.packageName + "//" + app.className);
                            }
                        }
                    } else {
                        Log.w("MusicApps", "Music collection file is empty");
                    }
                } catch (IOException e) {
                    Log.e("MusicApps", "Error reading music collection file: " + musicCollection, e);
                } catch (Exception e) {
                    Log.e("MusicApps", "Unexpected error loading music apps", e);
                }
                return mediaWidgetActivity.musicApps;

            default:

                try {
                    try {
                        Palette.Builder builder = (Palette.Builder) this.target;
                        // If generate() throws, the exception is logged and null reaches the
                        // callback.
                        palette = builder.generate();
                    } catch (Exception e) {
                        Log.e("Palette", "Exception thrown during async generate", e);
                    }
                    return palette;
                } catch (Throwable th) {
                    throw rethrow(th);
                }
        }
    }

    @Override
    public void onPreExecute() {

        switch (this.mode) {
            case 0:
                super.onPreExecute();

                break;
            case 1:
                super.onPreExecute();
                // Runs on the main thread before the download starts: the progress view restarts
                // at 0 and shows, and the content fades to transparent, with ActionTask(this, 8)
                // run when the fade ends. None of this happens when the activity has no progress
                // view.
                WallpaperActivity wallpaperActivity = (WallpaperActivity) this.target;
                BoltWaveProgressView boltWaveProgressView = wallpaperActivity.progressView;
                if (boltWaveProgressView != null) {
                    boltWaveProgressView.setProgress(0);
                    wallpaperActivity.progressView.setVisibility(View.VISIBLE);
                    wallpaperActivity.contentView.animate().withEndAction(new ActionTask(this, 8)).alpha(0.0f);
                }
                break;
            default:
                super.onPreExecute();
                break;
        }
    }

    @Override
    public void onProgressUpdate(Object[] progress) {

        switch (this.mode) {
            case 0:
                super.onProgressUpdate(progress);

                break;
            case 1:
                // Values arrive as the Integer[] built in doInBackground, with the percentage in
                // the first slot.
                Integer[] progressVal = (Integer[]) progress;
                super.onProgressUpdate(progressVal);
                WallpaperActivity activity = (WallpaperActivity) this.target;
                // Updates are dropped once the activity's currentActivity is null.
                if (activity.currentActivity != null) {
                    BoltWaveProgressView progressBar = activity.progressView;
                    if (progressBar != null) {
                        progressBar.setProgress(progressVal[0]);
                    }
                }
                break;
            default:
                super.onProgressUpdate(progress);
                break;
        }
    }

    @Override
    public void onPostExecute(Object result) {

        switch (this.mode) {
            case 0:
                WallpaperActivity activity = (WallpaperActivity) this.target;
                // Called even when currentActivity is null; every step after it needs a non-null
                // activity.
                LauncherUtils.setWallpaperOrBack(activity.currentActivity, true);
                WallpaperActivity currentActivity = activity.currentActivity;
                if (currentActivity != null) {
                    MainActivity.onWallpaperApplied(currentActivity);
                    // The interstitial is shown only when LauncherUtils.alwaysEnabled returns
                    // false.
                    boolean alwaysEnabled = LauncherUtils.alwaysEnabled(activity.currentActivity);
                    if (!alwaysEnabled) {
                        helpers.InterstitialAds.show(activity, "ca-app-pub-0000000000000000/0000000000", new UiVisibilityTask(3));
                    }
                    Toast.makeText(activity.currentActivity, activity.getString(R.string.wallpaper_applied), Toast.LENGTH_SHORT).show();
                    SharedPreferences preferences = MainActivity.getPrefs(activity.currentActivity);
                    // Color sync defaults to on when the preference is unset, unlike blur, which
                    // defaults to off.
                    boolean syncEnabled = preferences.getBoolean("wallpaper_color_sync", true);
                    if (syncEnabled) {
                        try {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity.currentActivity);
                            // WallpaperColors exists from API 27; on older versions no colors are
                            // written here and only the reload below runs.
                            if (Build.VERSION.SDK_INT >= 27) {
                                WallpaperColors walColor = WallpaperColorReader.getColors(wallpaperManager);
                                if (walColor != null) {
                                    // The primary color falls back to "#4285F4". The second color
                                    // tries secondary, then tertiary, then primary darkened with a
                                    // factor of 1.1.
                                    int primary = walColor.getPrimaryColor() != null ? walColor.getPrimaryColor().toArgb() : Color.parseColor("#4285F4");
                                    int secondary = walColor.getSecondaryColor() != null ? walColor.getSecondaryColor().toArgb() :
                                            (walColor.getTertiaryColor() != null      ? walColor.getTertiaryColor().toArgb() :
                                                    LauncherUtils.darkenColor(primary, 1.1f));
                                    // Both colors pass through WallpaperActivity.adjustColor
                                    // before being stored: color1, pulse and back color take the
                                    // adjusted primary, color2 the adjusted secondary, and color3
                                    // the adjusted secondary darkened by 0.9.
                                    int adjustedPrimary = WallpaperActivity.adjustColor(activity, primary);
                                    int adjustedSecondary = WallpaperActivity.adjustColor(activity, secondary);
                                    LauncherUtils.setColor1(activity.currentActivity, adjustedPrimary);
                                    LauncherUtils.setColor3(activity.currentActivity, LauncherUtils.darkenColor(adjustedSecondary, 0.9f));

                                    LauncherUtils.setPulseColor(activity.currentActivity, adjustedPrimary);
                                    LauncherUtils.setBackColor(activity.currentActivity, adjustedPrimary);
                                    LauncherUtils.setColor2(activity.currentActivity, adjustedSecondary);

                                    // DeferredAction(this, 20) runs 500 ms later on the main
                                    // looper, and only in this branch, not after the default
                                    // colors are stored.
                                    new Handler(Looper.getMainLooper()).postDelayed(new DeferredAction(this, 20), 500);
                                } else {
                                    // With no colors available, "#4285F4" after adjustment sets
                                    // color1 and, darkened by 0.9, color3, and color2 becomes
                                    // "#efefef"; pulse and back colors are left as they were.
                                    String defaultHex = "#4285F4";
                                    int defaultColor = Color.parseColor(defaultHex);
                                    int adjustedDefault = WallpaperActivity.adjustColor(activity, defaultColor);
                                    LauncherUtils.setColor1(activity.currentActivity, adjustedDefault);
                                    LauncherUtils.setColor3(activity.currentActivity, LauncherUtils.darkenColor(adjustedDefault, 0.9f));
                                    LauncherUtils.setColor2(activity.currentActivity, Color.parseColor("#efefef"));
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while reading or storing colors falls back to the same
                            // defaults as the null-colors case.
                            e.printStackTrace();

                            String defaultHex = "#4285F4";
                            int defaultColor = Color.parseColor(defaultHex);
                            int adjustedDefault = WallpaperActivity.adjustColor(activity, defaultColor);
                            LauncherUtils.setColor1(activity.currentActivity, adjustedDefault);
                            LauncherUtils.setColor3(activity.currentActivity, LauncherUtils.darkenColor(adjustedDefault, 0.9f));
                            LauncherUtils.setColor2(activity.currentActivity, Color.parseColor("#efefef"));
                        }
                    }
                    // Runs whenever the activity is present, whether color sync is on or off.
                    helpers.LauncherRefresh.reloadThemeColours(activity.currentActivity);
                }
                break;
            case 1:
                WallpaperActivity wallpaperActivity = (WallpaperActivity) this.target;
                // Restores the content faded out in onPreExecute and hides the progress view,
                // whether or not the download succeeded.
                wallpaperActivity.contentView.setVisibility(View.VISIBLE);
                wallpaperActivity.progressView.setVisibility(View.GONE);
                wallpaperActivity.contentView.animate().withEndAction(new tasks.FollowUpTask(2)).alpha(1.0f);
                LauncherUtils.setWallpaperOrBack(wallpaperActivity.currentActivity, true);
                if (wallpaperActivity.currentActivity != null) {
                    wallpaperActivity.downloadFinished = true;
                    File imgFile = new File(wallpaperActivity.currentActivity.getCacheDir(), "/orbit_wallpaper.jpeg");
                    // A missing, unreadable or empty file means the download failed, since
                    // doInBackground deletes the file on error; a file that exists but does not
                    // decode gets a separate message below.
                    boolean canRead = imgFile.exists() && imgFile.canRead();
                    if (!canRead || imgFile.length() <= 0) {
                        WallpaperActivity current = wallpaperActivity.currentActivity;
                        if (current != null) {
                            Toast.makeText(current, R.string.downloaded_image_not_found, Toast.LENGTH_SHORT).show();
                        }
                        wallpaperActivity.downloadFinished = true;
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        if (bitmap == null) {
                            WallpaperActivity current = wallpaperActivity.currentActivity;
                            if (current != null) {
                                Toast.makeText(current, R.string.downloaded_image_error, Toast.LENGTH_SHORT).show();
                            }
                            wallpaperActivity.downloadFinished = true;
                        } else {
                            // On success a new mode 0 task crops and applies the decoded bitmap,
                            // so the wallpaper is set in a second background pass.
                            new WallpaperTask(wallpaperActivity, bitmap, 0).execute(new String[0]);
                        }
                    }
                }
                break;
            case 2:
                // Runs on the main thread; a non-empty list makes the music button open
                // AppClickListener(this, 10, music), and an empty one removes any click handler.
                ArrayList music = (ArrayList) result;
                MediaWidgetActivity mediaWidget = (MediaWidgetActivity) this.target;
                super.onPostExecute(music);
                if (music != null && !music.isEmpty()) {
                    mediaWidget.musicButton.setOnClickListener(new AppClickListener(this, 10, music));
                } else {
                    mediaWidget.musicButton.setOnClickListener(null);
                }
                break;
            default:
                // Delivers the palette, or null when generate() failed, to the listener on the
                // main thread.
                Palette palette = (Palette) result;
                ((Palette.PaletteAsyncListener) this.payload).onGenerated(palette);
                break;
        }
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Java erases T, so this cast is unchecked and the original throwable, checked or not,
        // leaves unwrapped; the RuntimeException return type only lets callers write throw
        // rethrow(th) so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
