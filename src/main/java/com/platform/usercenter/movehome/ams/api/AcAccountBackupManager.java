/*
 * Asks the account service over IPC for an encrypted ssoid and reports it through the caller's
 * callback. The result is wrapped in an AcApiResponse that keeps the IPC code and message.
 */
package com.platform.usercenter.movehome.ams.api;

import android.content.Context;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.bean.AcEncryptSsoidResponse;
import com.platform.usercenter.account.ams.ipc.IpcRequest;
import androidx.annotation.Keep;
import com.platform.usercenter.common.util.AcEnvUtil;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcRequestHelper;

@Keep
public class AcAccountBackupManager {
    private static final String TAG = "AcAccountBackupManager";

    public static void requestEncryptSsoid(Context context, AcCallback<AcApiResponse<String>> callback) {
        // Without a callback there is nowhere to deliver the result, so no IPC request is sent at
        // all.
        if (callback == null) {
            AcLogUtil.i(TAG, "callback can't be null");
            return;
        }

        IpcRequest ipcRequest = new IpcRequest();
        ipcRequest.setType(-1007);

        AcRequestHelper.sendIpcRequest(false, context, ipcRequest, AcEnvUtil.getEnv(context), AcEncryptSsoidResponse.class, "", false, ipcResponse -> {
            AcLogUtil.i(TAG, "requestEncryptSsoid: " + ipcResponse.getMsg());

            // The ssoid is passed only when the IPC call succeeded and carried data. Otherwise the
            // callback still fires, with the same code and message and null data.
            if (ipcResponse.isSuccess() && ipcResponse.getData() != null) {
                callback.call(new AcApiResponse<>(ipcResponse.getCode(), ipcResponse.getMsg(),
                        ipcResponse.getData().encryptSsoid));
            } else {
                callback.call(new AcApiResponse<>(ipcResponse.getCode(), ipcResponse.getMsg(), null));
            }
        });
    }
}
