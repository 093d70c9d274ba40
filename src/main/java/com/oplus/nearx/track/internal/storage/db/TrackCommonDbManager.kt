/*
 * Lazily builds the shared common database and decides how callers reach it. GlobalConfigHelper's
 * context is not read until trackCommonDao is first used, so the helper must be initialized by
 * then. The main process, and any process with remote storage enabled, gets a DAO over the local
 * database. Other processes get a proxy built from the context instead.
 */
package com.oplus.nearx.track.internal.storage.db

import androidx.sqlite.db.SupportSQLiteDatabase
import com.oplus.nearx.database.DatabaseCallback
import com.oplus.nearx.database.DatabaseConfig
import com.oplus.nearx.database.TapDatabase
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.storage.db.common.dao.TrackCommonDao
import com.oplus.nearx.track.internal.storage.db.common.dao.TrackCommonDaoImpl
import com.oplus.nearx.track.internal.storage.db.common.dao.TrackCommonDaoRemoteProxy
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds
import com.oplus.nearx.track.internal.utils.LogHelper
import com.oplus.nearx.track.internal.utils.ProcessUtil

object TrackCommonDbManager {
    /**
     * Evaluated on first use of the object, and handed to DatabaseConfig as the database name. A
     * non-main process with remote storage gets its own name: "track_sqlite_common_" followed by
     * its safe process name.
     */
    private val tableName =
        if (!ProcessUtil.isMainProcess && GlobalConfigHelper.isRemoteStorage()) {
            "track_sqlite_common_${ProcessUtil.getSafeProcessName()}"
        } else {
            "track_sqlite_common"
        }

    private val context by lazy {
        GlobalConfigHelper.context
    }

    /**
     * Version 1 with the AppConfig and AppIds entities. It is opened only when the direct DAO is
     * created, so processes that use the proxy never build it.
     */
    private val commonDatabase by lazy {
        TapDatabase(
            context,
            DatabaseConfig(
                tableName,
                1,
                arrayOf(AppConfig::class.java, AppIds::class.java),
                CommonDbDowngradeCallback()
            )
        ).also {
            LogHelper.getLogger().d(
                "TrackCommonDbManager",
                "tapDatabase create in threadId=${Thread.currentThread().id}"
            )
        }
    }

    private val commonDao by lazy {
        if (ProcessUtil.isMainProcess || GlobalConfigHelper.isRemoteStorage()) {
            TrackCommonDaoImpl(commonDatabase)
        } else {
            TrackCommonDaoRemoteProxy(context)
        }
    }

    val trackCommonDao: TrackCommonDao
        get() = commonDao

    class CommonDbDowngradeCallback : DatabaseCallback() {
        /**
         * Downgrades are only logged; no schema change is made here.
         */
        override fun onDowngrade(
            db: SupportSQLiteDatabase?,
            oldVersion: Int,
            newVersion: Int
        ) {
            LogHelper.getLogger().d(
                "TrackCommonDbManager",
                "downgrade database from version $oldVersion to $newVersion"
            )
        }
    }
}
