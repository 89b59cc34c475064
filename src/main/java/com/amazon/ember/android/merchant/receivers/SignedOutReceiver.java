package com.amazon.ember.android.merchant.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.ember.android.merchant.utils.SharedPreferenceManager;

/**
 * Upon broadcast of a unmap event, this receiver executes the intent service to clear out the
 * cache.
 */
public class SignedOutReceiver extends BroadcastReceiver {

    private static final String TAG = SignedOutReceiver.class.getSimpleName();

    /**
     * Constructor
     */
    public SignedOutReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "In the SignedOutReceiver");

        // The flag is reset right away, while the slower cleanup runs in SignoutIntentService so
        // that onReceive can return quickly.
        SharedPreferenceManager.setBooleanPreference(context, "isFirstTime", true);
        context.startService(new Intent(context, SignoutIntentService.class));
    }
}
