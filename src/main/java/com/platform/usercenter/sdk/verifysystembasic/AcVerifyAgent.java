/*
 * Forwards the static verify calls to one AcIDVerifyAgent created when the class loads, so every
 * caller in the process shares that instance and whatever state it keeps.
 */
package com.platform.usercenter.sdk.verifysystembasic;

import android.app.Activity;

import com.platform.usercenter.sdk.verifysystembasic.callback.VerifySysCallBack;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyParam;

/**
 * Static entry of identity verification; the work is {@link AcIDVerifyAgent}'s.
 */
public final class AcVerifyAgent {
    private static final AcIDVerifyAgent AGENT = new AcIDVerifyAgent();

    private AcVerifyAgent() {
    }

    public static void startVerifyForResult(Activity activity, VerifyParam param, VerifySysCallBack callBack) {
        AGENT.startVerifyForResult(activity, param, callBack);
    }

    public static int getVersionCode() {
        return AGENT.getVersionCode();
    }

    public static String getVersionName() {
        return AGENT.getVersionName();
    }
}
