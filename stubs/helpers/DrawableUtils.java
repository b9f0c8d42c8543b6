package helpers;

import coroutine.Continuation;

/**
 * Stands in for Kotlin's IntrinsicsKt.intercepted under this name, written from
 * util.AppUtils.awaitTask: continuation helpers for suspended calls.
 */
public final class DrawableUtils {
    /** The continuation to resume; no dispatcher wraps it here, so it is resumed as is. */
    public static Continuation intercepted(Continuation continuation) {
        return continuation;
    }
}
