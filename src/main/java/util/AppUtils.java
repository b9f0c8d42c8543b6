/*
 * Static helpers for a launcher: starting intents and packages while swallowing failures, a
 * voice-assistant chain that falls through system intents, stored settings, fixed packages, speech
 * recognition and web search, HTTP header parsing into a Volley cache entry, edge-effect pulls
 * that branch on API 31, and Firebase component builders. parseCacheHeaders calls parseHttpDate
 * for each date header, and launchVoiceAssistant routes every attempt through startIntentSafely or
 * launchPackage. openAssistant picks a stored assistant or falls back to the chooser dialog or
 * launchVoiceAssistant. The abstract methods are left to subclasses, and lastTutorialTime is the
 * only static state.
 */
package util;

import app.tasks.SelectionCallback;

import com.android.volley.NetworkResponse;

import platform.ExceptionSupport;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import listeners.IndexedListener;

import tasks.PendingResult;

import checks.NullChecks;

import kotlinx.coroutines.CancellableContinuationImpl;

import logging.ErrorLog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.Toast;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.MainActivity;

import app.actions.LauncherUtils;
import app.actions.HomePanelListener;

import com.google.android.gms.ads.internal.SdkSingleton;
import com.google.firebase.components.Component;
import com.google.firebase.components.ConstantFactory;
import com.google.firebase.components.Dependency;

import edge.EdgeEffectApi31;
import edge.EdgeEffectBase;

import executors.ImmediateExecutor;

import futures.FutureBase;
import futures.ListenerNode;
import futures.WaiterNode;

import com.android.volley.Cache;
import com.android.volley.VolleyLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CancellationException;

import adapters.ContextExtractor;

import kotlin.coroutines.Continuation;

import time.DurationUnit;

import versions.VersionInfo;

public abstract class AppUtils {
    /**
     * Uptime in milliseconds of the last tutorial-flag write; within this class only openAssistant
     * reads and writes it, and it starts at 0.
     */
    public static long lastTutorialTime;

    /**
     * Returns true only when the intent resolves to an activity and startActivity returns without
     * throwing; any exception yields false, and the flag is added to the caller's intent object
     * itself.
     */
    public static boolean startIntentSafely(Activity activity, Intent intent) {
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed when the context cannot start into its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager pm = activity.getPackageManager();
            if (pm == null || intent.resolveActivity(pm) == null) {
                return false;
            }
            activity.startActivity(intent);
            return true;
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Returns null for uid 0 or the system uid, and also when getInstance throws, after the
     * failure is logged and reported under a fixed tag.
     */
    public static android.webkit.CookieManager getCookieManager() {
        int uid = android.os.Process.myUid();
        boolean isSystemUser = uid == 0 || uid == android.os.Process.SYSTEM_UID;
        // Root and system processes get no cookie manager
        if (isSystemUser) {
            return null;
        }
        try {
            return android.webkit.CookieManager.getInstance();
        } catch (Throwable e) {
            ErrorLog.error("Failed to obtain CookieManager.", e);
            SdkSingleton.instance.errorReporter.report("ApiLevelUtil.getCookieManager", e);
        }
        return null;
    }

    /**
     * Both arguments are null-checked first, and the identity test skips self-suppression, which
     * Throwable.addSuppressed rejects with IllegalArgumentException.
     */
    public static void addSuppressedSafely(Throwable receiver, Throwable exception) {
        NullChecks.checkParameter("<this>", receiver);
        NullChecks.checkParameter("exception", exception);
        if (receiver != exception) {
            ExceptionSupport.impl.addSuppressed(receiver, exception);
        }
    }

    /**
     * A finished task is resolved at once, checking in order its exception, then cancellation,
     * then the result; an unfinished one gets a completion listener on an executor that runs it in
     * place.
     */
    public static final Object awaitTask(PendingResult task, Continuation continuation) {
        if (task.isComplete()) {
            Exception exception = task.getException();
            if (exception != null) {
                // The stored exception propagates unchanged, checked or not; the throw only
                // satisfies the compiler, since sneakyThrow never returns normally.
                throw AppUtils.<RuntimeException>sneakyThrow(exception);
            } else if (task.canceled) {
                throw new CancellationException("Task " + task + " was cancelled normally.");
            } else {
                return task.getResult();
            }
        } else {
            // Suspends until the task reports completion
            CancellableContinuationImpl pending = new CancellableContinuationImpl(1, IntrinsicsKt.intercepted(continuation));
            pending.initCancellability();
            task.addOnCompleteListener(ImmediateExecutor.INSTANCE, new IndexedListener(pending, 22));
            return pending.getResult();
        }
    }

    /**
     * The conversion follows TimeUnit.convert: it truncates toward zero when converting to a
     * coarser unit (1500 milliseconds to seconds gives 1) and saturates at Long.MAX_VALUE or
     * Long.MIN_VALUE on overflow.
     */
    public static final long convertTime(long duration, DurationUnit sourceUnit, DurationUnit targetUnit) {
        NullChecks.checkParameter("sourceUnit", sourceUnit);
        NullChecks.checkParameter("targetUnit", targetUnit);
        return targetUnit.timeUnit.convert(duration, sourceUnit.timeUnit);
    }

    /**
     * Builds a VersionInfo component with kind 1 whose constant factory hands out the same
     * instance made from key and value.
     */
    public static Component buildStringComponent(String key, String value) {
        VersionInfo versionInfo = new VersionInfo(key, value);
        Component.Builder builder = Component.builder(VersionInfo.class);
        builder.kind = 1;
        builder.factory = new ConstantFactory(versionInfo);
        return builder.build();
    }

    /**
     * Size is rounded down to even and raised to at least 8: 15 gives 14 with 7-pixel cells, and 5
     * gives 8 with 4-pixel cells, so the bitmap splits into four equal squares.
     */
    public static BitmapShader createCheckerShader(int size) {
        int s = Math.max(8, (size / 2) * 2);
        // newPaint returns a holder whose target is an anti-aliased Paint, and the cast takes it
        // back out.
        Paint p = (Paint) newPaint().target;
        Bitmap bmp = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        int cell = Math.round(s / 2f);
        for (int x = 0; x < 2; x++) {
            for (int y = 0; y < 2; y++) {
                // Cells (0,0) and (1,1) have an even sum and are white, while the other two are
                // light grey; this forms one checker tile that REPEAT mode repeats in both
                // directions.
                if (((x + y) % 2) == 0) {
                    p.setColor(0xFFFFFFFF);
                } else {
                    p.setColor(0xFFD0D0D0);
                }
                c.drawRect(x * cell, y * cell, (x + 1) * cell, (y + 1) * cell, p);
            }
        }
        return new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    /**
     * Null-safe equality: two nulls are equal, a null first argument never equals a non-null one,
     * and otherwise a.equals(b) decides.
     */
    public static boolean equalsSafe(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Same kind as buildStringComponent, but it declares a required Context dependency and uses a
     * SelectionCallback built from the key, 5 and the extractor as its factory instead of a fixed
     * value.
     */
    public static Component buildContextComponent(String key, ContextExtractor factory) {
        Component.Builder builder = Component.builder(VersionInfo.class);
        builder.kind = 1;
        builder.add(Dependency.required(Context.class));
        builder.factory = new SelectionCallback(key, 5, factory);
        return builder.build();
    }

    /**
     * EdgeEffect.getDistance exists only from API 31, so earlier versions report 0.
     */
    public static float getEdgeDistance(EdgeEffect effect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.getDistance(effect);
        }
        return 0.0f;
    }

    // Also true on preview builds of the next release
    public static boolean isSOrLater() {
        if (Build.VERSION.SDK_INT >= 31) {
            return true;
        } else if (Build.VERSION.SDK_INT < 30) {
            return false;
        } else {
            // On API 30, a non-release build counts when its codename sorts at or after S,
            // ignoring case; a REL codename never does.
            return !"REL".equals(Build.VERSION.CODENAME) && Build.VERSION.CODENAME.toUpperCase(Locale.ROOT).compareTo("S".toUpperCase(Locale.ROOT)) >= 0;
        }
    }

    // Also true on preview builds of the next release
    public static boolean isTiramisuOrLater() {
        if (Build.VERSION.SDK_INT >= 33) {
            return true;
        } else if (Build.VERSION.SDK_INT < 32) {
            return false;
        } else {
            // On API 32 the same codename test applies against Tiramisu, ignoring case, and REL
            // never counts.
            return !"REL".equals(Build.VERSION.CODENAME) && Build.VERSION.CODENAME.toUpperCase(Locale.ROOT).compareTo("Tiramisu".toUpperCase(Locale.ROOT)) >= 0;
        }
    }

    /**
     * Tries each route in turn and stops at the first that starts: voice-assist intent, assist
     * intent, the assistant component from secure settings, four fixed packages, free-form speech
     * recognition, then web search. If all fail, it shows a toast and opens the voice input
     * settings.
     */
    public static void launchVoiceAssistant(Activity activity, String prompt) {
        if (startIntentSafely(activity, new Intent(Intent.ACTION_VOICE_ASSIST))) {
            return;
        }
        if (startIntentSafely(activity, new Intent(Intent.ACTION_ASSIST))) {
            return;
        }

        ComponentName defaultAssistant = null;
        try {
            String s = Settings.Secure.getString(activity.getContentResolver(), "assistant");
            if (!TextUtils.isEmpty(s)) {
                defaultAssistant = ComponentName.unflattenFromString(s);
            }
            // voice_interaction_service is read only when the assistant setting is empty or can't
            // be parsed into a component; a failed read leaves defaultAssistant null and the chain
            // continues.
            if (defaultAssistant == null) {
                s = Settings.Secure.getString(activity.getContentResolver(), "voice_interaction_service");
                if (!TextUtils.isEmpty(s)) {
                    defaultAssistant = ComponentName.unflattenFromString(s);
                }
            }
        } catch (Throwable ignored) {
        }

        if (defaultAssistant != null) {
            // startIntentSafely adds NEW_TASK again, which changes nothing because addFlags ORs
            // the bits.
            Intent intent = new Intent(Intent.ACTION_MAIN)
                    .setComponent(defaultAssistant)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (startIntentSafely(activity, intent)) {
                return;
            }
        }

        // The order of these calls sets their priority; each one succeeds only if that package has
        // a launch intent.
        if (launchPackage(activity, "com.google.android.googlequicksearchbox")) {
            return;
        }
        if (launchPackage(activity, "com.samsung.android.bixby.agent")) {
            return;
        }
        if (launchPackage(activity, "com.samsung.android.app.spage")) {
            return;
        }
        if (launchPackage(activity, "com.huawei.intelligent")) {
            return;
        }

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        // A null or empty prompt leaves EXTRA_PROMPT unset, so the recognizer shows its own
        // prompt.
        if (!TextUtils.isEmpty(prompt)) {
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
        }

        if (startIntentSafely(activity, intent)) {
            return;
        }

        if (startIntentSafely(activity, new Intent(Intent.ACTION_WEB_SEARCH))) {
            return;
        }

        Toast.makeText(activity, "No voice assistant available on this device.", Toast.LENGTH_SHORT).show();
        startIntentSafely(activity, new Intent(Settings.ACTION_VOICE_INPUT_SETTINGS));
    }

    /**
     * getLaunchIntentForPackage returns null when the package is absent or has no launcher
     * activity, which gives false; a thrown exception gives false as well.
     */
    public static boolean launchPackage(Activity activity, String packageName) {
        try {
            PackageManager packageManager = activity.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
            if (launchIntentForPackage != null) {
                launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(launchIntentForPackage);
                return true;
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * The new Paint is stored in the holder's target field, built with 4, and callers cast it back
     * to Paint.
     */
    public static HomePanelListener newPaint() {
        HomePanelListener holder = new HomePanelListener(4);
        holder.target = new Paint(Paint.ANTI_ALIAS_FLAG);
        return holder;
    }

    public static void openAssistant(Activity activity) {
        // An empty stored assistant_pkg, which is also the default when unset, opens the chooser
        // and returns early, so the tutorial flag is not written on that path.
        if (MainActivity.getPrefs(activity).getString("assistant_pkg", "").equalsIgnoreCase("")) {
            LauncherUtils.showDefaultAssistantDialog(activity, LauncherUtils.getVoiceAssistants(activity));
            return;
        } else if (MainActivity.getPrefs(activity).getString("assistant_pkg", "") != null) {
            String assistantPackage = MainActivity.getPrefs(activity).getString("assistant_pkg", "");
            if (assistantPackage == null) {
                Toast.makeText(activity, activity.getString(R.string.default_voice_assistant), Toast.LENGTH_SHORT).show();
            } else if (assistantPackage.equals("com.google.android.googlequicksearchbox")) {
                launchVoiceAssistant(activity, null);
            } else {
                Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage(assistantPackage);
                if (launchIntentForPackage != null) {
                    activity.startActivity(launchIntentForPackage);
                }
            }
        } else {
            LauncherUtils.showDefaultAssistantDialog(activity, LauncherUtils.getVoiceAssistants(activity));
        }
        long now = SystemClock.uptimeMillis();
        // A call within 600 ms of the last recorded time skips the write. Otherwise the time is
        // stored and tut_shown is set to true with apply, which writes asynchronously.
        if (now - lastTutorialTime < 600) return;
        lastTutorialTime = now;
        MainActivity.getPrefs(activity).edit().putBoolean("tut_shown", true).apply();
    }

    public abstract boolean onCompareGroups(FutureBase future, WaiterNode expected, WaiterNode update);

    public void onActivityReady(Activity activity) {
    }

    public abstract boolean onCompareFirst(FutureBase future, ListenerNode expected, ListenerNode update);

    public abstract boolean onCompareValues(FutureBase future, Object expected, Object update);

    public abstract View getViewAt(int index);

    public abstract boolean isAttached();

    public abstract void onPairChanged(WaiterNode waiter, WaiterNode next);

    public abstract void onThreadChanged(WaiterNode waiter, Thread thread);

    public int currentNetworkType(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
    }

    public int getRingerMode(AudioManager audioManager) {
        return 0;
    }

    /**
     * From API 31 the platform returns how much of the pull it consumed, and that value is passed
     * on; earlier versions pull through EdgeEffectBase and report the whole delta as consumed.
     */
    public static float pullEdgeEffect(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement);
        }
        EdgeEffectBase.onPull(edgeEffect, deltaDistance, displacement);
        return deltaDistance;
    }

    /**
     * Reads the charset parameter after the first semicolon of Content-Type, so "text/html;
     * charset=ISO-8859-1" gives "ISO-8859-1". The key match is case-sensitive, and a missing map,
     * missing header or parameter with more than one = falls back to utf-8.
     */
    public static String parseCharset(Map headers) {
        if (headers != null) {
            String contentType = (String) headers.get("Content-Type");
            if (contentType != null) {
                String[] params = contentType.split(";", 0);
                for (int i = 1; i < params.length; i++) {
                    String[] keyValue = params[i].trim().split("=", 0);
                    if (keyValue.length == 2 && keyValue[0].equals("charset")) {
                        return keyValue[1];
                    }
                }
            }
        }
        return "utf-8";
    }

    /**
     * Parses HTTP dates in GMT using the US locale so day and month names match; a new formatter
     * is made on each call, so none is shared between threads.
     */
    public static long parseHttpDate(String dateStr) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            return simpleDateFormat.parse(dateStr).getTime();
        } catch (ParseException e) {
            // Any unparsable value returns 0; the common "0" and "-1" values are logged at debug
            // level, and anything else is logged as an error.
            if ("0".equals(dateStr) || "-1".equals(dateStr)) {
                VolleyLog.d("Unable to parse dateStr: %s, falling back to 0", dateStr);
            } else {
                VolleyLog.e(e, "Unable to parse dateStr: %s, falling back to 0", dateStr);
            }
            return 0L;
        }
    }

    /**
     * Returns null when the response has no header map or Cache-Control holds no-cache or
     * no-store; otherwise softTtl and ttl are absolute wall-clock milliseconds.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse networkResponse) {
        long now = System.currentTimeMillis();
        Map map = networkResponse.headers;
        if (map == null) {
            return null;
        }
        String dateHeader = (String) map.get("Date");
        long serverDate = dateHeader != null ? parseHttpDate(dateHeader) : 0;
        String cacheControl = (String) map.get("Cache-Control");
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;
        long maxAge = 0;
        long staleWhileRevalidate = 0;
        if (cacheControl != null) {
            String[] directives = cacheControl.split(",", 0);
            // A max-age or stale-while-revalidate value that won't parse is ignored and keeps the
            // earlier value; a repeated directive overwrites the earlier one.
            for (int i = 0; i < directives.length; i++) {
                String directive = directives[i].trim();
                if (directive.equals("no-cache") || directive.equals("no-store")) {
                    return null;
                }
                if (directive.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(directive.substring(8));
                    } catch (Exception unused) {
                    }
                } else if (directive.startsWith("stale-while-revalidate=")) {
                    try {
                        staleWhileRevalidate = Long.parseLong(directive.substring(23));
                    } catch (Exception unused) {
                    }
                } else if (directive.equals("must-revalidate") || directive.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
            // Any Cache-Control header, even one with no recognized directive, makes Expires
            // irrelevant to the lifetime.
            hasCacheControl = true;
        }
        String expiresHeader = (String) map.get("Expires");
        long expires = expiresHeader != null ? parseHttpDate(expiresHeader) : 0;
        String lastModifiedHeader = (String) map.get("Last-Modified");
        long lastModified = lastModifiedHeader != null ? parseHttpDate(lastModifiedHeader) : 0;
        String etag = (String) map.get("ETag");
        long softExpire;
        long finalExpire;
        if (hasCacheControl) {
            // For example, max-age=60 and stale-while-revalidate=30 give softTtl now+60000 and ttl
            // now+90000; must-revalidate or proxy-revalidate make ttl equal softTtl.
            softExpire = now + maxAge * 1000;
            finalExpire = mustRevalidate ? softExpire : staleWhileRevalidate * 1000 + softExpire;
        } else {
            // Without Cache-Control the lifetime comes from Expires relative to the server date
            finalExpire = 0;
            // For example, a server date of 1000000 ms and Expires of 1300000 ms set both times to
            // now+300000; a missing Date, or Expires earlier than Date, leaves both at 0.
            if (serverDate > 0 && expires >= serverDate) {
                softExpire = now + (expires - serverDate);
                finalExpire = softExpire;
            } else {
                softExpire = 0;
            }
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = networkResponse.data;
        entry.etag = etag;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.responseHeaders = map;
        entry.allResponseHeaders = networkResponse.allHeaders;
        return entry;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no check happens at runtime and the original
        // throwable propagates as it is.
        throw (T) thrown;
    }
}
