/*
 * Shows one web page, named by the startUrl extra, in a WebView with JavaScript enabled and a
 * marker cookie set on the current marketplace's website. onCreate looks up the WebView before
 * building the progress dialog, because the dialog's cancel listener captures that view. The
 * dialog is shown at start and on each navigation the WebView handles itself, and it is dismissed
 * when a page finishes. A load error blanks the view and shows either a no-internet alert or an
 * error alert whose OK button finishes the activity. Cancelling the dialog steps back in history
 * or closes the screen.
 */
package com.amazon.ember.android.merchant.tabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.amazon.ember.android.merchant.alerts.NoInternetLaunchAlert;
import com.amazon.ember.android.merchant.localization.MarketplaceManager;
import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.android.merchant.utils.ConnectionStatus;
import com.amazon.ember.merchant.android.R;

/**
 * Activity class to load the WebView
 */
public class WebViewActivity extends SherlockFragmentActivity {

    public static final String PARAM_START_URL = "startUrl";
    /**
     * Set as "name=true" on the marketplace website URL before the first page loads.
     */
    private static final String APP_COOKIE = "amazon_local_mobile_application";
    private WebView webView;
    private ProgressDialog progDialog;

    /**
     * True for a devo build. SSL errors are then ignored and the page load
     * goes on.
     */
    private boolean isDevo = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview_layout);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setLogo(R.drawable.logo_left_padded);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
        }

        Context context = getApplicationContext();

        // Read once at creation and consulted later by onReceivedSslError.
        isDevo = AuthenticationManager.isDevo(context);

        webView = (WebView) findViewById(R.id.webview);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setBackgroundColor(0x00000000); // Makes the background transparent

        // Set the progress dialog for displaying while the page is being loaded
        setUpProgressDialog();

        setupWebviewClient();

        // The CookieSyncManager instance is created before CookieManager is used. The cookie
        // string becomes "amazon_local_mobile_application=true" on the marketplace's
        // websiteEndpoint.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String appIdCookie = APP_COOKIE + "=true";
        String websiteUrl = MarketplaceManager.INSTANCE.getCurrentMarketplace(context).websiteEndpoint;
        cookieManager.setCookie(websiteUrl, appIdCookie);

        // Any exception here, such as a missing extras bundle, closes the activity at once instead
        // of leaving an empty page.
        try {
            // Load the start url passed in the intent
            String url = getIntent().getExtras().getString(PARAM_START_URL);
            webView.loadUrl(url);
            ALog.debug(String.format("Loading the url - [%s]", url));
        } catch (Exception e) {
            finish();
        }

    }

    /**
     * The dialog cannot be closed by touching outside it, only by cancelling, which runs
     * webViewOnCancelDialog. The show() call is guarded so that a failure is logged instead of
     * escaping from onCreate.
     */
    private void setUpProgressDialog() {
        progDialog = new ProgressDialog(this);
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setMessage("Loading...");
        progDialog.setOnCancelListener(webViewOnCancelDialog(this, webView));
        try {
            if (!progDialog.isShowing())
                progDialog.show();
        } catch (Exception e) {
            ALog.error(e);
        }
    }

    /**
     * Returns a listener that finishes the given activity whichever button was pressed. The
     * load-error alert uses it for its OK button.
     */
    public static DialogInterface.OnClickListener finishWebView(final Activity activity) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                activity.finish();
            }
        };
    }

    /**
     * Cancelling the progress dialog acts like Back. It steps one page back in the WebView's
     * history, or finishes the activity when there is no earlier page.
     */
    public static DialogInterface.OnCancelListener webViewOnCancelDialog(final Activity activity, final WebView webView) {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        };
    }

    /**
     * This will set up the webviewClient to handle page loading and errors on
     * loading differently
     */
    private void setupWebviewClient() {
        webView.setWebViewClient(new WebViewClient() {

            /**
             * Clears the web view and loads a blank page so that the default
             * error page isn't shown, then shows an alert.
             */
            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {

                // Stopping and clearing the view, then loading an empty HTML document, replaces
                // the WebView's built-in error page with a blank one before the alert appears.
                view.clearView();
                view.stopLoading();
                view.clearFormData();
                view.removeAllViews();
                view.loadDataWithBaseURL(null, "<html><body></body></html>", "text/html", "utf-8", null);

                try {
                    // The choice depends on connectivity when the error happens. Offline shows the
                    // no-internet alert, and online shows a message whose OK button finishes this
                    // activity. Any exception while building either dialog is logged.
                    if (!ConnectionStatus.isOnline(WebViewActivity.this)) {
                        NoInternetLaunchAlert.showDialog(WebViewActivity.this);
                    } else {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(WebViewActivity.this);
                        dialog.setMessage(getString(R.string.error_cannot_load_page));
                        dialog.setPositiveButton(R.string.alert_dialog_ok, finishWebView(WebViewActivity.this));
                        dialog.show();
                    }
                } catch (Exception e) {
                    ALog.error(e);
                }
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                // Only a devo build calls proceed, so the page keeps loading despite the
                // certificate error. Otherwise nothing is called on the handler.
                if (isDevo) {
                    handler.proceed();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

                // tel: links open the dialer with the number filled in (ACTION_DIAL places no
                // call). They return true so the WebView does not try to load them.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                try {
                    // Every other URL is loaded by the WebView itself (return false), with the
                    // spinner shown until onPageFinished dismisses it.
                    if (!progDialog.isShowing())
                        progDialog.show();
                } catch (Exception e) {
                    ALog.error(e);
                }
                return false;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                try {
                    if (progDialog.isShowing()) {
                        progDialog.dismiss();
                    }
                } catch (Exception e) {
                    ALog.error(e);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Up closes this screen. There is no break, so control continues into the default case
            // and the superclass result is still returned.
            case android.R.id.home:
                finish();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
