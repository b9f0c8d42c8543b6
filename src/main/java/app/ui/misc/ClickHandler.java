package app.ui.misc;

import H0.WheelRenderer;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.HiddenAppsActivity;
import appmania.launcher.orbitui.ui.NewBillingPage;
import appmania.launcher.orbitui.ui.NewsActivity;
import appmania.launcher.orbitui.ui.activities.ThemeActivity;
import appmania.launcher.orbitui.ui.customs.LockedAppsActivity;

import com.flask.colorpicker.ColorPickerView;
import com.google.android.material.datepicker.l_2;

import j.MenuItemEntry;

import k.ExpandedItemPresenter;

import app.actions.DelegatingCallbacks;
import app.actions.DialogCloseListener;
import app.actions.ItemClickListener;
import app.actions.LauncherUtils;

import app.home.ColorSelectedListener;
import app.home.PulseSettingsFragment;

/**
 * Click listener whose behavior is chosen by type. target must be the type that case casts it to.
 */
public final class ClickHandler implements View.OnClickListener {

    public final int type;

    public final Object target;

    public ClickHandler(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        MenuItemEntry item = null;
        Message message = null;
        Object obj = this.target;
        switch (this.type) {
            case 0:
                SettingsDialog settingsDialog = (SettingsDialog) obj;
                // The close-on-touch-outside attribute is read once, cached with a default of
                // true, and only consulted while the dialog is cancelable and showing.
                if (settingsDialog.cancelable && settingsDialog.isShowing()) {
                    if (!settingsDialog.closeOnTouchOutsideChecked) {
                        TypedArray obtainStyledAttributes = settingsDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        settingsDialog.closeOnTouchOutside = obtainStyledAttributes.getBoolean(0, true);
                        obtainStyledAttributes.recycle();
                        settingsDialog.closeOnTouchOutsideChecked = true;
                    }
                    if (settingsDialog.closeOnTouchOutside) {
                        settingsDialog.cancel();
                        return;
                    }
                    return;
                }
                return;

            case 1:
                S2.PendingFlow flow = (S2.PendingFlow) obj;
                flow.status = 2;
                flow.activity.finish();
                return;

            case 2:
                com.google.android.material.datepicker.k_2 calendar = (com.google.android.material.datepicker.k_2) obj;
                int currentView = calendar.k0;
                // Toggles the view between 2 and 1, and ignores any other value.
                if (currentView == 2) {
                    calendar.S(1);
                    return;
                } else {
                    if (currentView == 1) {
                        calendar.S(2);
                        return;
                    }
                    return;
                }

            case 3:
                l_2 picker = (l_2) obj;
                Button button = picker.L0;
                picker.S();
                throw null;

            case 4:
                f.DialogController controller = (f.DialogController) obj;
                Message source;
                // Message.obtain copies the stored message so it can be sent again on later
                // clicks. Message 1 is sent on every click, even when no button matched.
                if (view == controller.positiveButton && (source = controller.positiveMessage) != null) {
                    message = Message.obtain(source);
                } else if (view == controller.negativeButton && (source = controller.negativeMessage) != null) {
                    message = Message.obtain(source);
                } else if (view == controller.neutralButton) {
                    source = controller.neutralMessage;
                    if (source != null) {
                        message = Message.obtain(source);
                    }
                }
                if (message != null) {
                    message.sendToTarget();
                }
                controller.handler.obtainMessage(1, controller.dialogInterface).sendToTarget();
                return;

            case 5:
                ((i.CloseAction) obj).perform();
                return;

            case 6:
                // Collapses the expanded action view when there is one; otherwise the click does
                // nothing.
                ExpandedItemPresenter presenter = ((Toolbar) obj).b0;
                if (presenter != null) {
                    item = presenter.currentItem;
                }
                if (item != null) {
                    item.collapseActionView();
                    return;
                }
                return;

            case 7:
                ((HiddenAppsActivity) obj).finish();
                return;

            case 8:
                NewBillingPage newBillingPage = (NewBillingPage) obj;
                newBillingPage.fadeView.animate().alpha(0.5f).setDuration(300L);
                // The 300 ms delay matches the 300 ms dim animation.
                new Handler().postDelayed(new dispatch.DispatchTask(this, 13), 300L);
                return;

            case 9:
                int flags = NewsActivity.NO_FLAGS;
                NewsActivity newsActivity = (NewsActivity) obj;
                // The loop below assumes nine labels. Each chip passes its index in this array to
                // ItemClickListener, so reordering the labels changes what each index selects.
                String[] strArr = {"All News", "Global / US", "India", "Europe (UK, FR, DE)", "Americas (Spanish)", "Spain", "Technology", "Sports", "Entertainment"};
                Dialog dialog = new Dialog(newsActivity);
                dialog.setContentView(R.layout.fragment_ai_category_selector);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    // Full width and wrap-content height on a transparent background, so the card
                    // background set below shows instead.
                    dialog.getWindow().setLayout(-1, -2);
                    LauncherUtils.applyDialogWindowFlags(dialog.getWindow());
                }

                View rootView = dialog.findViewById(R.id.root_container);
                TextView textView = (TextView) dialog.findViewById(R.id.dialog_title);
                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.categories_container);
                View closeButton = dialog.findViewById(R.id.close_button);
                rootView.setBackground(LauncherUtils.createCardBackground(newsActivity, 30, true));
                textView.setTypeface(LauncherUtils.getAppTypeface(newsActivity));

                closeButton.setOnClickListener(new DialogCloseListener(dialog, 2));
                LayoutInflater inflater = newsActivity.getLayoutInflater();
                for (int index = 0; index < 9; index++) {
                    View itemView = inflater.inflate(R.layout.item_category_chip, (ViewGroup) linearLayout, false);
                    TextView textView2 = (TextView) itemView.findViewById(R.id.category_name);
                    textView2.setText(strArr[index]);
                    textView2.setTypeface(LauncherUtils.getAppTypeface(newsActivity));
                    textView2.setOnClickListener(new ItemClickListener(newsActivity, index, dialog, 0));
                    linearLayout.addView(itemView);
                }
                LauncherUtils.applyDialogWindowFlags(dialog.getWindow());
                dialog.show();
                return;

            case 10:
                LauncherUtils.pressAnimation(view);
                ((ThemeActivity) obj).finish();
                return;

            case 11:
                ((LockedAppsActivity) obj).finish();
                return;

            case 12:
                ((q1.ContactsFragment) obj).contactsPermissionLauncher.a("android.permission.READ_CONTACTS");
                return;

            case 13:
                ((q1.ContactsListFragment) obj).contactsPermissionLauncher.a("android.permission.READ_CONTACTS");
                return;

            case 14:
                PulseSettingsFragment pulseSettingsFragment = (PulseSettingsFragment) obj;
                // The picker opens on the current pulse color with wheel density 12. Saving goes
                // through DelegatingCallbacks to the fragment.
                int pulseColor = LauncherUtils.getPulseColor(pulseSettingsFragment.hostContext);
                F0.ColorDialogBuilder builder = F0.ColorDialogBuilder.with(pulseSettingsFragment.hostContext);
                String str = pulseSettingsFragment.resString(R.string.pulse_color);
                ((f.DialogParams) ((G4.AlertBuilder) builder.alertBuilder).params).title = str;
                ((Integer[]) builder.initialColors)[0] = Integer.valueOf(pulseColor);
                builder.enabled = true;
                WheelRenderer renderer = H4.DrawableUtils.createRenderer(1);
                ColorPickerView colorPickerView = (ColorPickerView) builder.pickerView;
                colorPickerView.setRenderer(renderer);
                colorPickerView.setDensity(12);
                ColorSelectedListener colorListener = new ColorSelectedListener();
                ((ColorPickerView) builder.pickerView).E.add(colorListener);
                String saveText = pulseSettingsFragment.resString(R.string.save_changes);
                DelegatingCallbacks delegatingCallbacks = new DelegatingCallbacks(pulseSettingsFragment);
                T2.ColorConfirmListener confirmListener = new T2.ColorConfirmListener(builder, delegatingCallbacks);
                f.DialogParams params = (f.DialogParams) ((G4.AlertBuilder) builder.alertBuilder).params;
                params.positiveText = saveText;
                params.positiveListener = confirmListener;
                String cancelText = pulseSettingsFragment.resString(R.string.not_now);
                T2.CancelListener cancelListener = new T2.CancelListener(2);
                f.DialogParams params2 = (f.DialogParams) ((G4.AlertBuilder) builder.alertBuilder).params;
                params2.negativeText = cancelText;
                params2.negativeListener = cancelListener;
                builder.build().show();
                return;

            default:
                if (view != null) {
                    Object tag = view.getTag();
                    // Views whose tag is not an Integer, and a null view, are ignored.
                    if (tag == null || !(tag instanceof Integer)) {
                        return;
                    }
                    int intValue = (Integer) tag;
                    ((ColorPickerView) obj).setSelectedColor(intValue);
                    return;
                }
                return;
        }
    }
}
