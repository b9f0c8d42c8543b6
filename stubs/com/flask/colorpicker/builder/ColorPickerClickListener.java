package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Stands in for flask colorpicker's ColorPickerClickListener, written from its callers
 * (ClickHandler, DelegatingCallbacks.onClick): the picker dialog's confirm button, given the
 * colour selected when it was pressed.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor);
}
