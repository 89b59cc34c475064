// Stand-in for a part of the sign-in library, which is not rebuilt here: only what the app calls,
// in its plainest form.
package com.amazon.identity.auth.device;

/**
 * The library's version and environment. No other sign-in app is on the device, so there is no
 * single sign-on.
 */
public class LibraryInfo {
    private static AccountManagerConstants.OVERIDE_APP_STATE overrideAppState;

    public static String getVersionName() {
        return "stand-in";
    }

    public static int getVersion() {
        return 1;
    }

    public static boolean doesIdentitySSOExist() {
        return false;
    }

    public static void setOverrideAppState(AccountManagerConstants.OVERIDE_APP_STATE state) {
        overrideAppState = state;
    }
}
