/*
 * Handles a tap according to the mode fixed at construction. Every branch turns the shared views
 * to a fixed angle through LauncherUtils.rotateViews and plays the tool sound, then acts on the
 * owning HomePageFragment, partly through its static members. Mode 0 also closes the onboarding
 * guide and schedules ActionTask 28, and mode 4 schedules UiTask 2; the other modes open an
 * activity, the drag layout or overlay mode at once. The delayed tasks are given this listener, so
 * they run after onClick has returned.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import app.actions.ActionTask;
import app.actions.LauncherUtils;
import appmania.launcher.orbitui.ui.NewsActivity;
import appmania.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;
import guide.GuideOverlay;
import androidx.fragment.app.FragmentActivity;

/**
 * Click handler for the home controls. Each mode rotates the views to its own angle and plays the
 * tool sound.
 */
public final class ShortcutIconClickListener implements View.OnClickListener {
    /**
     * Fixed for the listener's whole life, so each control needs its own instance.
     */
    public final int mode;
    public final HomePageFragment fragment;

    public ShortcutIconClickListener(HomePageFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                HomePageFragment owner = this.fragment;
                GuideOverlay overlay = owner.guideOverlay;
                // With the guide showing, dismiss it and drop the reference so later taps skip
                // this block. Then record that the settings guide was shown.
                if (overlay != null) {
                    overlay.dismiss();
                    HomePageFragment target = this.fragment;
                    target.guideOverlay = null;
                    Context context = target.getContext();
                    // getContext() may return null; the flag is then not written.
                    if (context != null) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("orbit_onboarding_prefs", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("key_settings_guide_shown", true);
                        editor.apply();
                    }
                }

                // Rotation and sound happen whether or not the guide was showing.
                LauncherUtils.rotateViews(180.0F);
                LauncherUtils.playUtilSound(this.fragment.activity);
                // Integer math: a 2000 px screen gives -120 px, lifting the container up.
                HomePageFragment.topWidgetContainer.animate().translationY(HomePageFragment.screenHeight * -6 / 100);
                // A no-argument Handler binds to the calling thread's looper, here the thread
                // handling the click.
                Handler handler = new Handler();
                // The task is given this listener, not the fragment.
                ActionTask task = new ActionTask(this, 28);
                // ActionTask 28 runs 300 ms later, after the lift animation has started.
                handler.postDelayed(task, 300);
                return;
            }
            case 1: {
                LauncherUtils.rotateViews(205.0F);
                HomePageFragment owner = this.fragment;
                FragmentActivity activity = owner.activity;
                // Here the rotation comes before the activity start, and the home icons are hidden
                // before the sound plays.
                owner.startActivity(new Intent(activity, NewsActivity.class));
                HomePageFragment.showHomeIcons(false);
                LauncherUtils.playUtilSound(this.fragment.activity);
                return;
            }
            case 2: {
                HomePageFragment owner = this.fragment;
                FragmentActivity activity = owner.activity;
                owner.startActivity(new Intent(activity, MediaWidgetActivity.class));
                LauncherUtils.rotateViews(-26.0F);
                LauncherUtils.playUtilSound(this.fragment.activity);
                // startActivity only requests the new screen and returns, so widget mode is set
                // before that screen appears.
                HomePageFragment.setWidgetMode(true);
                return;
            }
            case 3: {
                LauncherUtils.rotateViews(0.0F);
                LauncherUtils.playUtilSound(this.fragment.activity);
                // dragLayout is static on HomePageFragment, so this opens the one shared layout,
                // whichever fragment instance owns this listener.
                HomePageFragment.dragLayout.open(true);
                return;
            }
            case 4: {
                LauncherUtils.rotateViews(25.0F);
                LauncherUtils.playUtilSound(this.fragment.activity);
                Handler handler = new Handler();
                // UiTask 2 runs 500 ms after the tap.
                UiTask task = new UiTask(this, 2);
                handler.postDelayed(task, 500);
                return;
            }
            // Any mode from 5 up, or a negative one, enters search mode.
            default: {
                LauncherUtils.rotateViews(157.0F);
                HomePageFragment owner = this.fragment;
                FragmentActivity context = owner.getActivity();
                // The overlay takes the activity from getActivity(), while the sound uses the
                // cached activity field.
                HomePageFragment.setOverlayMode(context, true);
                LauncherUtils.playUtilSound(owner.activity);
            }
        }
    }
}
