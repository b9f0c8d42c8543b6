package app.home;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Row click for the theme settings list. mode is this listener's own number, not the selection
 * number: 0→0, 1→2, 2→3, 3→4, 4→7, any other→8. The selection number is also the row's index in
 * settingsList and picks the page, so this table must change together with
 * ThemeSettingsFragment.onCreateView.
 */
public final class SettingsItemClickListener implements View.OnClickListener {
    public final int mode;
    public final ThemeSettingsFragment fragment;
    public final LinearLayout layout;

    public SettingsItemClickListener(ThemeSettingsFragment fragment, LinearLayout layout, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ThemeSettingsFragment owner = this.fragment;
                // Passes the row this listener was built with as the one to highlight.
                owner.applySelection(
                        0,
                        layout,
                        fragment.getString(
                                2131820762
                        )
                );
                return;
            }
            case 1: {
                ThemeSettingsFragment owner = this.fragment;
                owner.applySelection(
                        2,
                        layout,
                        fragment.getString(
                                2131820637
                        )
                );
                return;
            }
            case 2: {
                ThemeSettingsFragment owner = this.fragment;
                owner.applySelection(
                        3,
                        layout,
                        fragment.getString(
                                2131820953
                        )
                );
                return;
            }
            case 3: {
                ThemeSettingsFragment owner = this.fragment;
                owner.applySelection(
                        4,
                        layout,
                        fragment.getString(
                                2131820951
                        )
                );
                return;
            }
            case 4: {
                ThemeSettingsFragment owner = this.fragment;
                owner.applySelection(
                        7,
                        layout,
                        fragment.getString(
                                2131820983
                        )
                );
                return;
            }
            default: {
                ThemeSettingsFragment owner = this.fragment;
                owner.applySelection(
                        8,
                        layout,
                        fragment.getString(
                                2131820946
                        )
                );
            }
        }
    }
}
