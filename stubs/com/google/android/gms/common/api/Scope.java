package com.google.android.gms.common.api;

/**
 * Stands in for Google Play services' sign-in Scope, written from ScopedGoogleClient, which
 * keeps a set of them: one OAuth scope, equal to another with the same URI.
 */
public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Scope && scopeUri.equals(((Scope) other).scopeUri);
    }

    @Override
    public int hashCode() {
        return scopeUri.hashCode();
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
