/*
 * Adds nothing to AppCompatEditText; it only supplies the two constructors that code and layout
 * inflation call, so the type can be named in a layout.
 */
package appmania.launcher.orbitui.ui.customs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The search box of the search page, declared in its layout.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
