/*
 * Turns a verified download into an extracted plugin directory and returns its TapManifest.
 * unpackPlugin gunzips the temporary payload into a temp file and unzips that into a per-version
 * directory. parseManifest then reads the manifest there and requires every other top-level file's
 * MD5 to be listed in it, returning an empty manifest on any failure. When plugins are present,
 * finalizeFile marks the directory writable and reports step 4 with its path. The downloading flag
 * is shared between the two: unpackPlugin sets it, and only finalizeFile clears it.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.api.Call
import com.oplus.nearx.cloudconfig.api.PathResolver
import com.oplus.nearx.cloudconfig.bean.TapManifest
import com.oplus.nearx.cloudconfig.bean.bufferedSink
import com.oplus.nearx.cloudconfig.bean.fileSink
import com.oplus.nearx.cloudconfig.bean.fileSource
import com.oplus.nearx.cloudconfig.bean.gzipSource
import com.oplus.nearx.cloudconfig.stat.TaskStat
import com.oplus.nearx.cloudconfig.util.FileUtils
import java.io.File
import java.sql.SQLException
import java.util.concurrent.atomic.AtomicBoolean

internal class PluginFileHandlerCloudTask(
    private val dirConfig: PathResolver,
    private val data: SourceDownRet,
    private val stat: TaskStat?
) :
    Call<SourceDownRet, TapManifest> {

    /**
     * May be null, in which case the temp name interpolates as "null_plugin_temp".
     */
    private val configItem by lazy {
        data.updateConfig
    }

    private val logic: TaskLogic<SourceDownRet, TapManifest> by lazy {
        object : TaskLogic<SourceDownRet, TapManifest>(this) {}
    }
    /**
     * Set by compareAndSet in unpackPlugin and cleared only in finalizeFile, so an unfinalized
     * extraction blocks the next one.
     */
    private var downloading = AtomicBoolean(false)

    fun getResult() = logic.process()

    private fun buildTempPath(): String {
        return dirConfig.resolvePath("${configItem?.configId}_plugin_temp",configItem?.version?:-1,2)
    }


    private fun buildDirPath(): String {
        return dirConfig.resolvePath(configItem?.configId ?: "", configItem?.version ?: -1,3)
    }

    /**
     * A path that is not an existing directory gives an empty manifest.
     */
    private fun parseManifest(file: File): TapManifest {
        val md5S = ArrayList<String>()
        val isDir = file.exists() && file.isDirectory
        if (isDir) {
            var tapManifest: TapManifest?
            val manifestFile = file.listFiles(TapManifestFilter)?.firstOrNull()
            tapManifest = if (manifestFile != null && manifestFile.canRead()) {
                val bytes = manifestFile.readBytes()
                if (bytes.isNotEmpty()) {
                    TapManifest.decode(bytes)
                }else{
                    null
                }
            } else {
                null
            }
            if (tapManifest == null) {
                tapManifest = TapManifest()
            }

            if (tapManifest.plugins?.isNotEmpty() == true) {
                // 校验TapManifest内所有文件的MD5值正确
                for (pluginInfo in tapManifest.plugins!!) {
                    // One plugin entry without an MD5 rejects the whole manifest.
                    if (pluginInfo.md5.isNullOrEmpty()) {
                        stat?.onException(RuntimeException("TapManifest中${pluginInfo.name}插件文件MD5值为空...请检查TapManifest文件!"))
                        return TapManifest()
                    }
                    md5S.add(pluginInfo.md5?:"")
                }

                // 校验TapManifest外所有文件的MD5值是否在TapManifest都有
                file.listFiles()?.toList()?.filter { it.name != "TapManifest" }?.forEach {
                    val md5 = FileUtils.md5(it)
                    if (!md5S.contains(md5)) {
                        stat?.onStep(-6)
                        stat?.onException(RuntimeException("${it.name}文件MD5值校验失败，${it.name} MD5：$md5 PluginInfo MD5：${md5S} ...请检查插件文件！"))
                        return TapManifest()
                    }
                }
            } else {
                tapManifest = TapManifest()
            }

            return tapManifest
        }
        return TapManifest()
    }

    private fun finalizeFile(fileDir: File) {
        if (fileDir.exists()) {
            // Step 3 means the directory exists, and step 4 also requires it to be readable.
            stat?.onStep(3)
            try {
                fileDir.setWritable(true)
                // Clearing the flag lets the next unpackPlugin extract again.
                downloading.set(false)
                if (fileDir.canRead()) {
                    stat?.onStep(4, fileDir.absolutePath)
                }
            } catch (e: SQLException) {
                stat?.onException(e)
            }
        }
    }

    private fun unpackPlugin(
        inData: SourceDownRet
    ): File {
        val file = File(buildTempPath())
        val unzipFileFile = File(buildDirPath())
        // The directory is created even for invalid data, so execute always gets a directory path
        // to parse.
        if (!unzipFileFile.exists()) {
            unzipFileFile.mkdirs()
        }
        if (inData.isDataValid) {
            stat?.onStep(2)
            // If the flag was already set and the temp file exists, the new payload is deleted and
            // the temp file itself is returned. parseManifest then sees a non-directory and yields
            // an empty manifest.
            if (!downloading.compareAndSet(false, true) && file.exists()) {
                val tempFile = File(inData.tempConfigFile ?: "")
                if (tempFile.exists()) {
                    tempFile.delete()
                }
                return file
            } else {
                try {
                    val sink = File(file.toString()).fileSink().bufferedSink()
                    val source = File(inData.tempConfigFile ?: "").fileSource().gzipSource()
                    sink.writeAll(source)
                    sink.flush()
                    sink.close()
                    source.close()
                    // 删除临时文件
                    File(inData.tempConfigFile ?: "").delete()
                    // The intermediate gunzipped file is removed only when unzip reports success.
                    if (FileUtils.unzip(file, unzipFileFile, stat)) {
                        file.delete()
                    }

                } catch (e: Exception) {
                    // Failures are reported, and the directory is still returned for parsing.
                    stat?.onException(e)

                }
            }
        }
        return unzipFileFile
    }

    override fun execute(): TapManifest {
        val fileDir = unpackPlugin(data)
        val tapManifest = parseManifest(fileDir)
        // Only a manifest with plugins finalizes the directory and resets the downloading flag.
        if (tapManifest.plugins.isNotEmpty()) {
            finalizeFile(fileDir)
        }

        return tapManifest
    }
}
