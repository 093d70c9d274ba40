/*
 * Fetches operation data for a module and request path from the cloud host service on the network
 * thread pool and passes the outcome to a callback. A double-checked singleton backed by a
 * volatile field supplies the shared instance. getOperationData returns at once, and the callback
 * runs later on the pool thread. It receives the response data when the server code is 200, and
 * otherwise an error built from the code and the server's message.
 */
package com.heytap.cloudkit.libsync.ext;

import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.netrequest.CloudHostService;
import com.calvatro.CloudKitLog;
import com.calvatro.ServiceFactory;
import com.calvatro.CloudThreadPoolUtil;

public class CloudOperationManager {

    private static volatile CloudOperationManager sINSTANCE;

    public static final String TAG = "CloudOperationManager";

    private CloudOperationManager() {
    }

    public static CloudOperationManager getInstance() {
        if (sINSTANCE == null) {
            synchronized (CloudOperationManager.class) {
                if (sINSTANCE == null) {
                    sINSTANCE = new CloudOperationManager();
                }
            }
        }
        return sINSTANCE;
    }

    public interface ICloudOperationsCallback{
        void onSuccess(String data);
        void onError(String requestPath, CloudKitError cloudKitError);
    }

    public void getOperationData(final String module,final String requestPath , final String requestData ,final ICloudOperationsCallback callback) {
        // Without a callback nothing could receive the result, so the request is never sent.
        if (callback == null) {
            return;
        }
        CloudThreadPoolUtil.executeNet(() -> {
            CloudKitLog.info(TAG,"getOperationData module:" + module + " requestPath:" + requestPath + " requestData:" + requestData);
            CloudBaseResponse<String> body = CloudHttpProxy.execute(ServiceFactory.create(CloudHostService.class).getOperationData(module ,requestPath ,requestData));
            // Only code 200 counts as success. For example, a 500 response becomes
            // GET_OPERATION_ERROR formatted with "500" and the server's errmsg, with the server
            // response details attached.
            if (body.code == 200) {
                callback.onSuccess(body.data);
            } else {
                CloudKitError cloudKitError = CloudKitError.createByFormat(CloudKitError.GET_OPERATION_ERROR , String.valueOf(body.code) , body.errmsg);
                CloudKitError.setServerRspInfo(cloudKitError , body);
                CloudKitLog.error(TAG,"getOperationData error" + cloudKitError);
                callback.onError(requestPath , cloudKitError);
            }
        });
    }

}
