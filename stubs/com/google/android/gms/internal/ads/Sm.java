package com.google.android.gms.internal.ads;

import java.util.LinkedHashSet;
import java.util.Set;

import components.ClickListener;
import components.Dependency;

/**
 * Stands in for Firebase's Component.Builder, which AppUtils reaches under this name: c is the
 * kind (1 = part of a set), f the factory, a() adds a dependency and b() builds.
 */
public final class Sm {
    public final Class<?> type;
    public final Set<Dependency> dependencies = new LinkedHashSet<>();
    public int c;
    public Object f;

    public Sm(Class<?> type) {
        this.type = type;
    }

    public Sm a(Dependency dependency) {
        dependencies.add(dependency);
        return this;
    }

    public ClickListener b() {
        if (f == null) {
            throw new IllegalStateException("Missing required property: factory.");
        }
        return new ClickListener(type, dependencies, c, f);
    }
}
