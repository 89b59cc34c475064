/*
 * At process start, gets the MetricsCollector singleton and fills a client-info map with app,
 * build, device, OS and device-id values. It then opens the metrics context and records a
 * cold-launch event. onTerminate closes that context.
 */
package com.amazon.ember.android.merchant.utils;

import android.app.Application;
import android.os.Build;

import com.amazon.ember.android.merchant.metrics.MetricsCollector;

import java.util.Hashtable;

/**
 * The Application singleton.
 * Handles setting up metrics collection.
 */
public class MerchantApplication extends Application {

    private MetricsCollector metricsCollector;

    /**
     * Sets up the metricsCollector singleton and Client Metrics.
     * This happens for each StartUp.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        metricsCollector = MetricsCollector.getInstance();
        setupClientMetrics();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        metricsCollector.closeContext();
    }

    /**
     * Initializes Client Metrics.
     */
    private void setupClientMetrics() {

        Hashtable<String, String> clientInfo = new Hashtable<String, String>();
        clientInfo.put("AppName", "AmazonLocal");
        // Holds NOT_FOUND here, or -1 for the build version, when the package lookup fails.
        clientInfo.put("AppVersion", AuthenticationManager.getApplicationVersionName(this.getApplicationContext()));
        clientInfo.put("BuildVersion", String.valueOf(AuthenticationManager.getApplicationVersionCode(this.getApplicationContext())));
        clientInfo.put("device", AuthenticationManager.getDeviceName());
        clientInfo.put("OS", "Android");
        clientInfo.put("OSVersion", Build.VERSION.RELEASE);
        // The device id is created and stored on the first launch, then reused on every later
        // start.
        clientInfo.put("DeviceId", AuthenticationManager.getDeviceId(this.getApplicationContext()));

        metricsCollector.setClientInfoMap(clientInfo);
        metricsCollector.openContext("AmazonLocalMerchant-Android");
        metricsCollector.addMetricsForEvent("ColdLaunch");
    }

}
