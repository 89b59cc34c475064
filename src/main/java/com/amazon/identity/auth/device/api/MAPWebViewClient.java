package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.WebView;

import com.amazon.identity.auth.device.AbstractMAPWebViewClient;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.utils.MAPLog;

/**
 * This is a basic web view client that extends the {@link AbstractMAPWebViewClient}
 * to support authentication.
 *
 */
public class MAPWebViewClient extends AbstractMAPWebViewClient {
    /**
     * Sends every page start and URL load through MAPWebViewHelper.handleAuthentication, and
     * reports SSL errors to the listener.
     */
    private static final String LOG_TAG = MAPWebViewClient.class.getName();

    private final MAPAccountManager.MAPAccountManagerListener _accountManagerListener;
    private final Activity _activity;

    /**
     * Constructs a {@link MAPWebViewClient} that handles the authentication
     * with an {@link MAPAccountManager.MAPAccountManagerListener}
     *
     * @param activity an activity required to launch a new web view
     * @param accountManagerListener a listener for receiving update during authentication
     */
    public MAPWebViewClient(final Activity activity, final MAPAccountManager.MAPAccountManagerListener accountManagerListener) {
        // The activity is held for the life of the client because handleAuthentication needs it to
        // start a new web view.
        _activity = activity;
        _accountManagerListener = accountManagerListener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        MAPLog.pii(LOG_TAG, "onPageStarted", "url=" + url);
        // When the helper returns true, the base onPageStarted is skipped for this URL.
        boolean bTrackPageTime = MAPWebViewHelper.handleAuthentication(_activity, view, url, _accountManagerListener);
        if (!bTrackPageTime) {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
    	MAPLog.pii(LOG_TAG, "shouldOverrideUrlLoading", "url=" + urlString);
    	
        // The base result is ignored. Only the helper's answer decides the return value, and true
        // tells the WebView not to load the URL itself.
        super.shouldOverrideUrlLoading(webView, urlString);
        boolean signInStarted = MAPWebViewHelper.handleAuthentication(_activity, webView, urlString, _accountManagerListener);
        return signInStarted;
    }

    @Override
    public void handleSSLError(SslError error) {
        // The SslError's text goes into the message. The listener must not be null, since it is
        // called directly.
        final AuthError authError = new AuthError("SSL Error (" + error + ")", null, AuthError.ERROR_TYPE.ERROR_WEBVIEW_SSL);
        _accountManagerListener.onAuthError(AuthError.getErrorBundle(authError));
    }
}
