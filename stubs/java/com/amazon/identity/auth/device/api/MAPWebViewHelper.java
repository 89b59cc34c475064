// Stand-in for a part of the sign-in library, which is not rebuilt here: only what the app calls,
// in its plainest form. No page of this app signs in through a web view, so no URL is taken over.
package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

public class MAPWebViewHelper {

    /**
     * Whether options are read from the page's URL.
     */
    public static Boolean PARSE_URL = false;

    public interface MAPUserAuthenticatedListener extends MAPAccountManager.MAPAccountManagerErrorListener {
        public void onUserAuthenticated();
    }

    public interface MAPUserConfirmCredentialListener extends MAPAccountManager.MAPAccountManagerErrorListener {
        public void onUserConfirmed();

        public void onActivityCanceled();
    }

    public static void handleOnCreate(Activity activity) {
    }

    /**
     * Tells the listener that sign-in finished when the sign-in screen returned RESULT_OK.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, WebView webView,
            MAPUserAuthenticatedListener listener) {
        if (resultCode == Activity.RESULT_OK) {
            listener.onUserAuthenticated();
        }
    }

    /**
     * Tells the listener whether the user confirmed or cancelled.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, WebView webView,
            MAPUserConfirmCredentialListener listener) {
        if (resultCode == Activity.RESULT_OK) {
            listener.onUserConfirmed();
        } else {
            listener.onActivityCanceled();
        }
    }

    /**
     * Returns whether the URL started a sign-in. It never does here.
     */
    public static boolean handleAuthentication(Activity activity, WebView webView, String url,
            MAPAccountManager.MAPAccountManagerListener listener) {
        return false;
    }
}
