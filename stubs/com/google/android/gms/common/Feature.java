package com.google.android.gms.common;

/**
 * Stands in for Google Play services' Feature, written from SheetStateHelper, which keeps an
 * array of them: an API feature by name and version.
 */
public final class Feature {
    public final String name;
    public final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
