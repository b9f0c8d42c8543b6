package app.home;

import android.view.View;

/**
 * Long press on a category page's title: asks whether the category should be deleted.
 */
public final class SettingsClickListener implements View.OnLongClickListener {

    public final CategoryFragment fragment;

    public SettingsClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        new SettingsClickHolder(this).show();
        return true;
    }
}
