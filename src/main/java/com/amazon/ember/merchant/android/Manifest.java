package com.amazon.ember.merchant.android;

/**
 * The application manifest constants for the Android application.
 *
 */
public final class Manifest {

    /**
     * The permission constants for the Android application.
     *
     */
    public static final class permission {

        /**
         * Permission used by the Auth SDK.
         */
        public static final String AUTH_SDK = "com.amazon.identity.auth.device.perm.AUTH_SDK";
    }
}
