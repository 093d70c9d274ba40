/*
 * Fetches the user's cloud space info from CloudCommonService.getCloudSpaceInfo in three ways. One
 * overload runs the request on the net pool and reports to a cross-process
 * ICloudSpaceInfoInterface, turning every failure into a null result. The no-argument overload
 * runs the request on the calling thread and returns the wrapped response. The CloudCallback
 * overload calls that synchronous overload on the net pool and maps the outcome to onSuccess or a
 * CloudKitError.
 */
package com.heytap.cloudkit.libsync.space;

import com.heytap.cloudkit.libcommon.netrequest.CloudCommonService;
import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.service.CloudSpaceInfo;
import com.heytap.cloudkit.libsync.service.ICloudSpaceInfoInterface;
import com.calvatro.CloudKitLog;
import com.calvatro.CloudThreadPoolUtil;
import retrofit2.Response;
import com.calvatro.ServiceFactory;
import com.calvatro.CloudCallback;
import android.os.RemoteException;

import java.net.HttpURLConnection;

public class CloudInfoQueryUtil {
    private static final String TAG = "CloudQueryUtil";

    /**
     * Queues the query on the net pool and returns at once. The callback gets the info only when
     * the HTTP status and body code are both 200 and data is present; any other response gives
     * onResult(null). A thrown exception is logged and also gives onResult(null), except a
     * RemoteException from the callback, which is only logged.
     */
    public static void requestCloudSpaceInfo(ICloudSpaceInfoInterface callback) {
        CloudThreadPoolUtil.executeNet(new Runnable() {
            @Override
            public void run() {
                CloudKitLog.info("CloudQueryUtil", "requestCloudSpaceInfo");
                try {
                    Response<CloudBaseResponse<CloudSpaceInfo>> response =
                            ServiceFactory.create(CloudCommonService.class).getCloudSpaceInfo().execute();
                    // A transport status other than 200, or a null response, skips the body check
                    // and is logged by status.
                    if (response != null && HttpURLConnection.HTTP_OK == response.code()) {
                        CloudBaseResponse<CloudSpaceInfo> body = response.body();
                        // The body carries its own code, separate from the HTTP status; a 200 HTTP
                        // response whose body code is not 200 still counts as a failure.
                        if (body != null && HttpURLConnection.HTTP_OK == body.code) {
                            CloudSpaceInfo cloudSpaceInfo = body.data;
                            if (cloudSpaceInfo != null) {
                                callback.onResult(cloudSpaceInfo);
                                return;
                            }
                        }
                        CloudKitLog.info("CloudQueryUtil", "requestCloudSpaceInfo body error: "
                                + response.body());

                        // A missing body, a bad body code or missing data all end here with one
                        // null result.
                        callback.onResult(null);
                        return;
                    }

                    CloudKitLog.info("CloudQueryUtil", "requestCloudSpaceInfo status error: "
                            + (response == null ? "null" : response.code()));
                    callback.onResult(null);
                } catch (Exception e) {
                    CloudKitLog.info("CloudQueryUtil", "requestCloudSpaceInfo error is: " + e.getMessage());
                    // Skipping the callback for a RemoteException means a callback that just
                    // failed is not called a second time; a failure of this fallback call is
                    // itself caught so nothing leaves the pool task.
                    if (!(e instanceof RemoteException)) {
                        try {
                            callback.onResult(null);
                        } catch (Exception re) {
                            CloudKitLog.info("CloudQueryUtil", "requestCloudSpaceInfo callback error: " + re.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Blocks on the network call in the calling thread, so it must not be called on the main
     * thread. The two asynchronous overloads are the ones that move work to the net pool.
     */
    public static CloudBaseResponse<CloudSpaceInfo> requestCloudSpaceInfo() {
        CloudKitLog.info("CloudQueryUtil", "requestCloudSpaceInfo");
        return CloudHttpProxy.execute(ServiceFactory.create(CloudCommonService.class).getCloudSpaceInfo());
    }

    public static void requestCloudSpaceInfo(final CloudCallback<CloudSpaceInfo> callback) {
        CloudThreadPoolUtil.executeNet(() -> {
            CloudKitLog.info("CloudQueryUtil", "requestCloudSpaceInfo callback");
            CloudBaseResponse<CloudSpaceInfo> response = requestCloudSpaceInfo();
            // Only the body code is checked here; 200 with null data is a distinct error,
            // GET_SPACE_INFO_IS_NULL.
            int errorCode = response.code;
            if (errorCode == 200) {
                CloudSpaceInfo cloudSpaceInfo = response.data;
                if (cloudSpaceInfo == null) {
                    CloudKitLog.error("CloudQueryUtil", "requestCloudSpaceInfo cloudSpaceInfo is null");
                    if (callback != null) {
                        callback.onError(CloudKitError.GET_SPACE_INFO_IS_NULL);
                    }
                } else {
                    CloudKitLog.info("CloudQueryUtil", "requestCloudSpaceInfo result " + cloudSpaceInfo);
                    if (callback != null) {
                        callback.onSuccess(cloudSpaceInfo);
                    }
                }
            } else {
                // The error text is built from the server's code and errmsg, for example code 500
                // with its message. setServerRspInfo then attaches the rest of the server response
                // to that error.
                CloudKitError error = CloudKitError.createByFormat(CloudKitError.GET_SPACE_INFO_ERROR,
                        String.valueOf(errorCode), response.errmsg);
                CloudKitError.setServerRspInfo(error, response);
                CloudKitLog.error("CloudQueryUtil", "requestCloudSpaceInfo error" + error);
                // The callback may be null; the request still runs, and the result is only logged.
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
}
