package com.calnotec;

import com.calvatro.BodyParam;
import com.calvatro.Call2;
import com.calvatro.HeaderParam;
import com.calvatro.PostRequest;
import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.platform.usercenter.account.ams.apis.beans.AcCheckUpgradeRequest;
import com.platform.usercenter.account.ams.apis.beans.AcCheckUpgradeResponse;
import com.platform.usercenter.common.net.newnet.data.AcIdSdkNetResponse;

public interface CheckUpgradeApi {

    /**
     * POST with appId and appKey sent as headers and the request as the body. The body is marked
     * for v1 encryption.
     */
    @PostRequest("uc/v1/verification/check-upgrade")
    @AcNeedEncrypt(version = "v1")
    Call2<AcIdSdkNetResponse<AcCheckUpgradeResponse, Object>> checkUpgrade(@HeaderParam("X-Biz-AppId") String appId,
                                                                           @HeaderParam("X-Biz-AppKey") String appKey,
                                                                           @BodyParam AcCheckUpgradeRequest request);
}
