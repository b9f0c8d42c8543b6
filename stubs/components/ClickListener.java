package components;

import java.util.Set;

import com.google.android.gms.internal.ads.Sm;

/**
 * Stands in for Firebase's Component (AppUtils names it ClickListener): the type it provides,
 * its dependencies, its kind (1 = part of a set) and its factory.
 */
public final class ClickListener {
    public final Class<?> type;
    public final Set<Dependency> dependencies;
    public final int kind;
    public final Object factory;

    public ClickListener(Class<?> type, Set<Dependency> dependencies, int kind, Object factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.kind = kind;
        this.factory = factory;
    }

    public static Sm builder(Class<?> type) {
        return new Sm(type);
    }
}
