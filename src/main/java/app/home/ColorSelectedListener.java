/*
 * Receives each selection from the color wheel and ignores it, so picking a colour stores nothing
 * and triggers nothing.
 */
package app.home;

import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Color picker listener of the pulse color dialog. A tap on the wheel only moves the selection;
 * the color is saved by the dialog's save button.
 */
public final class ColorSelectedListener implements OnColorSelectedListener {
    @Override
    public final void onColorSelected(int selectedColor) {
    }
}
