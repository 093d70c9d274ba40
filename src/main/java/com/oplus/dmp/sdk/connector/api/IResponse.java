package com.oplus.dmp.sdk.connector.api;

/**
 * Response interface
 * @param <T> body type
 */
public interface IResponse<T> {
    /**
     * Codes set in Connections: 100 for a null result, 200 IllegalStateException, 300
     * RemoteException, 360 any other exception.
     */
    int getCode();

    String getMessage();

    T getBody();

    /**
     * Response wrapper for wrap generic data into response
     * @param <R> body type
     */
    interface IWrapper<R> {
        IResponse<R> wrap(R data);

        IResponse<R> error(int code);

        IResponse<R> exception(int code, Exception e);
    }
}
