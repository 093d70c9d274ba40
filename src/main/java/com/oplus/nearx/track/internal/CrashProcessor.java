/*
 * Turns one uncaught exception into an EventRecord for one module. handleException must run first:
 * it stores the stack trace in shared state and asks the provider whether to report the crash.
 * buildRecord then copies that trace, its MD5, the provider's version, the labelled screen
 * properties as JSON and the current time into a new record.
 */
package com.oplus.nearx.track.internal;

import android.text.TextUtils;
import android.util.Log;

import com.oplus.nearx.track.ExceptionProvider;
import com.oplus.nearx.track.internal.db.EventRecord;
import com.oplus.nearx.visulization_assist.FieldLabel;
import com.oplus.nearx.visulization_assist.ScreenProperties;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashProcessor {

    private long moduleId;
    private ExceptionProvider provider;
    private String stackTrace;

    public CrashProcessor(long mId, ExceptionProvider provider) {
        this.moduleId = mId;
        this.provider = provider;
    }

    /**
     * Walks from the concrete class up to, but not including, Object, reading every
     * FieldLabel-annotated declared field, private ones too. The key is the label, or the field
     * name when the label is empty, and values pass through String.valueOf, so null becomes
     * "null". Subclass fields are read first, so a superclass field with the same key replaces the
     * subclass value.
     */
    private JSONObject toJson(ScreenProperties properties) throws JSONException, IllegalAccessException {
        if (properties == null) return null;
        Class<? extends ScreenProperties> cls = properties.getClass();
        JSONObject object = new JSONObject();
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
                    object.put(key, String.valueOf(value));
                }
            }
            cls = (Class<? extends ScreenProperties>) cls.getSuperclass();
            if (cls == null || cls == (Class<?>) Object.class) break;
        }

        return object;
    }

    boolean handleException(Thread t, Throwable e) {
        stackTrace = Log.getStackTraceString(e);
        return provider.shouldHandle(t, e);
    }

    public ExceptionProvider getProvider() {
        return provider;
    }

    EventRecord buildRecord() {
        EventRecord result = new EventRecord();
        result.moduleId = moduleId;
        // Any failure while reading properties, including a null result from toJson, leaves
        // kvProperties unset without stopping the record.
        try {
            JSONObject properties = toJson(provider.getVisualization());
            result.kvProperties = properties.toString();
        } catch (Exception ignore) {

        }
        result.moduleVersion = provider.getModuleVersion();
        result.exception = stackTrace;
        result.md5 = Md5Util.md5(stackTrace);
        result.eventTime = System.currentTimeMillis();
        return result;
    }
}
