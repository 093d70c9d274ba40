/*
 * Creates and owns one per-app event database and hands out track and balance DAOs for it. The
 * database is built as soon as the manager is constructed, with write-ahead logging turned off.
 * Each DAO, by contrast, is made lazily on the first read of its property. Processes where
 * isMainProcess is true use DAOs over the local database and its file. Other processes get DAOs
 * built only from the app id and application context, so the flag read at construction fixes both
 * choices.
 */
package com.oplus.nearx.track.internal.storage.db

import androidx.sqlite.db.SupportSQLiteDatabase
import com.oplus.nearx.database.DatabaseCallback
import com.oplus.nearx.database.DatabaseConfig
import com.oplus.nearx.database.TapDatabase
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.storage.db.app.balance.dao.BalanceEventDao
import com.oplus.nearx.track.internal.storage.db.app.balance.dao.BalanceEventDaoImpl
import com.oplus.nearx.track.internal.storage.db.app.balance.dao.BalanceEventDaoProvider
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDaoImpl
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDaoProviderImpl
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import com.oplus.nearx.track.internal.utils.LogHelper
import com.oplus.nearx.track.internal.utils.ProcessUtil
import java.io.File

class TrackDbManager(private val appId: Long) {
    /**
     * Read once when the object is built. Both the database name and both DAO choices follow this
     * value: the main process, and any process keeping its own storage, use the database directly.
     */
    private val isMainProcess: Boolean = ProcessUtil.isMainProcess || GlobalConfigHelper.isRemoteStorage()

    /**
     * Suppose appId is 42. A non-main process with remote storage gets "track_sqlite_", then its
     * safe process name, then "_42". Every other process shares "track_sqlite_42". The value is
     * first read while building database below, so it is fixed at construction.
     */
    private val dbName by lazy {
        LogHelper.getLogger().d("TrackDbManager", "dbName: ${ProcessUtil.isMainProcess}, $isMainProcess")
        if (!ProcessUtil.isMainProcess && isMainProcess) {
            "track_sqlite_${ProcessUtil.getSafeProcessName()}_$appId"
        } else {
            "track_sqlite_$appId"
        }
    }

    /**
     * Version 5 over the eight entity classes in tableClasses. The companion object holds that
     * array, so it is ready before this instance property runs.
     */
    val database = TapDatabase(
        GlobalConfigHelper.context,
        DatabaseConfig(dbName, 5, tableClasses, TrackDbDowngradeCallback())
    ).also {
        LogHelper.getLogger().d(
            "TrackDbManager",
            "tapDatabase create in threadId=${Thread.currentThread().id}"
        )
        // Applied inside the initializer, so it takes effect before any DAO can reach the open
        // helper.
        it.getOpenHelper().setWriteAheadLoggingEnabled(false)
    }

    /**
     * Built from the same dbName as database, so it points at that database's file in the app's
     * database directory. Only the direct track DAO receives it.
     */
    private val databaseFile: File = GlobalConfigHelper.context.getDatabasePath(dbName)


    private val trackDataDao by lazy {
        LogHelper.getLogger().d(
            "TrackDbManager",
            "appId=$appId,  trackDataDao isMainProcess=${ProcessUtil.isMainProcess}"
        )
        // Only this branch touches database and databaseFile. The other branch works from appId
        // and the application context alone.
        if (isMainProcess) {
            TrackEventDaoImpl(appId, database, databaseFile)
        } else {
            TrackEventDaoProviderImpl(appId, GlobalConfigHelper.context)
        }
    }

    private val balanceDataDao by lazy {
        LogHelper.getLogger().d(
            "TrackDbManager",
            "appId=$appId, balanceDataDao isMainProcess=${ProcessUtil.isMainProcess}"
        )
        if (isMainProcess) {
            BalanceEventDaoImpl(appId, database)
        } else {
            BalanceEventDaoProvider(appId, GlobalConfigHelper.context)
        }
    }

    val balanceEventDao: BalanceEventDao
        get() = balanceDataDao

    val trackEventDao: TrackEventDao
        get() = trackDataDao

    /**
     * Only logs the version change. As an inner class it is bound to this manager instance.
     */
    inner class TrackDbDowngradeCallback : DatabaseCallback() {
        override fun onDowngrade(
            db: SupportSQLiteDatabase?, oldVersion: Int,
            newVersion: Int
        ) {
            LogHelper.getLogger().d(
                "TrackDbManager",
                "downgrade database from version $oldVersion to $newVersion"
            )
        }
    }

    companion object {
        /**
         * The balance tables are registered in the same database as the track event tables.
         */
        private val tableClasses = arrayOf(
            TrackEventAllNet::class.java,
            TrackEventWifi::class.java,
            TrackEventRealTime::class.java,
            TrackEventHashWifi::class.java,
            TrackEventHashAllNet::class.java,
            BalanceCompleteness::class.java,
            BalanceRealtimeCompleteness::class.java,
            BalanceHashCompleteness::class.java
        )
    }
}
