package com.calvatro;

import java.io.IOException;

import okhttp3.Request;

public interface Call2<T> extends Cloneable {
    void enqueue(Callback<T> callback);

    void cancel();

    Call2<T> clone();

    CallResponse<T> execute() throws IOException;

    boolean isCanceled();

    Request request();
}
