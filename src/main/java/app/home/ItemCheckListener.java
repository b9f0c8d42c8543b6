/*
 * Keeps a selection set on the adapter's owner in step with one app's checkbox. Checking adds a
 * key built from the tag, package, class, label and user, and unchecking removes that key.
 */
package app.home;

import android.widget.CompoundButton;

import app.actions.AppInfo;

public final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AppCheckListAdapter owner;
    public final String packageName, className, label;
    public final AppInfo item;

    public ItemCheckListener(final AppCheckListAdapter owner, final String packageName, final String className, final String label, final AppInfo item) {
        this.owner = owner;
        this.packageName = packageName;
        this.className = className;
        this.label = label;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Entry key: tag//package//class//label//user
        if (isChecked) {
            // Both branches build the key from the same fields, so an uncheck produces exactly the
            // string an earlier check stored.
            String item = owner.owner.appPackTag + "//" + packageName + "//" + className + "//" + label + "//" + this.item.user;
            owner.owner.itemSet.add(item);
        } else {
            String item = owner.owner.appPackTag + "//" + packageName + "//" + className + "//" + label + "//" + this.item.user;
            owner.owner.itemSet.remove(item);
        }
    }
}
