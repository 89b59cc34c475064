package com.amazon.ember.android.merchant.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks network connectivity.
 */
public class ConnectionStatus {

    /**
     * Returns whether a network connection is available or being established.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A missing or down network gets one more check after 500 ms. The calling thread blocks
        // for that time. Returns false if it is still offline or the sleep is interrupted.
        if (ni == null || !ni.isConnectedOrConnecting()) {
            // Wait briefly and check again, as the connection may still be coming up
            try {
                Thread.sleep(500); // Sleep 0.5 seconds.
                ni = cm.getActiveNetworkInfo();
                if (ni == null || !ni.isConnectedOrConnecting()) {
                    return false;
                }
            } catch (InterruptedException e) {
                ALog.error(e);
                return false;
            }
        }

        return true;
    }
}
