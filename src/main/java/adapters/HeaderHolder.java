/*
 * Wraps a header row view so the parallax grid's adapter can return it as a ViewHolder; it keeps
 * no view references.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a header row in the parallax grid; the row needs no binding.
 */
public final class HeaderHolder extends RecyclerView.ViewHolder {

    public HeaderHolder(View view) {
        super(view);
    }
}
