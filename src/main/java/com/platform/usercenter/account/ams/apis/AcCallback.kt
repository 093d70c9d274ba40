/*
 * Single-method callback interface that hands back an API call's result of type R.
 */
package com.platform.usercenter.account.ams.apis

/**
 *   Desc : 接口回调结果
 */
interface AcCallback<R> {

    fun call(response: R)

}
