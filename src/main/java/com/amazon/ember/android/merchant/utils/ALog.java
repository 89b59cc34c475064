/*
 * Writes messages to the Android log under one fixed tag, at info, debug, warn and error level.
 * Each method skips the call when its text is null or empty, so callers can pass optional text
 * without checking it first.
 */
package com.amazon.ember.android.merchant.utils;

import android.text.TextUtils;
import android.util.Log;

public class ALog {

    private static final String TAG = "Ember";

    public static void info(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.i(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.d(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.w(TAG, msg);
        }
    }

    public static void warn(String msg, Exception e) {
        if (!TextUtils.isEmpty(msg)) {
            Log.w(TAG, msg, e);
        }
    }

    public static void error(Exception e) {
        // Logs nothing for a null exception or one whose message is null or empty; otherwise the
        // logged text is the localized message.
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    public static void error(String msg, Exception e) {
        if (!TextUtils.isEmpty(msg)) {
            Log.e(TAG, msg, e);
        }
    }

    public static void error(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.e(TAG, msg);
        }
    }
}
