package com.oplus.aimemory.business.migrate.backuprestore.plugin.source

import android.content.Context
import com.oplus.backup.sdk.component.plugin.AbstractPlugin

/**
 * @Description: 数据源工厂
 */
object DataSourceFactory {

    /**
     * 创建指定类型任务的数据源
     * @param context 上下文对象
     * @param sourceName 数据源类型
     * @param path 根路径，备份的根路径
     * @param plugin 插件对象
     * @param updateProgressCallback 更新进度回调
     */
    fun createSource(
        context: Context, sourceName: String, path: String, plugin: AbstractPlugin, updateProgressCallback: ((String) -> Unit)?
    ): BRDataSource? = when (sourceName) {
        "SOURCE_FILE" -> {
            // These names must match entries in MigrationConstants.BackupSource.sources. Any other
            // name returns null, which the manager logs and skips without counting it as
            // completed.
            FileBackupDataSource(context, path, plugin, updateProgressCallback)
        }

        "SOURCE_SP" -> {
            SharedPrefsBackupSource(context, path, plugin, updateProgressCallback)
        }

        "SOURCE_DB" -> {
            DatabaseDataSource(context, path, plugin, updateProgressCallback)
        }

        else -> null
    }

}
