// Stand-in for a part of the sign-in library, which is not rebuilt here: only what the app calls,
// in its plainest form.
package com.amazon.identity.auth.device.dcp;

import com.amazon.identity.auth.device.AuthError;

/**
 * Single sign-on with another sign-in app on the device. There is none.
 */
public class SSOUtils {

    public static String getDirectedIdFromDCP() throws AuthError {
        throw new AuthError("No single sign-on app is on this device", null, AuthError.ERROR_TYPE.ERROR_UNKNOWN);
    }
}
