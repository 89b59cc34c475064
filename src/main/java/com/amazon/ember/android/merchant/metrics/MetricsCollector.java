/*
 * Keeps one shared stack of named metrics contexts, each holding timed events and operations, plus
 * a client info map. Callers open a context, then add events or start operations in the most
 * recently opened context, and endOperation closes operations by tag. closeContext stamps close
 * times, and clearClosedMetrics then drops closed contexts and closed events, so items are only
 * pruned after they are closed. All times are seconds since the epoch as doubles, so 1500 ms
 * becomes 1.5.
 */
package com.amazon.ember.android.merchant.metrics;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class MetricsCollector {
    /**
     * Created lazily by the first getInstance call and shared by every caller after that.
     */
    private static MetricsCollector metricsCollector;
    /**
     * Stack of contexts where the last element is the current one; null until the first
     * openContext.
     */
    private ArrayList<MetricsContext> contexts;
    private Hashtable<String, String> clientInfoMap;

    private MetricsCollector() {
    }

    public static MetricsCollector getInstance() {
        if (metricsCollector == null) {
            metricsCollector = new MetricsCollector();
        }

        return metricsCollector;
    }

    public MetricsContext currentContext() {
        // With no context open this returns null, and the add and end methods below then do
        // nothing.
        if (contexts == null || contexts.size() < 1) {
            return null;
        }
        return contexts.get(contexts.size() - 1);
    }

    public void openContext(String name) {
        MetricsContext mc = new MetricsContext();
        mc.setName(name);
        mc.setOpenTime(System.currentTimeMillis() / 1000.0);
        if (contexts == null) {
            contexts = new ArrayList<MetricsContext>();
        }
        contexts.add(mc);
    }

    public void closeContext() {
        if (contexts == null || contexts.size() == 0) {
            return;
        } else {
            // Stamps a close time on every context in the list, not just the last, and calls
            // close(false) on each of their events, including ones already closed.
            for (MetricsContext context : contexts) {
                context.setCloseTime(System.currentTimeMillis() / 1000.0);
                if (context.getMetrics() == null) {
                    continue;
                }
                for (MetricsEvent event : context.getMetrics()) {
                    event.close(false);
                }
            }
        }
    }

    public void addMetricsForEvent(String tag) {
        MetricsContext currentContext = currentContext();
        if (currentContext != null) {
            if (currentContext.getMetrics() == null) {
                currentContext.setMetrics(new ArrayList<MetricsEvent>());
            }
            MetricsEvent me = new MetricsEvent();
            me.setTag(tag);
            me.setStartTime(System.currentTimeMillis() / 1000.0);
            // Closed right away, unlike addMetricsForOperation, which leaves its entry open until
            // endOperation.
            me.close(false);
            currentContext.getMetrics().add(me);
        }
    }

    public void addMetricsForOperation(String tag) {
        MetricsContext currentContext = currentContext();
        if (currentContext != null) {
            if (currentContext.getMetrics() == null) {
                currentContext.setMetrics(new ArrayList<MetricsEvent>());
            }
            MetricsOperation mo = new MetricsOperation();
            mo.setTag(tag);
            mo.setStartTime(System.currentTimeMillis() / 1000.0);
            currentContext.getMetrics().add(mo);
        }
    }

    public void endOperation(String tag, boolean failed) {
        MetricsContext currentContext = currentContext();
        if (currentContext != null) {
            if (currentContext.getMetrics() != null) {
                // Every event whose tag matches is closed, so duplicate tags all get the same
                // failed flag; tags must be equal strings.
                for (MetricsEvent event : currentContext.getMetrics()) {
                    if (event.getTag().equals(tag)) {
                        event.close(failed);
                    }
                }
            }
        }
    }

    public void clearClosedMetrics() {
        if (contexts != null) {
            Iterator<MetricsContext> contextIterator = contexts.iterator();

            // Iterator.remove is used because removing from the list inside a for-each loop throws
            // ConcurrentModificationException.
            while (contextIterator.hasNext()) {
                MetricsContext context = contextIterator.next();
                // A context with any close time is dropped whole, events included; only still-open
                // contexts are pruned event by event.
                if (context.getCloseTime() != null) {
                    contextIterator.remove();
                } else {
                    if (context.getMetrics() != null) {
                        Iterator<MetricsEvent> metricsIterator = context.getMetrics().iterator();

                        while (metricsIterator.hasNext()) {
                            MetricsEvent event = metricsIterator.next();
                            if (event.isClosed()) {
                                metricsIterator.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    public Hashtable<String, String> getClientInfoMap() {
        return clientInfoMap;
    }

    public void setClientInfoMap(Hashtable<String, String> clientInfoMap) {
        this.clientInfoMap = clientInfoMap;
    }

    public ArrayList<MetricsContext> getContexts() {
        return contexts;
    }

    public void setContexts(ArrayList<MetricsContext> contexts) {
        this.contexts = contexts;
    }
}
