package app.drawable.callbacks;

import android.graphics.ColorFilter;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;

/**
 * Implemented by elements that accept a color filter and can be matched by key path.
 */
public interface AnimationDelegate {
    void applyColorFilter(ColorFilter colorFilter, LottieValueCallback callback);
    void resolveKeyPath(KeyPath keyPath, int depth, ArrayList keyPathElements, KeyPath currentPartialKeyPath);
}
