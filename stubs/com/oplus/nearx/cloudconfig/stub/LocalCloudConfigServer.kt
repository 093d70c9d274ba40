// Stand-in for the cloud config server: a local HTTP server on this machine that answers check-update requests and serves signed config packages from the files it holds.
package com.oplus.nearx.cloudconfig.stub

import com.oplus.nearx.protobuff.wire.FieldEncoding
import com.oplus.nearx.protobuff.wire.ProtoAdapter
import com.oplus.nearx.protobuff.wire.ProtoReader
import com.oplus.nearx.protobuff.wire.ProtoWriter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import okio.Buffer

/**
 * Holds configs as files in configDir, named `<configCode>@<version>.<type>` (type 1 database, 2
 * file, 3 plugin package), and answers:
 * - GET /v2/checkUpdate?body=...: the latest version of each config asked for, with its download URL;
 * - GET /v2/download/<configCode>/<version>: the config's package (header, signature, gzip data),
 *   signed with a key made at start.
 * Listens on the loopback address only; start() points the SDK at it through the settings
 * "nearx.cloudconfig.host" and "nearx.cloudconfig.signkey".
 */
class LocalCloudConfigServer(private val configDir: File) {
    private var server: HttpServer? = null
    private val keyPair: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private var baseUrl = ""

    /** Adds a config version to the files the server holds. */
    fun putConfig(configCode: String, type: Int, version: Int, data: ByteArray) {
        configDir.mkdirs()
        File(configDir, "$configCode@$version.$type").writeBytes(data)
    }

    @Synchronized
    fun start(): String {
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        httpServer.createContext("/") { exchange -> handle(exchange) }
        httpServer.start()
        server = httpServer
        baseUrl = "http://localhost:${httpServer.address.port}"
        System.setProperty(HOST_PROPERTY, baseUrl)
        System.setProperty(SIGN_KEY_PROPERTY, Base64.getEncoder().encodeToString(keyPair.public.encoded))
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private class StoredConfig(val configCode: String, val version: Int, val type: Int, val file: File)

    private fun storedConfigs(): List<StoredConfig> =
        configDir.listFiles()?.mapNotNull { file ->
            val match = NAME.matchEntire(file.name) ?: return@mapNotNull null
            StoredConfig(match.groupValues[1], match.groupValues[2].toInt(), match.groupValues[3].toInt(), file)
        } ?: emptyList()

    private fun latest(configCode: String): StoredConfig? =
        storedConfigs().filter { it.configCode == configCode }.maxByOrNull { it.version }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val response: ByteArray? = try {
            when {
                path.endsWith("/v2/checkUpdate") -> checkUpdate(query(exchange)["body"] ?: "")
                path.startsWith("/v2/download/") -> download(path.removePrefix("/v2/download/"))
                else -> null
            }
        } catch (e: Exception) {
            null
        }
        exchange.sendResponseHeaders(if (response == null) 404 else 200, response?.size?.toLong() ?: -1L)
        response?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }.associate {
            val (key, value) = it.split("=", limit = 2)
            key to URLDecoder.decode(value, "UTF-8")
        }

    /** Reads the config codes asked for and answers with their latest versions, gzipped. */
    private fun checkUpdate(body: String): ByteArray {
        val request = GZIPInputStream(Base64.getUrlDecoder().decode(body).inputStream()).use { it.readBytes() }
        val codes = readRequestedCodes(request)
        val items = codes.map { code ->
            val config = latest(code)
            if (config == null) {
                UpdateItem(code, 0, -2, null)
            } else {
                UpdateItem(code, config.type, config.version, "$baseUrl/v2/download/$code/${config.version}")
            }
        }
        val productMaxVersion = (storedConfigs().maxOfOrNull { it.version } ?: 0).coerceAtLeast(1)
        val buffer = Buffer()
        val writer = ProtoWriter(buffer)
        ProtoAdapter.INT32.encodeWithTag(writer, 1, 200)
        items.forEach { item ->
            val itemBytes = Buffer().also { writeItem(ProtoWriter(it), item) }.readByteArray()
            writer.writeTag(2, FieldEncoding.LENGTH_DELIMITED)
            writer.writeRawVarint32(itemBytes.size)
            writer.writeBytes(okio.ByteString.of(*itemBytes))
        }
        ProtoAdapter.INT32.encodeWithTag(writer, 4, productMaxVersion)
        return gzip(buffer.readByteArray())
    }

    private class UpdateItem(val code: String, val type: Int, val version: Int, val url: String?)

    private fun writeItem(writer: ProtoWriter, item: UpdateItem) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, item.code)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, item.type)
        ProtoAdapter.INT32.encodeWithTag(writer, 3, item.version)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, item.url)
        ProtoAdapter.INT32.encodeWithTag(writer, 5, 0)
        ProtoAdapter.INT32.encodeWithTag(writer, 6, item.version)
    }

    /** Field 1 of the request holds the items, each with its config code at field 1. */
    private fun readRequestedCodes(request: ByteArray): List<String> {
        val codes = mutableListOf<String>()
        val reader = ProtoReader(request)
        val token = reader.beginMessage()
        while (true) {
            val tag = reader.nextTag()
            if (tag == -1) break
            if (tag == 1) {
                val itemToken = reader.beginMessage()
                while (true) {
                    val itemTag = reader.nextTag()
                    if (itemTag == -1) break
                    if (itemTag == 1) codes.add(reader.readString()) else reader.skipUnknownField(itemTag)
                }
                reader.endMessage(itemToken)
            } else {
                reader.skipUnknownField(tag)
            }
        }
        reader.endMessage(token)
        return codes
    }

    /**
     * The package: short 1, short type, int header size, short name size, name, int version,
     * byte type, signature of the content, then the content (the config's data, gzipped).
     */
    private fun download(rest: String): ByteArray? {
        val (code, version) = rest.split("/").takeIf { it.size == 2 } ?: return null
        val config = storedConfigs().firstOrNull { it.configCode == code && it.version == version.toInt() } ?: return null
        val content = gzip(config.file.readBytes())
        val signature = Signature.getInstance("SHA256withRSA").run {
            initSign(keyPair.private)
            update(content)
            sign()
        }
        val name = code.toByteArray()
        val out = ByteArrayOutputStream()
        DataOutputStream(out).apply {
            writeShort(1)
            writeShort(config.type)
            writeInt(2 + name.size + 5 + signature.size)
            writeShort(name.size)
            write(name)
            writeInt(config.version)
            writeByte(config.type)
            write(signature)
            write(content)
            flush()
        }
        return out.toByteArray()
    }

    private fun gzip(data: ByteArray): ByteArray =
        ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(data) } }.toByteArray()

    companion object {
        const val HOST_PROPERTY = "nearx.cloudconfig.host"
        const val SIGN_KEY_PROPERTY = "nearx.cloudconfig.signkey"
        private val NAME = Regex("^(.+)@(\\d+)\\.(\\d+)$")
    }
}
