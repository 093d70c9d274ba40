/*
 * Performs the log uploader's HTTP calls with plain HttpURLConnection requests, each opening its
 * own connection, so the class holds no state and calls can come in any order. checkUpload sends a
 * GET, joins the reply body and passes it to parseUserTraceConfigDto, which maps JSON fields onto
 * a UserTraceConfigDto. uploadCode sends a bodiless POST and reports only the status code, while
 * uploadFile POSTs a file's raw bytes and reports status and body.
 */
package com.oplus.nearx.track.internal.log

import android.util.Log
import com.oplus.log.uploader.IHttpDelegate
import com.oplus.log.uploader.ResponseWrapper
import com.oplus.nearx.track.internal.common.JSONParser
import com.oplus.nearx.track.internal.utils.LogHelper
import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class LogHttpDelegate : IHttpDelegate {

    /**
     * Every exception inside the request is caught, so a bad URL or unreachable host still ends in
     * parsing the empty string; only the close in finally can throw out.
     */
    @Throws(IOException::class)
    override fun checkUpload(url: String): UserTraceConfigDto? {
        LogHelper.getLogger().debug("HLog", "checkUpload url:$url")
        // stays empty when the request or the read fails
        var result = ""
        var input: InputStream? = null
        try {
            val realUrl = URL(url)
            val conn = realUrl.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            // Only connecting is bounded to 5000 ms; no read timeout is set here.
            conn.connectTimeout = 5000
            conn.setRequestProperty("Accept", "application/json")
            conn.connect()
            Log.d("ysd", "executeByGET_code:" + conn.responseCode + ",message:" + conn.responseMessage)
            // For a 4xx or 5xx status HttpURLConnection throws here, so an error reply leaves
            // result empty instead of parsing the error body.
            input = conn.inputStream
            val value = StringBuilder()
            val inBuff = BufferedReader(InputStreamReader(input))
            // readLine drops line breaks, so a body sent as the lines "{" and "}" is joined into
            // "{}".
            var line = inBuff.readLine()
            while (line != null) {
                value.append(line)
                line = inBuff.readLine()
            }
            result = value.toString()
            // Runs only on success; after a failure the finally block closes just the stream.
            conn.disconnect()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            input?.close()
        }
        return parseUserTraceConfigDto(result)
    }

    @Throws(IOException::class)
    override fun uploadCode(url: String): ResponseWrapper? {
        try {
            // 服务器请求地址
            val actionUrl = URL(url)
            // 打开远程连接
            val con = actionUrl.openConnection() as HttpURLConnection
            con.doInput = true
            /** 设置是否从HttpUrlConnection輸出，因为这个是post请求，参数要從这个遠程连接发送给服务器
             *
             * 设置是否使用缓存*/
            con.doOutput = true
            con.useCaches = false
            con.requestMethod = "POST"
            con.setRequestProperty("Connection", "Keep-Alive")
            con.setRequestProperty("Charset", "UTF-8")
            con.setRequestProperty("Accept", "application/json")
            con.connect()
            // Reading responseCode sends the request and waits for the status, which is all this
            // method returns; any failure gives null.
            return ResponseWrapper(con.responseCode)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    @Throws(IOException::class)
    override fun uploadFile(url: String, file: File): ResponseWrapper? {
        var dos: DataOutputStream? = null
        var fis: FileInputStream? = null
        var input: InputStream? = null
        try {
            // 服务器请求地址
            val actionUrl = URL(url)
            // 打开远程连接
            val con = actionUrl.openConnection() as HttpURLConnection
            con.doInput = true
            /** 设置是否从HttpUrlConnection輸出，因为这个是post请求，参数要從这个遠程连接发送给服务器
             *
             * 设置是否使用缓存*/
            con.doOutput = true
            con.useCaches = false
            con.requestMethod = "POST"
            con.setRequestProperty("Connection", "Keep-Alive")
            con.setRequestProperty("Charset", "UTF-8")
            con.setRequestProperty("Content-Type", "application/octet-stream")
            con.setRequestProperty("Accept", "application/json")
            // 在对各连接进行有些属性设置，同时也不会给服务器发送數据，只有输入、输出流的话才是正式向服务器发送數据
            dos = DataOutputStream(con.outputStream)
            // 上传文件
            fis = FileInputStream(file)
            // Only the l bytes each read returned are written, so a 2500-byte file goes out as
            // 1024, 1024 and 452 bytes.
            val bytes = ByteArray(1024)
            var l = fis.read(bytes)
            while (l != -1) {
                dos.write(bytes, 0, l)
                l = fis.read(bytes)
            }
            dos.flush()
            // An error status makes this throw, so the method returns null rather than a wrapper
            // with that code.
            input = con.inputStream
            val value = StringBuilder()
            val inBuff = BufferedReader(InputStreamReader(input))
            var line = inBuff.readLine()
            while (line != null) {
                value.append(line)
                line = inBuff.readLine()
            }
            return ResponseWrapper(con.responseCode, value.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            // Runs after either return, closing the file and both streams; an IOException from a
            // close escapes, as @Throws declares.
            fis?.close()
            dos?.close()
            input?.close()
        }
    }

    private fun parseUserTraceConfigDto(message: String): UserTraceConfigDto {
        LogHelper.getLogger().debug("HLog", "parseUserTraceConfigDto:$message")
        val userTraceConfigDto = UserTraceConfigDto().apply {
            // All eight fields are read from this one parsed object into a fresh DTO.
            val jsonParse = JSONParser.parse(message)
            traceId = jsonParse.getLong("traceId")
            imei = jsonParse.getString("imei")
            beginTime = jsonParse.getLong("beginTime")
            endTime = jsonParse.getLong("endTime")
            force = jsonParse.getInt("force")
            tracePkg = jsonParse.getString("tracePkg")
            openId = jsonParse.getString("openId")
            registrationId = jsonParse.getString("registrationId")
        }
        return userTraceConfigDto
    }

}
