package app.ui.misc;

import android.app.Notification;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.Serializable;

/**
 * A single Runnable that dispatches on type to one of six deferred calls. receiver, payload and
 * arg mean something different in each case, so the constructor used must match the casts in
 * run().
 */
public final class DeferredAction implements Runnable {
    public final int type;

    public final Object receiver;

    public final Object payload;
    public final int arg;

    public DeferredAction(BottomSheetBehavior bottomSheetBehavior, View view, int i) {
        this.type = 0;
        this.receiver = bottomSheetBehavior;
        this.payload = view;
        this.arg = i;
    }

    public DeferredAction(Object obj, int i, Object obj2, int i2) {
        this.type = i2;
        this.receiver = obj;
        this.arg = i;
        this.payload = obj2;
    }

    /**
     * The object order is the reverse of the other general constructor: the first object becomes
     * payload and the second becomes receiver.
     */
    public DeferredAction(Object obj, Object obj2, int i, int i2) {
        this.type = i2;
        this.payload = obj;
        this.receiver = obj2;
        this.arg = i;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((BottomSheetBehavior) this.receiver).E((View) this.payload, this.arg, false);
                return;

            case 1:
                Z0.IntentRegistry registry = (Z0.IntentRegistry) this.payload;
                int code = this.arg;
                registry.deliver(code, (Intent) this.receiver);
                return;

            case 2:
                I1.ResultHolder holder = (I1.ResultHolder) this.payload;
                Serializable serializable = (Serializable) holder.value;
                androidx.activity.result.g resultRegistry = (androidx.activity.e_2) this.receiver;
                int requestCode = this.arg;
                // A request code with no mapped key is dropped without any effect.
                String str = (String) resultRegistry.b.get(requestCode);
                if (str != null) {
                    androidx.activity.result.e_2 entry = (androidx.activity.result.e_2) resultRegistry.f.get(str);
                    // With no entry, the value is stored under its key instead of being delivered.
                    // With an entry, it is delivered only if removing the key from e succeeds, so
                    // a repeat for the same key does nothing.
                    if (entry == null) {
                        resultRegistry.h.remove(str);
                        resultRegistry.g.put(str, serializable);
                        return;
                    } else {
                        if (resultRegistry.e.remove(str)) {
                            entry.a.f(serializable);
                            return;
                        }
                        return;
                    }
                }
                return;

            case 3:
                IntentSender.SendIntentException exception = (IntentSender.SendIntentException) this.payload;
                Object obj = this.receiver;

                // The exception is wrapped in an Intent with the intent-sender-request action. It
                // then reaches the registry as an ordinary result with result code 0.
                Intent intent = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception);
                androidx.activity.e_2 activityRegistry = (androidx.activity.e_2) obj;
                int i = this.arg;
                activityRegistry.a(i, 0, intent);
                return;

            case 4:
                ((SystemForegroundService) this.receiver).r.notify(this.arg, (Notification) this.payload);
                return;

            // Every type above 4 ends up here, and arg is passed as the typeface style.
            default:
                ((TextView) this.payload).setTypeface((Typeface) this.receiver, this.arg);
                return;
        }
    }
}
