/*
 * Runs on the IntentService worker thread to refresh the merchant's deal list. It sends a GET for
 * the deals resource, built by EmberRequest with required authentication and sent through
 * EmberClient, then parses the body with the shared mapper. On a plain 200 it replaces every row
 * in YourDealsProvider with the returned deals. Results go to the caller's ResultReceiver as
 * integer codes: 0 at start, 1 after a handled 200, 3 for any transport, parse or non-200 failure,
 * and 4 with message fields when metadata is present. When the user isn't authenticated, the
 * stored deals are deleted and no code is sent.
 */
package com.amazon.ember.android.merchant.deals;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.amazon.ember.android.merchant.client.EmberClient;
import com.amazon.ember.android.merchant.client.EmberObjectMapper;
import com.amazon.ember.android.merchant.client.EmberRequest;
import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.mobile.merchant.MerchantDeal;
import com.amazon.ember.mobile.merchant.MerchantDealsOutput;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * YourDealsIntentService loads the current merchant's deals into
 * YourDealsProvider.
 * 
 */
public class YourDealsIntentService extends IntentService {
    private static final String TAG = "Ember";

    public YourDealsIntentService() {
        // IntentService also uses this name for its worker thread.
        super(TAG);
    }

    /**
     * Appended directly to the endpoint string, trailing slash included.
     */
    private final String RESOURCE = "/merchant/deals/";

    @Override
    public void onHandleIntent(Intent intent) {
        // If the user isn't logged in, don't try to make the request
        if (!AuthenticationManager.getInstance(this).isAuthenticated()) {
            ALog.debug("Not authenticated");
            // Delete any data that might have been stored
            getContentResolver().delete(YourDealsProvider.CONTENT_URI, null, null);
        } else {
            HttpGet getRequest;
            // The caller must supply a ResultReceiver under "receiver", since every outcome below
            // is reported through it.
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            receiver.send(0, Bundle.EMPTY);

            // Null parameters give the GET no query string.
            EmberRequest request = new EmberRequest(getApplicationContext(), EmberRequest.Authentication.REQUIRES, null);

            getRequest = request.get(getApplicationContext(),
                    Uri.parse(AuthenticationManager.getEndpoint(getApplicationContext()) + RESOURCE), null);
            HttpClient httpClient = new EmberClient().getClient(getApplicationContext());
            ALog.debug("URI: " + getRequest.getURI().toString());

            HttpResponse response;
            HttpEntity resultEntity;
            MerchantDealsOutput dealsData;

            // The body is parsed before the status is checked, so an error body that isn't valid
            // JSON throws in readValue (Jackson parse errors are IOExceptions) and is reported as
            // code 3 by the catch below, not by the switch.
            try {
                response = httpClient.execute(getRequest);
           
                resultEntity = response.getEntity();
                dealsData =
                        EmberObjectMapper.getInstance().readValue(EntityUtils.toString(resultEntity),
                                MerchantDealsOutput.class);
            }
            catch (ClientProtocolException e) {
                ALog.error(e);
                receiver.send(3, Bundle.EMPTY);
                return;
            }
            catch (IOException e) {
                ALog.error(e);
                receiver.send(3, Bundle.EMPTY);
                return;
            }

            // Every status other than 200 is handled the same way as the default case: code 3 plus
            // a change notification.
            switch (response.getStatusLine().getStatusCode()) {
                case 200:
                    if (dealsData != null && dealsData.getMerchantDeals() != null) {
                        // Metadata takes precedence: when it is present, the stored deals are
                        // neither cleared nor replaced, and code 4 carries isForceQuit, msg, title
                        // and uri.
                        if (dealsData.getMetadata() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isForceQuit", dealsData.getMetadata()
                                    .isForceQuit());
                            bundle.putString("msg", dealsData.getMetadata()
                                    .getForcedMessageText());
                            bundle.putString("title", dealsData.getMetadata()
                                    .getForcedMessageTitle());
                            bundle.putString("uri", dealsData.getMetadata().getForcedMessageURL());
                            receiver.send(4, bundle);
                        } else {
                            List<MerchantDeal> deals = dealsData.getMerchantDeals();
                            // Clear all previous entries in this table to prevent stale data
                            getContentResolver().delete(YourDealsProvider.CONTENT_URI, null, null);
                            // Each row's "_id" is the deal's voucher search URL, and the remaining
                            // columns copy the deal fields one for one.
                            for (MerchantDeal deal : deals) {
                                ContentValues values = new ContentValues();
                                values.put("_id", deal.getVoucherSearchUrl());
                                values.put("title", deal.getTitle());
                                values.put("start", deal.getStartDate());
                                values.put("end", deal.getEndDate());
                                values.put("offer_type", deal.getPromoType());
                                values.put("promo_end", deal.getVoucherEndDate());
                                values.put("deal_performance_url", deal.getDealPerformanceUrl());
                                getContentResolver().insert(YourDealsProvider.CONTENT_URI, values);
                            }
                            Bundle resultData = new Bundle();
                            // Tells the caller whether any row was stored. This flag is set only
                            // on this path.
                            if (deals.size() == 0) {
                                resultData.putBoolean("hasDeals", false);
                            } else {
                                resultData.putBoolean("hasDeals", true);
                            }
                            receiver.send(1, resultData);
                        }
                    } else {
                        // No deals in the response: finished, with no "hasDeals"
                        receiver.send(1, Bundle.EMPTY);
                        // Nothing was written on this path, so an explicit notifyChange prompts
                        // observers of the provider URI to requery.
                        getContentResolver().notifyChange(YourDealsProvider.CONTENT_URI, null);
                    }
                    break;

                case 400:
                    receiver.send(3, Bundle.EMPTY);
                    getContentResolver().notifyChange(YourDealsProvider.CONTENT_URI, null);
                    break;

                case 403:
                    receiver.send(3, Bundle.EMPTY);
                    getContentResolver().notifyChange(YourDealsProvider.CONTENT_URI, null);
                    break;

                case 404:
                    receiver.send(3, Bundle.EMPTY);
                    getContentResolver().notifyChange(YourDealsProvider.CONTENT_URI, null);
                    break;

                case 500:
                    receiver.send(3, Bundle.EMPTY);
                    getContentResolver().notifyChange(YourDealsProvider.CONTENT_URI, null);
                    break;

                default:
                    receiver.send(3, Bundle.EMPTY);
                    getContentResolver().notifyChange(YourDealsProvider.CONTENT_URI, null);
                    break;
            }
        }
    }
}
