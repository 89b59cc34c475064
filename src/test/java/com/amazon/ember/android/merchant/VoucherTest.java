/*
 * Drives the voucher screens against the test service, with MERCHANT signed in before every test.
 * details stores the chosen voucher as the selected one and opens the details screen. After a
 * button press, send runs the single queued update, checks that the screen finishes and opens the
 * result screen, and returns the redemption type passed along. stored then reads the voucher back
 * from the service, so each test verifies both what the screen shows and what the service saved.
 * The last test shows that both screens close when no voucher is selected.
 */
package com.amazon.ember.android.merchant;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.amazon.ember.android.merchant.alerts.ServiceErrorAlert;
import com.amazon.ember.android.merchant.utils.CacheManager;
import com.amazon.ember.android.merchant.vouchers.VoucherDetailsActivity;
import com.amazon.ember.android.merchant.vouchers.VoucherResultActivity;
import com.amazon.ember.merchant.android.R;
import com.amazon.ember.mobile.merchant.ExtendedVoucher;
import com.amazon.ember.mobile.merchant.ExtendedWritableRedemptionInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: voucher details; job 6: the result; job 15: the selected-voucher cache. */
public class VoucherTest extends AppTestBase {

    @Before
    public void signInMerchant() {
        signIn(MERCHANT);
    }

    /**
     * The voucher must be selected before the screen opens, because the screen reads it from the
     * cache and finishes when nothing is there.
     */
    private VoucherDetailsActivity details(String code) throws Exception {
        selectVoucher(code);
        return open(VoucherDetailsActivity.class, null);
    }

    private static int visibility(VoucherDetailsActivity details, int id) {
        return details.findViewById(id).getVisibility();
    }

    /** Sends the update the screen started and returns the redemption type the result got. */
    private String send(VoucherDetailsActivity details) throws Exception {
        // Exactly one service run is expected, namely the update request that the button queued.
        assertEquals(1, runServices());
        assertTrue(details.isFinishing());
        Intent result = nextActivity();
        assertEquals(VoucherResultActivity.class.getName(), result.getComponent().getClassName());
        return result.getStringExtra(VoucherDetailsActivity.REDEMPTION_TYPE_KEY);
    }

    private ExtendedWritableRedemptionInfo stored(String code) throws Exception {
        // Reads the saved state from the service rather than from the screen.
        return fetchVoucher(MERCHANT, code).getWritableRedemptionInfo();
    }

    @Test
    public void redeemableVoucherIsRedeemedWithBillAndInitials() throws Exception {
        VoucherDetailsActivity details = details("BC-1001");
        assertEquals("Jane Doe", text(details, R.id.redeemFor));
        assertEquals("$25 for $50 of Italian dinner at Bella Cucina", text(details, R.id.offer));
        assertEquals("Daily", text(details, R.id.offerType));
        assertEquals("Dinner for two", text(details, R.id.option));
        assertEquals("Total bill ($)", text(details, R.id.totalBillLabel));
        assertEquals(View.VISIBLE, visibility(details, R.id.formBlock));
        assertEquals(View.GONE, visibility(details, R.id.undoButton));
        assertEquals(View.GONE, visibility(details, R.id.errorMessageBox));

        ((EditText) details.findViewById(R.id.totalBill)).setText("12.50");
        ((EditText) details.findViewById(R.id.employeeInitials)).setText("AK");
        // The entered bill "12.50" is saved as 1250 cents with code USD, and the initials go to
        // redeemedBy.
        details.findViewById(R.id.redeemButton).performClick();
        // A first redemption carries the type "Normal" to the result screen.
        assertEquals("Normal", send(details));
        ExtendedWritableRedemptionInfo stored = stored("BC-1001");
        assertTrue(stored.isRedeemed());
        assertEquals(1250, stored.getTotalSpend().getAmount());
        assertEquals("USD", stored.getTotalSpend().getCode());
        assertEquals("AK", stored.getRedeemedBy());
        // The service sets the redemption date when a voucher is redeemed.
        assertNotNull(fetchVoucher(MERCHANT, "BC-1001").getReadOnlyRedemptionInfo().getRedemptionDate());
    }

    @Test
    public void billThatIsNotANumberIsRefused() throws Exception {
        VoucherDetailsActivity details = details("BC-1001");
        ((EditText) details.findViewById(R.id.totalBill)).setText("12,5x");
        // "12,5x" does not parse as a number, so a toast appears, no service is queued and the
        // screen stays open.
        details.findViewById(R.id.redeemButton).performClick();
        assertEquals("Invalid total bill", ShadowToast.getTextOfLatestToast());
        // getNextStartedService also takes the intent off the queue, unlike peek.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(details.isFinishing());
    }

    @Test
    public void redeemedVoucherIsUpdatedThenSaved() throws Exception {
        // An already redeemed voucher shows its saved values read-only: 4250 cents is shown as
        // "42.5", with the trailing zero dropped.
        VoucherDetailsActivity details = details("BC-1002");
        assertEquals("Voucher redeemed on Dec 2, 2026", text(details, R.id.errorTitle));
        assertEquals(View.VISIBLE, visibility(details, R.id.undoButton));
        assertEquals(View.GONE, visibility(details, R.id.redeemButton));
        assertEquals("42.5", text(details, R.id.totalBillDisplay));
        assertEquals("AK", text(details, R.id.employeeInitialsDisplay));

        // Update reopens the form with the saved bill filled in and relabels the redeem button
        // "Save".
        details.findViewById(R.id.updateButton).performClick();
        assertEquals(View.VISIBLE, visibility(details, R.id.formBlock));
        assertEquals("Save", text(details, R.id.redeemButton));
        assertEquals("42.5", ((EditText) details.findViewById(R.id.totalBill)).getText().toString());
        ((EditText) details.findViewById(R.id.totalBill)).setText("50");
        details.findViewById(R.id.redeemButton).performClick();
        // Saving sends the type "Update"; "50" becomes 5000 cents, and the original redemption
        // date is kept.
        assertEquals("Update", send(details));
        assertEquals(5000, stored("BC-1002").getTotalSpend().getAmount());
        assertEquals("2026-12-02T19:45:00-0800", fetchVoucher(MERCHANT, "BC-1002").getReadOnlyRedemptionInfo().getRedemptionDate());
    }

    @Test
    public void undoUnredeemsAndKeepsTheBill() throws Exception {
        VoucherDetailsActivity details = details("BC-1002");
        // Undo needs no form input; it sends "Unredeem", which clears the redeemed flag and the
        // date but keeps the 4250-cent bill.
        details.findViewById(R.id.undoButton).performClick();
        assertEquals("Unredeem", send(details));
        assertFalse(stored("BC-1002").isRedeemed());
        assertEquals(4250, stored("BC-1002").getTotalSpend().getAmount());
        assertNull(fetchVoucher(MERCHANT, "BC-1002").getReadOnlyRedemptionInfo().getRedemptionDate());
    }

    @Test
    public void failureTakesTheSpinnerDownEvenUnderAnotherAlert() throws Exception {
        VoucherDetailsActivity details = details("BC-1001");
        // onLoading raises the progress spinner, and another alert is then shown on top of it.
        details.onLoading(0, null);
        ServiceErrorAlert.showDialog(details);
        settle();
        // The failure callback must dismiss the spinner even though it is no longer the topmost
        // dialog.
        details.onNoNetwork(0, null);
        settle();
        // Robolectric lists every dialog ever shown, so each one is checked for a progress dialog
        // still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("the spinner is gone", dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void refundedAndExpiredVouchersSayWhy() throws Exception {
        VoucherDetailsActivity refunded = details("BC-1003");
        assertEquals("Voucher refunded on Nov 20, 2026", text(refunded, R.id.errorTitle));
        assertEquals(View.GONE, visibility(refunded, R.id.redeemButton));
        assertEquals(View.GONE, visibility(refunded, R.id.undoButton));

        VoucherDetailsActivity expired = details("PB-3001");
        // A voucher whose promotional value has expired still shows the redeem button, together
        // with an explanation.
        assertEquals("Promotional value expired Sep 30, 2026", text(expired, R.id.errorTitle));
        assertEquals("You should redeem for the original voucher price", text(expired, R.id.errorBody));
        assertEquals(View.VISIBLE, visibility(expired, R.id.redeemButton));
    }

    @Test
    public void resultShowsItsTitleAndTheDealsFigures() throws Exception {
        selectVoucher("BC-1002");
        VoucherResultActivity result = open(VoucherResultActivity.class,
                new Intent(app, VoucherResultActivity.class).putExtra("redemptionType", "Update"));
        assertEquals("Voucher updated", text(result, R.id.successTitle));
        // The result screen starts one service that loads the deal's figures, which fill the stats
        // section once it has run.
        assertEquals(1, runServices());
        assertEquals(View.VISIBLE, result.findViewById(R.id.statsSection).getVisibility());
        assertEquals("3", text(result, R.id.vouchersSold));
        assertEquals("1", text(result, R.id.redeemedCount));
        assertEquals("1", text(result, R.id.unredeemedCount));
        // One redeemed out of three sold gives 1/3, about 33.3 percent, shown as "33%".
        assertEquals("33%", text(result, R.id.percentage));
        // "Redeem another" finishes the result screen.
        result.findViewById(R.id.redeemAnotherButton).performClick();
        assertTrue(result.isFinishing());

        VoucherResultActivity undone = open(VoucherResultActivity.class,
                new Intent(app, VoucherResultActivity.class).putExtra("redemptionType", "Unredeem"));
        assertEquals("Redemption undone", text(undone, R.id.successTitle));
    }

    @Test
    public void missingSelectedVoucherClosesTheScreens() {
        // The sentinel separates "callback never ran" from "callback ran with null".
        final Object[] loaded = {"not called"};
        CacheManager.loadAsynchronously(app, CacheManager.CacheKey.SelectedVoucher, ExtendedVoucher.class,
                new CacheManager.CacheLoaderListener<ExtendedVoucher>() {
                    @Override
                    public void onAboutToLoad() {
                    }

                    @Override
                    public void onLoaded(ExtendedVoucher data) {
                        loaded[0] = data;
                    }
                });
        settle();
        // With no selected voucher cached, onLoaded is called with null, and both screens react by
        // finishing.
        assertNull(loaded[0]);
        assertTrue(open(VoucherDetailsActivity.class, null).isFinishing());
        assertTrue(open(VoucherResultActivity.class, null).isFinishing());
    }
}
