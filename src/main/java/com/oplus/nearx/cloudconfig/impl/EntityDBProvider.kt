/*
 * Reads config rows from a database file named after the trace's config path, opening it through
 * TapDatabase only when the config is loaded and the file exists. updateConfig keeps the trace's
 * version and path current. It may switch to a newer file, or for version -1 close the handle and
 * pass the file to the trace's file handler. queryEntities turns QueryParams into an equal or LIKE
 * selection, opens the database, runs the query and copies the rows into CoreEntity objects. A
 * counter of running queries, guarded by locks on this object, closes the database once the last
 * overlapping query ends.
 */
package com.oplus.nearx.cloudconfig.impl

import android.content.Context
import com.oplus.nearx.cloudconfig.api.ConfigStorage
import com.oplus.nearx.cloudconfig.bean.ConfigStates
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.calvatro.CoreEntity
import com.oplus.nearx.cloudconfig.bean.QueryParams
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.nearx.database.DatabaseConfig
import com.oplus.nearx.database.TapDatabase
import com.oplus.nearx.database.param.DbSelection
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**********************************************************************************
 * 数据库的数据仓库
 **********************************************************************************/
class EntityDBProvider(private val context: Context, private val configTrace: ConfigTrace) :
    ConfigStorage<CoreEntity> {

    /**
     * Opened lazily by openDatabase and reset to null on every close, so null means the next query
     * has to reopen it.
     */
    private var database: TapDatabase? = null
    /**
     * The file name last used for opening; updateConfig may switch it to a newer file, and
     * openDatabase recomputes it from configTrace.configPath before each open.
     */
    private var dbFileName: String = getFileName(configTrace.configPath)
    // number of running queries; the database is closed when it drops to zero
    private val activeQueries = AtomicInteger(0)

    private fun closeDatabase() {
        database?.close()
        database = null
    }

    /**
     * An empty path maps to an empty name, which openDatabase treats as nothing to open; otherwise
     * only the last path segment is kept, so "/a/b/cfg.db" gives "cfg.db".
     */
    private fun getFileName(path: String) = if (path.isEmpty()) "" else File(path).name

    private fun openDatabase() {
        // The outer null check skips the lock on the common path, and the inner check under
        // synchronized stops two threads from both creating a handle.
        if (database == null && ConfigStates.isLoaded(configTrace.state)) {
            dbFileName = getFileName(configTrace.configPath)
            if (dbFileName.isEmpty()) return
            val databaseFile = context.getDatabasePath(dbFileName)
            // Opens only when the file already exists or no path was returned; otherwise database
            // stays null and the query yields an empty list.
            if (databaseFile == null || databaseFile.exists()) synchronized(this) {
                if (database == null) {
                    database =
                            TapDatabase(
                                context,
                                DatabaseConfig(dbFileName, 1, arrayOf(CoreEntity::class.java))
                            )
                }
            }
        }
    }

    /**
     * A new, different file name that already exists in the databases folder becomes current.
     * Otherwise a version of -1 closes the handle and passes the file to the file handler with
     * type 1 on the Scheduler, off the caller's thread.
     */
    override fun updateConfig(configId: String, version: Int, path: String) {
        val fileName = getFileName(path)
        if (fileName.isNotEmpty() && fileName != dbFileName && (context.getDatabasePath(fileName)?.exists() == true)) {
            dbFileName = fileName
        } else if (version == -1) {
            closeDatabase()
            Scheduler.execute(Runnable {
                configTrace.fileHandler.onFileChanged(configId, 1, File(path))
            })
        }

        // The trace keeps the latest version and path in both cases, and openDatabase later reads
        // configPath from it.
        if(configTrace.configVersion != version || configTrace.configPath != path) {
            configTrace.configVersion = version
            configTrace.configPath = path
        }
    }

    /**
     * Equal conditions take priority, so like conditions are ignored when both are present; with
     * neither, an empty DbSelection is returned.
     */
    private fun buildSelector(queryParams: QueryParams): DbSelection {
        val equalConditions = queryParams.equalConditions
        if (!equalConditions.isNullOrEmpty()) {
            return buildSelection("=", equalConditions)
        }
        val likeConditions = queryParams.likeConditions
        return if (!likeConditions.isNullOrEmpty()) {
            buildSelection("LIKE", likeConditions)
        } else {
            DbSelection()
        }
    }

    private fun buildSelection(
        selectorKey: String,
        selectorValue: Map<String, String>
    ): DbSelection {
        // Keys {a, b} with "=" give "a = ? and b = ?": the separator covers every key but the
        // last, and the suffix closes it, so placeholders line up with the values in map iteration
        // order.
        val filterStr =
                selectorValue.keys.joinToString(" $selectorKey ? and ") { "$it" } + " $selectorKey ?"

        val dbSelection = if (selectorKey == "LIKE") {
            // LIKE values are wrapped as %value%, so "abc" matches any column text that contains
            // abc.
            DbSelection(
                selection = filterStr,
                selectionArgs = selectorValue.values.map { "%$it%" }.toTypedArray()
            )
        } else {
            DbSelection(
                selection = filterStr,
                selectionArgs = selectorValue.values.toTypedArray()
            )
        }

        return dbSelection
    }

    fun queryEntities(queryParams: QueryParams): List<CoreEntity> {

        // A config that is not loaded gives an empty list and releases any handle left open.
        if (!ConfigStates.isLoaded(configTrace.state)) {
            closeDatabase()
            return emptyList()
        }

        // The counter is raised under the same lock as the open, so a query finishing on another
        // thread cannot bring it to zero and close the handle before this query runs.
        synchronized(this) {
            activeQueries.incrementAndGet()
            openDatabase()
        }

        val originRows = database?.query(buildSelector(queryParams), CoreEntity::class.java)
        // Only the query that drops the counter to zero closes the handle, so the database stays
        // open while queries overlap.
        synchronized(this) {
            if (activeQueries.decrementAndGet() <= 0) {
                closeDatabase()
            }
        }
        if (!originRows.isNullOrEmpty()) {
            // Each row becomes a new CoreEntity with data1 to data20 read as strings and _id set
            // to 0, so callers never see row ids.
            return originRows.map {
                CoreEntity(
                    _id = 0L,
                    data1 = it.getAsString("data1"),
                    data2 = it.getAsString("data2"),
                    data3 = it.getAsString("data3"),
                    data4 = it.getAsString("data4"),
                    data5 = it.getAsString("data5"),
                    data6 = it.getAsString("data6"),
                    data7 = it.getAsString("data7"),
                    data8 = it.getAsString("data8"),
                    data9 = it.getAsString("data9"),
                    data10 = it.getAsString("data10"),
                    data11 = it.getAsString("data11"),
                    data12 = it.getAsString("data12"),
                    data13 = it.getAsString("data13"),
                    data14 = it.getAsString("data14"),
                    data15 = it.getAsString("data15"),
                    data16 = it.getAsString("data16"),
                    data17 = it.getAsString("data17"),
                    data18 = it.getAsString("data18"),
                    data19 = it.getAsString("data19"),
                    data20 = it.getAsString("data20")
                )
            }
        }

        return emptyList()
    }
}
