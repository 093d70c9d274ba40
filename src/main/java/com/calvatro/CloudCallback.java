// The cloud sync SDK's result callback (CloudCallback), missing from the first commit: written from its callers.
package com.calvatro;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

/**
 * One answer of an asynchronous SDK call: a value or an error.
 */
public interface CloudCallback<T> {
    /**
     * Gets the value when the call succeeds; CloudFunctionScopeUtil calls it on a network pool
     * thread.
     */
    void onSuccess(T result);

    /**
     * Called instead of onSuccess when the call failed.
     */
    void onError(CloudKitError cloudKitError);
}
