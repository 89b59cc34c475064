/*
 * Holds one named metrics context: its name, its open and close times in seconds, its events and a
 * list of nested contexts. The times are boxed Doubles, so null means not yet set; the collector
 * treats a non-null close time as closed.
 */
package com.amazon.ember.android.merchant.metrics;

import java.util.ArrayList;

public class MetricsContext {
    private String name;
    private Double openTime;
    /**
     * Null while the context is open; once set, clearClosedMetrics removes the whole context.
     */
    private Double closeTime;
    private ArrayList<MetricsContext> nestedContexts;
    private ArrayList<MetricsEvent> metrics;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getOpenTime() {
        return openTime;
    }

    public void setOpenTime(Double openTime) {
        this.openTime = openTime;
    }

    public Double getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(Double closeTime) {
        this.closeTime = closeTime;
    }

    public ArrayList<MetricsEvent> getMetrics() {
        return metrics;
    }

    public void setMetrics(ArrayList<MetricsEvent> metrics) {
        this.metrics = metrics;
    }

    public ArrayList<MetricsContext> getNestedContexts() {
        return nestedContexts;
    }

    public void setNestedContexts(ArrayList<MetricsContext> nestedContexts) {
        this.nestedContexts = nestedContexts;
    }
}
