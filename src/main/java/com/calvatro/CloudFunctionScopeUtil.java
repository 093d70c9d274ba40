// The cloud sync SDK's cloud state query (CloudFunctionScopeUtil), missing from the first commit: written from its callers.
package com.calvatro;

import com.heytap.cloudkit.libcommon.netrequest.CloudCommonService;
import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.service.FunctionScopeRsp;

/**
 * Asks the server whether cloud sync is open for this device and account, off the caller's thread.
 */
public final class CloudFunctionScopeUtil {
    private CloudFunctionScopeUtil() {
    }

    public static void query(CloudCallback<FunctionScopeRsp> callback) {
        // The blocking request runs on the network pool, so query returns at once and the callback
        // fires on that pool thread, not the caller's.
        CloudThreadPoolUtil.executeNet(() -> {
            CloudBaseResponse<FunctionScopeRsp> response =
                    CloudHttpProxy.execute(ServiceFactory.create(CloudCommonService.class).getFunctionScope());
            // With a null callback the request is still sent; only the answer is dropped.
            if (callback == null) {
                return;
            }
            // Success needs both code 200 and a body. A 200 with null data is reported as an
            // error.
            if (response.code == 200 && response.data != null) {
                callback.onSuccess(response.data);
            } else {
                // The error carries the server code as text and the server message, and
                // setServerRspInfo adds the response details for the caller to inspect.
                CloudKitError error = CloudKitError.createByFormat(CloudKitError.ERROR_OTHER,
                        String.valueOf(response.code), response.errmsg);
                CloudKitError.setServerRspInfo(error, response);
                callback.onError(error);
            }
        });
    }
}
