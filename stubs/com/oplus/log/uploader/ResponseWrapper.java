// Stand-in for the vendor log SDK's upload answer (com.oplus.log.uploader.ResponseWrapper).
package com.oplus.log.uploader;

/**
 * An upload answer: status code and message only.
 */
public class ResponseWrapper {
    private final int statusCode;
    private final String message;

    public ResponseWrapper(int statusCode) {
        this(statusCode, "");
    }

    public ResponseWrapper(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
