/*
 * Shows one deal's voucher statistics: redeemed, left to redeem and sold, plus the redeemed
 * percentage drawn in a progress circle. onCreate reads a relative URL from the launching intent.
 * Each onStart sends that URL, joined to the current endpoint, to RequestExecutorService together
 * with this activity's result receiver. The response callbacks then switch between the loading
 * section, the stats section and an alert for each kind of failure. A metrics operation is opened
 * before the request and closed once a response parses. Response metadata can raise a force-quit
 * dialog that stops the page from being filled, or a message shown alongside the stats.
 */
package com.amazon.ember.android.merchant.deals;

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
import com.amazon.ember.android.merchant.client.EmberObjectMapper;
import com.amazon.ember.android.merchant.metrics.MetricsCollector;
import com.amazon.ember.android.merchant.restClient.RequestExecutorService;
import com.amazon.ember.android.merchant.restClient.ResponseActivity;
import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.android.merchant.utils.EmberProgressCircleView;
import com.amazon.ember.android.merchant.utils.EmberTextView;
import com.amazon.ember.merchant.android.R;
import com.amazon.ember.mobile.merchant.MerchantDealPerformanceOutput;

/**
 * DealPerformanceActivity handles viewing details about a particular deal.
 * Responsible for handling the 3 states of the page.
 *
 */
public class DealPerformanceActivity extends ResponseActivity {
    
    /**
     * Load trigger for Deal Performance Intent
     */
    public static final String DEAL_PERFORMANCE_URL = "dealPerformanceUrl";
    
    /**
     * Web service URI for the Deal Performance details.
     */
    private String checkForRedemptionUrl;
    
    /**
     * Primary view section for Deal Performance with data about the deal.
     */
    private View statsSection;
    
    /**
     * Loading view section for Deal Performance while data is being fetched.
     */
    private View statsProgressSection;
    
    /**
     * ProgressCircleView animated for showing redemption percentage of vouchers sold versus redeemed.
     */
    private EmberProgressCircleView progressCircle;

    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deal_performance_view);
        final ActionBar bar = getSupportActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        bar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
        
        bar.setLogo(R.drawable.logo_left_padded);
        bar.setDisplayShowTitleEnabled(false);
        bar.setHomeButtonEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        
        // Nothing to show without a deal performance URL
        if (!getIntent().getExtras().containsKey(DEAL_PERFORMANCE_URL)) {
            finish();
        }
        // getString returns null when the extra is absent, which fetchDealPerformance then treats
        // as nothing to load.
        this.checkForRedemptionUrl = getIntent().getExtras().getString(DEAL_PERFORMANCE_URL);
        statsSection = findViewById(R.id.statsSection);
        statsProgressSection = findViewById(R.id.statsProgressSection);
        progressCircle = (EmberProgressCircleView)findViewById(R.id.progressCircle);
    }
  
    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in onCreate reloads the stats each time the activity becomes
        // visible again.
        fetchDealPerformance();

    }
  
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button simply closes this screen, and the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    
    /* (non-Javadoc)
     * @see com.amazon.ember.android.merchant.restClient.ResponseActivity#onLoading(int, java.lang.String)
     */
    @Override
    public void onLoading(int requestCode, String jsonResponse) {
        // A failure while toggling visibility is logged rather than allowed to propagate out of
        // the callback.
        try {
            statsProgressSection.setVisibility(View.VISIBLE);
            statsSection.setVisibility(View.GONE);
        } catch (Exception e) {
            ALog.error(e);
        }
    }
    
    /* (non-Javadoc)
     * @see com.amazon.ember.android.merchant.restClient.ResponseActivity#onResult(int, java.lang.String, int)
     */
    @Override
    public void onResult(int requestCode, String jsonResponse, int statusCode) {
        try {
            // A malformed or mismatched body throws here and lands in the catch below, which logs
            // it and shows the service error through onError.
            MerchantDealPerformanceOutput dealOutput = EmberObjectMapper.getInstance().readValue(jsonResponse, MerchantDealPerformanceOutput.class);
            // The key must match the one opened in fetchDealPerformance for this operation to be
            // closed.
            MetricsCollector.getInstance().endOperation("/merchant/redemptionInfo", false);
            
            if (dealOutput.getMetadata() != null) {
                // A force-quit returns before any stats are filled, so the loading section stays
                // as onLoading left it.
                if (dealOutput.getMetadata().isForceQuit()) {
                    MetaForceQuitAlert.showDialog(this, dealOutput.getMetadata().getForcedMessageTitle(), 
                            dealOutput.getMetadata().getForcedMessageText(),
                            dealOutput.getMetadata().getForcedMessageURL());
                    return;
                } else {
                    // Pop up message
                    MetaNotForceQuitAlert.showDialog(this, dealOutput.getMetadata().getForcedMessageTitle(), 
                            dealOutput.getMetadata().getForcedMessageText(),
                            dealOutput.getMetadata().getForcedMessageURL());
                }
            }
            
            
          EmberTextView redeemedStats = (EmberTextView) findViewById(R.id.redeemedCount);
          EmberTextView unredeemedCount = (EmberTextView) findViewById(R.id.unredeemedCount);
          EmberTextView vouchersSold = (EmberTextView) findViewById(R.id.vouchersSold);
          EmberTextView percentage = (EmberTextView) findViewById(R.id.percentage);
          
            redeemedStats.setText(String.valueOf(dealOutput.getTotalRedeemedByMerchant()));
            unredeemedCount.setText(String.valueOf(dealOutput.getTotalLeftToRedeemByMerchant()));
            vouchersSold.setText(String.valueOf(dealOutput.getTotalSold()));
            // getRedeemedPercentageText also sets progressCircle.percentage, so the circle's value
            // is fixed before the stats section becomes visible.
            percentage.setText(getRedeemedPercentageText(dealOutput));

            // Swaps the spinner for the stats only after every field is filled. A parse failure
            // is logged and handled as an error.
            statsProgressSection.setVisibility(View.GONE);
            statsSection.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ALog.error(e);
            onError(requestCode, jsonResponse);
        }
    }
    
    /* (non-Javadoc)
     * @see com.amazon.ember.android.merchant.restClient.ResponseActivity#onError(int, java.lang.String)
     */
    @Override
    public void onError(int requestCode, String jsonResponse) {
        // Each failure callback hides both sections, so neither the spinner nor stale numbers
        // remain behind its alert; the callbacks below differ only in which alert they show.
        statsProgressSection.setVisibility(View.GONE);
        statsSection.setVisibility(View.GONE);
        ServiceErrorAlert.showDialog(this);
    }

    /* (non-Javadoc)
     * @see com.amazon.ember.android.merchant.restClient.ResponseActivity#onNoNetwork(int, java.lang.String)
     */
    @Override
    public void onNoNetwork(int requestCode, String jsonResponse) {
        statsProgressSection.setVisibility(View.GONE);
        statsSection.setVisibility(View.GONE);
        NoInternetAlert.showDialog(this);
    }

    /* (non-Javadoc)
     * @see com.amazon.ember.android.merchant.restClient.ResponseActivity#onTimeout(int, java.lang.String)
     */
    @Override
    public void onTimeout(int requestCode, String jsonResponse) {
        statsProgressSection.setVisibility(View.GONE);
        statsSection.setVisibility(View.GONE);
        TimeoutErrorAlert.showDialog(this);
    }
    
    /* (non-Javadoc)
     * @see com.amazon.ember.android.merchant.restClient.ResponseActivity#onAuthenticationRequired(int, java.lang.String)
     */
    @Override
    public void onAuthenticationRequired(int requestCode, String jsonResponse) {
        statsProgressSection.setVisibility(View.GONE);
        statsSection.setVisibility(View.GONE);
        Status403Alert.showDialog(this);
    }
    
    /* (non-Javadoc)
     * @see com.amazon.ember.android.merchant.restClient.ResponseActivity#onClientError(int, java.lang.String)
     */
    @Override
    public void onClientError(int requestCode, String jsonResponse) {
        statsProgressSection.setVisibility(View.GONE);
        statsSection.setVisibility(View.GONE);
        ClientErrorAlert.showDialog(this);
    }
    
    /**
     * Starts RequestExecutorService to fetch the deal performance if the URL is set.
     */
    void fetchDealPerformance() {
        // With no URL, no request is sent, no metrics operation is opened and no callback follows.
        if (this.checkForRedemptionUrl != null) {
            // Opened here and closed in onResult under the same key.
            MetricsCollector.getInstance().addMetricsForOperation("/merchant/redemptionInfo");
            Intent i = new Intent(this, RequestExecutorService.class); 
            // The endpoint and the stored path are joined by plain string concatenation, so any
            // separator between them must already be part of one of the strings.
            i.setData(Uri.parse(AuthenticationManager.getEndpoint(this) + checkForRedemptionUrl));
            i.putExtra(RequestExecutorService.RECEIVER_EXTRA, getResultReceiver());
            i.putExtra(RequestExecutorService.AUTHENTICATION_EXTRA, RequestExecutorService.REQUIRES);
            startService(i);
        }
    }

    /**
     * Returns text string of the percentage of vouchers redeemed.
     * @param dealPerformanceOutput
     * @return percentage vouchers redeemed
     */
    private String getRedeemedPercentageText(MerchantDealPerformanceOutput dealPerformanceOutput) {
        String percentageText = "0%";
        // The 0% default covers both zero cases below, which also avoids dividing by zero when
        // nothing was sold.
        int redeemedVouchers = dealPerformanceOutput.getTotalRedeemedByMerchant();
        int vouchersSold = dealPerformanceOutput.getTotalSold();
        if (vouchersSold == 0 || redeemedVouchers == 0) {
            progressCircle.percentage = 0;
        } else {
            // Worked case: 3 redeemed of 8 sold gives 300/8 = 37.5, Math.round gives 38, and the
            // text is "38%".
            float redeemedPercent = (redeemedVouchers * 100f)/vouchersSold;
            float roundedPercent = Math.round(redeemedPercent);
            progressCircle.percentage = (int)roundedPercent;
            percentageText = String.valueOf(progressCircle.percentage) + "%";
        }
        return percentageText;
    }
    
    /**
     * Rounds up to the nearest half.
     * @param d number to be rounded
     * @return rounded float
     */
    public static float roundToHalf(float d) {
        // Doubling, taking the ceiling and halving rounds up to the next multiple of 0.5: 2.3
        // becomes 4.6, then 5, then 2.5; 2.5 stays 2.5; -1.3 becomes -2.6, then -2, then -1.0.
        return (float) (Math.ceil(d * 2) / 2);
    }

}
