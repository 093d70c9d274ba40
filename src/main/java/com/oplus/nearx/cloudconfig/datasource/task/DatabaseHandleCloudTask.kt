/*
 * Turns a downloaded gzip temp file into a SQLite database file and confirms that the file opens.
 * The target path comes from DirConfig, using the config id, version and type. execute runs
 * decompress and then checkDatabase, and returns the check result paired with the target path.
 * getResult runs the task through TaskLogic.process. Progress is reported to the optional TaskStat
 * as steps 2 (decompress), 3 (check) and 4 (check passed, with the path).
 */
package com.oplus.nearx.cloudconfig.datasource.task

import android.database.sqlite.SQLiteDatabase
import com.oplus.nearx.cloudconfig.api.Call
import com.oplus.nearx.cloudconfig.bean.ConfigIdInfo
import com.oplus.nearx.cloudconfig.bean.buffer
import com.oplus.nearx.cloudconfig.bean.gunzip
import com.oplus.nearx.cloudconfig.bean.sink
import com.oplus.nearx.cloudconfig.bean.source
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.stat.TaskStat
import java.io.File
import android.database.SQLException
import java.util.concurrent.atomic.AtomicBoolean

internal class DatabaseHandleCloudTask(
    private val dirConfig: DirConfig,
    private val data: SourceDownRet,
    private val stat: TaskStat?
) : Call<SourceDownRet, Pair<Boolean, String>> {

    /**
     * Set by the first decompress and cleared only after the database opens. While it stays set, a
     * later decompress that finds the target file leaves it alone and only deletes the temp file.
     */
    private var started = AtomicBoolean(false)

    private val configItem: ConfigIdInfo? by lazy { data.updateConfig }

    private val logic by lazy { object : TaskLogic<SourceDownRet, Pair<Boolean, String>>(this) {} }

    /**
     * When there is no config item, the path is resolved from an empty id, version -1 and type 0.
     */
    private fun buildFilePath(): String {
        val configName = configItem?.configId ?: ""
        val configVersion = configItem?.version ?: -1
        val configHashCode = configItem?.type ?: 0
        return dirConfig.resolvePath(configName, configVersion, configHashCode)
    }

    private fun decompress(inData: SourceDownRet): File? {
        if (inData.isDataValid) {
            // decompress step
            stat?.onStep(2)

            // This is true only for the call that flips the flag from false to true. That call
            // always rewrites the database file.
            val alreadyDecompress = started.compareAndSet(false, true)
            val dbFile = File(buildFilePath())
            if (!alreadyDecompress && dbFile.exists()) {
                File(inData.tempConfigFile ?: "").apply {
                    if (exists()) {
                        delete()
                    }
                }
            } else {
                dbFile.parentFile?.apply {
                    if (!exists()) {
                        mkdirs()
                    }
                }
                // If unpacking throws, the exception goes to stat and null is returned, so execute
                // reports false.
                return try {
                    val sink = dbFile.sink().buffer()
                    val resultSource = File(inData.tempConfigFile ?: "")
                        .source().gunzip()
                    sink.writeAll(resultSource)
                    sink.flush()
                    sink.close()
                    resultSource.close()
                    File(inData.tempConfigFile ?: "").delete()
                    dbFile
                } catch (e: Exception) {
                    stat?.onException(e)
                    null
                }
            }
            // Reached when unpacking was skipped; the database file already on disk is returned as
            // is.
            return dbFile
        }

        return null
    }

    private fun checkDatabase(databaseFile: File): Boolean {
        if (databaseFile.exists()) {
            // check step
            stat?.onStep(3)

            try {
                databaseFile.setWritable(true)
                // The file counts as valid only if SQLite opens it read-only without throwing an
                // SQLException.
                val database = SQLiteDatabase.openDatabase(
                    databaseFile.absolutePath,
                    null,
                    SQLiteDatabase.OPEN_READONLY
                )
                started.set(false)
                if (database.isOpen) {
                    database.close()
                    // check succeeded
                    stat?.onStep(4, buildFilePath())
                    return true
                }
            } catch (e: SQLException) {
                stat?.onException(e)
            }
        }
        return false
    }

    override fun execute(): Pair<Boolean, String> {
        val dbFile = decompress(data)
        // An invalid download or a failed unpack yields false, but the expected path is still
        // returned.
        return if (dbFile != null) {
            checkDatabase(dbFile) to buildFilePath()
        } else {
            false to buildFilePath()
        }
    }

    fun getResult(): Pair<Boolean, String> {
        return logic.process()
    }
}
