package com.amazon.ember.android.merchant.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Upon broadcast of a sign-in event, this receiver only logs the event.
 */
public class SignedInReceiver extends BroadcastReceiver {

    private static final String TAG = SignedInReceiver.class.getSimpleName();

    /**
     * Constructor
     */
    public SignedInReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is reset on sign-in. Unlike SignedOutReceiver, this neither changes preferences
        // nor starts a service.
        Log.d(TAG, "In the SignedInReceiver");
    }
}
