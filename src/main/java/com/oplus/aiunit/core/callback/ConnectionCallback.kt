/*
 * Merges the service and detection callbacks into one listener, restating the service error and
 * connect hooks.
 */
package com.oplus.aiunit.core.callback

interface ConnectionCallback: ServiceCallback, DetectCallback {

    /**
     * 服务不可用时回调错误码
     */
    override fun onError(err: Int)

    /**
     * 服务链接成功回调
     */
    override fun onServiceConnect()
}
