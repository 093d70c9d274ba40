package com.heytap.cloudkit.libsync.netrequest;

import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudForceAllow;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libsync.cloudswitch.datasource.http.CloudHttpSwitchRequest;
import com.heytap.cloudkit.libsync.cloudswitch.datasource.http.CloudHttpSwitchResponse;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * 开关自动上报
 */
public interface CloudSwitchService{
    /**
     * 上报开关状态
     */
    @CloudForceAllow(true)
    @POST("/switch/ocloud_switch/v1/private/set")
    Call<CloudBaseResponse<CloudHttpSwitchResponse>> uploadSwitchState(
            @Body CloudHttpSwitchRequest request
    );
}
