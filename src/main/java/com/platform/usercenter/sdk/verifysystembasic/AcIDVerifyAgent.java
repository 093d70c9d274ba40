/*
 * Starts an identity verification flow in the separate account app and reports the outcome through
 * a VerifySysCallBack. startVerifyForResult first runs two steps on a worker thread: it looks up
 * an upgrade-guide method by reflection and runs a blocking upgrade-check request. It then moves
 * to the main thread to report an error, open an upgrade guide, or call
 * startAccountOrCallbackNotSupport. That helper looks for a verify activity in the account package
 * and stores the callback and parameters on the shared VerifySysHelper.INSTANCE. It then launches
 * the activity with a Messenger wrapping VerifySysHelper.callbackHandler, or reports
 * VERIFY_APP_VERSION_NOT_SUPPORT when no activity qualifies.
 */
package com.platform.usercenter.sdk.verifysystembasic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Messenger;

import com.calnotec.AccountPackageHelper;
import com.calnotec.CheckUpgradeApi;
import com.calnotec.VerifySysHelper;
import com.calvatro.VerifySystemApi;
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
import com.platform.usercenter.sdk.verifysystembasic.callback.VerifySysCallBack;
import com.platform.usercenter.sdk.verifysystembasic.data.AcInnerVerifyResultData;
import com.platform.usercenter.sdk.verifysystembasic.data.AcVerifyResultData;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyParam;

import java.lang.reflect.Method;
import java.util.List;

import kotlin.text.StringsKt;

public class AcIDVerifyAgent implements VerifySystemApi {
    private static final String TAG = "AcVerifyAgent";

    /**
     * Builds a result from the enum's code and remark plus the business id only; unlike the
     * failure results built in the launch catch block, it sets no requestCode.
     */
    private static AcVerifyResultData getResultCode(ResponseEnum responseEnum, String businessId) {
        AcVerifyResultData acVerifyResultData = new AcVerifyResultData();
        acVerifyResultData.setCode(responseEnum.getCode());
        acVerifyResultData.setMsg(responseEnum.getRemark());
        acVerifyResultData.setBusinessId(businessId);
        return acVerifyResultData;
    }

    /**
     * Either starts the account app's verify activity and returns, or calls verifySysCallBack
     * exactly once. It launches only when at least one activity in the account package answers the
     * verify action and VerifySysHelper.isVerifySdkEnabled also agrees. The context argument
     * serves the package lookups, while activity supplies the app info and starts the screen.
     */
    private static void startAccountOrCallbackNotSupport(Activity activity, VerifyParam verifyParam, VerifySysCallBack verifySysCallBack, Context context) {
        String accountPackageName = AccountPackageHelper.getAccountPackageName(context);
        Intent intent = new Intent(AcConstants.getVerifyActionStr());
        intent.setPackage(accountPackageName);
        // count the activities of the account app that handle the verify action (65536: MATCH_DEFAULT_ONLY)
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        // Stays null when the package manager or the query result is null, and the check below
        // treats that the same as zero matches.
        Integer activityCount = null;
        List<ResolveInfo> resolveInfoList;
        if (packageManager != null) {
            resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } else {
            resolveInfoList = null;
        }
        if (resolveInfoList != null) {
            activityCount = resolveInfoList.size();
        }
        if (activityCount != null && activityCount.intValue() > 0 && VerifySysHelper.isVerifySdkEnabled(context, accountPackageName)) {
            AcLogUtil.i(TAG, "startAccountApk");
            VerifySysHelper verifySysHelper = VerifySysHelper.INSTANCE;
            // These are written onto the shared singleton before launch, so a later call replaces
            // the callback and parameters stored by an earlier one.
            verifySysHelper.callBack = verifySysCallBack;
            verifySysHelper.verifyParam = verifyParam;
            intent.putExtra(AcConstants.getExtraNameAppInfoXor8(), AcAppInfo.toJson(AcAppInfo.getAppInfo(activity)));
            // Copies each VerifyParam field the account app receives into one parcelable config;
            // mk and ms are passed on as bizk and bizs.
            VerifyBusinessParamConfig create = new VerifyBusinessParamConfig.Builder().addUserToken(verifyParam.getUserToken()).bizk(verifyParam.getMk()).bizs(verifyParam.getMs()).businessId(verifyParam.getBusinessId()).appId(verifyParam.getAppId()).processToken(verifyParam.getProcessToken()).ssoId(verifyParam.getSsoId()).requestCode(verifyParam.getRequestCode()).operateType(verifyParam.getOperateType()).create();
            intent.putExtra(AcConstants.KEY_VERIFY_PARAM, create);
            Messenger messenger = new Messenger(VerifySysHelper.callbackHandler);
            intent.putExtra(AcConstants.KEY_MESSENGER, messenger);
            // This extra key is a literal string rather than an AcConstants key, so the receiving
            // side has to read exactly this name.
            intent.putExtra("KEY_EXTRA_CALLBACK_SENSE", verifyParam.getExtraCallbackScene());
            if (!(activity instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                activity.startActivity(intent);
                return;
            } catch (Exception e) {
                AcLogUtil.e("ApkInfoUtil", "startAccountApk", e);
                // The exception message is wrapped with the failure code, but only the message is
                // reused; the code actually returned is chosen by operateType below.
                AcInnerVerifyResultData acInnerVerifyResultData = new AcInnerVerifyResultData(AcConstants.VERIFY_RESULT_CODE_FAILED, e.getMessage(), null);
                String businessId = verifyParam.getBusinessId();
                String requestCode = verifyParam.getRequestCode();
                String operateType = verifyParam.getOperateType();
                // Case-insensitive match: an operateType of "verify_type" selects
                // VERIFY_RESULT_CODE_FAILED, while any other value, including null, selects
                // COMPLETE_RESULT_CODE_FAILED.
                boolean isVerifyType = StringsKt.equals("VERIFY_TYPE", operateType, true);
                String msg = acInnerVerifyResultData.getMsg();
                verifySysCallBack.callBack(isVerifyType ? new AcVerifyResultData(ResponseEnum.VERIFY_RESULT_CODE_FAILED.getCode(), msg, null, businessId, requestCode) : new AcVerifyResultData(ResponseEnum.COMPLETE_RESULT_CODE_FAILED.getCode(), msg, null, businessId, requestCode));
                return;
            }
        }
        // Reached when no matching activity exists in the account package or the verify SDK is not
        // enabled there.
        verifySysCallBack.callBack(getResultCode(ResponseEnum.VERIFY_APP_VERSION_NOT_SUPPORT, verifyParam.getBusinessId()));
        AcLogUtil.e(TAG, "not supprot verify");
    }

    @Override
    public int getVersionCode() {
        // Version code and name are fixed constants; the code 10401 pairs with the name "1.4.1"
        // below.
        return 10401;
    }

    @Override
    public String getVersionName() {
        return "1.4.1";
    }

    @Override
    public void startVerifyForResult(final Activity activity, final VerifyParam verifyParam, final VerifySysCallBack verifySysCallBack) {
        AcLogUtil.i(TAG, "startOperateVerify");
        final Context applicationContext = activity.getApplicationContext();
        AcThreadPoolUtils.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                // The reflection lookup and the synchronous network call both run off the main
                // thread; their results are captured as finals for the main-thread runnable.
                final Method findIntentUpgradeGuideMethod = AcCheckUpgradeUtil.findIntentUpgradeGuideMethod();
                AcIdSdkNetManager acIdSdkNetManager = AcIdSdkNetManager.getInstance(applicationContext);
                // Blocking upgrade check keyed by appId and mk with a "normal" request; the
                // response may be null, which the branches below check before using it.
                final AcIdSdkNetResponse retrofitCallSync = acIdSdkNetManager.retrofitCallSync(acIdSdkNetManager.getAcNetRequestService(CheckUpgradeApi.class).checkUpgrade(verifyParam.getAppId(), verifyParam.getMk(), new AcCheckUpgradeRequest("normal")));
                AcThreadPoolUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Method method = findIntentUpgradeGuideMethod;
                        // Without the upgrade-guide method no guide can be shown, so the upgrade
                        // response is ignored and the account app is tried directly.
                        if (method == null) {
                            AcLogUtil.w(AcIDVerifyAgent.TAG, "startVerifyForResult, method is null, not get intent ui.");
                            AcIDVerifyAgent.startAccountOrCallbackNotSupport(activity, verifyParam, verifySysCallBack, applicationContext);
                        } else if (retrofitCallSync != null && retrofitCallSync.getCode() == -417006) {
                            verifySysCallBack.callBack(AcIDVerifyAgent.getResultCode(ResponseEnum.DEVICE_NETWORK_NO_AVAILABLE, verifyParam.getBusinessId()));
                            AcLogUtil.e(AcIDVerifyAgent.TAG, "startVerifyForResult no network");
                        } else if (retrofitCallSync != null && retrofitCallSync.isSuccess() && retrofitCallSync.getData() != null) {
                            boolean isNeedUpgrade = ((AcCheckUpgradeResponse) retrofitCallSync.getData()).isNeedUpgrade();
                            boolean isContainValidData = ((AcCheckUpgradeResponse) retrofitCallSync.getData()).isContainValidData();
                            AcLogUtil.d(AcIDVerifyAgent.TAG, "startVerifyForResult, isNeedUpgrade = " + isNeedUpgrade + ", isContainValidData = " + isContainValidData);
                            // The guide opens only when both flags are true; for example,
                            // isNeedUpgrade=true with isContainValidData=false still goes straight
                            // to the account app.
                            if (!isNeedUpgrade || !isContainValidData) {
                                AcIDVerifyAgent.startAccountOrCallbackNotSupport(activity, verifyParam, verifySysCallBack, applicationContext);
                            } else {
                                // The guide opens and the callback reports
                                // VERIFY_NEED_UPGRADE_GUIDE at once; the account app is not
                                // launched on this path.
                                AcCheckUpgradeUtil.intentToUpgradeGuideActivity(findIntentUpgradeGuideMethod, activity, (AcCheckUpgradeResponse) retrofitCallSync.getData());
                                verifySysCallBack.callBack(AcIDVerifyAgent.getResultCode(ResponseEnum.VERIFY_NEED_UPGRADE_GUIDE, verifyParam.getBusinessId()));
                            }
                        } else {
                            // Any other failed response, null response or missing data falls back
                            // to trying the account app rather than failing the verification.
                            AcLogUtil.w(AcIDVerifyAgent.TAG, "startVerifyForResult, response error.");
                            AcIDVerifyAgent.startAccountOrCallbackNotSupport(activity, verifyParam, verifySysCallBack, applicationContext);
                        }
                    }
                });
            }
        });
    }
}
