/*
 * Runnable that performs a child fragment transaction of ThemeSettingsFragment after a delay. It
 * writes the new transaction into the owner's shared fragmentTransaction field before using it, so
 * whatever the owner held there is replaced.
 */
package tasks;

import androidx.fragment.app.Fragment;

import app.home.ThemeSettingsFragment;

/**
 * Posted by ThemeSettingsFragment.openFragmentDelayed: puts the chosen page into the hub's content
 * panel under its tag, on the back stack when addToBackStack is set.
 */
public final class DelayedFragmentSwitch implements Runnable {
    public final ThemeSettingsFragment owner;
    public final Fragment fragment;
    public final String tag;
    public final int kind;
    public final boolean addToBackStack;

    public DelayedFragmentSwitch(ThemeSettingsFragment owner, Fragment fragment, String tag, int kind, boolean addToBackStack) {
        this.owner = owner;
        this.fragment = fragment;
        this.tag = tag;
        this.kind = kind;
        this.addToBackStack = addToBackStack;
    }

    @Override
    public final void run() {
        // The hub may have been closed during the delay.
        if (!owner.isAdded()) {
            return;
        }
        // The child fragment manager is used, so the page lives inside the hub and goes away with
        // it.
        owner.fragmentTransaction = owner.getChildFragmentManager().beginTransaction();
        owner.fragmentTransaction.replace(owner.contentPanel.getId(), fragment, tag);
        if (addToBackStack) {
            // The tag names the back-stack entry, so back pops this page and shows the previous
            // one in the panel.
            owner.fragmentTransaction.addToBackStack(tag);
        }
        // commitAllowingStateLoss allows the commit even after the host has saved its state, which
        // a delay outlasting a pause can cause; the change may then be lost when that state is
        // restored.
        owner.fragmentTransaction.commitAllowingStateLoss();
    }
}
