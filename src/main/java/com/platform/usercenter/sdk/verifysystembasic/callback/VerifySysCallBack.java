/*
 * Single-method listener through which each verify outcome is delivered as AcVerifyResultData.
 */
package com.platform.usercenter.sdk.verifysystembasic.callback;

import com.platform.usercenter.sdk.verifysystembasic.data.AcVerifyResultData;
public interface VerifySysCallBack {
    void callBack(AcVerifyResultData acVerifyResultData);
}
