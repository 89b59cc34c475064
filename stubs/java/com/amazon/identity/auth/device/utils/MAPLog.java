// Stand-in for a part of the sign-in library, which is not rebuilt here: only what the app calls,
// in its plainest form.
package com.amazon.identity.auth.device.utils;

import android.util.Log;

/**
 * The library's log over android.util.Log. Personal data is logged at verbose level only.
 */
public class MAPLog {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void pii(String tag, String message, String personalData) {
        Log.i(tag, message);
        Log.v(tag, personalData);
    }
}
