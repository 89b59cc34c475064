package com.amazon.ember.android.merchant.receivers;

import android.app.IntentService;
import android.content.Intent;

import com.amazon.ember.android.merchant.deals.YourDealsProvider;
import com.amazon.ember.android.merchant.launch.LaunchActivity;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;

/**
 * Background service that executes the unmap actions.
 */
public class SignoutIntentService extends IntentService {

    private static final String TAG = SignoutIntentService.class.getSimpleName();

    /**
     * Default constructor.
     */
    public SignoutIntentService() {
        // TAG names the worker thread on which IntentService runs onHandleIntent.
        super(TAG);
    }

    @Override
    /**
     * Empties current session, resets merchant validation and removes the stored deals.
     */
    public void onHandleIntent(Intent intent) {

        // This runs on the worker thread, so the provider delete blocks neither the broadcast nor
        // the UI. The new AuthenticationManager instance is not kept here.
        AuthenticationManager.getNewInstance(getApplicationContext());
        LaunchActivity.setMerchantValidated(this, false);
        getContentResolver().delete(YourDealsProvider.CONTENT_URI, null, null);
    }
}
