package com.platform.usercenter.sdk.verifysystembasic.callback;

import com.calvatro.KotlinMetadata;
import com.platform.usercenter.sdk.verifysystembasic.data.AcVerifyResultData;

@KotlinMetadata
public interface VerifySysCallBack {
    /**
     * Receives the verification outcome: code, message, business id and, where set, request code.
     */
    void callBack(AcVerifyResultData acVerifyResultData);
}
