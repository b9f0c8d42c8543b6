/*
 * Defers one of several calls as a Runnable, with the type code picking which call run() makes.
 * The receiver and payload are cast per type, so each type must be built with matching objects.
 * The calls settle a bottom sheet, hand an intent to an alarm dispatcher, dispatch an activity
 * result or an intent-sender failure, post a notification, or set a TextView's typeface.
 */
package app.ui.misc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.work.impl.background.systemalarm.SystemAlarmDispatcher;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.Serializable;

public final class DeferredAction implements Runnable {
    public final int type;

    public final Object receiver;

    public final Object payload;
    public final int arg;

    /**
     * Always creates type 0, with the behavior as receiver and the target sheet state as arg.
     */
    public DeferredAction(BottomSheetBehavior bottomSheetBehavior, View view, int state) {
        this.type = 0;
        this.receiver = bottomSheetBehavior;
        this.payload = view;
        this.arg = state;
    }

    /**
     * Takes receiver before payload.
     */
    public DeferredAction(Object receiver, int arg, Object payload, int type) {
        this.type = type;
        this.receiver = receiver;
        this.arg = arg;
        this.payload = payload;
    }

    /**
     * Takes payload before receiver, with the same fields as the other general constructor.
     */
    public DeferredAction(Object payload, Object receiver, int arg, int type) {
        this.type = type;
        this.payload = payload;
        this.receiver = receiver;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // setState settles the laid-out sheet to the state (startSettling is not public).
                ((BottomSheetBehavior) this.receiver).setState(this.arg);
                return;

            case 1:
                SystemAlarmDispatcher dispatcher = (SystemAlarmDispatcher) this.payload;
                // Here the roles are swapped: receiver is the Intent and payload is the
                // dispatcher, with arg passed as the second argument of add.
                dispatcher.add((Intent) this.receiver, this.arg);
                return;

            case 2:
                ActivityResultContract.SynchronousResult holder = (ActivityResultContract.SynchronousResult) this.payload;
                // The result value must be Serializable, or the cast throws before anything is
                // dispatched.
                Serializable serializable = (Serializable) holder.getValue();
                ActivityResultRegistry resultRegistry = (ActivityResultRegistry) this.receiver;
                int requestCode = this.arg;
                // A request code with no mapped key is dropped without any effect.
                // With no entry, the value is stored under its key instead of being delivered.
                // With an entry, it is delivered to the entry's callback.
                resultRegistry.dispatchResult(requestCode, serializable);
                return;

            case 3:
                IntentSender.SendIntentException exception = (IntentSender.SendIntentException) this.payload;

                // The failure travels as an extra of a result intent, so the waiting callback
                // receives it as an ordinary result.
                Intent intent = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception);
                ActivityResultRegistry activityRegistry = (ActivityResultRegistry) this.receiver;
                // A result code of 0 is Activity.RESULT_CANCELED.
                activityRegistry.dispatchResult(this.arg, 0, intent);
                return;

            case 4:
                ((NotificationManager) ((Service) this.receiver).getSystemService(Context.NOTIFICATION_SERVICE)).notify(this.arg, (Notification) this.payload);
                return;

            default:
                ((TextView) this.payload).setTypeface((Typeface) this.receiver, this.arg);
                return;
        }
    }
}
