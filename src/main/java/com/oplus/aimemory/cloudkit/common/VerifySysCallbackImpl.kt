/*
 * Turns the account SDK's verification result into a toast and hands the raw result code to the
 * lambda given at construction. The lambda runs first. The code is then matched against three
 * groups: no network, a busy-service group and a verification-failure group. Any other code,
 * success included, shows no toast.
 */
package com.oplus.aimemory.cloudkit.common

import com.oplus.aimemory.cloudkit.R
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.widget.ToastUtil
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.sdk.verifysystembasic.callback.VerifySysCallBack
import com.platform.usercenter.sdk.verifysystembasic.data.AcVerifyResultData

/**
 * 类介绍：AcVerifyResultData回调实现
 */
class VerifySysCallbackImpl(private val callback: (code: Int) -> Unit) : VerifySysCallBack {

    override fun callBack(resultData: AcVerifyResultData) {
        AiMemoryLog.info(TAG, "callBack: code = ${resultData.code}")
        // Invoked before any toast, so the caller receives every code, including those matched
        // below.
        callback.invoke(resultData.code)
        when (resultData.code) {
            ResponseEnum.DEVICE_NETWORK_NO_AVAILABLE.code -> {
                ToastUtil.showLongResToast(R.string.network_unavailable)
            }

            // The raw numeric codes in these groups are matched alongside the enum codes and get
            // the same message.
            ResponseEnum.VERIFY_RESULT_CODE_FAILED.code,
            ResponseEnum.COMPLETE_RESULT_CODE_FAILED.code,
            ResponseEnum.AUTH_VERIFY_ERROR.code,
            5410108 -> {
                ToastUtil.showLongResToast(R.string.cloud_service_busy_try_again_later)
            }

            ResponseEnum.NET_ACCOUNT_EXPIRED.code,
            1112001,
            5010000 -> {
                ToastUtil.showLongResToast(R.string.cloud_verification_fail)
            }
        }
    }

    companion object {
        private const val TAG = "VerifySysCallBackImpl"
    }
}
