/*
 * Call contract like Retrofit's: run it with execute or enqueue it with a callback, cancel it,
 * read its request, or clone it.
 */
package com.calvatro;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Callback;
import retrofit2.Response;

public interface Call2<T> extends Cloneable {
    void enqueue(Callback<T> callback);

    void cancel();

    Call2<T> clone();

    Response<T> execute() throws IOException;

    boolean isCanceled();

    Request request();
}
