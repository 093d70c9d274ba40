/*
 * Generic reply holder with data typed by T; isSuccess reports only the success flag, without
 * looking at code or error.
 */
package com.platform.account.net.netrequest.uc;

/**
 * Envelope of the account server's JSON answers: success, code, message, data, and an error part.
 */
public class CoreResponse<T> {
    public boolean success;
    public int code;
    public String message;
    public T data;
    public ErrorResp error;

    public boolean isSuccess() {
        return success;
    }

    public static class ErrorResp {
        public int code;
        public String message;
    }
}
