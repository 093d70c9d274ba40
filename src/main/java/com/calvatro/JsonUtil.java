/*
 * Wraps one shared Gson instance, which Gson allows across threads. Serialising null gives an
 * empty string rather than the text null. Reading null, empty or unparsable text gives null
 * instead of throwing, so callers need no try/catch but cannot tell bad JSON from none.
 * convertUserRoute is toJson applied to a route object.
 */
package com.calvatro;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON of the account and cloud SDKs (also reached as JsonHelper / JsonUtils by older callers).
 */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object value) {
        return value == null ? "" : GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * For generic targets, such as a list type from a TypeToken, whose element type a Class cannot
     * carry.
     */
    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The route of a file's transfer as the JSON kept in CloudIOFile.user_route. */
    public static String convertUserRoute(Object route) {
        return route == null ? "" : toJson(route);
    }
}
