/*
 * Forwards index requests to the remote "index" endpoint and wraps the reply in a StatedBundle.
 * callWithState sorts each reply into one of three outcomes. A body means success. A missing body
 * whose message mentions the parcel size limit is marked over-size, and any other missing body is
 * marked a remote exception.
 */
package com.oplus.dmp.sdk.connector;

import android.os.Bundle;
import android.text.TextUtils;

import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.connector.api.IResponse;
import com.oplus.dmp.sdk.connector.impl.AbsConnector;
import com.oplus.dmp.sdk.connector.impl.provider.ProviderBundleConnector;

/**
 * IndexServiceProxy.
 *
 */
public class IndexServiceProxy {
    private final AbsConnector<Bundle> mConnectorImpl =
            new ProviderBundleConnector("com.oplus.dmp.server", "index");

    /**
     * call.
     *
     * @param extras extras
     * @return Bundle
     */
    public Bundle call(Bundle extras) {
        // The method name is null, so the endpoint gets only the extras, and the raw Bundle is
        // returned without any state.
        return mConnectorImpl.request(null, extras);
    }

    private boolean isBundleOverrunError(String message) {
        // The over-size case is found only by matching the text "data parcel size" in the error
        // message.
        return !TextUtils.isEmpty(message) && message.contains("data parcel size");
    }

    /**
     * callWithState.
     *
     * @param extras extras
     * @return StatedBundle
     */
    public StatedBundle callWithState(Bundle extras) {
        StatedBundle result;
        // The response itself is used without a null check; only its body decides the outcome.
        IResponse<Bundle> response = mConnectorImpl.requestWithStatus(null, extras);
        if (response.getBody() != null) {
            // The success result keeps the response message and gets the body attached right
            // after, so getData returns it.
            result = new StatedBundle(StatedBundle.SUCCESS, response.getMessage());
            StatedBundle.attachBundle(result, response.getBody());
        } else {
            if (isBundleOverrunError(response.getMessage())) {
                // Over-size errors get their own state so callers can use isBundleOverSize, for
                // example to retry with smaller input.
                result = new StatedBundle(StatedBundle.BUNDLE_OVER_SIZE, response.getMessage());
            } else {
                result = new StatedBundle(StatedBundle.REMOTE_EXCEPTION, response.getMessage());
            }
        }
        return result;
    }

    /**
     * StatedBundle.
     */
    public static class StatedBundle {
        /**
         * 请求成功
         */
        private static final int SUCCESS = 0;

        /**
         * 父 Bundle 超过大小
         */
        private static final int BUNDLE_OVER_SIZE = 3;

        /**
         * 远程打开异常
         */
        private static final int REMOTE_EXCEPTION = 2;

        /**
         * 其他异常
         */
        private static final int OTHERS = 1;

        private static final String TAG = "IndexServiceProxy.StatedBundle";

        private final int mState;

        private final String mMessage;

        private Bundle mInner;

        /**
         * Every non-success result is logged as an error when it is built.
         */
        private StatedBundle(int state, String message) {
            mMessage = message;
            mState = state;
            if (state != SUCCESS) {
                Logger.e(TAG, "StatedBundle state:" + mState + ", msg:" + message);
            }
        }

        static void attachBundle(StatedBundle statedBundle, Bundle bundle) {
            // Only this method sets the inner Bundle, and callWithState calls it only on success,
            // so getData is null for failed results.
            statedBundle.setData(bundle);
        }

        private void setData(Bundle data) {
            mInner = data;
        }

        /**
         * getData
         *
         * @return Bundle
         */
        public Bundle getData() {
            return mInner;
        }

        /**
         * getMessage
         *
         * @return String
         */
        public String getMessage() {
            return mMessage;
        }

        /**
         * isBundleOverSize
         *
         * @return boolean
         */
        public boolean isBundleOverSize() {
            return mState == BUNDLE_OVER_SIZE;
        }

        /**
         * 是否成功
         *
         * @return {@code true} means success
         */
        public boolean isSuccess() {
            return mState == SUCCESS;
        }
    }
}
