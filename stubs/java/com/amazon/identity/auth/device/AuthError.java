// Stand-in for a part of the sign-in library, which is not rebuilt here: only what the app calls,
// in its plainest form.
package com.amazon.identity.auth.device;

import android.os.Bundle;

/**
 * A sign-in failure and its kind.
 */
public class AuthError extends Exception {

    public enum ERROR_TYPE { ERROR_UNKNOWN, ERROR_WEBVIEW_SSL, ERROR_NOT_SIGNED_IN }

    private final ERROR_TYPE type;

    public AuthError(String message, Throwable cause, ERROR_TYPE type) {
        super(message, cause);
        this.type = type;
    }

    /**
     * The bundle that the listeners' onAuthError receives.
     */
    public static Bundle getErrorBundle(AuthError error) {
        Bundle bundle = new Bundle();
        bundle.putString("com.amazon.identity.auth.device.error.type", error.type.name());
        bundle.putString("com.amazon.identity.auth.device.error.message", error.getMessage());
        return bundle;
    }
}
