/*
 * Downloads one config item from its URL into a temporary file, then reads a binary header from it
 * and checks a signature over the remaining payload with publicKey. execute chains downloadConfig
 * into verifyConfig, so a download that yields no path makes verification return a failed pair. A
 * verified payload is copied to a second temporary file, and the download file is deleted.
 * Progress step codes and exceptions go to the optional stat. The result is a SourceDownRet
 * carrying the validity flag, the payload path and the item's identity.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.baselib.utils.security.sign.SignatureVerifier
import com.oplus.nearx.cloudconfig.api.Call
import com.oplus.nearx.cloudconfig.bean.ConfigIdInfo
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.cloudconfig.bean.bufferedSink
import com.oplus.nearx.cloudconfig.bean.bufferedSource
import com.oplus.nearx.cloudconfig.bean.fileSink
import com.oplus.nearx.cloudconfig.bean.fileSource
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.stat.TaskStat
import com.oplus.nearx.net.HttpRequest
import com.oplus.nearx.net.ICloudHttpClient
import okio.BufferedSource
import java.io.File

internal class NetSourceDownCloudTask(
    private val dirConfig: DirConfig,
    private val client: ICloudHttpClient,
    private val stat: TaskStat?,
    private val configItem: UpdateConfigItem,
    private val publicKey: String,
    private val retryTimeOut: Int
) : Call<UpdateConfigItem, SourceDownRet> {

    companion object

    val configName: String
        get() = configItem.configCode.toString()

    /**
     * Created lazily around this task, and getResult delegates to it.
     */
    private val logic by lazy { object : TaskLogic<UpdateConfigItem, SourceDownRet>(this) {} }


    fun getResult() = logic.process()


    /**
     * 下载配置文件
     */
    private fun downloadConfig(): String? {
        // Any exception is reported to stat and turns into a null path, which verifyConfig treats
        // as failure.
        try {
            val url = configItem.url
            if (url != null) {
                stat?.onStep(0)
                // Connect timeout is 10,000 ms, and the read timeout is retryTimeOut capped at
                // 30,000 ms: 45000 becomes 30000, while 20000 stays 20000.
                val request = HttpRequest.HttpRequestBuilder().url(url).timeout(
                    10 * 1000,
                    if (retryTimeOut > 30*1000) 30*1000 else retryTimeOut,
                    -1
                )
                    .build()
                val response = client.execute(request)
                if (response.isSuccessful()) {
                    // A missing code or version falls back to "" or -1 when building the path.
                    val filePath = dirConfig.resolvePath(configItem.configCode ?: "", configItem.version ?: -1, endfix = "temp_file")
                    val fileSink = File(filePath).fileSink().bufferedSink()
                    // A null body still leaves an empty file whose path is returned; reading its
                    // header then throws, and verifyConfig returns failure.
                    response.body()?.let {
                        fileSink.write(it)
                    }
                    fileSink.flush()
                    fileSink.close()
                    // An unsuccessful response falls through to the null return.
                    return filePath
                }
            }
        } catch (e: Exception) {
            stat?.onException(e)
        }
        return null
    }

    /**
     * 校验配置文件
     */
    private fun verifyConfig(filePath: String?): Pair<Boolean, String?> {
        try {
            if (filePath != null) {
                stat?.onStep(1)
                // contentSize counts from the headerSize field through the end of the signature
                // bytes, and everything after that is the signed payload.
                val source: BufferedSource = File(filePath).fileSource().bufferedSource()
                source.readShort().toInt() // 占2个字节
                source.readShort().toInt() // 占2个字节
                val contentSize = source.readInt() // 占4个字节
                val headerSize = source.readShort().toInt() // 占2个字节
                source.readByteArray(headerSize.toLong()) //header
                val version = source.readInt() // 占4个字节
                source.readByte().toInt() // 占一个字节
                // For example, contentSize 300 and headerSize 20 give 300 - 2 - 20 - 5 = 273
                // signature bytes.
                val contentVerifyInfo =
                    source.readByteArray((contentSize - 2/* headerSize占的两个字节*/ - headerSize - 5/*version 4byte + 1byte*/).toLong())
                val contentEncrypt = source.readByteArray() // 剩下的
                source.close()

                if (SignatureVerifier.verify(contentEncrypt, contentVerifyInfo, publicKey)) {
                    // The path uses the version read from the file header, not configItem.version.
                    val configFilePath = dirConfig.resolvePath(configName, version, endfix = "temp_config")
                    val sink = File(configFilePath).fileSink().bufferedSink()
                    sink.write(contentEncrypt)
                    sink.flush()
                    sink.close()
                    File(filePath).delete()
                    return Pair(true, configFilePath)
                } else {

                    // Step -101 marks a failed signature check.
                    stat?.onStep(-101)
                    stat?.onException(IllegalArgumentException("配置项文件头部签名校验失败....请检查下载配置项文件是否正常"))
                    return Pair(false, null)
                }
            }
        } catch (e: Exception) {
            stat?.onException(e)
        }
        return Pair(false, null)
    }


    /**
     * The ConfigIdInfo is filled from configItem with fallbacks "", 0 and -1, whether or not
     * verification passed.
     */
    override fun execute(): SourceDownRet {
        val pair = verifyConfig(downloadConfig())
        val isDataValid = pair.first
        val tempConfFile = pair.second
        return SourceDownRet(
            isDataValid,
            tempConfFile,
            ConfigIdInfo(configItem.configCode?:"", configItem.type?:0,configItem.version?:-1)
        )
    }
}
