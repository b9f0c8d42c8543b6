/*
 * Forwards taps on a category page to the fragment, chosen by kind. Kind 0 removes the fragment
 * with commitAllowingStateLoss, so the removal goes through even after state is saved, and then
 * calls AppDrawerFragment.revealUi. Any kind other than 0 or 1 saves the checked apps.
 */
package app.home;

import android.view.View;

/**
 * Taps on a category page: kind 0 (back arrow) closes the page and brings the full drawer back,
 * 1 (title, empty note) opens the add-apps dialog and 2 saves its checked apps.
 */
public final class BackClickListener implements View.OnClickListener {
    public final CategoryFragment fragment;
    public final int kind;

    public BackClickListener(CategoryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                AppDrawerFragment.revealUi();
                return;
            case 1:
                fragment.showAppsDialog();
                return;
            default:
                fragment.saveCheckedApps();
        }
    }
}
