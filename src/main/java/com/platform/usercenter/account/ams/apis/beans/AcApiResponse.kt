/*
 * Generic API result wrapper holding a status code, an optional message and an optional payload.
 */
package com.platform.usercenter.account.ams.apis.beans

import com.calvatro.ToStringUtil
import com.platform.usercenter.account.ams.ipc.ResponseEnum

/**
 *   Desc : API 调用返回的结果
 */
data class AcApiResponse<T>(val code: Int, val msg: String? = null, val data: T? = null) {

    /**
     * True only when code equals ResponseEnum.SUCCESS.code; msg and data are not checked.
     */
    val isSuccess: Boolean
        get() = code == ResponseEnum.SUCCESS.code

    override fun toString(): String = ToStringUtil.stringOf(this)
}
