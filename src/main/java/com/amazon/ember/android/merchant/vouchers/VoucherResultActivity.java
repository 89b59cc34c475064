/*
 * Confirms a finished redeem, update or unredeem, then shows the deal's redemption statistics.
 * onCreate picks the success title from the redemption-type extra. onStart loads the voucher from
 * the SelectedVoucher cache slot, and once it arrives fetchDealPerformance requests the voucher's
 * deal-performance URL through RequestExecutorService. The response fills the redeemed,
 * unredeemed, sold and percentage fields and the progress circle. Each failure callback hides both
 * stats sections and shows an alert, leaving the confirmation in place.
 */
package com.amazon.ember.android.merchant.vouchers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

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
import com.amazon.ember.android.merchant.metrics.MetricsCollector;
import com.amazon.ember.android.merchant.restClient.RequestExecutorService;
import com.amazon.ember.android.merchant.restClient.ResponseActivity;
import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.android.merchant.utils.CacheManager;
import com.amazon.ember.android.merchant.utils.EmberProgressCircleView;
import com.amazon.ember.android.merchant.utils.EmberTextView;
import com.amazon.ember.merchant.android.R;
import com.amazon.ember.mobile.merchant.ExtendedVoucher;
import com.amazon.ember.mobile.merchant.MerchantDealPerformanceOutput;

/**
 * Shown as the final activity in a successful flow through the app in which
 * the merchant redeemed, updated or unredeemed a voucher.
 *
 */
public class VoucherResultActivity extends ResponseActivity {

    /**
     * Set only by the cache load in onStart; fetchDealPerformance does nothing while it is null.
     */
    private ExtendedVoucher voucher;
    private View statsSection;
    private View statsProgressSection;
    private EmberProgressCircleView progressCircle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_result_view);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setLogo(R.drawable.logo_left_padded);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        statsSection = findViewById(R.id.statsSection);
        statsProgressSection = findViewById(R.id.statsProgressSection);
        progressCircle = (EmberProgressCircleView) findViewById(R.id.progressCircle);
        EmberTextView redeemAnotherVoucher = (EmberTextView) findViewById(R.id.redeemAnotherButton);
        redeemAnotherVoucher.setOnClickListener(redeemAnotherVoucherListener());

        // The extra holds a RedemptionType compared by its toString; an absent or unrecognised
        // value leaves successTitle unchanged.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString(VoucherDetailsActivity.REDEMPTION_TYPE_KEY) != null) {
            String res = getIntent().getExtras().getString(VoucherDetailsActivity.REDEMPTION_TYPE_KEY);

            if (res.equals(VoucherDetailsActivity.RedemptionType.UPDATE.toString())) {
                ((EmberTextView) findViewById(R.id.successTitle)).setText(getString(R.string.voucher_results_updated));
            } else if (res.equals(VoucherDetailsActivity.RedemptionType.NORMAL.toString())) {
                ((EmberTextView) findViewById(R.id.successTitle)).setText(getString(R.string.voucher_results_success));
            } else if (res.equals(VoucherDetailsActivity.RedemptionType.UNREDEEM.toString())) {
                ((EmberTextView) findViewById(R.id.successTitle)).setText(getString(R.string.voucher_results_unredeem));
            }
        }
    }

    @Override
    protected void onStart() {
        // Runs on every start, so returning to this screen reloads the voucher and fetches the
        // statistics again.
        super.onStart();

        CacheManager.CacheLoaderListener<ExtendedVoucher> loaderListener = new CacheManager.CacheLoaderListener<ExtendedVoucher>(){

            @Override
            public void onAboutToLoad() {
                UpdatingAlert.showDialog(VoucherResultActivity.this);
            }

            @Override
            public void onLoaded(ExtendedVoucher cache) {
                UpdatingAlert.dismissDialog(VoucherResultActivity.this);
                // With nothing cached there is no voucher to report on, so the screen closes.
                // Otherwise the statistics request starts only after the load, since it needs the
                // voucher's URL.
                if(cache == null){
                    finish();
                }
                else{
                    voucher = cache;
                    fetchDealPerformance();
                }
            }


        };
        CacheManager.loadAsynchronously(this, CacheManager.CacheKey.SelectedVoucher, ExtendedVoucher.class, loaderListener);
    }

    /**
     * Redeeming another voucher means leaving this screen, so the listener only finishes the
     * activity.
     */
    private View.OnClickListener redeemAnotherVoucherListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoading(int request, String result) {
        // Swaps the stats section for its progress section while the request runs; any exception
        // is logged rather than thrown from the callback.
        try {
            statsProgressSection.setVisibility(View.VISIBLE);
            statsSection.setVisibility(View.GONE);
        } catch(Exception e){
            ALog.error(e);
        }
    }

    @Override
    public void onResult(int request, String result, int status) {
        try {
            // The status code is not checked here; the body is parsed as deal performance. Any
            // exception, including a parse failure, is logged and handled as an error.
            MerchantDealPerformanceOutput merchantDealPerformanceOutput = EmberObjectMapper.getInstance().readValue(result, MerchantDealPerformanceOutput.class);

            // Ended as successful as soon as the body parses, before any metadata is checked.
            MetricsCollector.getInstance().endOperation("/merchant/redemptionInfo", false);

            // A force-quit flag shows its alert and returns before the stats are filled, so the
            // progress section stays visible. Other metadata shows its message and continues.
            if (merchantDealPerformanceOutput.getMetadata() != null) {
                if(merchantDealPerformanceOutput.getMetadata().isForceQuit()) {
                    MetaForceQuitAlert.showDialog(this,
                            merchantDealPerformanceOutput.getMetadata().getForcedMessageTitle(),
                            merchantDealPerformanceOutput.getMetadata().getForcedMessageText(),
                            merchantDealPerformanceOutput.getMetadata().getForcedMessageURL());
                    return;
                } else {
                    MetaNotForceQuitAlert.showDialog(this,
                            merchantDealPerformanceOutput.getMetadata().getForcedMessageTitle(),
                            merchantDealPerformanceOutput.getMetadata().getForcedMessageText(),
                            merchantDealPerformanceOutput.getMetadata().getForcedMessageURL());
                }
            }

            EmberTextView redeemedCountText = (EmberTextView) findViewById(R.id.redeemedCount);
            EmberTextView unredeemedCountText = (EmberTextView) findViewById(R.id.unredeemedCount);
            EmberTextView vouchersSoldText = (EmberTextView) findViewById(R.id.vouchersSold);
            EmberTextView percentageText = (EmberTextView) findViewById(R.id.percentage);

            // The three counts come straight from the response; only the percentage is derived
            // here.
            redeemedCountText.setText(String.valueOf(merchantDealPerformanceOutput.getTotalRedeemedByMerchant()));
            unredeemedCountText.setText(String.valueOf(merchantDealPerformanceOutput.getTotalLeftToRedeemByMerchant()));
            vouchersSoldText.setText(String.valueOf(merchantDealPerformanceOutput.getTotalSold()));
            // Also sets progressCircle.percentage as a side effect, so the circle and the text
            // agree.
            percentageText.setText(getRedeemedPercentageText(merchantDealPerformanceOutput));

            // Update UI to reflect the success result.
            statsProgressSection.setVisibility(View.GONE);
            statsSection.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ALog.error(e);
            // Parse or display failures are reported as a service error, with the raw body passed
            // as the message.
            onError(request, result);
        }
    }

    @Override
    public void onError(int request, String message) {
        // The voucher was successfully redeemed or updated.
        // We just couldn't display stats as a non critical error was encountered.
        statsProgressSection.setVisibility(View.GONE);
        // Hiding the progress section as well as the stats leaves neither a spinner nor stale
        // numbers. The later failure callbacks do the same and differ only in the alert shown.
        statsSection.setVisibility(View.GONE);
        ServiceErrorAlert.showDialog(this);
    }

    @Override
    public void onNoNetwork(int request, String message) {
        // The voucher was successfully redeemed or updated.
        // We just couldn't display stats as a non critical error was encountered.
        statsProgressSection.setVisibility(View.GONE);
        statsSection.setVisibility(View.GONE);
        NoInternetAlert.showDialog(this);
    }

    @Override
    public void onTimeout(int request, String message) {
        // The voucher was successfully redeemed or updated.
        // We just couldn't display stats as a non critical error was encountered.
        statsProgressSection.setVisibility(View.GONE);
        statsSection.setVisibility(View.GONE);
        TimeoutErrorAlert.showDialog(this);
    }

    @Override
    public void onAuthenticationRequired(int request, String message) {
        // The voucher was successfully redeemed or updated.
        // We just couldn't display stats as a non critical error was encountered.
        statsProgressSection.setVisibility(View.GONE);
        statsSection.setVisibility(View.GONE);
        Status403Alert.showDialog(this);
    }

    @Override
    public void onClientError(int request, String message) {
        // The voucher was successfully redeemed or updated.
        // We just couldn't display stats as a non critical error was encountered.
        statsProgressSection.setVisibility(View.GONE);
        statsSection.setVisibility(View.GONE);
        ClientErrorAlert.showDialog(this);
    }

    /**
     * The request path is the voucher's deal-performance URL appended to the endpoint, with no
     * extra parameters. The metrics operation started here is ended in onResult once the body
     * parses.
     */
    void fetchDealPerformance() {

        if(voucher != null){
            MetricsCollector.getInstance().addMetricsForOperation("/merchant/redemptionInfo");
            final Intent intent = new Intent(this, RequestExecutorService.class);
            intent.setData(Uri.parse(AuthenticationManager.getEndpoint(this) + voucher.getReadOnlyRedemptionInfo().getDealPerformanceUrl()));
            intent.putExtra(RequestExecutorService.RECEIVER_EXTRA, getResultReceiver());
            intent.putExtra(RequestExecutorService.AUTHENTICATION_EXTRA, RequestExecutorService.REQUIRES);
            startService(intent);
        }
    }

    /**
     * Rounds redeemed over sold to the nearest whole percent and stores it in
     * progressCircle.percentage. Example: 3 redeemed of 8 sold gives 300/8 = 37.5, rounded to 38,
     * so the text is 38%. If either count is 0, the circle gets 0, the text stays 0%, and no
     * division by zero happens.
     */
    private String getRedeemedPercentageText(MerchantDealPerformanceOutput merchantDealPerformanceOutput) {
        String percentageRedeemed = "0%";

        int totalRedeemedByMerchant = merchantDealPerformanceOutput.getTotalRedeemedByMerchant();
        int totalSold = merchantDealPerformanceOutput.getTotalSold();

        float toRound = 0.00f;

        if ( (totalSold == 0) || (totalRedeemedByMerchant == 0) ) {
            progressCircle.percentage = (int) toRound;
        }else{
            // Multiplying by 100.00f first makes the division floating point; integer division
            // would give 0 for any partial redemption.
            toRound = ( (totalRedeemedByMerchant * 100.00f) / totalSold );
            toRound = Math.round(toRound);
            progressCircle.percentage = (int) toRound;
            percentageRedeemed = String.valueOf(progressCircle.percentage) + "%";
        }

        return percentageRedeemed;
    }

    public static float roundToHalf(float d) {
        return (float) (Math.ceil(d*2)/2.0);
    }
}
