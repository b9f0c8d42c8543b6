package com.google.firebase.components;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stands in for Firebase's Component, written from AppUtils: the type it provides, its
 * dependencies, its kind (1 = part of a set) and its factory.
 */
public final class Component {
    public final Class<?> type;
    public final Set<Dependency> dependencies;
    public final int kind;
    public final Object factory;

    public Component(Class<?> type, Set<Dependency> dependencies, int kind, Object factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.kind = kind;
        this.factory = factory;
    }

    public static Builder builder(Class<?> type) {
        return new Builder(type);
    }

    /**
     * Stands in for Firebase's Component.Builder: kind (1 = part of a set), factory, add() adds a
     * dependency and build() builds.
     */
    public static final class Builder {
        public final Class<?> type;
        public final Set<Dependency> dependencies = new LinkedHashSet<>();
        public int kind;
        public Object factory;

        public Builder(Class<?> type) {
            this.type = type;
        }

        /**
         * Adds with no checks, unlike Firebase's Builder, which rejects a null dependency and one
         * on a type the component itself provides.
         */
        public Builder add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Component build() {
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new Component(type, dependencies, kind, factory);
        }
    }
}
