/*
 * Serializes a request value to UTF-8 JSON and wraps the bytes as an OkHttp request body labelled
 * application/json. The Gson instance supplies the writer settings, and the adapter passed in
 * supplies the per-type serialization.
 */
package com.heytap.cloudkit.libcommon.netrequest.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import retrofit2.Converter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

public class CloudGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType sMEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset sUTF_8 = Charset.forName("UTF-8");
    private TypeAdapter<T> adapter;
    private Gson gson;

    public CloudGsonRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.adapter = typeAdapter;
    }

    @Override
    public RequestBody convert(T t) throws IOException {
        Buffer buffer = new Buffer();
        // Characters are encoded as UTF-8 into an in-memory okio Buffer, so the whole body is
        // built before the request is sent.
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(buffer.outputStream(), sUTF_8);
        JsonWriter newJsonWriter = this.gson.newJsonWriter(outputStreamWriter);
        this.adapter.write(newJsonWriter, t);
        // Closing the writer flushes the OutputStreamWriter; reading the buffer before this could
        // miss characters still held in the writer.
        newJsonWriter.close();
        // readByteArray drains the buffer, so the body is a fixed byte array of known length.
        return RequestBody.create(sMEDIA_TYPE, buffer.readByteArray());
    }
}
