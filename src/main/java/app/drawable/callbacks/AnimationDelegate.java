package app.drawable.callbacks;

import android.graphics.ColorFilter;

import com.google.android.gms.internal.measurement.M1_2;

import java.util.ArrayList;

/**
 * Implemented by elements that accept a color filter and can be matched by key path.
 */
public interface AnimationDelegate {
    void applyColorFilter(ColorFilter colorFilter, M1_2 callback);
    void resolveKeyPath(ElementPath keyPath, int depth, ArrayList keyPathElements, ElementPath currentPartialKeyPath);
}
