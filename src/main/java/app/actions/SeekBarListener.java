/*
 * Turns seek-bar movement into live setting changes. Kinds 0 to 3 each drive one corner value of
 * IconPackActivity and redraw its ShapeableImageView preview on every step. Any other kind shows
 * the value as a percentage in a TextView, saves it as mainDimIntensity, and calls
 * MainActivity.sendUpdate("dim_update") once the drag ends.
 */
package app.actions;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import appmania.launcher.orbitui.ui.IconPackActivity;
import appmania.launcher.orbitui.ui.MainActivity;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.appcompat.app.AppCompatActivity;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    /**
     * A ShapeableImageView for kinds 0 to 3 and a TextView otherwise; the cast in
     * onProgressChanged fails if the wrong view is passed.
     */
    public final View view;
    public final AppCompatActivity owner;

    public SeekBarListener(AppCompatActivity owner, View view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            case 0:
                IconPackActivity iconPackActivity = (IconPackActivity) this.owner;
                iconPackActivity.cornerTopLeft = progress;
                IconPackActivity.updateIconPreview(iconPackActivity, (ShapeableImageView) this.view);
                break;
            case 1:
                IconPackActivity iconPackActivity1 = (IconPackActivity) this.owner;
                iconPackActivity1.cornerTopRight = progress;
                IconPackActivity.updateIconPreview(iconPackActivity1, (ShapeableImageView) this.view);
                break;
            case 2:
                IconPackActivity iconPackActivity2 = (IconPackActivity) this.owner;
                iconPackActivity2.cornerBottomRight = progress;
                IconPackActivity.updateIconPreview(iconPackActivity2, (ShapeableImageView) this.view);
                break;
            case 3:
                IconPackActivity iconPackActivity3 = (IconPackActivity) this.owner;
                iconPackActivity3.cornerBottomLeft = progress;
                IconPackActivity.updateIconPreview(iconPackActivity3, (ShapeableImageView) this.view);
                break;
            default:
                StringBuilder sb = new StringBuilder();
                sb.append(progress);
                sb.append('%');
                ((TextView) this.view).setText(sb.toString());
                MainActivity mainActivity = ((MainActivity) this.owner).context;

                // Clamped to the range 0 to 99 before saving, while the label shows the raw value:
                // progress 100 displays 100% but stores 99.
                int min = (progress < 0) ? 0 : progress;
                int max = (min > 99) ? 99 : min;
                MainActivity.getPrefs(mainActivity).edit().putInt("mainDimIntensity", max).apply();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The preference is saved on every progress step, but sendUpdate runs only here, once the
     * finger lifts. A progress set from code therefore writes the value without sending an update.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            default:
                MainActivity mainActivity = (MainActivity) owner;
                mainActivity.sendUpdate("dim_update");
        }
    }
}
