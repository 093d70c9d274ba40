/*
 * Declares a Retrofit service with one POST call that sends a string-keyed map as the body and is
 * marked for token checking and encryption.
 */
package com.calvatro;

import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudCheckToken;
import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudNeedEncrypt;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CloudReportApi {

    // 公共事件上报
    @POST("/track/ocloudCommonReport/v1/public/report")
    @CloudCheckToken(true)
    @CloudNeedEncrypt
    Call<CloudBaseResponse<Object>> reportEvent(
            @Body Map<String, Object> params
    );

}
