/*
 * Draws a dim layer over the whole window and clears a hole over the target. The target's position
 * is recomputed on every layout and draw, so the hole follows it. show attaches the overlay to the
 * decor view and dismiss removes it. The showing flag makes dismiss act and notify the listener at
 * most once per show. shape, textPosition, gravity and listener are plain fields the caller sets
 * before show.
 */
package guide;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import callbacks.GuideListener;

/**
 * A one-time hint laid over the whole window: the screen is dimmed except for a hole around the
 * target view (a circle for shape 1, else a rounded box), with a title and a text below the target
 * (textPosition 2) or above it, centred for gravity 1. A tap anywhere dismisses it and tells the
 * listener.
 */
public class GuideOverlay extends FrameLayout {
    public final Activity activity;
    public final View target;
    public final TextView titleView;
    public final TextView contentView;
    public final LinearLayout textBox;
    public final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int shape;
    public int textPosition;
    public int gravity;
    public GuideListener listener;
    public boolean showing;

    public GuideOverlay(Activity activity, View target) {
        super(activity);
        this.activity = activity;
        this.target = target;
        // FrameLayout skips onDraw by default; without this the dim layer and the hole would never
        // be drawn.
        setWillNotDraw(false);
        // A software layer gives the overlay its own bitmap. The CLEAR paint then makes only the
        // overlay's pixels transparent, so the target shows through.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        dimPaint.setColor(Color.parseColor("#CC000000"));
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        textBox = new LinearLayout(activity);
        textBox.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        contentView = new TextView(activity);
        contentView.setTextColor(Color.parseColor("#DDFFFFFF"));
        textBox.addView(titleView);
        textBox.addView(contentView);
        addView(textBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setTitleTextSize(int sp) {
        titleView.setTextSize(sp);
    }

    public void setContentTextSize(int sp) {
        contentView.setTextSize(sp);
    }

    public void show() {
        // Padding is a twentieth of the screen width, for example 54 px on a 1080 px screen.
        int side = getResources().getDisplayMetrics().widthPixels / 20;
        textBox.setPadding(side, side, side, side);
        // gravity is read here, so it must be set before show.
        titleView.setGravity(gravity == 1 ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        contentView.setGravity(gravity == 1 ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(this);
        if (listener != null) {
            listener.onDismiss(target);
        }
    }

    /** The target's bounds in this overlay, which covers the whole window. */
    public RectF targetBounds() {
        int[] targetAt = new int[2];
        int[] overlayAt = new int[2];
        target.getLocationInWindow(targetAt);
        getLocationInWindow(overlayAt);
        // Both positions are window coordinates, so their difference is the target's place inside
        // the overlay.
        float left = targetAt[0] - overlayAt[0];
        float top = targetAt[1] - overlayAt[1];
        return new RectF(left, top, left + target.getWidth(), top + target.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        RectF bounds = targetBounds();
        // Below: the text starts half a target height under the target, so a target spanning 100
        // to 200 puts it at 250. Above: it ends half a height over the top, at 50 minus the box
        // height. Uses the box height from the measure pass that precedes layout.
        float y = textPosition == 2 ? bounds.bottom + bounds.height() / 2 : bounds.top - bounds.height() / 2 - textBox.getMeasuredHeight();
        textBox.layout(0, (int) y, getWidth(), (int) y + textBox.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        RectF bounds = targetBounds();
        if (shape == 1) {
            // The radius is three quarters of the larger side, so an 80 by 40 target gets a 60 px
            // circle that clears its corners.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.max(bounds.width(), bounds.height()) * 0.75f, holePaint);
        } else {
            // Negative insets grow the box by a quarter of its size on every edge, so 80 by 40
            // becomes 120 by 60 with 15 px corners.
            bounds.inset(-bounds.width() / 4, -bounds.height() / 4);
            canvas.drawRoundRect(bounds, bounds.height() / 4, bounds.height() / 4, holePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        // Consuming every touch keeps taps from reaching the views under the overlay while it
        // shows.
        return true;
    }
}
