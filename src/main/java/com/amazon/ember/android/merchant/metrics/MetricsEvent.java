/*
 * Holds one metric's tag, start time, duration text, failure flag and closed flag. close finishes
 * an instant event with a duration of "0". Subclasses override close to record a real duration.
 */
package com.amazon.ember.android.merchant.metrics;

/**
 * One metric of a context. An event is closed at once by close(); MetricsOperation overrides close
 * to record how long it ran. Times are seconds since the epoch; time is the duration as text.
 */
public class MetricsEvent {
    /**
     * Seconds since the epoch, set by whoever creates the event.
     */
    protected double startTime;
    /**
     * Duration as text. Stays null until close or setTime.
     */
    protected String time;
    protected String tag;
    protected boolean failed;
    /**
     * Set only by close, so an open event reports false.
     */
    protected boolean isClosed;

    /**
     * Closes an instant event, which takes no time.
     */
    public void close(boolean failed) {
        this.failed = failed;
        // Instant events always report a zero duration, whatever startTime holds.
        time = "0";
        isClosed = true;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public double getStartTime() {
        return startTime;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }
}
