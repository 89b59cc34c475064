/*
 * Gson serializer that writes the collector as an object with clientInfoMap and contexts. Each
 * context that has an event list is copied with its name and only its closed events. Each of those
 * events is rebuilt as a plain MetricsEvent with its start time, time, tag and failed flag.
 * Contexts whose list is null are left out.
 */
package com.amazon.ember.android.merchant.metrics;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MetricsSerializer implements JsonSerializer<MetricsCollector> {
    @Override
    public JsonElement serialize(MetricsCollector metricsCollector, Type typeOfSrc, JsonSerializationContext context) {
        Gson gson = new Gson();

        JsonObject obj = new JsonObject();

        obj.add("clientInfoMap", gson.toJsonTree(metricsCollector.getClientInfoMap()));

        ArrayList<MetricsContext> mcList = new ArrayList<MetricsContext>();
        for (MetricsContext mc : metricsCollector.getContexts()) {
            // Open and close times stay null here, so Gson with default settings omits them from
            // the output.
            MetricsContext tempContext = new MetricsContext();

            ArrayList<MetricsEvent> meList = new ArrayList<MetricsEvent>();
            if (mc.getMetrics() != null) {
                for (MetricsEvent me : mc.getMetrics()) {
                    // Open events are skipped, and a context whose events are all open still
                    // appears with an empty list.
                    if (me.isClosed) {
                        MetricsEvent tempEvent = new MetricsEvent();
                        tempEvent.setStartTime(me.getStartTime());
                        tempEvent.setTime(me.getTime());
                        tempEvent.setTag(me.getTag());
                        tempEvent.setFailed(me.isFailed());
                        meList.add(tempEvent);
                    }
                }

                tempContext.setName(mc.getName());
                tempContext.setMetrics(meList);
                mcList.add(tempContext);
            }
        }

        obj.add("contexts", gson.toJsonTree(mcList));

        return obj;
    }
}
