/*
 * Holds shared migration constants and maps numeric backup and restore error codes to messages,
 * which are written onto one of four plugin objects. applyErrorMessage compares its argument by
 * equality against those objects. For the one that matches, it marks the plugin as failed and
 * stores the code along with its message. The message table has keys -1 and 101 to 124, and any
 * other code falls back to the same text as -1. An argument that matches none of the objects
 * changes no state and only logs an error.
 */
package com.oplus.aimemory.business.migrate

import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryBackupPlugin
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryBackupSecurePlugin
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryRestorePlugin
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryRestoreSecurePlugin
import com.oplus.aimemory.debug.AiMemoryLog

/**异常分类与转换*/
object MigrationConstants {
    const val UNKNOWN = "UNKNOWN"
    const val CHARSET_UTF_8 = "UTF-8"       //编码方式
    object BackupSource {
        val sources = listOf("SOURCE_SP", "SOURCE_DB", "SOURCE_FILE")
    }

    object PluginErrorDispatcher {

        /**
         * Codes 101 to 110 cover whole backup or restore stages. From 111 on, the codes come in
         * pairs per stored data group: the odd code is the backup failure and the following even
         * code is the restore failure.
         */
        private val ERROR_MESSAGES = mapOf(
            -1 to "未知错误",
            101 to "备份失败",
            102 to "恢复失败",
            103 to "备份数据库失败",
            104 to "恢复数据库失败",
            105 to "备份文件失败",
            106 to "恢复文件失败",
            107 to "备份秘钥失败",
            108 to "恢复秘钥失败",
            109 to "备份应用信息失败",
            110 to "读取备份数据库版本失败",

            111 to "数据库备份记忆失败",
            112 to "数据库恢复记忆失败",
            113 to "数据库备份合集失败",
            114 to "数据库恢复合集失败",
            115 to "数据库备份合集MCR失败",
            116 to "数据库恢复合集MCR失败",
            117 to "数据库备份合集LCR失败",
            118 to "数据库恢复合集LCR失败",
            119 to "数据库备份搜索历史失败",
            120 to "数据库恢复搜索历史失败",
            121 to "数据库备份DeepSeek问答失败",
            122 to "数据库恢复DeepSeek问答失败",
            123 to "数据库备份DeepSeek会话失败",
            124 to "数据库恢复DeepSeek会话失败",
        )

        /**
         * Example: applyErrorMessage(MemoryRestorePlugin, 999) sets isSuccess to false and
         * resultCode to 999. Since 999 has no entry, it also stores the fallback text.
         */
        public fun applyErrorMessage(plugin: Any, code: Int) {
            when (plugin) {
                MemoryBackupPlugin -> {
                    MemoryBackupPlugin.apply {
                        isSuccess = false
                        resultCode = code
                        resultDescription = ERROR_MESSAGES[code] ?: "未知错误"
                    }
                }

                MemoryRestorePlugin -> {
                    MemoryRestorePlugin.apply {
                        isSuccess = false
                        resultCode = code
                        resultDescription = ERROR_MESSAGES[code] ?: "未知错误"
                    }
                }

                MemoryBackupSecurePlugin -> {
                    MemoryBackupSecurePlugin.apply {
                        isSuccess = false
                        resultCode = code
                        resultDescription = ERROR_MESSAGES[code] ?: "未知错误"
                    }
                }

                MemoryRestoreSecurePlugin -> {
                    MemoryRestoreSecurePlugin.apply {
                        isSuccess = false
                        resultCode = code
                        resultDescription = ERROR_MESSAGES[code] ?: "未知错误"
                    }
                }

                else -> {
                    // No plugin matched, so none of the result fields are written by this call.
                    AiMemoryLog.error("MigrationConstants", "error plugin type")
                }
            }
        }
    }
}
