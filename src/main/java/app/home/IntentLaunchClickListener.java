/*
 * Launches one system action per mode when a shortcut-bar view is tapped, playing the launcher's
 * utility sound first each time. Most modes build an implicit intent and check with
 * resolveActivity that some activity can take it. When none can, they try a second intent or do
 * nothing. The voice mode instead opens the in-app VoiceAssistant after clearing DragState.
 */
package app.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import appmania.launcher.orbitui.ui.activities.VoiceAssistant;

import app.actions.LauncherUtils;

public final class IntentLaunchClickListener implements View.OnClickListener {
    /**
     * Fixed per instance: 0 web search, 1 browser, 2 messaging, 3 voice assistant, 4 dialer, any
     * other value camera.
     */
    public final int mode;
    public final ShortcutBarFragment owner;

    public IntentLaunchClickListener(ShortcutBarFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: // web search, falling back to the browser
                ShortcutBarFragment owner = this.owner;
                LauncherUtils.playUtilSound(owner.hostActivity);
                // Only the web search case is wrapped in try/catch; a failing startActivity there
                // is printed and ignored, while exceptions in the other cases propagate.
                try {
                    Intent intent = new Intent("android.intent.action.WEB_SEARCH");
                    if (intent.resolveActivity(owner.hostActivity.getPackageManager()) != null) {
                        owner.startActivity(intent);
                    } else {
                        // Falls back to opening the search engine page with ACTION_VIEW without
                        // checking that anything resolves it; the surrounding catch covers that
                        // case.
                        owner.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1: // browser
                // Reuses the owner variable declared in case 0, which is in scope across the whole
                // switch block but not initialized on this path, so it is assigned again.
                owner = this.owner;
                LauncherUtils.playUtilSound(owner.hostActivity);
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com"));
                if (intent.resolveActivity(owner.hostActivity.getPackageManager()) != null) {
                    owner.startActivity(intent);
                }
                break;
            case 2: // messaging
                owner = this.owner;
                LauncherUtils.playUtilSound(owner.hostActivity);
                // Tries the messaging category first, then the mms-sms MIME type; if neither
                // resolves, the tap does nothing beyond the sound.
                Intent messagingIntent = new Intent("android.intent.action.MAIN");
                messagingIntent.addCategory("android.intent.category.APP_MESSAGING");
                if (messagingIntent.resolveActivity(owner.hostActivity.getPackageManager()) != null) {
                    owner.startActivity(messagingIntent);
                } else {
                    Intent smsIntent = new Intent("android.intent.action.MAIN");
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    if (smsIntent.resolveActivity(owner.hostActivity.getPackageManager()) != null) {
                        owner.startActivity(smsIntent);
                    }
                }
                break;
            case 3: // voice assistant
                owner = this.owner;
                LauncherUtils.playUtilSound(owner.hostActivity);
                DragState.setActive(false);
                owner.startActivity(new Intent(owner.hostActivity, VoiceAssistant.class));
                break;
            case 4: // dialer
                owner = this.owner;
                LauncherUtils.playUtilSound(owner.hostActivity);
                Intent dialIntent = new Intent("android.intent.action.DIAL");
                if (dialIntent.resolveActivity(owner.hostActivity.getPackageManager()) != null) {
                    owner.startActivity(dialIntent);
                }
                break;
            default: // camera
                owner = this.owner;
                LauncherUtils.playUtilSound(owner.hostActivity);
                // Still-image camera mode is preferred; IMAGE_CAPTURE is the fallback, started
                // without a result callback.
                Intent cameraIntent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                if (cameraIntent.resolveActivity(owner.hostActivity.getPackageManager()) != null) {
                    owner.startActivity(cameraIntent);
                } else {
                    Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    if (captureIntent.resolveActivity(owner.hostActivity.getPackageManager()) != null) {
                        owner.startActivity(captureIntent);
                    }
                }
                break;
        }
    }
}
