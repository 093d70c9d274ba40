/*
 * Wraps the shared HTTP proxy call. A successful response whose data carries speed limit settings
 * passes them to the speed limit controller before the same response goes back to the caller.
 */
package com.heytap.cloudkit.libsync.io.net;

import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libsync.io.limit.CloudSpeedLimitController;
import retrofit2.Call;

/**
 * Http 代理类,
 */

public class CloudIOHttpProxy {
    private CloudIOHttpProxy() {

    }

    /**
     * 执行请求，若响应携带限速配置则更新限速控制
     */
    public static <T> CloudBaseResponse<T> execute(Call<CloudBaseResponse<T>> call2) {
        CloudBaseResponse<T> response = CloudHttpProxy.execute(call2);
        // Only a 200 code with data of type CloudIOLimitRsp updates the controller; every other
        // response passes through untouched.
        if (response.code == 200 && response.data != null
                && response.data instanceof CloudIOLimitRsp) {
            CloudSpeedLimitController.getInstance()
                    .setServerLimitConfig(((CloudIOLimitRsp)response.data).getLimitSpeedMin());
        }
        return response;
    }

}
