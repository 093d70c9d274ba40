/*
 * Loads a config shipped as a local stream and stages it as a temp file for the handle tasks.
 * parseConfig reads a fixed binary header, a signature block and a body. It stops with no result
 * when DirConfig reports that version as already applied, or when the same or a newer version
 * already exists on disk; in that second case it records a trace pointing at the old file.
 * Otherwise it verifies the body against the signature block with publicKey, writes the body to a
 * "temp_config" path, saves the version, and returns a trace. execute turns that trace into a
 * valid or invalid SourceDownRet.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.baselib.utils.SignUtils
import com.oplus.nearx.cloudconfig.api.Call
import com.oplus.nearx.cloudconfig.bean.ConfigIdInfo
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.buffer
import com.oplus.nearx.cloudconfig.bean.sink
import com.oplus.nearx.cloudconfig.bean.source
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import java.io.File
import java.io.InputStream

internal class LocalSourceCloudTask(
    private val dirConfig: DirConfig,
    private val inputStream: InputStream,
    private val publicKey: String,
    private val newTrace: (configName: String) -> ConfigTrace
) : Call<InputStream, SourceDownRet> {

    /**
     * Filled in while parsing, so it holds a name only after parseConfig has read the header.
     */
    private var configName = ""

    private val logic by lazy { object : TaskLogic<InputStream, SourceDownRet>(this) {} }

    private fun parseConfig(inputStream: InputStream): ConfigTrace? {
        try {
            inputStream.source().buffer().run {
                // The layout is: short protoVersion, short type, int configLength, short name
                // length, name bytes, int version, byte hash code, signature block, then the body
                // up to the end of the stream.
                val protoVersion = readShort()
                val type = readShort()
                val configLength = readInt()
                val configNameLength = readShort()
                val configName = readByteArray(configNameLength.toLong())
                val configVersion = readInt()
                val configHashCode = readByte()
                // configLength covers the name-length short, the name, the hash byte, the version
                // int and the signature block. For example, a configLength of 100 with a 10-byte
                // name leaves 100-2-10-1-4 = 83 signature bytes.
                val configHeader =
                    readByteArray(configLength.toLong() - 2 - configNameLength - 1 - 4)
                val configBody = readByteArray()
                close()

                this@LocalSourceCloudTask.configName = String(configName)
                if (dirConfig.isConfigApplied(this@LocalSourceCloudTask.configName, configVersion)) {
                    return null
                }

                val oldVersion = dirConfig.getConfigVersion(this@LocalSourceCloudTask.configName)
                val oldConfigPath = dirConfig.resolvePath(
                    this@LocalSourceCloudTask.configName, oldVersion, configHashCode.toInt()
                )
                // For example, with version 5 stored on disk and an incoming version 3, the old
                // file is kept and no temp file is written.
                if (oldVersion >= configVersion && File(oldConfigPath).exists()) {
                    // the existing local config is kept; only the trace is updated
                    newTrace(this@LocalSourceCloudTask.configName).apply {
                        configType = configHashCode.toInt()
                        version = oldVersion
                        path = oldConfigPath
                    }
                    return null
                }

                // If the signature check fails, nothing is written and no version is saved.
                if (!SignUtils.Verifier.verify(configBody, configHeader, publicKey)) {
                    return null
                }

                val tmpConfigPath = dirConfig.resolvePath(
                    this@LocalSourceCloudTask.configName, configVersion, endfix = "temp_config"
                )
                with(File(tmpConfigPath).sink().buffer()) {
                    write(configBody)
                    flush()
                    close()
                }

                return newTrace(this@LocalSourceCloudTask.configName).apply {
                    configType = configHashCode.toInt()
                    version = configVersion
                    path = tmpConfigPath
                    // The new version is recorded as soon as the temp file is written, before any
                    // handle task unpacks it.
                    configDir.saveConfigVersion(configId, configVersion)
                }
            }
        } catch (e: Exception) {
            // an unreadable or malformed source yields no config
        } finally {
            // The stream is closed on every path, including early returns and parse failures.
            inputStream.close()
        }
        return null
    }

    override fun execute(): SourceDownRet {
        val configTrace = parseConfig(inputStream)
        return if (configTrace == null) {
            // An invalid result with an empty path and no id info, so the handle tasks skip
            // unpacking.
            SourceDownRet(false, "", null)
        } else {
            SourceDownRet(
                true, configTrace.path, ConfigIdInfo(
                    configTrace.configId,
                    configTrace.configType, configTrace.version
                )
            )
        }
    }

    fun getResult(): SourceDownRet {
        return logic.process()
    }
}
