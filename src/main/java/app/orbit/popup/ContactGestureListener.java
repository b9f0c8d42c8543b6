/*
 * Fed by a GestureDetector on a contact tile. onDown shrinks the tile to 95 %, and both a tap and
 * a long press go through openContact. openContact restores the size and views the contact by its
 * lookup URI.
 */
package app.orbit.popup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * Gestures on a recent-contact tile: a tap opens the contact card, a long press does the same
 * after a haptic tick. The tile shrinks slightly while pressed.
 */
public final class ContactGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final FragmentActivity activity;
    public final LinearLayout tile;
    public final long contactId;
    public final String lookupKey;

    public ContactGestureListener(FragmentActivity activity, LinearLayout tile, long contactId, String lookupKey) {
        this.activity = activity;
        this.tile = tile;
        this.contactId = contactId;
        this.lookupKey = lookupKey;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        tile.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100L);
        // Returning true claims the gesture; without it the detector would not report the tap or
        // long press that follows.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        openContact();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        tile.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        openContact();
    }

    public void openContact() {
        tile.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L);
        // The lookup URI carries both the id and the lookup key, so the contacts app can still
        // find the contact if its id has changed.
        Intent intent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.getLookupUri(contactId, lookupKey));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
