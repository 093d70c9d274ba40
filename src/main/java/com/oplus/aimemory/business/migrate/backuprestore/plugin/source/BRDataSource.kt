/*
 * Base type for the backup and restore data sources. Each subclass implements backup, restore and
 * cancel against the shared backup root path and plugin. resetTimeout sends the fixed
 * "TIMEOUT_RESET" string through the optional progress callback, and does nothing when that
 * callback is null.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin.source

import android.content.Context
import com.oplus.backup.sdk.component.plugin.AbstractPlugin
import java.io.IOException
import java.security.NoSuchAlgorithmException

/**
 * @ClassName: BRDataSource.kt
 * @Description: 备份恢复：数据源抽象，定义备份/恢复/取消能力
 */
sealed class BRDataSource(
    val context: Context,
    val backupFilePath: String,
    val plugin: AbstractPlugin,
    private val progressCallback: ((String) -> Unit)?
) {

    companion object {
    }

    /**
     * 备份
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    abstract fun backup()

    /**
     * 恢复
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    abstract fun restore()

    /**
     * 取消
     */
    abstract fun cancel()

    /**
     * 超时重置
     */
    open fun resetTimeout() {
        // 超时重置（更新进度）
        progressCallback?.invoke("TIMEOUT_RESET")
    }
}
