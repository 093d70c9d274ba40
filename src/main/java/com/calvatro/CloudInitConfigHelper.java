// The cloud sync SDK's server config loader (CloudInitConfigHelper), missing from the first commit: written from its callers.
package com.calvatro;

import com.heytap.cloudkit.libcommon.netrequest.CloudCommonService;
import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudServerConfig;

/**
 * Fetches the SDK config the server hands out and keeps it in AppContextHolder; on failure the
 * config in use stays.
 */
public final class CloudInitConfigHelper {
    private static final String TAG = "CloudInitConfigHelper";

    private CloudInitConfigHelper() {
    }

    public static boolean requestInitConfig(CloudCommonService commonService) {
        CloudBaseResponse<CloudServerConfig> response = CloudHttpProxy.execute(commonService.requestConfig());
        if (response.code == 200 && response.data != null) {
            AppContextHolder.setServerConfig(response.data);
            return true;
        }
        CloudKitLog.warn(TAG, "requestInitConfig failed code:" + response.code + ", msg:" + response.errmsg);
        return false;
    }
}
