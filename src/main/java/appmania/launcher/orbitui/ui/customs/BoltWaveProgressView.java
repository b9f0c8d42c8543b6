/*
 * Draws a rounded translucent track, a theme-coloured fill whose right edge is a sine wave, and a
 * centred percentage label. setProgress clamps and stores the value and forces a redraw. The wave
 * moves because phase is changed from outside, by the ActionTask that each constructor posts, and
 * every onDraw reads the current phase.
 */
package appmania.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.actions.ActionTask;
import app.actions.LauncherUtils;

/**
 * Download progress as a bar filled up to progress percent, whose front edge is a moving wave.
 * ActionTask 10 advances phase by step every frame.
 */
public class BoltWaveProgressView extends View {
    public float phase;
    public float step = 2.0f;
    public int progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path wavePath = new Path();

    public BoltWaveProgressView(Context context) {
        super(context);
        post(new ActionTask(this, 10));
    }

    public BoltWaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        post(new ActionTask(this, 10));
    }

    public void setProgress(int progress) {
        // Clamps to 0–100, so 130 becomes 100 and -5 becomes 0, which keeps the fill within the
        // bar's ends.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(60, 255, 255, 255));
        canvas.drawRoundRect(0, 0, width, height, radius, radius, paint);
        // The filled part ends in a sine edge that travels with phase (one wave per bar height).
        float end = width * progress / 100;
        wavePath.reset();
        wavePath.moveTo(0, 0);
        // The edge is sampled every 2 px of height and swings radius/2 to each side of end.
        // Math.max stops it crossing the left edge at low progress. With height 80 (radius 40) and
        // phase 0, y = 20 gives an angle of 90° and x = end + 20.
        for (float y = 0; y <= height; y += 2) {
            double angle = Math.toRadians(phase * 6 + y * 360 / height);
            wavePath.lineTo(Math.max(0, end + (float) Math.sin(angle) * radius / 2), y);
        }
        wavePath.lineTo(0, height);
        wavePath.close();
        paint.setColor(LauncherUtils.getColor1(getContext()));
        canvas.save();
        // The clip keeps the wave's peaks, which pass width at 100 %, inside the view.
        canvas.clipRect(0, 0, width, height);
        canvas.drawPath(wavePath, paint);
        canvas.restore();
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(height / 2);
        // The text size is half the height. drawText places text by its baseline, so adding a
        // third of the size to the centre line roughly centres the digits vertically.
        canvas.drawText(progress + "%", width / 2, height / 2 + paint.getTextSize() / 3, paint);
    }
}
