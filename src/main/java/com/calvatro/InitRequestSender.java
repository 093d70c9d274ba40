// The cloud sync SDK's init request (InitRequestSender), missing from the first commit: written from its callers.
package com.calvatro;

import com.heytap.cloudkit.libcommon.netrequest.CloudCommonService;
import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudInitRequest;

/**
 * Sends the SDK's init request with the push registration id.
 */
public final class InitRequestSender {
    private InitRequestSender() {
    }

    /**
     * Only pushRegId is set on the request; fromRefresh and tag go into the log line and never
     * change what is sent.
     */
    public static CloudBaseResponse<String> sendInitRequest(String tag, CloudCommonService service, String pushRegId, boolean fromRefresh) {
        CloudInitRequest request = new CloudInitRequest();
        request.pushRegId = pushRegId;
        // The response is read on the next line, so this returns only after CloudHttpProxy.execute
        // hands back a result; a null result would throw there.
        CloudBaseResponse<String> response = CloudHttpProxy.execute(service.requestInit(request));
        CloudKitLog.info(tag, "sendInitRequest fromRefresh:" + fromRefresh + ", code:" + response.code);
        return response;
    }
}
