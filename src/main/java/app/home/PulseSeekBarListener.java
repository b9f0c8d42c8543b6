package app.home;

import android.widget.SeekBar;

import appmania.launcher.orbitui.ui.MainActivity;

/**
 * One listener class serves three seek bars: mode 0 is size, 1 is duration and any other value is
 * count.
 */
public final class PulseSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final PulseSettingsFragment settings;

    public PulseSeekBarListener(PulseSettingsFragment pulseSettingsFragment, int mode) {
        this.mode = mode;
        this.settings = pulseSettingsFragment;
    }

    private final void onSizeTrackingStarted(SeekBar seekBar) {
    }

    private final void onSizeTrackingStopped(SeekBar seekBar) {
    }

    private final void onDurationTrackingStarted(SeekBar seekBar) {
    }

    private final void onDurationTrackingStopped(SeekBar seekBar) {
    }

    private final void onCountTrackingStarted(SeekBar seekBar) {
    }

    private final void onCountTrackingStopped(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PulseSettingsFragment pulseSettingsFragment = this.settings;
        switch (this.mode) {
            case 0:
                // Only user drags are saved. The initial setProgress calls in
                // PulseSettingsFragment report fromUser false, so loading a value never writes it
                // back.
                if (fromUser) {
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so a read right after already sees the new value.
                    MainActivity.getPrefs(pulseSettingsFragment.hostActivity).edit().putInt("pulse_size", progress).apply();
                    HomeFragment3.setupPulse(pulseSettingsFragment.hostActivity);
                    return;
                }
                return;
            case 1:
                if (fromUser) {
                    MainActivity.getPrefs(pulseSettingsFragment.hostActivity).edit().putInt("pulse_duration", progress).apply();
                    HomeFragment3.setupPulse(pulseSettingsFragment.hostActivity);
                    return;
                }
                return;
            default:
                if (fromUser) {
                    MainActivity.getPrefs(pulseSettingsFragment.hostActivity).edit().putInt("pulse_count", progress).apply();
                    HomeFragment3.setupPulse(pulseSettingsFragment.hostActivity);
                    return;
                }
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        int currentMode = this.mode;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int currentMode = this.mode;
    }
}
