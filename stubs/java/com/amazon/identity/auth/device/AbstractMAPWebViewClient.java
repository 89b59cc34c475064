// Stand-in for a part of the sign-in library, which is not rebuilt here: only what the app calls,
// in its plainest form.
package com.amazon.identity.auth.device;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view client that hands SSL errors to handleSSLError and cancels the load.
 */
public abstract class AbstractMAPWebViewClient extends WebViewClient {

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
        handleSSLError(error);
    }

    public abstract void handleSSLError(SslError error);
}
