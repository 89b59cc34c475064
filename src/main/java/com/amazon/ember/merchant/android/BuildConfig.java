package com.amazon.ember.merchant.android;

/**
 * The build configuration for the Android application.
 *
 */
public final class BuildConfig {

    /**
     * Whether the build is for debug mode or not.
     */
    public static final boolean DEBUG = false;
}
