/*
 * Unpacks a downloaded gzip temp file into a plain config file and checks that the result is
 * readable. It follows the same decompress-then-check flow as the database task, with the same
 * started flag and TaskStat steps. Here the type passed to DirConfig is always 2. execute returns
 * the target file's absolute path in every case, so success shows only as step 4 on stat.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.api.Call
import com.oplus.nearx.cloudconfig.bean.ConfigIdInfo
import com.oplus.nearx.cloudconfig.bean.buffer
import com.oplus.nearx.cloudconfig.bean.gunzip
import com.oplus.nearx.cloudconfig.bean.sink
import com.oplus.nearx.cloudconfig.bean.source
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.stat.TaskStat
import java.io.File
import java.sql.SQLException
import java.util.concurrent.atomic.AtomicBoolean

internal class FileHandleCloudTask(
    private val dirConfig: DirConfig,
    private val data: SourceDownRet,
    private val stat: TaskStat?
) : Call<SourceDownRet, String> {

    private var started = AtomicBoolean(false)

    private val configItem: ConfigIdInfo? by lazy { data.updateConfig }

    private val logic by lazy { object : TaskLogic<SourceDownRet, String>(this) {} }

    private fun buildFilePath(): String {
        val configName = configItem?.configId ?: ""
        val configVersion = configItem?.version ?: -1
        // The type is fixed at 2 rather than taken from the config item.
        val type = 2
        return dirConfig.resolvePath(configName, configVersion, type)
    }

    /**
     * Returns the target file even when the data is invalid or unpacking failed, so callers cannot
     * tell those cases apart from the result.
     */
    private fun decompress(inData: SourceDownRet): File {
        val dbFile = File(buildFilePath())
        if (inData.isDataValid) {
            // decompress step
            stat?.onStep(2)

            val alreadyDecompress = started.compareAndSet(false, true)
            if (!alreadyDecompress && dbFile.exists()) {
                File(inData.tempConfigFile ?: "").apply {
                    if (exists()) {
                        delete()
                    }
                }
            } else {
                // The parent directory is not created here, so writing needs it to exist already.
                // Any failure is only reported to stat.
                try {
                    val sink = dbFile.sink().buffer()
                    val resultSource = File(inData.tempConfigFile ?: "")
                        .source().gunzip()
                    sink.writeAll(resultSource)
                    sink.flush()
                    sink.close()
                    resultSource.close()
                    File(inData.tempConfigFile ?: "").delete()
                } catch (e: Exception) {
                    stat?.onException(e)
                }
            }
        }
        return dbFile
    }

    private fun checkFile(configFile: File) {
        if (configFile.exists()) {
            // check step
            stat?.onStep(3)

            try {
                configFile.setWritable(true)
                // The flag is cleared before the readability check, so the next decompress
                // rewrites the file even if this check fails.
                started.set(false)
                if (configFile.canRead()) {
                    // check succeeded
                    stat?.onStep(4, buildFilePath())
                }

            } catch (e: SQLException) {
                stat?.onException(e)
            }
        }
    }

    override fun execute(): String {
        val configFile = decompress(data)
        checkFile(configFile)

        return configFile.absolutePath
    }

    fun getResult(): String {
        return logic.process()
    }
}
