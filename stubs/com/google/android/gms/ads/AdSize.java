package com.google.android.gms.ads;

/**
 * Stands in for the Mobile Ads SDK's AdSize, written from SettingsPage: a banner's size in dp.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
