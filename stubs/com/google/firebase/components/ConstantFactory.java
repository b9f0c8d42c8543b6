package com.google.firebase.components;

/**
 * Stands in for Firebase's factory of a component that is one fixed value.
 */
public final class ConstantFactory {
    public final Object value;

    public ConstantFactory(Object value) {
        this.value = value;
    }
}
