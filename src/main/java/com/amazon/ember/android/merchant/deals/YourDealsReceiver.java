/*
 * Lets an activity or fragment attach and detach itself as the listener for results, while the
 * ResultReceiver passed to the service stays the same object.
 */
package com.amazon.ember.android.merchant.deals;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands YourDealsIntentService's results to the Receiver that is currently set. Results that
 * arrive while none is set are dropped.
 */
public class YourDealsReceiver extends ResultReceiver {

    public interface Receiver {
        public void onReceiveResult(int resultCode, Bundle resultData);
    }

    /**
     * The current listener. Replaced or cleared with setReceiver, and null until the first call.
     */
    private Receiver mReceiver;

    /**
     * Results are delivered on this handler's thread. A null handler delivers them on the sending
     * thread.
     */
    public YourDealsReceiver(Handler handler) {
        super(handler);
    }

    /**
     * Passing null stops delivery. Results sent afterwards are dropped by onReceiveResult.
     */
    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }
}
