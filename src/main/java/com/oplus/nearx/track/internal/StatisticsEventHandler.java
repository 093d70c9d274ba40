/*
 * A singleton fallback handler that reports a record as a custom event through the statistics SDK.
 * It returns false on any failure, so the upload keeps the record stored.
 */
package com.oplus.nearx.track.internal;

import android.text.TextUtils;

import com.heytap.statistics.NearMeStatistics;
import com.heytap.statistics.event.CustomEvent;
import com.oplus.nearx.track.EventHandler;
import com.oplus.nearx.track.internal.db.EventRecord;
import com.oplus.nearx.visulization_assist.FieldLabel;
import com.oplus.nearx.visulization_assist.ScreenProperties;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

class StatisticsEventHandler extends EventHandler {

    /**
     * Collects FieldLabel-annotated fields from the class up to Object into a string map, keyed by
     * the label or the field name. Values pass through String.valueOf, and a superclass field with
     * an existing key overwrites the subclass value.
     */
    private Map<String, String> buildProperties(ScreenProperties properties) throws IllegalAccessException {
        if (properties == null) return null;
        Class<? extends ScreenProperties> cls = properties.getClass();
        Map<String, String> map = new HashMap<>();
        while (true) {

            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                FieldLabel annotation = field.getAnnotation(FieldLabel.class);
                if (annotation != null) {
                    String key = annotation.value();
                    if (TextUtils.isEmpty(key)) {
                        key = field.getName();
                    }
                    field.setAccessible(true);
                    Object value = field.get(properties);
                    map.put(key, String.valueOf(value));
                }
            }
            cls = (Class<? extends ScreenProperties>) cls.getSuperclass();
            if (cls == null || cls == (Class<?>) Object.class) break;
        }

        return map;
    }

    public static EventHandler getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * only once.
     */
    private static class InstanceHolder {
        private static final StatisticsEventHandler instance = new StatisticsEventHandler();
    }

    @Override
    public boolean handleEvent(EventRecord eventRecord) {
        try {
            CustomEvent event = new CustomEvent("01_0000", "01_0000_01", buildProperties(eventRecord));
            // The module id is narrowed to int, keeping only its low 32 bits.
            NearMeStatistics.onBaseEvent(ContextHolder.getContext(), (int) eventRecord.moduleId, event);
            return true;
        } catch (Throwable ignore) {

        }
        return false;
    }


}
