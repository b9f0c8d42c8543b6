/*
 * Shows a home-screen panel of quick tiles and controls the phone's ringer mode. onAttach stores
 * the host activity. onCreate uses it to get the AudioManager. onCreateView inflates the layout
 * and wires each tile to a HomeActionClickListener or RingerModeLongClickListener with a numeric
 * code. Those listeners call back into the static tap handlers or the ringer methods here. Ringer
 * changes are blocked while the shortcut popup is showing, and they need Do Not Disturb policy
 * access; without it, a dialog asks for that access. The activity, audioManager and typeface
 * fields are shared by these methods, so the lifecycle callbacks must run before any tile is
 * tapped.
 */
package app.home;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.actions.ActionClickListener;
import app.actions.LauncherUtils;
import app.orbit.popup.ShortcutPopupHelper;
import app.ui.misc.SettingsDialog;
import appmania.launcher.orbitui.R;
import androidx.appcompat.app.AppCompatActivity;

import com.marcinmoskala.arcseekbar.ArcSeekBar;

/**
 * The ringer tiles, title and arc seek bar are static, so the latest view creation overwrites them
 * for every instance.
 */
public class HomeTilesFragment extends androidx.fragment.app.Fragment {

    /**
     * Assigned in onCreateView and reused by showPolicyDialog for all dialog text, so a dialog
     * opened before view creation gets no custom typeface.
     */
    public Typeface typeface;
    public static TextView titleText;
    public static ArcSeekBar arcSeekBar;
    public static ImageView silentTile,vibrateTile,normalTile;

    /**
     * Set in onCreate and used by setRingerMode without a null check, so ringer changes depend on
     * onCreate having run.
     */
    public AudioManager audioManager;
    public ImageView wifiTile,voiceTile,mobileDataTile,powerTile,notificationTile,lockTile,volumeTile;


    /**
     * Set in onAttach and never cleared here, so it stays non-null after detach, unlike
     * getActivity().
     */
    public AppCompatActivity activity;



    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The context must be an AppCompatActivity, or this cast throws.
        activity = (AppCompatActivity) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on activity having been set in onAttach.
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it twice.
        View view = inflater.inflate(R.layout.layout_home_fragment_2, container, false);

        // Loaded on every view creation, so a recreated view picks up the current app typeface.
        typeface = LauncherUtils.getAppTypeface(activity);

        titleText = view.findViewById(R.id.title_text);
        arcSeekBar = view.findViewById(R.id.arcSeekBar);

        silentTile = view.findViewById(R.id.silent_icon);
        vibrateTile = view.findViewById(R.id.vibrate_icon);
        normalTile = view.findViewById(R.id.normal_icon);


        lockTile = view.findViewById(R.id.lock_icon);
        notificationTile = view.findViewById(R.id.notification_icon);
        volumeTile = view.findViewById(R.id.volume_icon);


        mobileDataTile = view.findViewById(R.id.mobile_data_icon);
        powerTile = view.findViewById(R.id.power_icon);
        wifiTile = view.findViewById(R.id.wifi_icon);
        voiceTile = view.findViewById(R.id.voice_icon);

        titleText.setTypeface(typeface);
        // Only the title and arc bar are styled here; the tiles keep their layout styling.
        arcSeekBar.setProgressColor(LauncherUtils.getColor3(activity));

        // These mode numbers must match the cases in HomeActionClickListener and
        // RingerModeLongClickListener.
        silentTile.setOnClickListener(new HomeActionClickListener(this, 4));

        normalTile.setOnClickListener(new HomeActionClickListener(this, 5));

        vibrateTile.setOnClickListener(new HomeActionClickListener(this, 6));

        // Long-press codes run silent 0, vibrate 1, normal 2, which is a different order from the
        // click codes, where normal is 5 and vibrate is 6.
        silentTile.setOnLongClickListener(new RingerModeLongClickListener(this, 0));

        vibrateTile.setOnLongClickListener(new RingerModeLongClickListener(this, 1));

        normalTile.setOnLongClickListener(new RingerModeLongClickListener(this, 2));

        volumeTile.setOnClickListener(new HomeActionClickListener(this, 7));

        notificationTile.setOnClickListener(new HomeActionClickListener(this, 8));

        lockTile.setOnClickListener(new HomeActionClickListener(this, 9));

        // Click codes 0 to 9 are each used once: 0 power, 1 mobile data, 2 wifi, 3 voice, 4
        // silent, 5 normal, 6 vibrate, 7 volume, 8 notification, 9 lock.
        powerTile.setOnClickListener(new HomeActionClickListener(this, 0));

        mobileDataTile.setOnClickListener(new HomeActionClickListener(this, 1));

        wifiTile.setOnClickListener(new HomeActionClickListener(this, 2));

        voiceTile.setOnClickListener(new HomeActionClickListener(this, 3));
        // The returned view is the only one created here; the static tile fields now point into
        // it.
        return view;
    }

    /**
     * With the accessibility service on, the "power" key goes to
     * LauncherRefresh.requestAccessibilityAction. Otherwise the settings
     * dialog opens, but only if getActivity() is non-null. The notification and lock handlers below
     * follow the same pattern with their own key.
     */
    public static void handlePowerTap(HomeTilesFragment frag) {
        // The accessibility check uses the stored activity, so it still runs after detach, while
        // the fallback needs a live getActivity().
        if (LauncherUtils.isAccessibilityServiceEnabled(frag.activity)) {
            helpers.LauncherRefresh.requestAccessibilityAction(frag.activity, "power");
        } else if (frag.getActivity() != null) {
            LauncherUtils.showSettingsDialog(frag.getActivity());
        }
    }

    public static void handleNotificationTap(HomeTilesFragment frag) {
        if (LauncherUtils.isAccessibilityServiceEnabled(frag.activity)) {
            helpers.LauncherRefresh.requestAccessibilityAction(frag.activity, "notification");
        } else if (frag.getActivity() != null) {
            LauncherUtils.showSettingsDialog(frag.getActivity());
        }
    }

    public static void handleLockTap(HomeTilesFragment frag) {
        if (LauncherUtils.isAccessibilityServiceEnabled(frag.activity)) {
            helpers.LauncherRefresh.requestAccessibilityAction(frag.activity, "lock");
        } else if (frag.getActivity() != null) {
            LauncherUtils.showSettingsDialog(frag.getActivity());
        }
    }

    /**
     * mode is matched case-insensitively against "Silent", "Vibrate" and "Normal"; any other
     * string changes nothing.
     */
    public final void setRingerMode(String mode) {

        // While the shortcut popup is showing, a press only dismisses it and the ringer mode stays
        // as is.
        if (ShortcutPopupHelper.popupWindow!=null && ShortcutPopupHelper.popupWindow.isShowing()) {

            ShortcutPopupHelper.popupWindow.dismiss();

        } else {

            // Looked up on each call rather than cached, so policy access granted while the
            // fragment lives is seen on the next press.
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

            // Do Not Disturb policy access is checked first; without it the policy dialog opens
            // and no mode is set.
            if (!notificationManager.isNotificationPolicyAccessGranted()) {

                showPolicyDialog();

            } else if (mode.equalsIgnoreCase("Silent")) {

                // Example: mode "vibrate" fails the Silent test, then matches "Vibrate" ignoring
                // case, so RINGER_MODE_VIBRATE is set.
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

            } else if (mode.equalsIgnoreCase("Vibrate")) {

                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

            } else if (mode.equalsIgnoreCase("Normal")) {

                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

            }

        }

    }

    /**
     * The layout must contain all four ids looked up below, since the results are used without
     * null checks.
     */
    public final void showPolicyDialog() {
        SettingsDialog dialog;
        // A new dialog is built on every call, so repeated presses without access can stack
        // several dialogs.
        dialog = new SettingsDialog(activity);
        dialog.setContentView(R.layout.layout_management_dialog);
        dialog.show();

        ConstraintLayout container = dialog.findViewById(R.id.constraintDialog);
        // The card background is created on each call instead of being taken from the layout.
        container.setBackground(LauncherUtils.createCardBackground(activity, 0, false));

        TextView title = dialog.findViewById(R.id.dialog_title);
        TextView desc = dialog.findViewById(R.id.dialog_desc);
        TextView requestButton = dialog.findViewById(R.id.dialog_request_btn);


        // If typeface is null, these calls keep the default font.
        title.setTypeface(typeface);
        desc.setTypeface(typeface);
        requestButton.setTypeface(typeface);

        requestButton.setBackground(LauncherUtils.getPrimaryButtonBackground(activity));
        // The dialog is handed to the listener along with code 12, which must match a case in
        // ActionClickListener.
        requestButton.setOnClickListener(new ActionClickListener(this, dialog, 12, false));

    }

    /**
     * Same popup and policy checks as setRingerMode; with access granted it only shows a toast.
     */
    public final void showPolicyOrToast() {
        // Dismissing the popup uses up the press, so the policy check and toast only happen on a
        // later tap.
        if (ShortcutPopupHelper.popupWindow!=null && ShortcutPopupHelper.popupWindow.isShowing()) {

            ShortcutPopupHelper.popupWindow.dismiss();

        } else {

            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

            if (!notificationManager.isNotificationPolicyAccessGranted()) {

                showPolicyDialog();

            } else {

                // No ringer mode is changed here; the toast only reports a change, so callers must
                // set the mode themselves.
                Toast.makeText(activity, getString(R.string.ringer_mode_changed), Toast.LENGTH_LONG).show();

            }

        }
    }



}
