/*
 * Holds one request body of type T, which the repository reads back through the package-private
 * getParam just before the HTTP call.
 */
package com.heytap.cloudkit.libsync.metadata.repository;

public class RequestParam<T> {
    private T mParam;

    public RequestParam() {

    }

    public RequestParam(T param) {
        mParam = param;
    }

    T getParam() {
        return mParam;
    }

    public void setParam(T param) {
        this.mParam = param;
    }
}
