/*
 * Maps an AppInfo to its label so apps can be sorted or keyed by name.
 */
package app.actions;

import java.util.function.Function;

public final class AppLabelFunction implements Function {
    @Override
    public final Object apply(Object obj) {
        return ((AppInfo) obj).label;
    }
}
