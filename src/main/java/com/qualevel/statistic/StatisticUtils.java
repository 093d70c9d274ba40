/*
 * Turns a map into a flat JSONObject, logging and skipping any entry the JSON library rejects.
 */
package com.qualevel.statistic;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * JSON helpers of the statistics SDK.
 */
public final class StatisticUtils {
    private StatisticUtils() {
    }

    /** One level of a map as a JSON object; a key that can't be put is left out. */
    public static JSONObject mapToJson(Map<?, ?> map) {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json;
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            try {
                // Keys go through String.valueOf, so the keys 1 and "1" collide and the later
                // entry in iteration order wins. A non-finite double makes put throw, and only
                // that entry is lost.
                json.put(String.valueOf(entry.getKey()), entry.getValue());
            } catch (JSONException e) {
                StatisticLog.ERROR(e.getMessage());
            }
        }
        return json;
    }
}
