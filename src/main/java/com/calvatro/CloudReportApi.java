package com.calvatro;

import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudCheckToken;
import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudNeedEncrypt;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;

import java.util.Map;

/**
 * The public report endpoint. It is checked for a token, encrypted, and sends params as a map.
 */
public interface CloudReportApi {

    // 公共事件上报
    @ApiPath("/track/ocloudCommonReport/v1/public/report")
    @CloudCheckToken(true)
    @CloudNeedEncrypt
    Call2<CloudBaseResponse<Object>> reportEvent(
            @ParamMap Map<String, Object> params
    );

}
