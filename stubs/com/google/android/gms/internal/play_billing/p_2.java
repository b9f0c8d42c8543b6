package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

/**
 * Stands in for Play billing's helper, written from DispatchTask kind 13: e and f log a warning
 * (f with its cause), a and c read the response code and the debug message of a store answer.
 */
public final class p_2 {
    public static void e(String tag, String message) {
        Log.w(tag, message);
    }

    public static void f(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }

    /** A missing answer or code counts as 6, ERROR. */
    public static int a(Bundle response, String tag) {
        if (response == null) {
            e(tag, "The store gave no answer.");
            return 6;
        }
        return response.getInt("RESPONSE_CODE", 6);
    }

    public static String c(Bundle response, String tag) {
        return response == null ? "" : response.getString("DEBUG_MESSAGE", "");
    }
}
