package com.oplus.dmp.sdk.connector.api;

import android.os.Bundle;

/**
 * Connect interface
 * @param <Response> response type
 */
public interface IConnect<Response> {

    /**
     * request bundle data
     * @param method request method
     * @param args call args
     * @return response data
     */
    Response request(String method, Bundle args);

    /**
     * request bundle data with status
     * @param method request method
     * @param args call args
     * @return response data
     */
    IResponse<Response> requestWithStatus(String method, Bundle args);
}
