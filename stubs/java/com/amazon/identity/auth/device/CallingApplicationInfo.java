// Stand-in for a part of the sign-in library, which is not rebuilt here: only what the app calls,
// in its plainest form.
package com.amazon.identity.auth.device;

import android.content.Context;
import android.os.Bundle;

/**
 * What the calling app told the account manager about itself.
 */
public class CallingApplicationInfo {
    private static Context context;
    private static Bundle options = new Bundle();
    private static String appName;
    private static String appVersion;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context newContext) {
        context = newContext;
    }

    public static Bundle getOptions() {
        return options;
    }

    public static void setOptions(Bundle newOptions) {
        options = newOptions;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }
}
