/*
 * Starts teenage verification for a calling app. It first checks over the network whether an
 * upgrade guide should be shown; otherwise it launches the account app's teenage page or reports
 * the feature as unsupported. The entry method looks up the upgrade-guide method by reflection,
 * runs the upgrade check synchronously, then picks a path in a nested lambda. When the account
 * page is started, the callback is parked in TeenageVerifyBridge for a later reply through its
 * Messenger handler.
 */
package com.platform.usercenter.sdk.teenageauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Messenger;

import com.calnotec.AccountPackageHelper;
import com.calnotec.CheckUpgradeApi;
import com.calnotec.TeenageVerifyBridge;
import com.calvatro.IdVerifyAgent;
import androidx.annotation.Keep;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.apis.beans.AcCheckUpgradeRequest;
import com.platform.usercenter.account.ams.apis.beans.AcCheckUpgradeResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.common.constants.AcConstants;
import com.platform.usercenter.common.data.AcAppInfo;
import com.platform.usercenter.common.net.newnet.AcIdSdkNetManager;
import com.platform.usercenter.common.net.newnet.data.AcIdSdkNetResponse;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcThreadPoolUtils;
import com.platform.usercenter.sdk.AcCheckUpgradeUtil;
import com.platform.usercenter.sdk.verifysystembasic.data.AcInnerVerifyResultData;

import java.lang.reflect.Method;
import java.util.List;

@Keep
public class AcIDTeenageVerifyAgent implements IdVerifyAgent {

    private static final String TAG = "AcTeenageVerifyAgent";

    @Override
    public int getVersionCode() {
        return 10401;
    }

    @Override
    public String getVersionName() {
        // Matches the X-SDK-VERSION header value that AcIdSdkPreHeaderInterceptor sends.
        return "1.4.1";
    }

    /**
     * 先检查是否需要拉起升级引导界面，否则拉起青少年验证页面
     */
    @Override
    public void startTeenageVerifyForResult(
            final Context context,
            final String app,
            final String scene,
            final AcCallback<AcApiResponse<AcTeenagerVerifyResult>> callback) {
        AcLogUtil.i(TAG, "startOperateVerify");
        // The application context serves the network manager and package queries. The caller's
        // context is kept for starting activities and reading app info.
        Context applicationContext = context.getApplicationContext();
        AcThreadPoolUtils.p(() -> {
            // Both the reflection lookup and the blocking upgrade check finish before the decision
            // lambda runs, so that lambda only reads their results.
            final Method method = AcCheckUpgradeUtil.findIntentUpgradeGuideMethod();
            AcIdSdkNetManager idSdkNetManager = AcIdSdkNetManager.getInstance(applicationContext);
            AcIdSdkNetResponse<AcCheckUpgradeResponse> resultData =
                    idSdkNetManager.retrofitCallSync(idSdkNetManager.getAcNetRequestService(CheckUpgradeApi.class)
                            .checkUpgrade("", "", new AcCheckUpgradeRequest("child")));
            AcThreadPoolUtils.o(() -> {
                // A missing guide method sends the flow to the fallback before the network result
                // is looked at, so even a no-network result then tries the account page.
                if (method == null) {
                    AcLogUtil.w(TAG, "startTeenageVerifyForResult, method is null, not get intent ui.");
                    startAccountOrCallbackNotSupport(context, app, scene, callback, applicationContext);
                    return;
                }
                // A check result with code -417006 is reported as DEVICE_NETWORK_NO_AVAILABLE
                // without trying the account page.
                if (resultData != null && resultData.getCode() == -417006) {
                    callback.call(getCallBackResponse(ResponseEnum.DEVICE_NETWORK_NO_AVAILABLE));
                    AcLogUtil.e(TAG, "startTeenageVerifyForResult no network");
                    return;
                }
                if (resultData != null && resultData.isSuccess() && resultData.getData() != null) {
                    boolean isNeedUpgrade = resultData.getData().isNeedUpgrade();
                    boolean isContainValidData = resultData.getData().isContainValidData();
                    AcLogUtil.d(TAG, "startTeenageVerifyForResult, isNeedUpgrade = " + isNeedUpgrade +
                            ", isContainValidData = " + isContainValidData);
                    // The guide opens only when both flags are true. For example, isNeedUpgrade
                    // true with isContainValidData false falls back to the account page.
                    if (isNeedUpgrade && isContainValidData) {
                        AcCheckUpgradeUtil.intentToUpgradeGuideActivity(method, context, resultData.getData());
                        callback.call(getCallBackResponse(ResponseEnum.TEENATE_VERIFY_NEED_UPGRADE_GUIDE));
                    } else {
                        startAccountOrCallbackNotSupport(context, app, scene, callback, applicationContext);
                    }
                } else {
                    AcLogUtil.w(TAG, "startTeenageVerifyForResult, response error.");
                    startAccountOrCallbackNotSupport(context, app, scene, callback, applicationContext);
                }
            });
        });
    }

    /**
     * Builds an error-only response: code and remark from the enum, no result data.
     */
    private static AcApiResponse getCallBackResponse(ResponseEnum responseEnum) {
        return new AcApiResponse<AcTeenagerVerifyResult>(responseEnum.getCode(), responseEnum.getRemark(), null);
    }

    /**
     * Chooses between launching the account app's teenage page and reporting
     * TEENATE_APP_VERSION_NOT_SUPPORT. It checks that an activity for the teenage action exists
     * inside the account package and that TeenageVerifyBridge accepts that package.
     */
    private static void startAccountOrCallbackNotSupport(final Context context, final String app, final String scene,
                                                         final AcCallback<AcApiResponse<AcTeenagerVerifyResult>> callback,
                                                         Context applicationContext) {
        String packageName = AccountPackageHelper.getAccountPackageName(applicationContext);
        String action = AcConstants.getTeenageActionStr();
        Intent intent = new Intent(action);
        // Limiting the intent to the account package keeps the activity query and the launch from
        // matching other apps.
        intent.setPackage(packageName);
        PackageManager packageManager = applicationContext.getApplicationContext().getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager != null
                ? packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY) : null;
        Integer activityCount = resolveInfos != null ? resolveInfos.size() : null;
        if (activityCount > 0 && TeenageVerifyBridge.isAccountApkAvailable(applicationContext, packageName)) {
            AcLogUtil.i(TAG, "startTeenageVerifyForResult apk");
            // 调起保护页面
            TeenageVerifyBridge.teenageCallback = callback;
            // The Messenger wraps the bridge's handler and travels with the intent, giving the
            // launched page a channel back to this process.
            Messenger messenger = new Messenger(TeenageVerifyBridge.messengerHandler);
            intent.putExtra(AcConstants.KEY_MESSENGER, messenger);
            intent.putExtra(AcConstants.KEY_SCENE_PARAM, scene);
            intent.putExtra(AcConstants.KEY_PACKAGE_PARAM, app);
            intent.putExtra(AcConstants.getExtraNameAppInfoXor8(), AcAppInfo.toJson(AcAppInfo.getAppInfo(context)));
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                // If the launch throws, the callback gets the failed code with the exception
                // message, and a result holding an empty string instead of null.
                context.startActivity(intent);
            } catch (Exception e) {
                AcLogUtil.e("ApkInfoUtil", "startAccountApkForTeenage", e);
                AcInnerVerifyResultData data = new AcInnerVerifyResultData(
                        AcConstants.TEENAGE_VERIFY_RESULT_CODE_FAILED, e.getMessage(), null);
                callback.call(new AcApiResponse<>(ResponseEnum.TEENATE_VERIFY_RESULT_CODE_FAILED.getCode(),
                        data.getMsg(), new AcTeenagerVerifyResult("")));
            }
        } else {
            // 返回该接口不支持
            callback.call(getCallBackResponse(ResponseEnum.TEENATE_APP_VERSION_NOT_SUPPORT));
            AcLogUtil.e(TAG, "not supprot teenage verify");
        }
    }
}
