/*
 * An event that stays open until close, which stores the seconds elapsed since start as a string;
 * a start of 100.0 and a close at 102.25 give "2.25".
 */
package com.amazon.ember.android.merchant.metrics;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(value = {"isClosed"})
public class MetricsOperation extends MetricsEvent {
    @Override
    public void close(boolean failed) {
        double now = System.currentTimeMillis() / 1000.0;
        double duration = now - startTime;
        this.failed = failed;
        time = Double.toString(duration);
        isClosed = true;
    }

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public void setTime(String time) {
        this.time = time;
    }
}
