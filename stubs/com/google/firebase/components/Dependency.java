package com.google.firebase.components;

/**
 * Stands in for Firebase's component Dependency: a type a component needs.
 */
public final class Dependency {
    public final Class<?> type;

    private Dependency(Class<?> type) {
        this.type = type;
    }

    public static Dependency required(Class<?> type) {
        return new Dependency(type);
    }
}
