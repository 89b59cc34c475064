/*
 * Tests of LaunchActivity's routing at start-up. They cover the sign-in request, merchant
 * verification through a service, the camera check, a cancelled sign-in, accounts that are not
 * merchants, unknown accounts, and service or network failures. Each test opens the activity,
 * answers whatever it started (a sign-in result or a dialog button) and runs the queued services.
 * It then checks the alert text, the validation flag, the stored marketplace or the next started
 * activity. Failures come from a local server that always answers 500, from stopping the test
 * service, or from removing the active network.
 */
package com.amazon.ember.android.merchant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.content.Context;

import com.amazon.ember.android.merchant.launch.LaunchActivity;
import com.amazon.ember.android.merchant.localization.ChangeCountryActivity;
import com.amazon.ember.android.merchant.localization.Marketplace;
import com.amazon.ember.android.merchant.localization.MarketplaceManager;
import com.amazon.ember.android.merchant.tabs.ParentTabActivity;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.identity.auth.device.AuthPortalSignInActivity;
import com.amazon.identity.auth.device.token.TokenManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: start and route. */
public class LaunchTest extends AppTestBase {

    @Test
    public void newMerchantSignsInIsVerifiedAndReachesTheDashboard() throws Exception {
        // With nobody signed in, launch asks for sign-in with request code 100. The same code
        // appears again after "try again" below.
        LaunchActivity launch = open(LaunchActivity.class, null);
        ShadowActivity.IntentForResult signInRequest = shadowOf(launch).getNextStartedActivityForResult();
        assertEquals(AuthPortalSignInActivity.class.getName(), signInRequest.intent.getComponent().getClassName());
        assertEquals(100, signInRequest.requestCode);

        // The sign-in screen is driven directly. Its result code and intent are then handed back
        // to launch with receiveResult.
        AuthPortalSignInActivity signIn = open(AuthPortalSignInActivity.class, signInRequest.intent);
        ((android.widget.EditText) signIn.findViewById(AuthPortalSignInActivity.EMAIL_ID)).setText(MERCHANT);
        signIn.findViewById(AuthPortalSignInActivity.SIGN_IN_ID).performClick();
        shadowOf(launch).receiveResult(signInRequest.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());

        // One service run verifies the merchant. Launch then finishes and starts itself again, and
        // the second LaunchActivity, now validated, goes straight to the dashboard.
        assertEquals(1, runServices());
        assertTrue(launch.isFinishing());
        assertTrue(LaunchActivity.isMerchantValidated(app));
        Intent relaunch = nextActivity();
        assertEquals(LaunchActivity.class.getName(), relaunch.getComponent().getClassName());
        LaunchActivity second = open(LaunchActivity.class, relaunch);
        assertTrue(second.isFinishing());
        assertEquals(ParentTabActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void deviceWithoutCameraGetsTheAlertAndOkClosesTheApp() {
        // Without a camera the alert appears before any sign-in is started, so nextActivity is
        // null. OK finishes the activity.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        LaunchActivity launch = open(LaunchActivity.class, null);
        assertTrue(alertText().contains("needs a camera"));
        assertNull(nextActivity());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(launch.isFinishing());
    }

    @Test
    public void cancelledSignInClosesAndOfflineBackShowsTheNetworkAlert() {
        LaunchActivity launch = open(LaunchActivity.class, null);
        Intent request = shadowOf(launch).getNextStartedActivityForResult().intent;
        // A cancel that carries an intent while offline shows the network alert and keeps launch
        // open. A cancel with null data finishes it.
        shadowOf(launch).receiveResult(request, Activity.RESULT_CANCELED, new Intent());
        settle();
        assertTrue(alertText().contains("Network unavailable"));
        assertFalse(launch.isFinishing());
        shadowOf(launch).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(launch.isFinishing());
    }

    @Test
    public void accountThatIsNotAMerchantCanChangeCountryAndIsVerifiedAgain() throws Exception {
        signIn(SHOPPER);
        LaunchActivity launch = open(LaunchActivity.class, null);
        runServices();
        // The shopper account is not a merchant in the default US marketplace, so validation stays
        // false.
        assertTrue(alertText().contains("not linked to a merchant in the United States"));
        assertFalse(LaunchActivity.isMerchantValidated(app));

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        ShadowActivity.IntentForResult change = shadowOf(launch).getNextStartedActivityForResult();
        assertEquals(ChangeCountryActivity.class.getName(), change.intent.getComponent().getClassName());
        shadowOf(launch).receiveResult(change.intent, Activity.RESULT_OK, null);
        assertEquals("verified again", 1, runServices());
    }

    @Test
    public void tryAgainSignsOutAndStartsSignIn() throws Exception {
        signIn(SHOPPER);
        LaunchActivity launch = open(LaunchActivity.class, null);
        runServices();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(TokenManager.isAuthenticated());
        assertEquals(100, shadowOf(launch).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void unknownAccountIsSignedOutWithThe403Alert() throws Exception {
        signIn("stranger@mail.example");
        // GB is chosen first so the test can see that the signed-out path also resets the
        // marketplace to US.
        MarketplaceManager.INSTANCE.updateCurrentMarketplace(app, "GB");
        open(LaunchActivity.class, null);
        runServices();
        assertTrue(alertText().contains("You have been signed out"));
        assertFalse(AuthenticationManager.getInstance(app).isAuthenticated());
        assertEquals("the marketplace is cleared", Marketplace.US, MarketplaceManager.INSTANCE.getCurrentMarketplace(app));
    }

    @Test
    public void otherStatusShowsTheServiceError() throws Exception {
        // Port 0 lets the system choose a free port. The handler answers every path with status
        // 500, and the -1 length means no body is sent.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        failing.start();
        try {
            // Points the US marketplace at this server. The server is stopped in finally, so its
            // port is freed even if an assertion fails.
            Marketplace.US.serviceEndpoint = "http://127.0.0.1:" + failing.getAddress().getPort();
            signIn(MERCHANT);
            open(LaunchActivity.class, null);
            runServices();
            assertTrue(alertText().contains("service is unavailable"));
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void unreachableServiceGivesTheClientErrorOnlineAndTheNetworkAlertOffline() throws Exception {
        // With the test service stopped, a request that cannot connect while a network is active
        // gives the device-side error. With no active network, the same failure gives the network
        // alert instead.
        service.stop();
        signIn(MERCHANT);
        open(LaunchActivity.class, null);
        runServices();
        assertTrue(alertText().contains("Something went wrong on this device"));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open(LaunchActivity.class, null);
        runServices();
        assertTrue(alertText().contains("Network unavailable"));
    }
}
