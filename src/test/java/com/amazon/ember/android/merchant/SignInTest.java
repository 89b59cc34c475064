/*
 * Checks sign-in behaviour as seen through the account manager held by the AuthenticationManager
 * singleton. A Recorder listener notes which callback fired, so getToken and logout can be checked
 * while signed out and signed in. The tests then verify that LaunchActivity starts the sign-in
 * screen for a result with the marketplace's extras, and that the web view client reports SSL
 * errors to its listener. The last test sends the app's signed-in and signed-out broadcasts and
 * verifies that signing out resets the first-time flag, queues SignoutIntentService, and that
 * running it clears the validation flag and the deals table.
 */
package com.amazon.ember.android.merchant;

import android.content.ContentValues;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;

import com.amazon.ember.android.merchant.deals.YourDealsProvider;
import com.amazon.ember.android.merchant.launch.LaunchActivity;
import com.amazon.ember.android.merchant.receivers.SignoutIntentService;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.android.merchant.utils.SharedPreferenceManager;
import com.amazon.ember.merchant.android.R;
import com.amazon.identity.auth.device.endpoint.OpenIdRequest;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPUtils;
import com.amazon.identity.auth.device.api.MAPWebViewClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: the sign-in library's part on its stand-in; job 12: the signed-in and signed-out broadcasts. */
public class SignInTest extends AppTestBase {

    /** Records which callback a listener got. */
    private static class Recorder implements MAPAccountManager.MAPAccountManagerListener {
        /**
         * Holds only the last callback; onForceUpdate records its name but leaves the bundle as it
         * was.
         */
        String called;
        Bundle bundle;

        public void onAuthError(Bundle bundle) {
            called = "error";
            this.bundle = bundle;
        }

        public void onForceUpdate(Bundle bundle) {
            called = "update";
        }

        public void onComplete(Bundle bundle) {
            called = "complete";
            this.bundle = bundle;
        }
    }

    private MAPAccountManager accounts() {
        // Reads the manager's field directly, so every call in these tests goes to the instance
        // the app itself uses.
        return AuthenticationManager.getInstance(app).amazonAccountManager;
    }

    @Test
    public void tokenIsTheSignedInAccountsAndMissingWhenSignedOut() {
        Recorder signedOut = new Recorder();
        // While signed out, getToken answers through onAuthError and no primary directed id
        // exists.
        accounts().getToken(new Bundle(), signedOut);
        assertEquals("error", signedOut.called);
        assertNull(MAPUtils.getPrimaryDirectedIdFromLocalStoreOrSSO());

        signIn(MERCHANT);
        Recorder signedIn = new Recorder();
        accounts().getToken(new Bundle(), signedIn);
        assertEquals("complete", signedIn.called);
        // After signIn(MERCHANT), that same value comes back both as the access token and as the
        // primary directed id.
        assertEquals(MERCHANT, signedIn.bundle.getString("com.amazon.identity.token.accessToken"));
        assertEquals(MERCHANT, MAPUtils.getPrimaryDirectedIdFromLocalStoreOrSSO());
        assertTrue(accounts().isAuthenticated());
        assertFalse(accounts().isSSO());

        Recorder logout = new Recorder();
        // Logout completes through onComplete and leaves the manager unauthenticated.
        accounts().logout(new Bundle(), logout);
        assertEquals("complete", logout.called);
        assertFalse(accounts().isAuthenticated());
    }

    @Test
    public void signInScreensAreAskedForWithTheMarketplacesOptions() {
        // Opening the launch screen while signed out starts the sign-in request for a result at
        // once.
        LaunchActivity activity = open(LaunchActivity.class, null);
        // Robolectric's getNextStartedActivityForResult removes the intent it returns, so each
        // later call sees the next one started.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OpenIdRequest.REQUEST_TYPE.SIGN_IN, signIn.intent.getSerializableExtra("requestType"));
        assertEquals("embermerch", signIn.intent.getStringExtra("com.amazon.identity.ap.pageid"));
        assertEquals("amzn_device_us", signIn.intent.getStringExtra("com.amazon.identity.ap.assoc_handle"));

        accounts().createAccount(activity);
        assertEquals(OpenIdRequest.REQUEST_TYPE.REGISTER,
                shadowOf(activity).getNextStartedActivityForResult().intent.getSerializableExtra("requestType"));
        Bundle options = new Bundle();
        options.putString("directedid", MERCHANT);
        // confirmCredential is started with request code 200 and passes the caller's options
        // through as extras.
        accounts().confirmCredential(activity, options);
        ShadowActivity.IntentForResult confirm = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, confirm.requestCode);
        assertEquals(MERCHANT, confirm.intent.getStringExtra("directedid"));
    }

    @Test
    public void webViewClientReportsSslErrorsToTheListener() {
        Recorder recorder = new Recorder();
        LaunchActivity activity = open(LaunchActivity.class, null);
        MAPWebViewClient client = new MAPWebViewClient(activity, recorder);
        // Returning false lets the WebView load the URL itself.
        assertFalse(client.shouldOverrideUrlLoading(null, "https://local.amazon.com/"));
        // An untrusted-certificate error with no certificate object still reaches the listener as
        // onAuthError, with ERROR_WEBVIEW_SSL in the bundle.
        client.handleSSLError(new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://local.amazon.com/"));
        assertEquals("error", recorder.called);
        assertTrue(recorder.bundle.toString().contains("ERROR_WEBVIEW_SSL"));
    }

    @Test
    public void signedOutBroadcastClearsTheMerchantsState() throws Exception {
        // Sets up the state that signing out must undo: the validated flag, a cleared first-time
        // flag and one deal row.
        LaunchActivity.setMerchantValidated(app, true);
        SharedPreferenceManager.setBooleanPreference(app, "isFirstTime", false);
        ContentValues deal = new ContentValues();
        deal.put("_id", "/merchant/vouchers?deal=101");
        app.getContentResolver().insert(YourDealsProvider.CONTENT_URI, deal);

        app.sendBroadcast(new Intent(app.getString(R.string.signedIn)));
        settle();
        // peekNextStartedService leaves the queue untouched, so a null here means the signed-in
        // broadcast started no service at all.
        assertNull("signing in only logs", shadowOf(app).peekNextStartedService());

        app.sendBroadcast(new Intent(app.getString(R.string.signedOut)));
        settle();
        // The first-time flag is already reset before any service has run, so the broadcast
        // handling sets it directly.
        assertTrue(SharedPreferenceManager.getBooleanPreference(app, "isFirstTime", false));
        assertEquals(SignoutIntentService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        // The validated flag and the deals table are checked only after the queued sign-out
        // service has run.
        runServices();
        assertFalse(LaunchActivity.isMerchantValidated(app));
        assertEquals(0, app.getContentResolver().query(YourDealsProvider.CONTENT_URI, null, null, null, null).getCount());
    }
}
