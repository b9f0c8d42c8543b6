package app.orbit.popup;

import com.flask.colorpicker.builder.ColorPickerClickListener;

/**
 * Stands in for flask colorpicker's ColorPickerClickListener under the name R8 gave it, written
 * from DelegatingCallbacks: told the colour chosen when the picker's save button is pressed.
 */
public interface PopupCallback extends ColorPickerClickListener {
}
