package com.oplus.dmp.sdk

/**
 * DMP SDK 错误码定义
 */
object ErrorCode {
    /**
     * 服务不可用
     */
    const val ERROR_SERVICE_UNAVAILABLE = -4

    /**
     * 索引未就绪
     */
    const val ERROR_INDEX_NOT_READY = -2

    /**
     * 远程无内容
     */
    const val ERROR_REMOTE_NONE_CONTENT = -6

    /**
     * 跨进程异常
     */
    const val ERROR_REMOTE_CALL_EXCEPTION = -5
}
