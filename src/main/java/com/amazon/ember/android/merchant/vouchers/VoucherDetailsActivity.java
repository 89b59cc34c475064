package com.amazon.ember.android.merchant.vouchers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.amazon.ember.android.merchant.alerts.ClientErrorAlert;
import com.amazon.ember.android.merchant.alerts.MetaForceQuitAlert;
import com.amazon.ember.android.merchant.alerts.MetaNotForceQuitAlert;
import com.amazon.ember.android.merchant.alerts.NoInternetAlert;
import com.amazon.ember.android.merchant.alerts.ServiceErrorAlert;
import com.amazon.ember.android.merchant.alerts.Status403Alert;
import com.amazon.ember.android.merchant.alerts.TimeoutErrorAlert;
import com.amazon.ember.android.merchant.alerts.UpdatingAlert;
import com.amazon.ember.android.merchant.client.EmberObjectMapper;
import com.amazon.ember.android.merchant.localization.MarketplaceManager;
import com.amazon.ember.android.merchant.metrics.MetricsCollector;
import com.amazon.ember.android.merchant.restClient.RequestExecutorService;
import com.amazon.ember.android.merchant.restClient.ResponseActivity;
import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.android.merchant.utils.CacheManager;
import com.amazon.ember.android.merchant.utils.DateHelper;
import com.amazon.ember.android.merchant.utils.EmberButton;
import com.amazon.ember.android.merchant.utils.EmberTextView;
import com.amazon.ember.android.merchant.utils.SharedPreferenceManager;
import com.amazon.ember.merchant.android.R;
import com.amazon.ember.mobile.merchant.ExtendedReadOnlyRedemptionInfo;
import com.amazon.ember.mobile.merchant.ExtendedVoucher;
import com.amazon.ember.mobile.merchant.ExtendedWritableRedemptionInfo;
import com.amazon.ember.mobile.merchant.UpdateMerchantRedemptionInfoOutput;
import com.amazon.embershared.Currency;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays details for a particular purchase that a user can then redeem.
 */
public class VoucherDetailsActivity extends ResponseActivity {

    /**
     * Request code when a voucher is edited.
     */
    public static final int VOUCHER_EDITED_REQUEST_CODE = 1;
    /**
     * Key describing the type of redemption performed.
     */
    public static final String REDEMPTION_TYPE_KEY = "redemptionType";
    /**
     * Compared with the redeem button's text to tell a save of an update from a first redemption.
     */
    private static final String SAVE_STR = "Save";
    /**
     * Empty string.
     */
    public static final String EMPTY_STR = "";
    /**
     * Shown in place of a missing bill or employee value. Every click handler maps it back to
     * empty before sending.
     */
    public static final String NOT_SET_DISPLAY_STRING = "--";
    /**
     * All the different types of redemptions that an authorized application can perform.
     */
    enum RedemptionType {

        /**
         * Update redemption information.
         */
        UPDATE("Update"),
        /**
         * Processing first time redemption calls
         */
        NORMAL("Normal"),
        /**
         * Undoing a redemption.
         */
        UNREDEEM("Unredeem");

        /**
         * Human readable String.
         */
        private final String text;

        RedemptionType(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

    }
    /**
     * A voucher contains some initial general information about a purchase and its status.
     * It also contains information for how to get more details on a voucher.
     */
    private ExtendedVoucher voucher;

    /**
     * Preference key for the currency code.
     */
    public static final String CURRENCY_CODE_KEY = "currencyCode";

    /**
     * Suffix that Float.toString gives for whole amounts. It is removed for display, so "12.0"
     * becomes "12".
     */
    public static final String ZERO_CENTS_SUFFIX = ".0";

    /**
     * Type of redemption performed on this voucher (e.g. updated, etc).
     */
    private RedemptionType type = RedemptionType.NORMAL;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_details_view);

        ActionBar bar = getSupportActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // Clears only the title flag and leaves the other display options as they are.
        bar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
        bar.setLogo(R.drawable.logo_left_padded);
        bar.setDisplayShowTitleEnabled(false);
        bar.setHomeButtonEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);

        // The error message box starts invisible
        View voucherDetailsErrorCaseViews = findViewById(R.id.errorMessageBox);
        voucherDetailsErrorCaseViews.setVisibility(View.GONE);

        OnClickListener cancelAction = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        };
        // Cancel button
        EmberButton cancelButton = (EmberButton) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(cancelAction);

        // Redeem for another button
        EmberButton redeemForAnotherButton = (EmberButton) findViewById(R.id.redeemAnotherButton);
        // "Redeem for another" only closes this screen, the same as Cancel.
        redeemForAnotherButton.setOnClickListener(cancelAction);

        // Redeem button
        EmberButton redeemButton = (EmberButton) findViewById(R.id.redeemButton);
        redeemButton.setOnClickListener(redeemVoucherListener());

        // Undo button
        EmberButton undoButton = (EmberButton) findViewById(R.id.undoButton);
        undoButton.setOnClickListener(undoRedemptionListener());

        // Update button
        EmberButton updateButton = (EmberButton) findViewById(R.id.updateButton);
        updateButton.setOnClickListener(updateVoucherListener());

        // Total bills
        String currencySymbol = MarketplaceManager.INSTANCE.getCurrentMarketplace(this).currencySymbol;
        // Inserts the marketplace currency symbol into both bill labels, the editable form and the
        // read-only update view.
        String totalBill = getString(R.string.voucher_details_bill, currencySymbol);
        EmberTextView formTotalBillLbl = (EmberTextView) findViewById(R.id.totalBillLabel);
        formTotalBillLbl.setText(totalBill);
        EmberTextView updateTotalBillLbl = (EmberTextView) findViewById(R.id.tbLabel);
        updateTotalBillLbl.setText(totalBill);
    }

    /**
     * Populates the Voucher Details dialog with all the text views and buttons.
     */
    @Override
    protected void onStart() {
        super.onStart();

        CacheManager.CacheLoaderListener<ExtendedVoucher> cacheListener = new CacheManager.CacheLoaderListener<ExtendedVoucher>() {

            @Override
            public void onAboutToLoad() {
                UpdatingAlert.showDialog(VoucherDetailsActivity.this);
            }

            @Override
            public void onLoaded(final ExtendedVoucher cache) {
                UpdatingAlert.dismissDialog(VoucherDetailsActivity.this);
                // A missing cached voucher closes the screen at once.
                if (cache == null) {
                    finish();
                } else {
                    voucher = cache;
                    ExtendedReadOnlyRedemptionInfo readableRedInfo = voucher.getReadOnlyRedemptionInfo();
                    ExtendedWritableRedemptionInfo writableRedInfo = voucher.getWritableRedemptionInfo();

                    // If either redemption info is null, nothing is filled in.
                    if (readableRedInfo != null && writableRedInfo != null) {

                        // Redeem for block
                        EmberTextView redeemFor = (EmberTextView) findViewById(R.id.redeemFor);
                        redeemFor.setText(readableRedInfo.getCustomerName());

                        // Offers block
                        EmberTextView offer = (EmberTextView) findViewById(R.id.offer);
                        offer.setText(readableRedInfo.getDealTitle());

                        EmberTextView offerType = (EmberTextView) findViewById(R.id.offerType);
                        // Capitalises only the first letter, e.g. "DAILY" becomes "Daily". The
                        // promo type must be non-null and at least one character long.
                        offerType.setText(readableRedInfo.getPromoType().substring(0, 1).toUpperCase() + readableRedInfo.getPromoType().substring(1).toLowerCase());

                        // Code block
                        EmberTextView code = (EmberTextView) findViewById(R.id.code);
                        code.setText(readableRedInfo.getVoucherCode());

                        // Voucher option block
                        EmberTextView option = (EmberTextView) findViewById(R.id.option);
                        option.setText(readableRedInfo.getOptionTitle());

                        // Total bill block - update view
                        String totalBillStr = NOT_SET_DISPLAY_STRING;
                        if (writableRedInfo.getTotalSpend() != null) {
                            // Truncate ending zeros
                            long costInCents = writableRedInfo.getTotalSpend().getAmount();
                            // Divides as float and prints the value, then drops a trailing ".0".
                            // For example, 1250 cents gives "12.5" and 1200 gives "12.0", which
                            // becomes "12".
                            totalBillStr = Float.toString((((float) costInCents) / 100));
                            if (totalBillStr.endsWith(ZERO_CENTS_SUFFIX)) {
                                // Removes the two characters of ZERO_CENTS_SUFFIX.
                                totalBillStr = totalBillStr.substring(0, totalBillStr.length() - 2);
                            }
                        }
                        EmberTextView totalBill = (EmberTextView) findViewById(R.id.totalBillDisplay);
                        totalBill.setText(totalBillStr);

                        // Employee block - update view
                        String employeeStr = writableRedInfo.getRedeemedBy();
                        if (TextUtils.isEmpty(employeeStr)) {
                            employeeStr = NOT_SET_DISPLAY_STRING;
                        }
                        EmberTextView employee = (EmberTextView) findViewById(R.id.employeeInitialsDisplay);
                        employee.setText(employeeStr);

                        // Re enable all views checked with GONE
                        View resultsViews = findViewById(R.id.resultsBlock);
                        resultsViews.setVisibility(View.VISIBLE);

                        // Called after the labels are filled. This method decides which blocks and
                        // buttons stay visible for the voucher's state.
                        setUpVoucherDetailsErrorCaseViews(readableRedInfo.getExpirationDate(), readableRedInfo.getRedemptionDate(),
                                readableRedInfo.getRefundedDate(), writableRedInfo.isRedeemed(), readableRedInfo.isRefunded(), writableRedInfo.getTotalSpend(), writableRedInfo.getRedeemedBy());


                        // Stores this voucher's currency code. getJsonForInput and
                        // translateTextToEmberCurrency read it back, with the marketplace code as
                        // the default.
                        if ((writableRedInfo.getTotalSpend() != null) && (writableRedInfo.getTotalSpend().getCode() != null)) {
                            SharedPreferenceManager.setPreference(VoucherDetailsActivity.this, CURRENCY_CODE_KEY, writableRedInfo.getTotalSpend().getCode());
                        } else {
                            SharedPreferenceManager.setPreference(VoucherDetailsActivity.this, CURRENCY_CODE_KEY, null);
                        }
                    }
                }
            }
        };

        // The voucher is reloaded from the cache on every start. The listener fills the views and
        // sets the voucher field that the buttons use.
        CacheManager.loadAsynchronously(this, CacheManager.CacheKey.SelectedVoucher, ExtendedVoucher.class, cacheListener);

    }

    /**
     * Configure the views on the Voucher Details dialog according to different use cases.
     *
     * @param expirationDate   the date the purchase expires.
     * @param redemptionDate   the date the purchase was redeemed.
     * @param refundedDate     the date the purchase was refunded.
     * @param isRedeemed       true if the voucher already has been redeemed
     * @param redeemedBy       String explaining who redeemed this voucher last
     * @param isRefunded       true if the voucher has been refunded
     * @param itemTotalInCents total amount spent, in cents.
     */
    void setUpVoucherDetailsErrorCaseViews(String expirationDate, String redemptionDate, String refundedDate, boolean isRedeemed, boolean isRefunded, Currency itemTotalInCents, String redeemedBy) {

        String msg = String.format("Redemption date: %s\nExpiration date: %s\nRefunded date: %s\n", redemptionDate, expirationDate, refundedDate);
        ALog.error(msg);

        // The checks run in order: redeemed first, then refunded, then expired. A voucher that is
        // both redeemed and refunded is shown as redeemed.
        if (isRedeemed) {
            if (!TextUtils.isEmpty(redemptionDate)) {
                findViewById(R.id.errorMessageBox).setVisibility(View.VISIBLE);
                ((EmberTextView) findViewById(R.id.errorTitle)).setText(String.format("Voucher redeemed on %s", DateHelper.toSimpleFormatIgnoreHoursMinutesSecondsTimezone(this, redemptionDate)));
            }

            findViewById(R.id.errorBody).setVisibility(View.GONE);

            // Replace Redeem button for undo redemption button
            findViewById(R.id.redeemForLabel).setVisibility(View.GONE);
            findViewById(R.id.redeemAnotherButton).setVisibility(View.VISIBLE);
            findViewById(R.id.undoButton).setVisibility(View.VISIBLE);

            // Show the update block
            findViewById(R.id.formBlock).setVisibility(View.GONE);
            findViewById(R.id.updateBlock).setVisibility(View.VISIBLE);
            findViewById(R.id.cancelButton).setVisibility(View.GONE);
            findViewById(R.id.redeemButton).setVisibility(View.GONE);
            // Returns before the form setup, so the update block stays in place of the editable
            // form.
            return;

        } else if (isRefunded) {
            if (!TextUtils.isEmpty(refundedDate)) {
                findViewById(R.id.errorMessageBox).setVisibility(View.VISIBLE);
                ((EmberTextView) findViewById(R.id.errorTitle)).setText(String.format("Voucher refunded on %s", DateHelper.toSimpleFormatIgnoreHoursMinutesSecondsTimezone(this, refundedDate)));
            }

            findViewById(R.id.errorBody).setVisibility(View.GONE);
            findViewById(R.id.redeemAnotherButton).setVisibility(View.VISIBLE);

            // Hide Redeem for label
            findViewById(R.id.redeemForLabel).setVisibility(View.GONE);

            // Hide Undo redemption button
            findViewById(R.id.undoButton).setVisibility(View.GONE);

            findViewById(R.id.formBlock).setVisibility(View.GONE);
            findViewById(R.id.updateBlock).setVisibility(View.VISIBLE);
            findViewById(R.id.cancelButton).setVisibility(View.GONE);
            findViewById(R.id.redeemButton).setVisibility(View.GONE);
            return;

        } else if (!TextUtils.isEmpty(expirationDate)) {
            Date now = new Date(System.currentTimeMillis());
            Date expiring = DateHelper.toLocalDate(expirationDate);
            // If the current date is greater than the expiration date and it's not the same day, then the voucher is expired.
            if (now.after(expiring) && !DateHelper.isSameDay(now, expiring)) {
                // Set error message box to visible
                findViewById(R.id.errorMessageBox).setVisibility(View.VISIBLE);

                // Hide Redeem for label
                findViewById(R.id.redeemForLabel).setVisibility(View.GONE);

                // Display expiration text
                ((EmberTextView) findViewById(R.id.errorTitle)).setText(String.format("Promotional value expired %s", DateHelper.toSimpleFormatIgnoreHoursMinutesSecondsTimezone(this, expirationDate)));
                ((EmberTextView) findViewById(R.id.errorBody)).setText("You should redeem for the original voucher price");

                // Hide Undo redemption button
                findViewById(R.id.undoButton).setVisibility(View.GONE);
                // Returns before the form setup below. The form fields are not prefilled, and the
                // update/form block visibility is left as it already was.
                return;
            }
        }

        // Hide Undo redemption button
        findViewById(R.id.undoButton).setVisibility(View.GONE);

        findViewById(R.id.updateBlock).setVisibility(View.GONE);
        findViewById(R.id.formBlock).setVisibility(View.VISIBLE);
        // If total bill and employee initial are there then auto-populate them
        if (!TextUtils.isEmpty(redeemedBy)) {
            ((EditText) findViewById(R.id.employeeInitials)).setText(redeemedBy);
        }

        if (itemTotalInCents != null) {
            // Truncate ending zeros
            long costInCents = itemTotalInCents.getAmount();
            // Same formatting as the display label, so the form and the label show the same text,
            // e.g. 999 cents gives "9.99".
            String totalBillStr = Float.toString((((float) costInCents) / 100));
            if (totalBillStr.endsWith(ZERO_CENTS_SUFFIX)) {
                totalBillStr = totalBillStr.substring(0, totalBillStr.length() - 2);
            }
            ((EditText) findViewById(R.id.totalBill)).setText(totalBillStr);
        }

    }

    /**
     * Redeems the voucher.
     *
     * @return the listener instance for processing the onClick(View) event on the Redeem button.
     */
    private OnClickListener redeemVoucherListener() {
        return new OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Set before the request is sent. Any later finish of this activity, even through
                // Cancel, returns RESULT_OK to the caller.
                setResult(RESULT_OK);

                // Which block is visible decides where the values come from. The update block
                // reads the read-only display labels, and the form block reads the editable
                // fields.
                if (findViewById(R.id.updateBlock).getVisibility() == View.VISIBLE) {
                    // Client is attempting to update a voucher that has already been redeemed
                    // so we should get the stored values from the display labels
                    CharSequence totalBillStr = ((EmberTextView) findViewById(R.id.totalBillDisplay)).getText();
                    CharSequence employeeStr = ((EmberTextView) findViewById(R.id.employeeInitialsDisplay)).getText();

                    // The "--" placeholder is turned back into an empty value so it is never sent
                    // as a bill or as initials.
                    if (totalBillStr.equals(NOT_SET_DISPLAY_STRING)) {
                        totalBillStr = EMPTY_STR;
                    }

                    if (employeeStr.equals(NOT_SET_DISPLAY_STRING)) {
                        employeeStr = EMPTY_STR;
                    }

                    // Defaults to 0 when the displayed bill is empty. So the update path sends an
                    // amount of "0", whereas the form path below sends a null cost and a null
                    // totalSpend.
                    long costInCents = 0L;

                    if (!TextUtils.isEmpty(totalBillStr)) {
                        try {
                            // Converts a decimal amount to whole cents; longValue truncates any
                            // fraction. For example, "12.5" gives 1250.
                            costInCents = Float.valueOf(Float.parseFloat(totalBillStr.toString()) * 100).longValue();
                        } catch (NumberFormatException ex) {
                            Toast.makeText(VoucherDetailsActivity.this, "Invalid total bill", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // update redemption
                    try {
                        // The button text reads SAVE_STR only after updateVoucherListener has run.
                        // That text is what separates an update from a first redemption here.
                        if (((EmberButton) findViewById(R.id.redeemButton)).getText().toString().equals(SAVE_STR)) {
                            type = RedemptionType.UPDATE;
                        } else {
                            type = RedemptionType.NORMAL;
                        }
                        updateRedemption(getJsonForInput(voucher.getReadOnlyRedemptionInfo().getOptionId(), Long.toString(costInCents), true, employeeStr.toString()).toString());
                    } catch (JSONException ex) {
                        ALog.error(ex);
                    }
                } else if (findViewById(R.id.formBlock).getVisibility() == View.VISIBLE) {
                    String employeeStr = ((EditText) findViewById(R.id.employeeInitials)).getText().toString();
                    String totalBillStr = ((EditText) findViewById(R.id.totalBill)).getText().toString();
                    String costInCents = null;
                    if (!TextUtils.isEmpty(totalBillStr)) {
                        try {
                            // Same conversion as the update path, e.g. "7.25" gives "725". An
                            // empty field leaves costInCents null, so totalSpend is sent as JSON
                            // null.
                            costInCents = Long.toString(Float.valueOf(Float.parseFloat(totalBillStr) * 100).longValue());
                        } catch (NumberFormatException ex) {
                            Toast.makeText(VoucherDetailsActivity.this, "Invalid total bill", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    try {
                        if (((EmberButton) findViewById(R.id.redeemButton)).getText().toString().equals(SAVE_STR)) {
                            type = RedemptionType.UPDATE;
                        } else {
                            type = RedemptionType.NORMAL;
                        }
                        updateRedemption(getJsonForInput(voucher.getReadOnlyRedemptionInfo().getOptionId(), costInCents, true, employeeStr).toString());
                    } catch (JSONException ex) {
                        ALog.error(ex);
                    }
                }
            }
        };
    }

    /**
     * Undoes the redemption of the voucher.
     *
     * @return the listener instance for processing the onClick(View) event on the Undo button.
     */
    private OnClickListener undoRedemptionListener() {
        return new OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Undo sends redeemed=false and resends the displayed bill and initials so they
                // are kept.
                setResult(RESULT_OK);

                // unredeem redemption
                type = RedemptionType.UNREDEEM;

                CharSequence totalBillStr = ((EmberTextView) findViewById(R.id.totalBillDisplay)).getText();
                CharSequence employeeStr = ((EmberTextView) findViewById(R.id.employeeInitialsDisplay)).getText();

                if (totalBillStr.equals(NOT_SET_DISPLAY_STRING)) {
                    totalBillStr = EMPTY_STR;
                }

                if (employeeStr.equals(NOT_SET_DISPLAY_STRING)) {
                    employeeStr = EMPTY_STR;
                }

                String costInCents = null;

                // An empty or "--" bill is sent as a null totalSpend, so no bill is recorded.
                if (!TextUtils.isEmpty(totalBillStr)) {
                    try {
                        costInCents = Long.toString(Float.valueOf(Float.parseFloat(totalBillStr.toString()) * 100).longValue());
                    } catch (NumberFormatException ex) {
                        Toast.makeText(VoucherDetailsActivity.this, "Invalid total bill", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                try {
                    // false here is the redeemed status that undoes the redemption.
                    updateRedemption(getJsonForInput(voucher.getReadOnlyRedemptionInfo().getOptionId(), costInCents, false, employeeStr.toString()).toString());
                } catch (JSONException ex) {
                    ALog.error(ex);
                }

            }
        };
    }

    /**
     * Updates the redemption details for this voucher.
     *
     * @return the listener instance for processing the onClick(View) event on the Update button.
     */
    private OnClickListener updateVoucherListener() {
        return new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Reads the display labels so the form opens with the stored values. "--" is
                // cleared to empty first.
                CharSequence totalBillStr = ((EmberTextView) findViewById(R.id.totalBillDisplay)).getText();
                CharSequence employeeStr = ((EmberTextView) findViewById(R.id.employeeInitialsDisplay)).getText();

                if (totalBillStr.equals(NOT_SET_DISPLAY_STRING)) {
                    totalBillStr = EMPTY_STR;
                }

                if (employeeStr.equals(NOT_SET_DISPLAY_STRING)) {
                    employeeStr = EMPTY_STR;
                }

                // Show form
                findViewById(R.id.updateBlock).setVisibility(View.GONE);
                findViewById(R.id.formBlock).setVisibility(View.VISIBLE);

                // AutoFill form editable fields from display objects
                ((EditText) findViewById(R.id.totalBill)).setText(totalBillStr);
                ((EditText) findViewById(R.id.employeeInitials)).setText(employeeStr);

                // Display cancel and save button
                findViewById(R.id.undoButton).setVisibility(View.GONE);
                findViewById(R.id.cancelButton).setVisibility(View.VISIBLE);
                findViewById(R.id.redeemButton).setVisibility(View.VISIBLE);
                ((EmberButton) findViewById(R.id.redeemButton)).setText(SAVE_STR);

                // Hide redeem again button
                findViewById(R.id.redeemAnotherButton).setVisibility(View.GONE);

                // Only changes the type. Nothing is sent until Save is pressed.
                type = RedemptionType.UPDATE;
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home finishes the screen but still passes the item on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the result from updating the redemption information.
     *
     * @param resultStr The result that follows the ember voucher api in serialized form
     */
    public void onHandleResult(final String resultStr, final int statusCode) {

        // Closes the metric as not failed before parsing. If parsing or the dialogs throw, the
        // same tag is closed again as failed.
        MetricsCollector.getInstance().endOperation(getCorrectMetricsTag(type), false);

        try {
            // Only status 200 is treated as success. Any other status shows the service error
            // dialog and keeps this screen open.
            if (statusCode == 200) {
                // Process result to make sure we got what we expected and not an error
                UpdateMerchantRedemptionInfoOutput result = EmberObjectMapper.getInstance().readValue(resultStr, UpdateMerchantRedemptionInfoOutput.class);
                if (result.getMetadata() != null) {
                    // A force-quit response returns before the result screen is started. The
                    // return also skips dismissing the updating dialog at the end of this method.
                    if (result.getMetadata().isForceQuit()) {
                        MetaForceQuitAlert.showDialog(this, result.getMetadata().getForcedMessageTitle(), result.getMetadata().getForcedMessageText(), result.getMetadata().getForcedMessageURL());
                        return;
                    } else {
                        MetaNotForceQuitAlert.showDialog(this, result.getMetadata().getForcedMessageTitle(), result.getMetadata().getForcedMessageText(), result.getMetadata().getForcedMessageURL());
                    }
                }


                    Intent intent = new Intent(VoucherDetailsActivity.this, VoucherResultActivity.class);
                    // The receiving screen gets one of "Update", "Normal" or "Unredeem", taken
                    // from the type chosen by the last button.
                    intent.putExtra(REDEMPTION_TYPE_KEY, type.toString());
                    startActivity(intent);

                finish();
            } else {
                // If for some reason the result could not be obtained or there was a problem, show the
                // error dialog.
                ServiceErrorAlert.showDialog(this);
            }
        } catch (Exception ex) {
            // Any exception, including a parse failure of resultStr, is logged here, and no alert
            // is shown for it.
            MetricsCollector.getInstance().endOperation(getCorrectMetricsTag(type), true);
            ALog.error(ex);
        }

        UpdatingAlert.dismissDialog(this);
    }

    @Override
    public void onLoading(final int code, final String result) {
        // Shows the updating dialog; the result callbacks close the metric. Exceptions are
        // ignored.
        try {
            UpdatingAlert.showDialog(this);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onResult(final int code, final String result, final int statusCode) {
        // Every result, of any status, is handled by onHandleResult.
        onHandleResult(result, statusCode);
    }

    @Override
    public void onError(final int code, final String result) {
        try {
            // Network-level failures each close the metric as failed, dismiss the updating dialog
            // and show their own alert. Any exception is ignored.
            MetricsCollector.getInstance().endOperation(getCorrectMetricsTag(type), true);
            UpdatingAlert.dismissDialog(this);
            ServiceErrorAlert.showDialog(this);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onNoNetwork(final int code, final String result) {
        try {
            MetricsCollector.getInstance().endOperation(getCorrectMetricsTag(type), true);
            UpdatingAlert.dismissDialog(this);
            NoInternetAlert.showDialog(this);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onTimeout(final int code, final String result) {
        try {
            MetricsCollector.getInstance().endOperation(getCorrectMetricsTag(type), true);
            UpdatingAlert.dismissDialog(this);
            TimeoutErrorAlert.showDialog(this);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onAuthenticationRequired(final int code, final String result) {
        try {
            MetricsCollector.getInstance().endOperation(getCorrectMetricsTag(type), true);
            UpdatingAlert.dismissDialog(this);
            Status403Alert.showDialog(this);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onClientError(final int code, final String result) {
        try {
            MetricsCollector.getInstance().endOperation(getCorrectMetricsTag(type), true);
            UpdatingAlert.dismissDialog(this);
            ClientErrorAlert.showDialog(this);
        } catch (Exception ex) {
        }
    }

    /**
     * Converts text to Ember Currency object. If the text is null or empty, the cost will be set to zero.
     *
     * @param text text to convert
     * @return Currency object
     */
    private Currency translateTextToEmberCurrency(final String text) {
        long costInCents = 0;
        if (text != null && !text.equals("")) {
            // Strips every non-digit before parsing, so callers must pass whole cents: "1250"
            // stays 1250, while "12.50" would become 1250 and "-300" would become 300. A string
            // with no digits, or a value above Integer.MAX_VALUE, makes Integer.valueOf throw
            // NumberFormatException.
            String target = text.replaceAll("[^\\d]", ""); //assume total is in number
            costInCents = Integer.valueOf(target);
        }

        String currencyCode = MarketplaceManager.INSTANCE.getCurrentMarketplace(this).currencyCode;

        Currency currency = new Currency();
        currency.setAmount(costInCents);
        // Read in the currencyCode from SharedPreferences in case its ever different
        currency.setCode(SharedPreferenceManager.getPreference(this, CURRENCY_CODE_KEY, currencyCode));
        return currency;
    }

    /**
     * Returns the label used to tag the correct metrics for the current redemption type.
     *
     * @param type used to redeem
     * @return Correct metrics tag
     */
    private String getCorrectMetricsTag(RedemptionType type) {
        // Maps UNREDEEM and UPDATE to their own paths. NORMAL, and any other value, uses the
        // redeem path.
        return (type == RedemptionType.UNREDEEM ? "/merchant/redemptionInfo/unredeem" : (type == RedemptionType.UPDATE ? "/merchant/redemptionInfo/update" : "/merchant/redemptionInfo/redeem"));
    }

    /**
     * Sends the request that updates the redemption information with the given JSON body.
     */
    void updateRedemption(final String jsonBody) {
        // Does nothing if the voucher has not loaded or has no update URL. In that case no metric
        // operation is started and no request is sent.
        if (voucher != null) {

            String updateUrl = voucher.getReadOnlyRedemptionInfo().getVoucherUpdateUrl();
            if (updateUrl != null) {
                // Starts the metric under the tag for the current type, so type must be set before
                // this call. The response callbacks close the metric under the same tag.
                MetricsCollector.getInstance().addMetricsForOperation(getCorrectMetricsTag(type));
                // Start request service
                Intent updateRedemptionService = new Intent(this, RequestExecutorService.class);
                // The voucher's update URL is appended to the current endpoint.
                updateRedemptionService.setData(Uri.parse(AuthenticationManager.getEndpoint(VoucherDetailsActivity.this) + updateUrl));
                updateRedemptionService.putExtra(RequestExecutorService.PARAMS_JSON_EXTRA, jsonBody);
                updateRedemptionService.putExtra(RequestExecutorService.VERB_EXTRA, RequestExecutorService.PUT);
                updateRedemptionService.putExtra(RequestExecutorService.RECEIVER_EXTRA, getResultReceiver());
                updateRedemptionService.putExtra(RequestExecutorService.AUTHENTICATION_EXTRA, RequestExecutorService.REQUIRES);
                startService(updateRedemptionService);
            }
        }
    }

    /**
     * Produces the JSON object for processing a voucher transaction.
     *
     * @param costInCents      the cost in cents.
     * @param redeemedByString the string that identifies the employee redeeming the voucher.
     * @param redeemedStatus   YES/NO of the redeemed information
     * @param optionId         id for the option that is chosen
     * @return JSON object.
     */
    private JSONObject getJsonForInput(final String optionId, final String costInCents, final boolean redeemedStatus, final String redeemedByString) throws JSONException {

        JSONObject writableInfo = new JSONObject();

        // Amount spent
        JSONObject amountSpent;
        // An empty or null cost sends "totalSpend" as JSON null. Otherwise the cents string goes
        // through translateTextToEmberCurrency, so it must hold only whole cents.
        if (TextUtils.isEmpty(costInCents)) {
            writableInfo.put("totalSpend", JSONObject.NULL);
        } else {
            String currencyCode = MarketplaceManager.INSTANCE.getCurrentMarketplace(this).currencyCode;
            amountSpent = new JSONObject();
            // Read in the currencyCode from SharedPreferences in case its ever different
            amountSpent.put("code", SharedPreferenceManager.getPreference(this, CURRENCY_CODE_KEY, currencyCode));
            amountSpent.put("amount", translateTextToEmberCurrency(costInCents).getAmount());
            writableInfo.put("totalSpend", amountSpent);
        }

        // Usage
        writableInfo.put("redeemed", redeemedStatus);

        // Initials
        writableInfo.put("redeemedBy", redeemedByString);

        // Writable redemption information wrapper
        JSONObject wrapperJson = new JSONObject();
        wrapperJson.put("writableRedemptionExtendedInfo", writableInfo);
        wrapperJson.put("optionId", optionId);
        return wrapperJson;
    }
}
