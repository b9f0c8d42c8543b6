package kotlin.coroutines.intrinsics;

import kotlin.coroutines.Continuation;

/**
 * Stands in for Kotlin's IntrinsicsKt, written from util.AppUtils.awaitTask: continuation helpers
 * for suspended calls.
 */
public final class IntrinsicsKt {
    /** The continuation to resume; no dispatcher wraps it here, so it is resumed as is. */
    public static Continuation intercepted(Continuation continuation) {
        return continuation;
    }
}
