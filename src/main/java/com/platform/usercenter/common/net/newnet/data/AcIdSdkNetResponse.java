/*
 * Generic envelope of a server answer. The no-argument constructor serves deserialisation, and the
 * two-argument one builds local failures whose data and error are null.
 */
package com.platform.usercenter.common.net.newnet.data;

/**
 * Answer of the account server to an id-SDK request: code (0 = success), message, data and error
 * data.
 */
public class AcIdSdkNetResponse<T, E> {
    private int code;
    private String message;
    private T data;
    private E error;

    public AcIdSdkNetResponse() {
    }

    public AcIdSdkNetResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public T getData() { return data; }
    public E getError() { return error; }

    /**
     * Local failures such as CODE_NO_NETWORK or an HTTP status are never zero, so they fail this
     * check.
     */
    public boolean isSuccess() {
        return code == 0;
    }
}
