package com.oplus.dmp.sdk.connector.api;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Channel interface
 * @param <Response> response type
 */
public interface IChannel<Response> {
    /**
     * get connection site
     * @return ISite
     */
    ISite getSite();

    /**
     * get response wrapper
     * @return IWrapper
     */
    IResponse.IWrapper<Response> getResponseWrapper();

    /**
     * call connection
     * @param method method name
     * @param args call args
     * @return response data
     */
    Response call(String method, Bundle args) throws IllegalStateException, RemoteException;

}
