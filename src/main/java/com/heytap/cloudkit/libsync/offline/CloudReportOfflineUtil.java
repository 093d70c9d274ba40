/*
 * Static helper that queues a network task. The task builds a body holding a single operator
 * entry, sends it for the module and data type through CloudHostService.offlineReport, and maps
 * the response code to the callback. Only code 200 counts as success. Any other code becomes an
 * ERROR_OTHER error carrying the code, the server message and the server response details.
 */
package com.heytap.cloudkit.libsync.offline;

import com.calvatro.CloudCallback;
import com.calvatro.CloudThreadPoolUtil;
import com.calvatro.JsonUtil;
import com.calvatro.ServiceFactory;
import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.netrequest.CloudHostService;
import com.heytap.cloudkit.libsync.service.CloudDataType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports an offline operation of a module to the server, off the caller's thread; the callback
 * gets true once the server took it.
 */
public final class CloudReportOfflineUtil {
    private CloudReportOfflineUtil() {
    }

    public static void reportOfflineOperation(String module, CloudDataType cloudDataType, String operator,
                                              CloudCallback<Boolean> callback) {
        // The request, and so either callback call, runs inside this queued task rather than
        // within the caller's call.
        CloudThreadPoolUtil.executeNet(() -> {
            Map<String, String> declare = new LinkedHashMap<>();
            declare.put("operator", operator);
            // Wraps the single map in a one-element list before serialising, so the body is a list
            // of one entry keyed "operator".
            String body = JsonUtil.toJson(Collections.singletonList(declare));
            CloudBaseResponse<Object> response = CloudHttpProxy.execute(
                    ServiceFactory.create(CloudHostService.class).offlineReport(module, cloudDataType.getType(), body));
            if (response.code == 200) {
                callback.onSuccess(true);
            } else {
                CloudKitError error = CloudKitError.createByFormat(CloudKitError.ERROR_OTHER, String.valueOf(response.code), response.errmsg);
                CloudKitError.setServerRspInfo(error, response);
                callback.onError(error);
            }
        });
    }
}
