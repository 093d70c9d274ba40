/*
 * Converts verification results delivered as Android messages into AcVerifyResultData for one
 * registered VerifySysCallBack. The static callBack and verifyParam are shared state that
 * VerifyResultHandler reads at the moment a message is handled, so they must be set before a
 * result message is posted. The handler reads a JSON result from the message Bundle, maps its
 * string code to a ResponseEnum code, may override that with a numeric original code, and passes
 * the result to the callback. isVerifySdkEnabled separately reads a boolean manifest meta-data
 * flag for a package.
 */
package com.calnotec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;
import com.calvatro.JsonUtil;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.common.constants.AcConstants;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.sdk.verifysystembasic.callback.VerifySysCallBack;
import com.platform.usercenter.sdk.verifysystembasic.data.AcResultData;
import com.platform.usercenter.sdk.verifysystembasic.data.AcVerifyResultData;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyParam;

/**
 * 验证结果回调处理
 */
public final class VerifySysHelper {

    public static final VerifySysHelper INSTANCE = new VerifySysHelper();

    /**
     * Read at message time; when null the handler logs and drops the message without building a
     * result.
     */
    @Nullable
    public static VerifySysCallBack callBack;

    /**
     * Used only when the message yields no result object: its operate type picks the failure code,
     * and its business id and request code are echoed back.
     */
    @Nullable
    public static VerifyParam verifyParam;

    // 初始化 Handler，主线程 Looper
    public static final VerifyResultHandler callbackHandler =
            new VerifyResultHandler(Looper.getMainLooper());

    /**
     * 检查 VerifySdk 是否启用
     */
    public static final boolean isVerifySdkEnabled(Context context, String pkgName) {
        // The parameter checks throw for null arguments, and getApplicationInfo throws
        // PackageManager.NameNotFoundException for an unknown package; the catch passes any of
        // these on unchanged instead of returning false.
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(pkgName, "pkgName");

            android.content.pm.PackageManager pm = context.getPackageManager();
            android.content.pm.ApplicationInfo info =
                    pm.getApplicationInfo(pkgName, android.content.pm.PackageManager.GET_META_DATA);

            // No meta-data bundle and no verify_sdk_enable key both give false.
            boolean enabled = info.metaData != null
                    && info.metaData.getBoolean("verify_sdk_enable", false);

            AcLogUtil.i("ApkInfoUtil", "verifySdkEnable=" + enabled);
            return enabled;

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 原样抛出异常（包括受检异常）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable, checked or not, propagates as is;
        // the RuntimeException return type only lets callers write throw rethrow(t), and the
        // method never returns normally.
        throw (T) thrown;
    }

    /**
     * 异步回调的 Handler
     */
    public static final class VerifyResultHandler extends Handler {
        /**
         * handleMessage runs on whichever Looper is given; callbackHandler passes the main one.
         */
        public VerifyResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            // Copied to a local so the null check and the later calls use one value even if the
            // static field changes.
            VerifySysCallBack callBack = VerifySysHelper.callBack;
            if (callBack == null) {
                AcLogUtil.e("ApkInfoUtil", "mCallBack is null");
                return;
            }

            if (!msg.getData().isEmpty()) {
                AcLogUtil.i("ApkInfoUtil", "msg data: " + msg.getData());
            }

            // The result arrives as a JSON string under the verify-result extra key in the
            // message's Bundle.
            String verifyResultJson = msg.getData().getString(AcConstants.KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT);
            AcResultData data = JsonUtil.fromJson(verifyResultJson, AcResultData.class);
            // When parsing produces no result object, a failure result built from verifyParam is
            // sent instead.
            if (data == null) {
                AcLogUtil.e("ApkInfoUtil", "data is null");
                AcVerifyResultData verifyResultData = new AcVerifyResultData();
                int code;

                // With verifyParam null, or an operate type other than COMPLETE_TYPE, the verify
                // failure code is used.
                if (Intrinsics.areEqual(
                        verifyParam != null ? verifyParam.getOperateType() : null,
                        "COMPLETE_TYPE"
                )) {
                    code = ResponseEnum.COMPLETE_RESULT_CODE_FAILED.getCode();
                } else {
                    code = ResponseEnum.VERIFY_RESULT_CODE_FAILED.getCode();
                }
                verifyResultData.setCode(code);
                verifyResultData.setMsg("data is null");
                verifyResultData.setBusinessId(
                        verifyParam != null
                                ? verifyParam.getBusinessId()
                                : null
                );
                verifyResultData.setRequestCode(
                        verifyParam != null
                                ? verifyParam.getRequestCode()
                                : null
                );
                // This path returns without calling removeCallbacksAndMessages, so other queued
                // messages stay pending.
                callBack.callBack(verifyResultData);
                return;
            }

            // 结果处理
            Intrinsics.checkNotNullParameter(data, "data");
            // Start from verify-failed; a result code matching none of the branches below keeps
            // these values.
            int code = ResponseEnum.VERIFY_RESULT_CODE_FAILED.getCode();
            int originalCode = ResponseEnum.VERIFY_RESULT_CODE_FAILED.getCode();
            String msgStr = ResponseEnum.VERIFY_RESULT_CODE_FAILED.getRemark();

            String resultCode = data.getCode();
            // Each known cancel, failed or exist code sets the code, the starting original code
            // and the message to its own ResponseEnum entry.
            if (Intrinsics.areEqual(resultCode, AcConstants.VERIFY_RESULT_CODE_CANCEL)) {
                code = ResponseEnum.VERIFY_RESULT_CODE_CANCEL.getCode();
                originalCode = ResponseEnum.VERIFY_RESULT_CODE_CANCEL.getCode();
                msgStr = ResponseEnum.VERIFY_RESULT_CODE_CANCEL.getRemark();
            } else if (Intrinsics.areEqual(resultCode, AcConstants.VERIFY_RESULT_CODE_FAILED)) {
                code = ResponseEnum.VERIFY_RESULT_CODE_FAILED.getCode();
                originalCode = ResponseEnum.VERIFY_RESULT_CODE_FAILED.getCode();
                msgStr = ResponseEnum.VERIFY_RESULT_CODE_FAILED.getRemark();
            } else if (Intrinsics.areEqual(resultCode, AcConstants.COMPLETE_RESULT_CODE_CANCEL)) {
                code = ResponseEnum.COMPLETE_RESULT_CODE_CANCEL.getCode();
                originalCode = ResponseEnum.COMPLETE_RESULT_CODE_CANCEL.getCode();
                msgStr = ResponseEnum.COMPLETE_RESULT_CODE_CANCEL.getRemark();
            } else if (Intrinsics.areEqual(resultCode, AcConstants.COMPLETE_RESULT_CODE_FAILED)) {
                code = ResponseEnum.COMPLETE_RESULT_CODE_FAILED.getCode();
                originalCode = ResponseEnum.COMPLETE_RESULT_CODE_FAILED.getCode();
                msgStr = ResponseEnum.COMPLETE_RESULT_CODE_FAILED.getRemark();
            } else if (Intrinsics.areEqual(resultCode, AcConstants.COMPLETE_RESULT_CODE_EXIST)) {
                code = ResponseEnum.COMPLETE_RESULT_CODE_EXIST.getCode();
                originalCode = ResponseEnum.COMPLETE_RESULT_CODE_EXIST.getCode();
                msgStr = ResponseEnum.COMPLETE_RESULT_CODE_EXIST.getRemark();
            }

            try {
                // A numeric original code replaces the mapped one; a null string fails the null
                // check and a non-number fails parseInt, and both are caught and logged so the
                // mapped value stays.
                String originalCodeStr = data.getOriginalCode();
                Integer parsedCode = originalCodeStr !=
                        null ? Integer.parseInt(originalCodeStr) : null;
                Intrinsics.checkNotNull(parsedCode);
                originalCode = parsedCode;
            } catch (Exception e) {
                AcLogUtil.e("ApkInfoUtil", "originalCode parseInt error", e);
            }

            // Either success code overrides everything above, including a parsed original code.
            if (Intrinsics.areEqual(AcConstants.VERIFY_RESULT_CODE_SUCCESS, data.getCode()) ||
                    Intrinsics.areEqual(AcConstants.COMPLETE_RESULT_CODE_SUCCESS, data.getCode())) {
                code = ResponseEnum.SUCCESS.getCode();
                originalCode = ResponseEnum.SUCCESS.getCode();
                msgStr = ResponseEnum.SUCCESS.getRemark();
            }

            // A positive original code becomes the final code with the result's own message, which
            // String.valueOf turns into the string null if absent. E.g. cancel with original code
            // 1001 yields code 1001 and data's msg, while original code -3 keeps the cancel code
            // and remark.
            if (originalCode > 0) {
                code = originalCode;
                msgStr = String.valueOf(data.getMsg());
            }

            AcVerifyResultData verifyResultData = new AcVerifyResultData();
            verifyResultData.setCode(code);
            verifyResultData.setMsg(msgStr);
            verifyResultData.setBusinessId(data.getBusinessId());
            verifyResultData.setRequestCode(data.getRequestCode());
            verifyResultData.setTicket(data.getTicket());

            callBack.callBack(verifyResultData);
            // Clears every pending message and callback on this handler after delivery, so results
            // queued behind this one are dropped.
            removeCallbacksAndMessages(null);
        }
    }
}
