/*
 * One memory's label state, as listed in a status query reply. The label is nullable, and the
 * companion holds the numeric status codes 1 to 4.
 */
package com.oplus.aimemory.ability.memory.label

import androidx.annotation.Keep

@Keep
data class MemoryLabelStatus(
    val memoryId: String,
    val label: String?,
    val updateTime: String
) {

    companion object {

        /**
         * 新增记忆（等待打标，待更新）
         */
        const val STATUS_NEW = 1

        /**
         * 记忆打标成功（标签可用）
         */
        const val STATUS_SUCCESS = 2

        /**
         * 记忆数据处理失败（无法打标）
         */
        const val STATUS_FAILURE = 3

        /**
         * 记忆打标成功（客户端上来请求）
         */
        const val STATUS_CLIENT_QUERY = 4
    }

}
