/*
 * Before each test the sample service starts and every Marketplace is pointed at it, and after the
 * test the service stops. Tests open activities with open(), press through dialogs, and call
 * settle() or runServices() so background work and started services finish before asserting.
 * fetchVoucher and selectVoucher reach the service over HTTP, letting a test put a chosen voucher
 * where a screen expects it.
 */
package com.amazon.ember.android.merchant;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.ember.android.merchant.client.EmberObjectMapper;
import com.amazon.ember.android.merchant.host.AppHost;
import com.amazon.ember.android.merchant.localization.Marketplace;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.android.merchant.utils.CacheManager;
import com.amazon.ember.android.merchant.vouchers.VoucherListActivity;
import com.amazon.ember.mobile.merchant.ExtendedVoucher;
import com.amazon.ember.mobile.merchant.MerchantVouchersExtendedOutput;
import com.amazon.identity.auth.device.token.TokenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import merchantservice.MerchantService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device for the app's tests: the service replacement runs with fresh sample data for
 * each test, the device has a camera, and the helpers run what the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String MERCHANT = "merchant@shop.example";
    protected static final String SHOPPER = "shopper@mail.example";

    protected Application app;
    protected MerchantService service;

    @Before
    public void startService() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Reports a camera so screens that check for one can start.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        serve(MerchantService.startWithSample(0));
        AuthenticationManager.getNewInstance(app);
        // A static field, so it is reset here; otherwise one test's list mode would leak into the
        // next.
        VoucherListActivity.type = VoucherListActivity.VoucherListContext.SCAN;
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Replaces the sample data with the given JSON. */
    protected void serveData(String json) throws IOException {
        // The old service stops first, then a new one serves the given text; serve() repoints
        // every marketplace at the new endpoint.
        service.stop();
        serve(MerchantService.start(0, new ByteArrayInputStream(json.getBytes("UTF-8"))));
    }

    private void serve(MerchantService newService) {
        service = newService;
        // Each marketplace's endpoint is a shared mutable field on an enum constant, so every one
        // must be updated whenever the service is replaced.
        for (Marketplace marketplace : Marketplace.values()) {
            marketplace.serviceEndpoint = service.getEndpoint();
        }
    }

    /** Signs the account in as the sign-in screen would. */
    protected void signIn(String account) {
        TokenManager.getInstance().signIn(account);
    }

    /** Lets background threads (alerts, cache loads) and the main looper run. */
    protected static void settle() {
        // Four rounds of a 150 ms sleep followed by draining the main looper, about 600 ms in all,
        // so work posted from a background thread after an earlier drain still runs.
        for (int i = 0; i < 4; i++) {
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                // Wrapped so settle() needs no throws clause.
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs every service the app has started, as the device would, then settles. */
    protected int runServices() throws Exception {
        int count = 0;
        Intent intent;
        // Services started while others run join the same queue and are picked up by this loop,
        // which ends only when the queue is empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            AppHost.runService(intent);
            count++;
        }
        settle();
        return count;
    }

    protected Intent nextActivity() {
        // Takes the intent off the queue, so each started activity is returned once; null when
        // none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start, resume and visible before settling.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The texts of the newest dialog, or "" when none is showing. */
    protected static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts, so a dismissed alert reads as empty.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The visible texts under the view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden view drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons are TextViews, so their labels appear too.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    protected static String text(Activity activity, int id) {
        // Throws if the id is missing or not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fetches the account's voucher from the service, as the lookup does. */
    protected ExtendedVoucher fetchVoucher(String account, String code) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(service.getEndpoint() + "/merchant/vouchers?q=" + code).openConnection();
        // The account string goes in the token header as is, with no sign-in needed.
        connection.setRequestProperty("x-amz-access-token", account);
        InputStream in = connection.getInputStream();
        try {
            // Takes the first match; an empty result throws IndexOutOfBoundsException.
            return EmberObjectMapper.getInstance().readValue(in, MerchantVouchersExtendedOutput.class).getExtendedVouchers().get(0);
        } finally {
            // Closed in finally so a mapping failure does not leave the stream open.
            in.close();
        }
    }

    /** Selects the voucher as the list does before opening its details. */
    protected void selectVoucher(String code) throws IOException {
        // Always fetched as MERCHANT, whatever account is signed in.
        CacheManager.save(app, fetchVoucher(MERCHANT, code), CacheManager.CacheKey.SelectedVoucher);
    }
}
