package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for flask colorpicker's ColorPickerView, written from its callers (ClickHandler and
 * its builder): a wheel of colour dots in density rings, hue by angle and saturation by
 * distance from the centre. A tap selects the nearest dot and tells the listeners; the
 * selected dot is ringed.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private final List<Dot> dots = new ArrayList<>();

    private static final class Dot {
        float x, y, radius;
        int color;
    }

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        buildDots();
    }

    /** Number of dot rings from the centre to the rim, at least 2. */
    public void setDensity(int density) {
        this.density = Math.max(2, density);
        buildDots();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        buildDots();
    }

    /** FLOWER dots grow towards the rim, CIRCLE dots don't. */
    private void buildDots() {
        dots.clear();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float step = Math.min(cx, cy) / density;
        for (int ring = 0; ring < density; ring++) {
            float r = ring * step;
            int count = ring == 0 ? 1 : Math.round((float) (2 * Math.PI * ring));
            float size = wheelType == WHEEL_TYPE.CIRCLE ? step * 0.45f : step * (0.25f + 0.3f * ring / density);
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                float hue = (float) Math.toDegrees(angle);
                Dot dot = new Dot();
                dot.x = cx + r * (float) Math.cos(angle);
                dot.y = cy - r * (float) Math.sin(angle);
                dot.radius = size;
                dot.color = Color.HSVToColor(new float[]{hue, ring / (float) (density - 1), 1f});
                dots.add(dot);
            }
        }
        invalidate();
    }

    /** The dot nearest to (x, y), or with byColor the one nearest in RGB to the selected colour. */
    private Dot nearest(float x, float y, boolean byColor) {
        Dot best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Dot dot : dots) {
            int c = dot.color;
            double d = byColor
                    ? Math.pow(Color.red(c) - Color.red(selectedColor), 2) + Math.pow(Color.green(c) - Color.green(selectedColor), 2) + Math.pow(Color.blue(c) - Color.blue(selectedColor), 2)
                    : Math.pow(dot.x - x, 2) + Math.pow(dot.y - y, 2);
            if (d < bestDistance) {
                bestDistance = d;
                best = dot;
            }
        }
        return best;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Dot dot : dots) {
            dotPaint.setColor(dot.color);
            canvas.drawCircle(dot.x, dot.y, dot.radius, dotPaint);
        }
        Dot selected = nearest(0, 0, true);
        if (selected != null) {
            ringPaint.setColor(Color.DKGRAY);
            canvas.drawCircle(selected.x, selected.y, selected.radius + ringPaint.getStrokeWidth(), ringPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Dot dot = nearest(event.getX(), event.getY(), false);
            if (dot != null) {
                setSelectedColor(dot.color);
                for (OnColorSelectedListener listener : listeners) {
                    listener.onColorSelected(selectedColor);
                }
            }
        }
        return true;
    }
}
