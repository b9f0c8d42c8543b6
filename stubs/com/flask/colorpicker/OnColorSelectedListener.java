package com.flask.colorpicker;

/**
 * Stands in for flask colorpicker's OnColorSelectedListener, written from its callers
 * (ClickHandler's pulse colour picker): told the colour each time one is tapped on the wheel.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
