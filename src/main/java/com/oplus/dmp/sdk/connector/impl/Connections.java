/*
 * Runs one request over an IChannel and turns every outcome into an IResponse through the
 * channel's own wrapper. AbsConnector routes both request methods here, so callers get failures as
 * codes rather than exceptions.
 */
package com.oplus.dmp.sdk.connector.impl;

import android.os.Bundle;
import android.os.RemoteException;

import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.connector.api.IChannel;
import com.oplus.dmp.sdk.connector.api.IResponse;

/**
 * Connection helper
 */
public class Connections {
    private static final String TAG = Connections.class.getSimpleName();

    /**
     * connect method, and return the data with response state.
     * @param channel channel interface
     * @param method method name
     * @param args call args
     * @return response data with state
     */
    public static <R> IResponse<R> connect(IChannel<R> channel, String method, Bundle args) {
        IResponse<R> result;
        IResponse.IWrapper<R> wrapper = channel.getResponseWrapper();
        // Without a wrapper no response can be built, so this is the one case that throws to the
        // caller.
        if (wrapper == null) {
            String msg = "must define the response wrapper";
            Logger.e(TAG, "execute failed: " + msg);
            throw new UnsupportedOperationException(msg);
        }

        try {
            R data = channel.call(method, args);
            // A null reply becomes code 100. Because wrap runs inside the try, a failure inside
            // wrap is reported as code 360.
            if (data == null) {
                result = wrapper.error(100);
            } else {
                result = wrapper.wrap(data);
            }
        } catch (IllegalStateException e) {
            result = wrapper.exception(200, e);
        } catch (RemoteException e) {
            result = wrapper.exception(300, e);
        } catch (Exception e) {
            result = wrapper.exception(360, e);
        }

        Logger.i(TAG, "connection over, result:" + result);
        return result;
    }
}
