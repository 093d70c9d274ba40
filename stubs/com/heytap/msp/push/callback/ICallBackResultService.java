// Stand-in for the push SDK's result callback com.heytap.msp.push.callback.ICallBackResultService.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String msg);

    void onUnRegister(int errorCode);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onError(int errorCode, String message);

    void onSetPushTime(int code, String pushTime);
}
