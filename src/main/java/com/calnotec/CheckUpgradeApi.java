/*
 * Retrofit declaration of the upgrade-check endpoint.
 */
package com.calnotec;

import retrofit2.http.Body;
import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.platform.usercenter.account.ams.apis.beans.AcCheckUpgradeRequest;
import com.platform.usercenter.account.ams.apis.beans.AcCheckUpgradeResponse;
import com.platform.usercenter.common.net.newnet.data.AcIdSdkNetResponse;

public interface CheckUpgradeApi {

    /**
     * Posts the request as the body, marked for v1 encryption by AcNeedEncrypt, with the app id
     * and key sent as X-Biz headers. The reply wraps an AcCheckUpgradeResponse.
     */
    @POST("uc/v1/verification/check-upgrade")
    @AcNeedEncrypt(version = "v1")
    Call<AcIdSdkNetResponse<AcCheckUpgradeResponse, Object>> checkUpgrade(@Header("X-Biz-AppId") String appId,
                                                                           @Header("X-Biz-AppKey") String appKey,
                                                                           @Body AcCheckUpgradeRequest request);
}
