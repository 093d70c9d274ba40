package com.calvatro;

import android.app.Activity;

import com.platform.usercenter.sdk.verifysystembasic.callback.VerifySysCallBack;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyParam;

/**
 * 验证接口
 */
public interface VerifySystemApi {

    /**
     * 获取versionName
     *
     * @return 版本名称
     */
    String getVersionName();

    /**
     * 获取versionCode
     *
     * @return 版本号
     */
    int getVersionCode();

    /**
     * 启动验证
     *
     * @param activity       activity
     * @param param          请求参数，具体参考 {@link VerifyParam}
     * @param verifySysCallBack 验证回调
     */
    void startVerifyForResult(Activity activity, VerifyParam param, VerifySysCallBack verifySysCallBack);
}
