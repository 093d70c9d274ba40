/*
 * Holds the outcome of a Bundle-based call as a code, a message and a nested data bundle.
 * Instances come only from ResponseWrapper, which either unpacks a returned bundle or builds a
 * body-less error from a code and reason.
 */
package com.oplus.dmp.sdk.connector.impl;

import android.os.Bundle;

import com.oplus.dmp.sdk.connector.api.IResponse;

/**
 * Bundle response
 */
public class BundleResponse implements IResponse<Bundle> {
    private final int mCode;
    private final String mMessage;
    private final Bundle mData;

    /**
     * Defaults make a reply without "code" or "message" keys count as code 0 with message
     * "success". The body is the nested "data" bundle, or null when that key is absent.
     */
    private BundleResponse(Bundle data) {
        this.mCode = data.getInt("code", 0);
        this.mMessage = data.getString("message", "success");
        this.mData = data.getBundle("data");
    }

    /**
     * Error form: the body is always null, so callers must check the code before using getBody.
     */
    private BundleResponse(int code, String reason) {
        this.mMessage = reason;
        this.mCode = code;
        this.mData = null;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public Bundle getBody() {
        return mData;
    }

    @Override
    public String toString() {
        StringBuilder response = new StringBuilder();
        response.append("BundleResponse:{")
                .append("code:").append(mCode)
                .append(", message:").append(mMessage)
                .append(", data:").append((mData == null) ? "null" : mData.toString())
                .append("}");
        return response.toString();
    }

    /**
     * wrapper for bundle result to response
     */
    public static class ResponseWrapper implements IWrapper<Bundle> {

        @Override
        public BundleResponse error(int code) {
            return new BundleResponse(code, "unknown");
        }

        @Override
        public BundleResponse exception(int code, Exception e) {
            // The message is the exception's own message, which may be null.
            return new BundleResponse(code, e.getMessage());
        }

        @Override
        public BundleResponse wrap(Bundle data) {
            return new BundleResponse(data);
        }

    }
}
