/*
 * Builds a drag shadow one and a half times the size of the dragged view. The framework calls
 * onProvideShadowMetrics first: it sets the enlarged size, keeps it in shadowSize and centres the
 * touch point. onDrawShadow then scales the canvas by shadow size over view size before drawing
 * the view, so the view fills the larger shadow.
 */
package app.home;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

public final class ItemShadowBuilder extends View.DragShadowBuilder {

    public Point shadowSize;
    public final int mode;

    public ItemShadowBuilder(final View view, final int mode) {
        super(view);
        this.mode = mode;
    }

    @Override
    public void onDrawShadow(Canvas canvas) {

        switch (mode) {
            case 0: {

                // For a 200 by 100 view the shadow is 300 by 150, so both scale factors come out
                // as 1.5.
                canvas.scale((float) shadowSize.x / getView().getWidth(), (float) shadowSize.y / getView().getHeight());
                getView().draw(canvas);
                break;
            }
            default: {

                canvas.scale((float) shadowSize.x / getView().getWidth(), (float) shadowSize.y / getView().getHeight());
                getView().draw(canvas);
                break;
            }
        }
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {

        switch (mode) {
            case 0: {

                // Halving rounds down: a 101 px wide view gives 101 + 50 = 151 px, with the touch
                // point at 75.
                int width = getView().getWidth() + getView().getWidth() / 2;
                int height = getView().getHeight() + getView().getHeight() / 2;
                shadowSize.set(width, height);
                this.shadowSize = shadowSize;
                shadowTouchPoint.set(width / 2, height / 2);
                break;
            }
            default: {

                int width = getView().getWidth() + getView().getWidth() / 2;
                int height = getView().getHeight() + getView().getHeight() / 2;
                shadowSize.set(width, height);
                this.shadowSize = shadowSize;
                shadowTouchPoint.set(width / 2, height / 2);
                break;
            }
        }
    }
}
