/*
 * Builds and drives the launcher's home page. onAttach() records the screen size, onCreate()
 * registers two local broadcast receivers, and onCreateView() inflates the layout, stores its
 * views in static fields, sizes the widget containers, wires click and touch listeners and loads
 * the child fragments for the grid, search and the top and bottom widgets. Static methods then
 * animate those shared views between states such as hidden icons, widget mode, overlay mode, open
 * drawer and a first-run highlight, and they can be called without an instance. onResume() replays
 * a return animation chosen in preferences when a static flag is set. onDestroyView() stops the
 * pulse and cancels pending onboarding work, and onDestroy() unregisters the receivers.
 */
package app.home;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.customs.SwipeCatcher;
import appmania.launcher.orbitui.ui.customs.ToggleSwipeViewPager;

import app.actions.ActionTask;
import app.actions.HomePanelListener;
import app.dashboard.DashboardFragment;
import app.tasks.UiVisibilityTask;
import callbacks.GuideListener;
import app.actions.LauncherUtils;
import guide.GuideOverlay;
import handlers.LongClickHandler;
import onboarding.HighlightDismissListener;
import app.orbit.popup.PulseView;

import helpers.ViewHelpers;

import github.chenupt.dragtoplayout.DragTopLayout;

/**
 * Most view references are static and shared by every instance. onDestroyView() clears only
 * pulseView, so the other static view fields keep pointing at the last inflated views until the
 * next onCreateView() overwrites them.
 */
public class HomePageFragment extends Fragment {
    /**
     * Null until onCreateView() runs, like every static view field here. Static methods that skip
     * their null checks need this ordering to avoid a NullPointerException.
     */
    public static FrameLayout bottomContainer = null;
    public static DragTopLayout dragLayout = null;
    public static ImageView fabIcon = null;
    public static ImageView centerIcon = null;
    public static RelativeLayout homeContainer = null;
    public static View rootView = null;
    /**
     * Both stay 0 until the first onAttach(). After that they hold the last attached instance's
     * display metrics in pixels, which static callers read as well.
     */
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    public static RelativeLayout bottomWidgetContainer = null;
    public static RelativeLayout topWidgetContainer = null;
    public static ImageView settingsIcon;
    public static ImageView leftIcon;
    public static ImageView rightIcon;
    public static ImageView topLeftIcon;
    public static ImageView topRightIcon;
    public static ImageView lowerLeftIcon;
    public static ImageView lowerRightIcon;

    public static ImageView centerView;
    public static View collapsedHint;

    /**
     * The one running PulseView. It is static so that setupPulse() can find and stop the previous
     * one on a later call. onDestroyView() sets it back to null.
     */
    public static PulseView pulseView;
    public static RelativeLayout pulseContainer;

    public boolean torchOn = false;

    public static ImageView settingsGuideAnchor;
    public static ImageView shortcutIcon1;
    public static ImageView shortcutIcon2;
    public static ImageView shortcutIcon3;
    public static ImageView shortcutIcon4;
    public static ImageView shortcutIcon5;
    public static ImageView shortcutIcon6;
    /**
     * Stored but not read by the shown methods. It gets a ClickHandler in onCreateView().
     */
    public static SwipeCatcher swipeCatcher;
    /**
     * onResume() reads and clears this flag.
     */
    public static boolean returnAnimPending = false;
    /**
     * Sized in onCreateView() to a share of the screen, and aliased by the static collapsedHint.
     */
    public RelativeLayout searchBar;
    /**
     * Set in onCreateView() from CAMERA_SERVICE. It is null before the view is created.
     */
    public CameraManager cameraManager;
    public RelativeLayout searchContainer;
    public ConstraintLayout mainContent;
    /**
     * Each field holds the last transaction begun for its container. That transaction is committed
     * at once, so the field is only a reference to work already handed to the child fragment
     * manager.
     */
    public FragmentTransaction homeTransaction;
    public FragmentTransaction topWidgetTransaction;
    public FragmentTransaction searchTransaction;
    public FragmentTransaction bottomWidgetTransaction;
    /**
     * Set by the cast in onAttach(). It supplies the context for preferences, receivers and the
     * pulse, and is null before attach.
     */
    public FragmentActivity activity;
    /**
     * Handler() binds to the looper of the thread that builds the fragment. Only the highlight
     * runnable is posted here, so onDestroyView() can remove exactly that one.
     */
    public final Handler handler = new Handler();
    /**
     * Set only when the first-run highlight is shown. Otherwise it stays null and onDestroyView()
     * skips removeCallbacks.
     */
    public HomeActionRunnable highlightRunnable;
    /**
     * True while the first-run highlight is up. dismissHighlight() and onDestroyView() clear it.
     */
    public boolean highlightShowing = false;
    /**
     * Set by showSettingsGuide() just before show(). onDestroyView() dismisses it and sets it back
     * to null.
     */
    public GuideOverlay guideOverlay;
    /**
     * Created once per instance, so the same objects registered in onCreate() can be unregistered
     * in onDestroy(). Tag 0 serves "load_home_icons" and tag 1 serves "load_top_bottom".
     */
    public final WidgetReceiver homeIconsReceiver = new WidgetReceiver(this, 0);
    public final WidgetReceiver topBottomReceiver = new WidgetReceiver(this, 1);

    /**
     * Hiding slides the top widget, leftIcon, topLeftIcon and topRightIcon upward, and slides
     * rightIcon, the lower corner icons and the bottom widget downward. It also stretches the
     * pulse, fades the settings and shortcut icons, and shrinks homeContainer to half size at
     * alpha 0. Showing reverses each step. Apart from the FAB fade, every step lasts 300 ms.
     */
    public static void showHomeIcons(boolean show) {
        // With no inflated homeContainer the whole call does nothing, including the hide or show
        // of views that are already set.
        if (homeContainer != null) {
            // This is a quarter of screen height. On a 2000 px screen the top group moves to -500
            // and the lower group to +500. Before onAttach() sets screenHeight the offset is 0, so
            // only the alpha and scale changes show.
            float downShift = screenHeight * 0.25f;
            float upShift = -downShift;
            // The hide branch, which also runs when show is false on the very first call.
            if (!show) {
                if (topWidgetContainer != null) {
                     topWidgetContainer.animate().translationY(upShift).setDuration(300);
                }
                if (leftIcon != null) {
                     leftIcon.animate().translationY(upShift).setDuration(300);
                }
                if (topLeftIcon != null) {
                     topLeftIcon.animate().translationY(upShift).setDuration(300);
                }
                if (topRightIcon != null) {
                     topRightIcon.animate().translationY(upShift).setDuration(300);
                }

                // rightIcon moves down with the lower group even though leftIcon moves up. The two
                // side icons split apart rather than moving together.
                if (rightIcon != null) {
                     rightIcon.animate().translationY(downShift).setDuration(300);
                }
                if (lowerLeftIcon != null) {
                     lowerLeftIcon.animate().translationY(downShift).setDuration(300);
                }
                if (lowerRightIcon != null) {
                     lowerRightIcon.animate().translationY(downShift).setDuration(300);
                }
                if (bottomWidgetContainer != null) {
                     bottomWidgetContainer.animate().translationY(downShift).setDuration(300);
                }
                // The pulse container is stretched 2.2 times vertically and 1.2 times
                // horizontally. The show branch brings both scales back to 1.
                if (pulseContainer != null) {
                     pulseContainer.animate().scaleY(2.2f).scaleX(1.2f).setDuration(300);
                }
                // Each fading icon gets its own UiVisibilityTask as an end action, which runs once
                // its 300 ms fade to 0 completes. The number passed differs for each view.
                if (settingsIcon != null) {
                     settingsIcon.animate().alpha(0.0f).setDuration(300).withEndAction(new UiVisibilityTask(9));
                }
                if (shortcutIcon1 != null) {
                     shortcutIcon1.animate().alpha(0.0f).setDuration(300).withEndAction(new UiVisibilityTask(10));
                }
                if (shortcutIcon2 != null) {
                     shortcutIcon2.animate().alpha(0.0f).setDuration(300).withEndAction(new UiVisibilityTask(11));
                }
                if (shortcutIcon3 != null) {
                     shortcutIcon3.animate().alpha(0.0f).setDuration(300).withEndAction(new UiVisibilityTask(13));
                }
                if (shortcutIcon4 != null) {
                     shortcutIcon4.animate().alpha(0.0f).setDuration(300).withEndAction(new UiVisibilityTask(14));
                }
                if (shortcutIcon5 != null) {
                     shortcutIcon5.animate().alpha(0.0f).setDuration(300).withEndAction(new UiVisibilityTask(15));
                }
                if (shortcutIcon6 != null) {
                     shortcutIcon6.animate().alpha(0.0f).setDuration(300).withEndAction(new UiVisibilityTask(16));
                }
                // The withEndAction runnable is fired only if the animation ends normally. An
                // animation cancelled by a later animate() on the same view skips it.
                homeContainer.animate().alpha(0.0f).scaleX(0.5f).scaleY(0.5f).setDuration(300).withEndAction(new UiVisibilityTask(17));
                // The FAB fades over 200 ms, which is 100 ms shorter than the other hide
                // animations.
                if (fabIcon != null) {
                    ViewHelpers.fade(fabIcon, 0.0f, 200);
                    fabIcon.setVisibility(View.GONE);
                    return;
                }
                return;
            } else {
                // The show branch sends every translation back to 0, except the bottom widget,
                // which returns to its own resting offset.
                if (topWidgetContainer != null) {
                     topWidgetContainer.animate().translationY(0.0f).setDuration(300);
                }
                if (leftIcon != null) {
                     leftIcon.animate().translationY(0.0f).setDuration(300);
                }
                if (topLeftIcon != null) {
                     topLeftIcon.animate().translationY(0.0f).setDuration(300);
                }
                if (topRightIcon != null) {
                     topRightIcon.animate().translationY(0.0f).setDuration(300);
                }
                if (rightIcon != null) {
                     rightIcon.animate().translationY(0.0f).setDuration(300);
                }
                if (lowerLeftIcon != null) {
                     lowerLeftIcon.animate().translationY(0.0f).setDuration(300);
                }
                if (lowerRightIcon != null) {
                     lowerRightIcon.animate().translationY(0.0f).setDuration(300);
                }
                if (bottomWidgetContainer != null) {
                     // Showing returns the bottom widget to 3% of screen height rather than 0,
                     // matching its resting offset from onCreateView(). Integer division applies:
                     // 2050 px gives 61.
                     bottomWidgetContainer.animate().translationY(screenHeight * 3 / 100).setDuration(300);
                }
                if (pulseContainer != null) {
                     pulseContainer.animate().scaleY(1.0f).scaleX(1.0f).setDuration(300);
                }
                // withStartAction runs its UiVisibilityTask before the fade-in begins. This
                // mirrors the end actions used when hiding, so each icon's task runs ahead of its
                // alpha rising.
                if (settingsIcon != null) {
                     settingsIcon.animate().alpha(1.0f).setDuration(300).withStartAction(new UiVisibilityTask(12));
                }
                if (shortcutIcon1 != null) {
                     shortcutIcon1.animate().alpha(1.0f).setDuration(300).withStartAction(new UiVisibilityTask(18));
                }
                if (shortcutIcon2 != null) {
                     shortcutIcon2.animate().alpha(1.0f).setDuration(300).withStartAction(new UiVisibilityTask(4));
                }
                if (shortcutIcon3 != null) {
                     shortcutIcon3.animate().alpha(1.0f).setDuration(300).withStartAction(new UiVisibilityTask(5));
                }
                if (shortcutIcon4 != null) {
                     shortcutIcon4.animate().alpha(1.0f).setDuration(300).withStartAction(new UiVisibilityTask(6));
                }
                if (shortcutIcon5 != null) {
                     shortcutIcon5.animate().alpha(1.0f).setDuration(300).withStartAction(new UiVisibilityTask(7));
                }
                if (shortcutIcon6 != null) {
                     shortcutIcon6.animate().alpha(1.0f).setDuration(300).withStartAction(new UiVisibilityTask(8));
                }

                 // Skipped when the container is already visible at full alpha, so repeated calls
                 // do not restart the scale-up. Both setDrawerOpen(true), which sets GONE, and the
                 // hide branch, which leaves alpha 0, trigger the reveal.
                 if (homeContainer.getVisibility() != View.VISIBLE || homeContainer.getAlpha() < 1.0f) {
                    // Visibility is set before the fade starts, so the alpha and scale changes are
                    // seen instead of running on a GONE view.
                    homeContainer.setVisibility(View.VISIBLE);
                     homeContainer.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(300);
                }
                // The FAB fades back in over 300 ms, matching the other show animations.
                if (fabIcon != null) {
                    ViewHelpers.fade(fabIcon, 1.0f, 300);
                    fabIcon.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
        }
    }

    /**
     * onCreateView() calls this once its view lookups are done, passing the activity. With a null
     * context, or before inflation, it returns without tinting.
     */
    public static void applyIconTints(Context context) {
        // Only leftIcon is null-checked; the other four views come from the same layout inflated in
        // onCreateView(). MULTIPLY tints the drawable while keeping its shading, and each call
        // replaces the previous filter.
        if (leftIcon != null && context != null) {
            // leftIcon and rightIcon take getColor1 and fabIcon and centerIcon take getColor2. The
            // settings icon's background, not its drawable, takes getColor3.
            leftIcon.getDrawable().setColorFilter(LauncherUtils.getColor1(context), PorterDuff.Mode.MULTIPLY);
          rightIcon.getDrawable().setColorFilter(LauncherUtils.getColor1(context), PorterDuff.Mode.MULTIPLY);
          fabIcon.getDrawable().setColorFilter(LauncherUtils.getColor2(context), PorterDuff.Mode.MULTIPLY);
          centerIcon.getDrawable().setColorFilter(LauncherUtils.getColor2(context), PorterDuff.Mode.MULTIPLY);
          settingsIcon.getBackground().setColorFilter(LauncherUtils.getColor3(context), PorterDuff.Mode.MULTIPLY);
        }
    }



    /**
     * Null is ignored, so a missing view does not stop setup.
     */
    public static void attachTouchFeedback(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Each view gets a new PressScaleTouchListener(1). A view holds only one touch listener,
        // so this replaces any earlier one, and a later setOnTouchListener replaces this one.
        imageView.setOnTouchListener(new PressScaleTouchListener(1));
    }

    /**
     * Fades the FAB to 0 when dimmed and back to 1 otherwise, over 300 ms. It does nothing before
     * onCreateView() sets fabIcon.
     */
    public static void setFabDimmed(boolean dimmed) {
        if (fabIcon == null) {
            return;
        }
         // Only the alpha changes here, so the FAB stays VISIBLE and keeps receiving touches even
         // at alpha 0.
         ViewHelpers.fade(fabIcon, dimmed ? 0.0f : 1.0f, 300L);
    }

    /**
     * Switches the first-run highlight on or off by dimming or restoring the home views, toggling
     * pager swipe and fading MainActivity's overlay. It does nothing when hostActivity is null or
     * before the pulse container is inflated.
     */
    public static void showHighlight(FragmentActivity hostActivity, boolean show) {
        // Only pulseContainer is null-checked, so every other view used here must already be set
        // by onCreateView().
        if (hostActivity != null && pulseContainer != null) {
            // Highlight mode dims the home views to 0.1 alpha (homeContainer to 0.05) and turns
            // off pager swiping until the highlight is dismissed.
            if (show) {
                // These animate() calls set no duration. Each one runs with whatever duration its
                // view's animator last used, or the platform default if none was ever set.
                pulseContainer.animate().alpha(0.1f);
                topLeftIcon.animate().alpha(0.1f);
                lowerLeftIcon.animate().alpha(0.1f);
                leftIcon.animate().alpha(0.1f);
               rightIcon.animate().alpha(0.1f);
               settingsIcon.animate().alpha(0.1f);
              topWidgetContainer.animate().alpha(0.1f);
              bottomWidgetContainer.animate().alpha(0.1f);
              homeContainer.animate().alpha(0.05f);
              fabIcon.animate().alpha(0.1f);
                // The overlay is shown only inside the pager check. With no pager, the views dim
                // but no overlay text appears, even if highlightOverlay exists.
                ToggleSwipeViewPager viewPager = MainActivity.viewPager;
                if (viewPager != null) {
                    viewPager.setSwipeEnabled(false);
                    if (MainActivity.highlightOverlay != null) {
                        MainActivity.highlightOverlay.setVisibility(View.VISIBLE);
                        // Alpha is set to 0 before the 1500 ms fade-in, so the overlay always
                        // rises from transparent, even when it was already showing.
                        MainActivity.highlightOverlay.setAlpha(0.0f);
                        MainActivity.highlightOverlay.animate().alpha(1.0f).setDuration(1500);
                        // The text is five resource strings joined by newlines, one per line. It
                        // assumes highlightText and highlightIcon are set whenever
                        // highlightOverlay is.
                        MainActivity.highlightText.setText(hostActivity.getString(2131821311) + "\n" + hostActivity.getString(2131820836) + "\n" + hostActivity.getString(2131821135) + "\n" + hostActivity.getString(2131820899) + "\n" + hostActivity.getString(2131821128));
                        MainActivity.highlightIcon.getDrawable().setColorFilter(LauncherUtils.getColor2(hostActivity), PorterDuff.Mode.MULTIPLY);
                    }
                }
                // Returns here so the restore code below never runs in the same call.
                return;
            }
            // 0.3 is the pulse container's resting alpha from onCreateView(), not 1.0 like the
            // other views.
            pulseContainer.animate().alpha(0.3f);
            topLeftIcon.animate().alpha(1.0f);
            lowerLeftIcon.animate().alpha(1.0f);
            leftIcon.animate().alpha(1.0f);
           rightIcon.animate().alpha(1.0f);
           settingsIcon.animate().alpha(1.0f);
          topWidgetContainer.animate().alpha(1.0f);
          bottomWidgetContainer.animate().alpha(1.0f);
          homeContainer.animate().alpha(1.0f);
          fabIcon.animate().alpha(1.0f);
            // Unlike the show branch, the pager and overlay checks are separate here. The overlay
            // fades out even when there is no pager.
            ToggleSwipeViewPager viewPager = MainActivity.viewPager;
            if (viewPager != null) {
                viewPager.setSwipeEnabled(true);
            }
            if (MainActivity.highlightOverlay != null) {
                MainActivity.highlightOverlay.setAlpha(1.0f);
                // Alpha is reset to 1 before the 500 ms fade-out, so the fade starts from a known
                // value even if the 1500 ms fade-in is still running.
                MainActivity.highlightOverlay.animate().withEndAction(new tasks.FollowUpTask(19)).alpha(0.0f).setDuration(500);
            }
        }
    }

    /**
     * Does nothing before onCreateView() sets topWidgetContainer. Entering and leaving are not
     * symmetric: each branch touches its own set of views.
     */
    public static void setWidgetMode(boolean enabled) {
        if (topWidgetContainer == null) {
            return;
        }
        if (enabled) {
            if (pulseContainer != null) {
                // The pulse is hidden at once, with no fade, before the other animations begin.
                pulseContainer.setVisibility(View.GONE);
            }
            LauncherUtils.isWidgetMode = true;
             // Widget mode moves the top widget up and the bottom widget down by 25% of screen
             // height each, 500 px on a 2000 px screen. The flag is set before the animations
             // start.
             topWidgetContainer.animate().translationY(screenHeight * -25 / 100).setDuration(300);
             bottomWidgetContainer.animate().translationY(screenHeight * 25 / 100).setDuration(300);
             // The four corner icons, the FAB and the center icon fade to 0 over 300 ms. The
             // settings icon below fades more slowly, over 500 ms.
             ViewHelpers.fade(topLeftIcon, 0.0f, 300L);
             ViewHelpers.fade(topRightIcon, 0.0f, 300L);
             ViewHelpers.fade(lowerLeftIcon, 0.0f, 300L);
             ViewHelpers.fade(lowerRightIcon, 0.0f, 300L);
             ViewHelpers.fade(fabIcon, 0.0f, 300L);
             ViewHelpers.fade(centerIcon, 0.0f, 300L);
             // This is the longest animation in this branch, so the settings icon is still fading
             // when homeContainer's end action runs at 300 ms.
             settingsIcon.animate().alpha(0.0f).setDuration(500);
            homeContainer.animate().scaleX(0.0f).setDuration(300);
            // Both animate() calls return the view's single ViewPropertyAnimator, so scaleX and
            // scaleY run together over 300 ms and the end action fires once, after both finish.
            homeContainer.animate().scaleY(0.0f).withEndAction(new tasks.FollowUpTask(15)).setDuration(300);
            return;
        }
        // Leaving widget mode clears the flag and shows the pulse again at once. The only
        // animation started here is on shortcutIcon5, with its end action.
        LauncherUtils.isWidgetMode = false;
        if (pulseContainer != null) {
            pulseContainer.setVisibility(View.VISIBLE);
        }
       shortcutIcon5.animate().translationX(0.0f).withEndAction(new tasks.FollowUpTask(16)).setDuration(300);
    }

    /**
     * Does nothing before topWidgetContainer is set. Both branches set LauncherUtils.isOverlayMode
     * before any animation starts.
     */
    public static void setOverlayMode(FragmentActivity hostActivity, boolean enabled) {
        if (topWidgetContainer != null) {
            if (enabled) {
                // Overlay mode lifts the top widget by 9% of screen height and dims the rest over
                // 350 ms. shortcutIcon3 is left alone in both directions.
                LauncherUtils.isOverlayMode = true;
              // On a 2000 px screen the top widget rises to translationY -180.
              topWidgetContainer.animate().translationY(screenHeight * -9 / 100).setDuration(350);
              // translationY and alpha share one animator on the same view, so both changes run
              // together over 350 ms.
              topWidgetContainer.animate().alpha(0.2f).setDuration(350L);
              bottomWidgetContainer.animate().alpha(0.2f).setDuration(350L);
              homeContainer.animate().alpha(0.0f).setDuration(350L).setDuration(350L);
                ViewHelpers.fade(shortcutIcon1, 0.1f, 350);
                ViewHelpers.fade(shortcutIcon2, 0.1f, 350);
                ViewHelpers.fade(shortcutIcon4, 0.1f, 350);
                ViewHelpers.fade(shortcutIcon5, 0.1f, 350);
                ViewHelpers.fade(shortcutIcon6, 0.1f, 350);
                ViewHelpers.fade(centerIcon, 0.0f, 350);
                // The FAB stays faintly visible at 0.05 while the other shortcuts sit at 0.1. The
                // ActionTask posted next goes on a fresh Handler, so nothing in this class keeps a
                // reference that could cancel it.
                fabIcon.animate().alpha(0.05f).setDuration(350L);
                // Posted at 400 ms, so it runs just after the 350 ms animations end.
                new Handler().postDelayed(new ActionTask(hostActivity, 29), 400);
                return;
            }
            // The flag is cleared first, so code run during the restore already sees overlay mode
            // as off.
            LauncherUtils.isOverlayMode = false;
            // Exit restores everything over 500 ms and resets rotation through rotateViews(0.0f).
            LauncherUtils.rotateViews(0.0f);
          // Exit restores every view faded on entry over 500 ms, which is slower than the 350 ms
          // entry.
          topWidgetContainer.animate().translationY(0.0f).setDuration(500);
          topWidgetContainer.animate().alpha(1.0f).setDuration(500L);
          bottomWidgetContainer.animate().alpha(1.0f).setDuration(500L);
          homeContainer.animate().alpha(1.0f).setDuration(500L);
            ViewHelpers.fade(shortcutIcon1, 1.0f, 500);
            ViewHelpers.fade(shortcutIcon2, 1.0f, 500);
            ViewHelpers.fade(shortcutIcon4, 1.0f, 500);
            ViewHelpers.fade(shortcutIcon5, 1.0f, 500);
            ViewHelpers.fade(shortcutIcon6, 1.0f, 500);
            ViewHelpers.fade(centerIcon, 1.0f, 500);
            ViewHelpers.fade(fabIcon, 1.0f, 500);
        }
    }

    /**
     * There are no null checks, so call this only after onCreateView(). The flag changes before the
     * visibility swap, and exactly one of the two containers is visible afterwards.
     */
    public static void setDrawerOpen(boolean open) {
        // Opening hides the home grid and shows bottomContainer. Closing does the reverse and also
        // resets the settings icon's rotation.
        if (open) {
            LauncherUtils.isDrawerOpen = true;
          homeContainer.setVisibility(View.GONE);
          bottomContainer.setVisibility(View.VISIBLE);
            return;
        }
        // Cleared before the views swap, matching the order used when opening.
        LauncherUtils.isDrawerOpen = false;
          bottomContainer.setVisibility(View.GONE);
          homeContainer.setVisibility(View.VISIBLE);
          // No duration is set, so the rotation back to 0 uses the settings icon animator's last
          // duration.
          settingsIcon.animate().rotation(0.0f);
    }

    /**
     * Rebuilds the pulse from preferences on every call. When enabled, it clears the container and
     * adds a new PulseView plus a transparent oval above it. When disabled, it stops any pulse and
     * clears the container. It does nothing before pulseContainer is inflated.
     */
    public static void setupPulse(Context context) {
        // Size comes from screenWidth, so a call before onAttach() builds a 0 by 0 pulse.
        if (pulseContainer != null) {
            // The pulse is on by default when "pulse_on_off" is unset.
            if (MainActivity.getPrefs(context).getBoolean("pulse_on_off", true)) {
                // The old PulseView is stopped before its reference is replaced, so two pulses
                // never run at once.
                pulseContainer.removeAllViews();
                // Stopping first matters because removeAllViews only detaches the view. The old
                // pulse would otherwise keep its own animation state alive.
                if (pulseView != null) {
                    pulseView.stop();
                    pulseView = null;
                }
                // The pulse is fully configured and started before addView puts it in the
                // container.
                pulseView = new PulseView(context);
                // A square with screenWidth on each side, centered in the container. A 1080 px wide
                // screen gives 1080 x 1080.
                RelativeLayout.LayoutParams pulseParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                pulseParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                pulseView.setLayoutParams(pulseParams);
                // getPulseScale is read once per axis, so both scales come from the same
                // preference.
                pulseView.setScaleX(LauncherUtils.getPulseScale(context));
                pulseView.setScaleY(LauncherUtils.getPulseScale(context));
                pulseView.setColor(LauncherUtils.getPulseColor(context));
                // Duration defaults to 5000 and count to 3 when the preferences are unset.
                pulseView.setDuration(MainActivity.getPrefs(context).getInt("pulse_duration", 5000));
                pulseView.setCount(MainActivity.getPrefs(context).getInt("pulse_count", 3));
                // Ring width and start offset are fixed at 40 dp and 100 dp and are not read from
                // preferences.
                pulseView.setRingWidthDp(40.0f);
                pulseView.setStartOffsetDp(100.0f);
                pulseView.start();
                // This transparent oval has the same size and is added second, so it sits above
                // the pulse view.
                ImageView imageView = new ImageView(context);
                RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageView.setLayoutParams(overlayParams);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.OVAL);
                gradientDrawable.setColor(Color.parseColor("#00000000"));
                imageView.setBackground(gradientDrawable);
                // Order sets the z-order: the pulse goes first and the oval second, so the oval is
                // drawn on top.
                pulseContainer.addView(pulseView);
                pulseContainer.addView(imageView);
            } else if (pulseView != null) {
                pulseView.stop();
                pulseContainer.removeAllViews();
            } else {
                pulseContainer.removeAllViews();
            }
        }
    }

    /**
     * Every resume runs showHomeIcons(true). A return animation plays on top of it only when
     * returnAnimPending was set before this resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // This starts 300 ms animations on the same views that the return modes below then
        // override.
        showHomeIcons(true);
        // The flag is cleared before use, so a return animation plays once each time
        // returnAnimPending is set.
        if (returnAnimPending) {
            // Cleared before the preference is read, so a failure in the chosen animation does not
            // replay it on the next resume.
            returnAnimPending = false;
            // Taken from the field set in onAttach(), which has run before any resume.
            FragmentActivity hostActivity = this.activity;
            // Return animation chosen in settings
            int returnAnim = MainActivity.getPrefs(hostActivity).getInt("which_return_anim", 1);
            // The value defaults to 1 when unset. Any value outside 1 to 5 adds nothing beyond
            // showHomeIcons(true) above.
            if (returnAnim == 1) {
                 // setY sets an absolute Y, here 10% of screen height above the top (-200 px on a
                 // 2000 px screen). The translationY animation that follows replaces the 300 ms
                 // one showHomeIcons(true) just started on the same view.
                 topWidgetContainer.setY(screenHeight * -10 / 100);
                 topWidgetContainer.animate().translationY(0.0f).setDuration(500);
                 // The bottom widget starts 10% down and settles at 3%, its resting offset from
                 // onCreateView(). On a 2000 px screen it ends at translationY 60.
                 bottomWidgetContainer.setY(screenHeight * 10 / 100);
                 bottomWidgetContainer.animate().translationY(screenHeight * 3 / 100).setDuration(500);
                // leftIcon fades in through its animator and rightIcon through ViewHelpers.fade.
                // Both go from 0 to 1 over 1000 ms.
                leftIcon.setAlpha(0.0f);
                leftIcon.animate().alpha(1.0f).setDuration(1000);
               rightIcon.setAlpha(0.0f);
                ViewHelpers.fade(rightIcon, 1.0f, 1000);
            } else if (returnAnim == 2) {
                // rotation() targets the absolute angle 360, so the turn shows only when the FAB
                // starts away from 360. FollowUpTask(18) runs after the 1000 ms turn.
                fabIcon.animate().rotation(360.0f).setDuration(1000).withEndAction(new tasks.FollowUpTask(18));
                shortcutIcon1.setAlpha(0.0f);
                // randomInRange is called once per icon, so each shortcut gets its own duration
                // and they appear staggered.
                shortcutIcon1.animate().alpha(1.0f).setDuration(LauncherUtils.randomInRange(400, 3000));
                shortcutIcon2.setAlpha(0.0f);
                shortcutIcon2.animate().alpha(1.0f).setDuration(LauncherUtils.randomInRange(400, 3000));
                shortcutIcon3.setAlpha(0.0f);
                shortcutIcon3.animate().alpha(1.0f).setDuration(LauncherUtils.randomInRange(400, 3000));
                shortcutIcon4.setAlpha(0.0f);
                shortcutIcon4.animate().alpha(1.0f).setDuration(LauncherUtils.randomInRange(400, 3000));
                shortcutIcon5.setAlpha(0.0f);
                shortcutIcon5.animate().alpha(1.0f).setDuration(LauncherUtils.randomInRange(400, 3000));
                shortcutIcon6.setAlpha(0.0f);
                shortcutIcon6.animate().alpha(1.0f).setDuration(LauncherUtils.randomInRange(400, 3000));
            } else if (returnAnim == 3) {
                // The casts require the first child of HomeGridFragment.homeContainer to be a
                // ViewGroup whose children are all RelativeLayouts, or a ClassCastException is
                // thrown. In modes 3 to 5, a null container skips the whole effect, including the
                // widget slides in modes 4 and 5.
                ViewGroup grid = HomeGridFragment.homeContainer;
                if (grid != null) {
                    // Reads the grid held by HomeGridFragment's static field. That can be a
                    // different grid from this fragment's own child if several instances exist.
                    ViewGroup layout = (ViewGroup) grid.getChildAt(0);
                    // An empty grid runs no iterations, so the mode then only shows the effect of
                    // showHomeIcons(true).
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        View cell = (RelativeLayout) layout.getChildAt(i);
                        // One duration per cell, reused for both axes just below. A cell with a
                        // 450 ms draw grows on x and y together over 450 ms.
                        int duration = LauncherUtils.randomInRange(300, 600);
                        cell.setScaleX(0.0f);
                        cell.setScaleY(0.0f);
                        // scaleX and scaleY share one ViewPropertyAnimator, so each cell grows
                        // over one random duration taken from randomInRange(300, 600).
                        cell.animate().scaleX(1.0f).setDuration(duration);
                        // Reaching the end of onResume either way. Both returns in this mode only
                        // end the method early.
                        cell.animate().scaleY(1.0f).setDuration(duration);
                    }
                    return;
                }
                return;
            } else if (returnAnim == 4) {
                // Mode 4 combines a grid shrink-in with mode 1's widget slides and side-icon
                // fades.
                ViewGroup grid = HomeGridFragment.homeContainer;
                if (grid != null) {
                    ViewGroup layout = (ViewGroup) grid.getChildAt(0);
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        View cell = (RelativeLayout) layout.getChildAt(i);
                        // Cells start at 1.4 times size and settle to 1 over their own random 300
                        // to 1000 ms.
                        int duration = LauncherUtils.randomInRange(300, 1000);
                        cell.setScaleX(1.4f);
                        cell.setScaleY(1.4f);
                        cell.animate().scaleX(1.0f).setDuration(duration);
                        cell.animate().scaleY(1.0f).setDuration(duration);
                    }
                     // The widget slides and side-icon fades repeat mode 1 exactly, after the grid
                     // cells have started.
                     topWidgetContainer.setY(screenHeight * -10 / 100);
                     topWidgetContainer.animate().translationY(0.0f).setDuration(500);
                     bottomWidgetContainer.setY(screenHeight * 10 / 100);
                     bottomWidgetContainer.animate().translationY(screenHeight * 3 / 100).setDuration(500);
                    // Runs only inside the grid check, so a null grid also skips these fades.
                    leftIcon.setAlpha(0.0f);
                    leftIcon.animate().alpha(1.0f).setDuration(1000);
                   rightIcon.setAlpha(0.0f);
                    ViewHelpers.fade(rightIcon, 1.0f, 1000);
                    return;
                }
                return;
            } else if (returnAnim == 5) {
                // Mode 5 combines a spinning grid with mode 2's shortcut fades, mode 1's widget
                // slides and a FAB nudge.
                ViewGroup grid = HomeGridFragment.homeContainer;
                if (grid != null) {
                    ViewGroup layout = (ViewGroup) grid.getChildAt(0);
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        View cell = (RelativeLayout) layout.getChildAt(i);
                        LauncherUtils.randomInRange(300, 1500);
                        // Every cell here turns a full -360 degrees and scales from 0.1 to 1 over
                        // a fixed 500 ms.
                        cell.setRotation(0.0f);
                        // Cells start at one tenth of full size and reach 1 at the same 500 ms as
                        // the turn.
                        cell.setScaleX(0.1f);
                        cell.setScaleY(0.1f);
                        // Because rotation() is absolute, the setRotation(0) just above is what
                        // makes each return turn a full circle and not stop at -360 from a
                        // previous one.
                        cell.animate().rotation(-360.0f).setDuration(500);
                        cell.animate().scaleX(1.0f).setDuration(500);
                        cell.animate().scaleY(1.0f).setDuration(500);
                    }
                    // Each shortcut fades in over its own random 400 to 3000 ms, the same as in
                    // mode 2.
                    shortcutIcon1.setAlpha(0.0f);
                    shortcutIcon1.animate().alpha(1.0f).setDuration(LauncherUtils.randomInRange(400, 3000));
                    shortcutIcon2.setAlpha(0.0f);
                    shortcutIcon2.animate().alpha(1.0f).setDuration(LauncherUtils.randomInRange(400, 3000));
                    shortcutIcon3.setAlpha(0.0f);
                    shortcutIcon3.animate().alpha(1.0f).setDuration(LauncherUtils.randomInRange(400, 3000));
                    shortcutIcon4.setAlpha(0.0f);
                    shortcutIcon4.animate().alpha(1.0f).setDuration(LauncherUtils.randomInRange(400, 3000));
                    shortcutIcon5.setAlpha(0.0f);
                    shortcutIcon5.animate().alpha(1.0f).setDuration(LauncherUtils.randomInRange(400, 3000));
                    shortcutIcon6.setAlpha(0.0f);
                    shortcutIcon6.animate().alpha(1.0f).setDuration(LauncherUtils.randomInRange(400, 3000));
                     // Same widget slide as mode 1, started after the grid and shortcut
                     // animations.
                     topWidgetContainer.setY(screenHeight * -10 / 100);
                     topWidgetContainer.animate().translationY(0.0f).setDuration(500);
                     bottomWidgetContainer.setY(screenHeight * 10 / 100);
                     bottomWidgetContainer.animate().translationY(screenHeight * 3 / 100).setDuration(500);
                    // rotationBy adds to the current rotation, so the FAB gains another 25 degrees
                    // on each mode-5 return.
                    fabIcon.animate().rotationBy(25.0f).setDuration(1000);
                }
            }
        }
    }

    /**
     * Storing this flag makes onCreateView() offer the settings guide instead of the highlight from
     * then on.
     */
    public final void dismissHighlight() {
        // Cleared first, so the flag is already false while the restore and the stored preference
        // are in progress.
        this.highlightShowing = false;
        // A detached fragment has no context. The preference is then not written, and the
        // highlight can appear again on a later onCreateView().
        Context context = getContext();
        if (context != null) {
            // apply() updates the in-memory preferences at once and writes to disk later. A read
            // right afterwards in showSettingsGuide() already sees true.
            context.getSharedPreferences("orbit_onboarding_prefs", Context.MODE_PRIVATE).edit().putBoolean("key_home_highlight_shown", true).apply();
        }
        // Passing false returns the views to their resting alpha, turns pager swiping back on and
        // fades the overlay over 500 ms. The HomeActionRunnable(this, 1) posted next goes on a
        // fresh Handler, not this.handler, so onDestroyView() does not remove it.
        showHighlight(this.activity, false);
        // Runs 550 ms later, just after the 500 ms overlay fade-out in showHighlight.
        new Handler().postDelayed(new HomeActionRunnable(this, 1), 550L);
    }

    /**
     * Clears the container first, then adds the fragment under tag "BOTTOM_WIDGET" into the same
     * view id bottomWidgetContainer was found by in onCreateView().
     */
    public final void setBottomWidget(Fragment fragment) {
        // Drops any views still in the container. replace() itself removes the fragment previously
        // added to that container id.
        bottomWidgetContainer.removeAllViews();
         bottomWidgetTransaction = getChildFragmentManager().beginTransaction();
         bottomWidgetTransaction.replace(2131296434, fragment, "BOTTOM_WIDGET");
        // The transaction is scheduled, not run at once, so the new fragment's views are not in
        // the container when this returns. commitAllowingStateLoss does not throw after state is
        // saved, but such a commit can be lost on restore.
        bottomWidgetTransaction.commitAllowingStateLoss();
    }

    /**
     * Same as setBottomWidget, but for the top container with tag "TOP_WIDGET".
     */
    public final void setTopWidget(DashboardFragment fragment) {
        // No null check, so this must follow onCreateView(), which is where onCreateView() itself
        // calls it.
        topWidgetContainer.removeAllViews();
         topWidgetTransaction = getChildFragmentManager().beginTransaction();
        topWidgetTransaction.replace(2131296794, fragment, "TOP_WIDGET");
        // Like the bottom widget, it is committed asynchronously and allows state loss.
        topWidgetTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns early when isAdded() is false, the anchor is missing, the guide is already marked
     * shown, or there is no context, which counts as shown. Only pager page 1 displays it.
     */
    public final void showSettingsGuide() {
        // Guards against calls on a detached fragment, where getString() and requireActivity()
        // below would throw.
        if (!isAdded()) {
            return;
        }
        ImageView imageView = settingsGuideAnchor;
        if (imageView == null) {
            return;
        }
        // The guide is never marked as shown here. Only whatever GuideListener or
        // HomeActionRunnable do could store "key_settings_guide_shown".
        Context context = getContext();
        boolean guideShown;
        if (context == null) {
            guideShown = true;
        } else {
            guideShown = context.getSharedPreferences("orbit_onboarding_prefs", Context.MODE_PRIVATE).getBoolean("key_settings_guide_shown", false);
        }
        if (guideShown) {
            return;
        }
        ViewPager viewPager = MainActivity.viewPager;
        // With no pager, or on another page, it returns without showing or storing anything, so a
        // later call can try again.
        if (viewPager != null && viewPager.getCurrentItem() == 1) {
            FragmentActivity activity = requireActivity();
            String title = getString(2131821311);
            // The content text is four strings joined with ", ".
            String content = getString(2131820803).concat(", ").concat(getString(2131821465)).concat(", ").concat(getString(2131821385)).concat(", ").concat(getString(2131820973));
            // GuideListener(this, 27) becomes the overlay's listener before show(), so it is in
            // place for the overlay's first events.
            GuideListener listener = new GuideListener(this, 27);
            // The overlay is anchored on settingsGuideAnchor. Shape, text position and gravity are
            // set as plain int fields right after.
            GuideOverlay overlay = new GuideOverlay(activity, imageView);
            overlay.shape = 1;
            overlay.textPosition = 2;
            overlay.gravity = 1;
            overlay.setTitle(title);
            if (content != null) {
                overlay.setContentText(content);
            }
            overlay.setTitleTextSize(16);
            overlay.setContentTextSize(14);
            // Assigned directly to the public field; there is no setter.
            overlay.listener = listener;
            // Kept so onDestroyView() can dismiss it.
            this.guideOverlay = overlay;
            // Shown before the ten-second runnable is posted. A runnable posted first would still
            // fire after the show.
            overlay.show();
            // After ten seconds HomeActionRunnable(this, 0) runs, on a Handler separate from
            // this.handler.
            new Handler().postDelayed(new HomeActionRunnable(this, 0), 10000L);
        }
    }

    @Override
    public final void onAttach(Context context) {
        // The framework calls onAttach() before onCreate() and onCreateView(). Those methods rely
        // on the activity and screen size set here.
        super.onAttach(context);
        // Throws ClassCastException unless the context is a FragmentActivity.
        this.activity = (FragmentActivity) context;
        // Screen size is captured here, before onCreateView() runs. Every percentage-based size and
        // offset in this class reads these static values.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // On a 1080 x 2000 display this stores screenWidth 1080 and screenHeight 2000, the numbers
        // used in the examples in this class.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Registration uses this.activity, which onAttach() has already set by the time onCreate()
        // runs.
        super.onCreate(bundle);
        // Two receiver instances, tagged 0 and 1, listen for "load_home_icons" and
        // "load_top_bottom".
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.homeIconsReceiver, new IntentFilter("load_home_icons"));
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.topBottomReceiver, new IntentFilter("load_top_bottom"));
    }

    @Override
    public final void onDestroy() {
        // this.activity is still set here, because onDestroy() runs before onDetach(). The same
        // receiver objects are passed, so unregistering matches registration.
        super.onDestroy();
        // The two receivers registered in onCreate() go with this instance.
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.homeIconsReceiver);
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.topBottomReceiver);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false, as a fragment's view must be, so the container adds the view
        // itself after this returns.
        View inflate = layoutInflater.inflate(2131492974, viewGroup, false);
        // The static view fields are overwritten on every inflation, so they point to the views of
        // the most recent onCreateView() call.
        rootView = inflate;
        // settingsIcon is looked up through inflate and the rest through rootView. Both name the
        // same view, so the lookups are equivalent.
        settingsIcon = inflate.findViewById(2131296524);
        leftIcon = rootView.findViewById(2131296756);
        rightIcon = rootView.findViewById(2131296753);
        topLeftIcon = rootView.findViewById(2131297039);
        topRightIcon = rootView.findViewById(2131297040);
        lowerLeftIcon = rootView.findViewById(2131297033);
        lowerRightIcon = rootView.findViewById(2131297034);
        fabIcon = rootView.findViewById(2131296392);
        bottomContainer = rootView.findViewById(2131296965);
        centerIcon = rootView.findViewById(2131296837);
        homeContainer = rootView.findViewById(2131296791);
        centerView = rootView.findViewById(2131296925);
        shortcutIcon1 = rootView.findViewById(2131297466);
        shortcutIcon2 = rootView.findViewById(2131297467);
        shortcutIcon3 = rootView.findViewById(2131297468);
        shortcutIcon4 = rootView.findViewById(2131297469);
        settingsGuideAnchor = rootView.findViewById(2131297470);
        shortcutIcon5 = rootView.findViewById(2131297471);
        shortcutIcon6 = rootView.findViewById(2131297472);
        // The DragTopLayout gets over-drag and its panel listener further down.
        dragLayout = rootView.findViewById(2131296661);
         searchContainer = rootView.findViewById(2131297436);
        swipeCatcher = rootView.findViewById(2131296895);
        mainContent = rootView.findViewById(2131296793);
         topWidgetContainer = rootView.findViewById(2131296794);
         bottomWidgetContainer = rootView.findViewById(2131296434);
         searchBar = rootView.findViewById(2131296660);
         // collapsedHint is the very same view object as searchBar, not a separate view.
         collapsedHint = searchBar;
         pulseContainer = rootView.findViewById(2131297106);
         // showHighlight(…, false) restores this same resting alpha.
         pulseContainer.setAlpha(0.3f);
         // bringToFront moves searchContainer to the end of its parent's child list, so it is
         // drawn above its siblings and takes touches first.
         searchContainer.bringToFront();
        // Each shortcut is passed through attachTouchFeedback, which skips any that the layout
        // lacks.
        attachTouchFeedback(shortcutIcon1);
        attachTouchFeedback(shortcutIcon2);
        attachTouchFeedback(shortcutIcon3);
        attachTouchFeedback(shortcutIcon4);
        attachTouchFeedback(shortcutIcon5);
        attachTouchFeedback(shortcutIcon6);
        // Bottom widget container is full width and 20% of screen height, aligned to the parent
        // top. A 2000 px screen gives 400 px.
        RelativeLayout.LayoutParams bottomWidgetParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (screenHeight * 20) / 100);
        bottomWidgetParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Replacing the layout params drops any rules the XML gave this container. Only
        // ALIGN_PARENT_TOP remains.
        bottomWidgetContainer.setLayoutParams(bottomWidgetParams);
        // Search bar is 45% wide and 15% high, centered horizontally, with a 5% top
        // margin. On 1080 x 2000 that is 486 x 300 with a 100 px margin.
        RelativeLayout.LayoutParams searchBarParams = new RelativeLayout.LayoutParams((screenWidth * 45) / 100, (screenHeight * 15) / 100);
        searchBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        searchBarParams.setMargins(0, (screenHeight * 5) / 100, 0, 0);
         searchBar.setLayoutParams(searchBarParams);
        // panelListener is a public field of the layout, set directly to HomePanelListener(this,
        // 3).
        dragLayout.setOverDrag(true);
         dragLayout.panelListener = new HomePanelListener(this, 3);
        // ClickHandler(4) makes the swipe catcher clickable. bottomContainer gets ClickHandler(3)
        // further down.
        swipeCatcher.setOnClickListener(new ClickHandler(4));
         // A long press on the main content goes to LongClickHandler(1, this).
         mainContent.setOnLongClickListener(new LongClickHandler(1, this));
        shortcutIcon1.setOnClickListener(new ShortcutIconClickListener(this, 3));
        // The field and the local share one reference. The local is used only for the camera check
        // below.
        CameraManager manager = this.cameraManager = (CameraManager) this.activity.getSystemService(Context.CAMERA_SERVICE);
        // A CameraAccessException is only printed, so the rest of setup still runs.
        try {
            String[] cameraIdList = manager.getCameraIdList();
            // An empty or null camera list only logs a warning. Setup continues either way.
            if (cameraIdList == null || cameraIdList.length <= 0) {
                Log.w("HomeFragment", "No camera IDs returned by CameraManager on this device.");
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // Every shortcut gets its own ShortcutIconClickListener, with an index from 0 to 5.
        shortcutIcon2.setOnClickListener(new ShortcutIconClickListener(this, 4));
        shortcutIcon3.setOnClickListener(new ShortcutIconClickListener(this, 5));
        shortcutIcon4.setOnClickListener(new ShortcutIconClickListener(this, 0));
        shortcutIcon5.setOnClickListener(new ShortcutIconClickListener(this, 1));
        // This replaces the PressScaleTouchListener that attachTouchFeedback gave shortcutIcon6
        // above, since a view keeps only one touch listener.
        shortcutIcon6.setOnTouchListener(new ScaleTouchListener());
        shortcutIcon6.setOnClickListener(new ShortcutIconClickListener(this, 2));
         // This 3% resting offset is what showHomeIcons(true) and the return animations restore.
         bottomWidgetContainer.setTranslationY(screenHeight * 3 / 100);
        // The grid and search fragments are replaced by container id and tag, so a second
        // inflation swaps them instead of stacking copies.
        HomeGridFragment homeGrid = new HomeGridFragment();
         homeContainer.removeAllViews();
         homeTransaction = getChildFragmentManager().beginTransaction();
         homeTransaction.replace(2131296791, homeGrid, "HOME_CONTAINER");
        homeTransaction.commitAllowingStateLoss();
        SearchFragment searchFragment = new SearchFragment();
         searchTransaction = getChildFragmentManager().beginTransaction();
         searchTransaction.replace(2131297436, searchFragment, "SEARCH_FRAGMENT");
        searchTransaction.commitAllowingStateLoss();
        // Calls setTopWidget() with a new DashboardFragment each time the view is created.
        setTopWidget(new DashboardFragment());
        // Unset (-1) counts as type 2, which selects ShortcutBarFragment; any other stored value
        // selects HomeTilesFragment.
        int widgetType = MainActivity.getPrefs(this.activity).getInt("bottom_widget_type", -1);
        // Unset or 2 selects ShortcutBarFragment, and any other stored value, for example 0 or 5,
        // selects HomeTilesFragment.
        if ((widgetType != -1 ? widgetType : 2) == 2) {
            ShortcutBarFragment shortcutBar = new ShortcutBarFragment();
            setBottomWidget(shortcutBar);
        } else {
            HomeTilesFragment tiles = new HomeTilesFragment();
            setBottomWidget(tiles);
        }
        // Runs after every view lookup, because setupPulse and applyIconTints read the static
        // fields set above.
        setupPulse(this.activity);
        // Attached after setupPulse(), once all static views exist.
        bottomContainer.setOnClickListener(new ClickHandler(3));
        applyIconTints(this.activity);
        // Read once here. A pager that moves to page 1 later does not trigger the highlight from
        // this method.
        ViewPager viewPager = MainActivity.viewPager;
        // The first-run highlight appears only on pager page 1. Once "key_home_highlight_shown" is
        // stored, or when there is no context, the settings guide is offered instead.
        if (isAdded() && viewPager != null && viewPager.getCurrentItem() == 1) {
            Context context = getContext();
            boolean highlightShown = false;
            if (context == null) {
                highlightShown = true;
            } else if (context.getSharedPreferences("orbit_onboarding_prefs", Context.MODE_PRIVATE).getBoolean("key_home_highlight_shown", false)) {
                highlightShown = true;
            }
            // showSettingsGuide() repeats its own checks for being added, the anchor and the
            // stored flag.
            if (highlightShown) {
                showSettingsGuide();
            } else {
                // Set before showHighlight() so the flag is already true while the views dim.
                this.highlightShowing = true;
                showHighlight(this.activity, true);
                View view = MainActivity.highlightButton;
                if (view != null) {
                    // The dismiss button is wired only when MainActivity exposes it. Without it
                    // the highlight ends only through the delayed runnable.
                    view.setOnClickListener(new HighlightDismissListener(this, 9));
                }
                // Stored so onDestroyView() can remove it if the view is destroyed within the 10 s
                // delay.
                HomeActionRunnable runnable = new HomeActionRunnable(this, 3);
                // Kept in a field so onDestroyView() can pass the same object to removeCallbacks.
                this.highlightRunnable = runnable;
                // Posted on this.handler, unlike the other delayed runnables in this class.
                this.handler.postDelayed(runnable, 10000);
            }
        }
        // The same view that was stored in the static rootView.
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        // Stops and drops the pulse, removes the pending highlight runnable and dismisses any
        // guide overlay, so none of them outlives this view.
        super.onDestroyView();
        // Read into a local before stopping. The static field is shared, so this can stop a pulse
        // that a newer instance built.
        PulseView pulse = pulseView;
        if (pulse != null) {
            pulse.stop();
            pulseView = null;
        }
        Handler handler = this.handler;
        // Removes only this instance's highlight runnable. Runnables posted on fresh Handlers
        // elsewhere are not affected.
        if (!(handler == null || this.highlightRunnable == null)) {
            handler.removeCallbacks(this.highlightRunnable);
        }
        // Reset even when no highlight was shown, so a recreated view starts from false.
        this.highlightShowing = false;
        // Dismissed here so the overlay does not stay attached to the activity after this view is
        // gone.
        GuideOverlay overlay = this.guideOverlay;
        if (overlay != null) {
            overlay.dismiss();
            this.guideOverlay = null;
        }
    }
}
