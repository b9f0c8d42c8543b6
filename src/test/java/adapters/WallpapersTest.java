/*
 * Robolectric tests of the wallpaper screens: the static, live and parallax lists, their previews,
 * the live wallpaper service engine, paid unlocks and failing downloads. A local content server
 * runs for the whole class, and tests that stop it restart it in finally. The static helpers serve
 * ThemesNewsTest too: await polls a condition while advancing the main looper, cutOffUrl serves
 * truncated responses from a one-off socket, and cell finds a grid row by its wallpaper path.
 * Choreographer frames are paused before each test, so preview animations advance only with the
 * looper clock.
 */
package adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.actions.LauncherUtils;
import app.orbit.popup.LiveWallpaperEngine;
import app.orbit.popup.WallpaperInfo;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import appmania.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import appmania.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import appmania.launcher.orbitui.ui.activities.WallpaperActivity;
import appmania.launcher.orbitui.ui.customs.LiveWallService;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /** Frames wait for the clock, so the endless preview animations cannot keep the looper busy. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the main looper until the background work (Volley, AsyncTasks) has answered. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // There are at most 200 rounds of a 25 ms sleep plus 25 ms of looper time, so waiting
        // stops after about 5 s of real time and 5 s of simulated main-thread time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The real sleep lets background threads, which idling the looper does not run, make
            // progress and post their results.
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        // Checking once more after the loop turns a timeout into an assertion failure instead of a
        // silent return.
        assertTrue(done.getAsBoolean());
    }

    /** A server that sends the first half of file to each of two requests, then breaks the connection. */
    static String cutOffUrl(File file) throws IOException {
        // Port 0 takes any free port, the backlog of 2 matches the two expected requests, and only
        // loopback is bound.
        ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
        // accept gives up after 10 s, and the resulting SocketTimeoutException is an IOException,
        // so the thread ends quietly when fewer than two requests arrive.
        server.setSoTimeout(10000);
        new Thread(() -> {
            // Try-with-resources closes the listening socket after both clients or on the first
            // error.
            try (ServerSocket listening = server) {
                byte[] body = Files.readAllBytes(file.toPath());
                for (int i = 0; i < 2; i++) {
                    try (Socket client = listening.accept()) {
                        // A single read of up to 4096 bytes takes the request, whose content is
                        // ignored.
                        client.getInputStream().read(new byte[4096]);
                        OutputStream out = client.getOutputStream();
                        // The header promises the full length, so the half body that follows looks
                        // to the client like a download cut short.
                        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
                        // A file of 1001 bytes sends 500, because the integer division rounds
                        // down.
                        out.write(body, 0, body.length / 2);
                        out.flush();
                        // The pause lets the client receive the partial body before the connection
                        // goes away.
                        Thread.sleep(300);
                        // Lingering with a timeout of 0 makes the close at the end of the try send
                        // a reset instead of a normal end of stream.
                        client.setSoLinger(true, 0);
                    }
                }
            } catch (IOException | InterruptedException e) {
                // the test has its answers
            }
        }).start();
        // The path only carries the file name, because the server sends the same bytes whatever
        // path is requested.
        return "http://127.0.0.1:" + server.getLocalPort() + "/" + file.getName();
    }

    /** The grid cell of the wallpaper whose file is path. */
    static ItemViewHolder cell(RecyclerView grid, String path) {
        // Only laid-out children are searched, so the wallpaper must be visible in the grid.
        for (int i = 0; i < grid.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = grid.getChildViewHolder(grid.getChildAt(i));
            WallpaperAdapter adapter = (WallpaperAdapter) grid.getAdapter();
            // The holder's adapter position goes through the adapter's getDataPosition before it
            // indexes items.
            if (((WallpaperInfo) adapter.items.get(adapter.getDataPosition(holder.getBindingAdapterPosition()))).path.equals(path)) {
                return (ItemViewHolder) holder;
            }
        }
        // If no visible row matches, the path becomes the failure message.
        throw new AssertionError(path);
    }

    @Test
    public void staticWallpaperIsDownloadedCroppedSetAndSyncsTheThemeColours() throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // Waits until the adapter exists and three grid rows and three category chips are present,
        // all of which load in the background.
        await(() -> activity.wallpaperAdapter != null && activity.recyclerView.getChildCount() == 3 && activity.categoryBar.getChildCount() == 3);
        // Paid wallpapers carry the badge; a tap on one shows the prime dialog.
        assertEquals(View.VISIBLE, cell(activity.recyclerView, "files/wall_red.png").icon.getVisibility());
        cell(activity.recyclerView, "files/wall_red.png").roundedImage.performClick();
        // Tapping a paid wallpaper opens a dialog instead of downloading it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A category chip lists its wallpapers only.
        activity.categoryBar.getChildAt(2).performClick();
        // Chip 2 filters the list to a single Abstract wallpaper, and the check reads the
        // activity's list as well as the grid.
        await(() -> activity.recyclerView.getChildCount() == 1 && "Abstract".equals(activity.wallpapers.get(0).category));

        // The first theme colour is recorded so the test can see that applying a wallpaper changes
        // it.
        int before = LauncherUtils.getColor1(activity);
        cell(activity.recyclerView, "files/wall_green.png").roundedImage.performClick();
        await(() -> "Wallpaper applied".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Robolectric's wallpaper manager shadow keeps the bitmap that was set, so it can be
        // measured.
        Bitmap set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The applied bitmap is cropped to exactly the screen's pixel width and height.
        assertEquals(screen.widthPixels, set.getWidth());
        assertEquals(screen.heightPixels, set.getHeight());
        assertNotEquals(before, LauncherUtils.getColor1(activity));
        assertEquals(View.GONE, activity.progressView.getVisibility());
        // The change is also recorded as a flag in the main preferences.
        assertTrue(MainActivity.getPrefs(activity).getBoolean("wallpaper_changed", false));
    }

    @Test
    public void liveWallpaperIsPreviewedSetAndPlayedMutedByTheService() throws Exception {
        ActivityController<LiveWallpaperActivity> page = Robolectric.buildActivity(LiveWallpaperActivity.class).setup();
        LiveWallpaperActivity list = page.get();
        await(() -> list.recyclerView.getChildCount() == 2);
        assertEquals("2 live wallpapers", list.countView.getText().toString());
        // A preview bound again keeps one zoom loop: the loop of its earlier bind stops.
        PreviewHolder row = (PreviewHolder) list.recyclerView.getChildViewHolder(list.recyclerView.getChildAt(0));
        // The row's tag holds the zoom loop started by its first bind.
        helpers.AnimationRunnable earlier = (helpers.AnimationRunnable) row.itemView.getTag();
        list.wallpaperAdapter.onBindViewHolder(row, 0);
        // The earlier loop's state is saved here; after 3 s of looper time it must not have
        // flipped, which shows the rebind stopped that loop.
        boolean zoomedIn = earlier.zoomedIn;
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(zoomedIn, earlier.zoomedIn);
        ((PreviewHolder) list.recyclerView.getChildViewHolder(list.recyclerView.getChildAt(0))).image.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // The path extra is the full URL, formed by joining the site prefix with the server path.
        assertEquals(LauncherUtils.WEBSITE_URL + "files/live_waves.mp4", next.getStringExtra("path"));
        assertFalse(next.getBooleanExtra("isPaid", true));
        // The list is paused and stopped, as it would be when the preview covers it.
        page.pause().stop();

        // The preview downloads the video, plays it, and its button makes it the live wallpaper.
        LiveWallpaperPreviewActivity preview = Robolectric.buildActivity(LiveWallpaperPreviewActivity.class, next).setup().get();
        await(() -> preview.actionLayout.getVisibility() == View.VISIBLE);
        // The downloaded file has the same byte count as the server's copy.
        assertEquals(new File("stubs/server-data/files/live_waves.mp4").length(), preview.videoFile.length());
        preview.actionButton.performClick();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(preview).getNextStartedActivity().getAction());

        // The system runs the wallpaper service: its engine plays that file muted, then pauses.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(preview.videoFile.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(20000, 0));
        // The media info registered above lets the shadow player accept that path as a 20 s clip.
        LiveWallService service = Robolectric.buildService(LiveWallService.class).create().get();
        LiveWallpaperEngine engine = (LiveWallpaperEngine) service.onCreateEngine();
        // The engine lifecycle is driven by hand, in order: create, surface created, then visible.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Within 100 ms of looper time playback has started, and a left volume of 0 shows that it
        // is muted.
        assertTrue(engine.mediaPlayer.isPlaying());
        assertEquals(0f, shadowOf(engine.mediaPlayer).getLeftVolume(), 0f);
        // After 5 more seconds the player is no longer playing, even though the 20 s clip has not
        // ended.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(engine.mediaPlayer.isPlaying());
    }

    @Test
    public void liveWallpapersWithTheServerDownShowTheError() throws Exception {
        // The list is built with the server already down, so its very first load fails.
        ContentServer.stop();
        try {
            LiveWallpaperActivity list = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
            await(() -> list.errorView.getVisibility() == View.VISIBLE);
            // The loading indicator is hidden once the error is shown.
            assertEquals(View.GONE, list.loadingView.getVisibility());
        } finally {
            ContentServer.start();
        }
    }

    @Test
    public void parallaxWallpapersListUnderAHeaderAndThePreviewSetsOne() throws Exception {
        ParallaxWallpaperActivity list = Robolectric.buildActivity(ParallaxWallpaperActivity.class).setup().get();
        await(() -> list.recyclerView.getChildCount() == 3);
        RecyclerView grid = list.recyclerView;
        // Row 0 is a header, so the wallpapers start at row 1: row 1 is free and row 2 is paid.
        assertTrue(grid.getChildViewHolder(grid.getChildAt(0)) instanceof HeaderHolder);
        ParallaxImageHolder free = (ParallaxImageHolder) grid.getChildViewHolder(grid.getChildAt(1));
        ParallaxImageHolder paid = (ParallaxImageHolder) grid.getChildViewHolder(grid.getChildAt(2));
        assertEquals(View.GONE, free.downloadIcon.getVisibility());
        // Only the paid entry shows the download icon.
        assertEquals(View.VISIBLE, paid.downloadIcon.getVisibility());

        free.itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // The preview receives the full image URL in the image extra.
        assertEquals(LauncherUtils.WEBSITE_URL + "files/wall_blue.png", next.getStringExtra("image"));
        ParallaxPreviewActivity preview = Robolectric.buildActivity(ParallaxPreviewActivity.class, next).setup().get();
        preview.actionButton.performClick();
        await(() -> "Wallpaper applied".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNotNull(shadowOf(WallpaperManager.getInstance(preview)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // A successful apply finishes the preview.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void blurWithoutColourSyncAndAFailedDownload() throws Exception {
        ActivityController<WallpaperActivity> page = Robolectric.buildActivity(WallpaperActivity.class).setup();
        WallpaperActivity activity = page.get();
        await(() -> activity.recyclerView.getChildCount() == 3);
        // Child 2 is switched off and child 3 on, and the unchanged first colour below shows that
        // child 2 controlled the colour sync.
        ViewGroup content = (ViewGroup) activity.contentView;
        ((Switch) content.getChildAt(2)).setChecked(false);
        ((Switch) content.getChildAt(3)).setChecked(true);
        int before = LauncherUtils.getColor1(activity);
        cell(activity.recyclerView, "files/wall_blue.png").roundedImage.performClick();
        await(() -> "Wallpaper applied".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // With sync off, the first theme colour stays as it was.
        assertEquals(before, LauncherUtils.getColor1(activity));

        // Back on the page (an ad covered it); the server is gone: the earlier download is not
        // applied again.
        ShadowToast.reset();
        // Pausing and resuming mimics a return from a covering ad, and because toasts were reset
        // just before, the await below only sees a new toast.
        page.pause().resume();
        ContentServer.stop();
        try {
            cell(activity.recyclerView, "files/wall_blue.png").roundedImage.performClick();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            // A second tap with the server down shows the not-found toast instead of applying the
            // earlier file again.
            assertEquals("Downloaded image not found", ShadowToast.getTextOfLatestToast());
            // The content view stays visible after the failure.
            assertEquals(View.VISIBLE, activity.contentView.getVisibility());
        } finally {
            ContentServer.start();
        }
    }

    @Test
    public void cutOffDownloadsAreNotAppliedNorKept() throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        await(() -> activity.recyclerView.getChildCount() == 3);
        // The task is started directly with a URL that delivers only half of the image.
        new WallpaperTask(activity, cutOffUrl(new File("stubs/server-data/files/wall_green.png")), 1).execute();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // A truncated image is rejected with the same message as a missing one.
        assertEquals("Downloaded image not found", ShadowToast.getTextOfLatestToast());

        // cutOffUrl is called a second time, which starts a fresh server for the video.
        Intent video = new Intent().putExtra("id", "cut").putExtra("path", cutOffUrl(new File("stubs/server-data/files/live_waves.mp4")));
        LiveWallpaperPreviewActivity preview = Robolectric.buildActivity(LiveWallpaperPreviewActivity.class, video).setup().get();
        await(preview::isFinishing);
        // The partial video file is deleted once the preview gives up.
        assertFalse(preview.videoFile.exists());
    }

    @Test
    public void paidLiveAndParallaxWallpapersUnlockWithARewardedAd() throws Exception {
        // isPaid makes the preview's button ask for an ad, and id is the key that the unlock is
        // stored under.
        Intent live = new Intent().putExtra("id", "files/live_neon.mp4").putExtra("isPaid", true)
                .putExtra("path", LauncherUtils.WEBSITE_URL + "files/live_neon.mp4");
        LiveWallpaperPreviewActivity preview = Robolectric.buildActivity(LiveWallpaperPreviewActivity.class, live).setup().get();
        await(() -> preview.actionLayout.getVisibility() == View.VISIBLE);
        assertEquals("Watch an ad to unlock", preview.actionButton.getText().toString());
        preview.actionButton.performClick();
        // Waits until the unlock leads to a started activity.
        await(() -> shadowOf(preview).peekNextStartedActivity() != null);
        // The unlock is kept by id in the string set named unlocked_ids in the unlocks
        // preferences.
        assertTrue(preview.unlocks().getStringSet("unlocked_ids", null).contains("files/live_neon.mp4"));

        // The parallax preview reads a locked flag instead of isPaid.
        Intent parallax = new Intent().putExtra("id", "parallax2").putExtra("locked", true)
                .putExtra("image", LauncherUtils.WEBSITE_URL + "files/wall_green.png");
        ParallaxPreviewActivity preview3d = Robolectric.buildActivity(ParallaxPreviewActivity.class, parallax).setup().get();
        preview3d.actionButton.performClick();
        await(() -> "Wallpaper applied".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Applying the locked parallax wallpaper through the button leaves it unlocked afterwards.
        assertTrue(preview3d.isUnlocked());

        // A video that cannot be fetched closes its preview with a toast.
        Intent missing = new Intent().putExtra("id", "gone").putExtra("path", LauncherUtils.WEBSITE_URL + "files/gone.mp4");
        LiveWallpaperPreviewActivity broken = Robolectric.buildActivity(LiveWallpaperPreviewActivity.class, missing).setup().get();
        await(broken::isFinishing);
        assertEquals("Live wallpaper could not be loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDestroyedLiveWallpaperEngineTakesNoMoreRefreshes() {
        // The cache path is given a 20 s media entry, so any player the engine built could be
        // prepared.
        LiveWallService service = Robolectric.buildService(LiveWallService.class).create().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(service.getCacheDir() + "/orbit_live.mp4"), new ShadowMediaPlayer.MediaInfo(20000, 0));
        LiveWallpaperEngine engine = (LiveWallpaperEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // The engine is destroyed before the refresh broadcast, which is addressed to this package
        // only.
        engine.onDestroy();
        service.sendBroadcast(new Intent("wallpaper_refresh").setPackage(service.getPackageName()));
        // Idling the looper delivers the broadcast, so a player built in response would show up in
        // mediaPlayer.
        ShadowLooper.idleMainLooper();
        // No player is built for the engine that is gone.
        assertTrue(engine.mediaPlayer == null);
    }
}
