/*
 * Turns a response body into the declared type by reading it fully as a string and handing it to
 * Gson. Parse failures are logged and produce null, so callers must check for null rather than
 * catch.
 */
package com.heytap.cloudkit.libcommon.netrequest.converter;

import com.google.gson.Gson;
import com.calvatro.CloudKitLog;
import retrofit2.Converter;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class CloudGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final String TAG = "CloudGsonResponseBodyConverter";
    private Gson gson;
    private Type type;

    CloudGsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        // The whole body is loaded into memory here, outside the try, so an IOException while
        // reading reaches the caller instead of becoming null.
        String string = responseBody.string();
        try {
            return this.gson.fromJson(string, this.type);
        } catch (Exception e) {
            // A body that cannot be parsed yields null instead of an error
            CloudKitLog.error("CloudGsonResponseBodyConverter", "convert Exception " + e.getMessage());
            return null;
        } finally {
            // The body is closed on success and on a parse failure.
            responseBody.close();
        }
    }
}
