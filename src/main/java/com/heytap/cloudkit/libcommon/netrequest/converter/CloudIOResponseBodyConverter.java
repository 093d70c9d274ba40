/*
 * Streams a response body through a Gson type adapter into the declared type and requires the body
 * to hold exactly one JSON value. Errors are not swallowed: malformed JSON or trailing data reach
 * the Retrofit caller as exceptions.
 */
package com.heytap.cloudkit.libcommon.netrequest.converter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;
import retrofit2.Converter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class CloudIOResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final String TAG = "CloudGsonResponseBodyConverter";
    private final TypeAdapter<T> adapter;
    private Gson gson;
    private Type type;

    CloudIOResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter, Type type) {
        this.gson = gson;
        this.adapter = typeAdapter;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        JsonReader newJsonReader;
        try {
            // Reading from the character stream avoids building the whole body as one string
            // first.
            newJsonReader = this.gson.newJsonReader(responseBody.charStream());
            T read = this.adapter.read(newJsonReader);
            // Trailing content after the value is rejected
            if (newJsonReader.peek() == JsonToken.END_DOCUMENT) {
                return read;
            }
            // For example, a body of {"a":1}{"b":2} does not return the first object; the call
            // fails instead.
            throw new JsonIOException("JSON document was not fully consumed.");
        } finally {
            // The body is closed whether reading succeeds or throws.
            responseBody.close();
        }
    }
}
