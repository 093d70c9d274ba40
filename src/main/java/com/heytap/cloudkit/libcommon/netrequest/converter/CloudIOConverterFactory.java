/*
 * Retrofit converter factory that takes part only for service methods annotated with
 * CloudIOConverter; for any other method it returns null so Retrofit asks the next registered
 * factory. For such methods, request bodies are raw byte arrays sent as text/plain, and responses
 * are streamed through a Gson type adapter by CloudIOResponseBodyConverter. Because
 * CloudGsonConverterFactory accepts every type, this factory must be registered before it for the
 * annotation to have any effect.
 */
package com.heytap.cloudkit.libcommon.netrequest.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudIOConverter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class CloudIOConverterFactory extends Converter.Factory {
    private static final MediaType sMEDIA_TYPE = MediaType.parse("text/plain");
    private Gson gson;

    public static CloudIOConverterFactory create() {
        return create(new GsonBuilder().create());
    }

    public static CloudIOConverterFactory create(Gson gson) {
        return new CloudIOConverterFactory(gson);
    }

    private CloudIOConverterFactory(Gson gson) {
        this.gson = gson;
    }

    // Only calls marked with @CloudIOConverter are handled by this factory
    private boolean isIOConverter(Annotation[] annotationArr) {
        for (Annotation annotation : annotationArr) {
            if (annotation instanceof CloudIOConverter) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only the method annotations are checked, not the annotations on the body parameter.
        if (!isIOConverter(methodAnnotations)) {
            return null;
        }
        // The converter is typed for byte[] whatever the declared Type, so an annotated method's
        // body parameter has to be a byte array.
        return new Converter<byte[], RequestBody>() {
            @Override
            public RequestBody convert(byte[] bytes) throws IOException {
                return RequestBody.create(CloudIOConverterFactory.sMEDIA_TYPE, bytes);
            }
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        if (!isIOConverter(annotationArr)) {
            return null;
        }
        // Unlike the request side, the response gets a Gson adapter for the declared return type.
        return new CloudIOResponseBodyConverter<>(this.gson, this.gson.getAdapter(TypeToken.get(type)), type);
    }
}
