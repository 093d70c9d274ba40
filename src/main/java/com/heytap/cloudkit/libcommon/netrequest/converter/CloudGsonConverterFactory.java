/*
 * Retrofit converter factory that sends every request and response body type through converters
 * sharing one Gson instance. Responses go to CloudGsonResponseBodyConverter, which parses the
 * whole body text, and requests go to CloudGsonRequestBodyConverter. Because this factory never
 * returns null, Retrofit never asks any factory registered after it.
 */
package com.heytap.cloudkit.libcommon.netrequest.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import retrofit2.Converter;
import retrofit2.Retrofit;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class CloudGsonConverterFactory extends Converter.Factory {
    private Gson gson;

    public static CloudGsonConverterFactory create() {
        // With no argument, a Gson with default settings is built.
        return create(new GsonBuilder().create());
    }

    public static CloudGsonConverterFactory create(Gson gson) {
        return new CloudGsonConverterFactory(gson);
    }

    private CloudGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        return new CloudGsonResponseBodyConverter<>(this.gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The type adapter is looked up here once, when Retrofit asks for the converter, and each
        // later conversion reuses it.
        return new CloudGsonRequestBodyConverter<>(this.gson, this.gson.getAdapter(TypeToken.get(type)));
    }
}
