/*
 * Supplies one process-wide Jackson ObjectMapper, built on first use, that skips unknown JSON
 * properties when reading and leaves out null fields when writing.
 */
package com.amazon.ember.android.merchant.client;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class EmberObjectMapper {
	
    private static ObjectMapper instance = null;

    public static synchronized ObjectMapper getInstance() {
        // Lazily created on first call; synchronized, so no thread sees it before it is configured.
        if (instance == null) {
            instance = new ObjectMapper();
            // Without this, readValue would throw whenever a response carried a field the model
            // class lacks.
            DeserializationConfig deser = instance.getDeserializationConfig().without(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
            SerializationConfig ser = instance.getSerializationConfig().withSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
            instance.setDeserializationConfig(deser);
            instance.setSerializationConfig(ser);
        }
        return instance;
    }

}
