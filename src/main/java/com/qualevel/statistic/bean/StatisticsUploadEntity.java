/*
 * Wraps one upload record, made of an event name, a timestamp, a tag map, a value and an endpoint,
 * and serializes it to a JSON string. toJson walks the declared fields by reflection, turns the
 * tags map into JSON through StatisticUtils.mapToJson, and logs the result before returning it.
 */
package com.qualevel.statistic.bean;

import com.qualevel.statistic.StatisticLog;
import com.qualevel.statistic.StatisticUtils;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
public class StatisticsUploadEntity {

    /**
     * The strings default to empty and timestamp to 0, so they reach toJson output even when never
     * set; tags starts out null.
     */
    private String				event		= "";
    private long				timestamp	= 0;
    private Map<String, String>	tags;
    private String				value		= "";
    private String				endpoint	= "";

    public String getEndpoint() {
        return endpoint;
    }

    public String getEvent() {

        return event;
    }

    public Map<String, String> getTags() {
        return tags;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getValue() {
        return value;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setTags(Map<String, String> tags) {
        this.tags = tags;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 只解析一级层次的字段到json上
     */
    public String toJson() {
        JSONObject jo = new JSONObject();
        Field[] declaredFields = this.getClass().getDeclaredFields();
        // An unset tags field is put as null, which org.json treats as removing the key, so it is
        // left out of the output. A field whose read or put throws is skipped silently.
        for (Field field : declaredFields) {
            field.setAccessible(true);
            try {
                Object o = field.get(this);
                if (o instanceof Map) {
                    o = StatisticUtils.mapToJson((Map) o);
                }
                jo.put(field.getName(), o);
            } catch (Exception e) {
                // ignore
            }
        }
        StatisticLog.Log("convent to :" + jo);
        return jo.toString();
    }
}
