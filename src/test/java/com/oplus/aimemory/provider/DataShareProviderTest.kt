/*
 * Exercises DataShareProvider through the ContentResolver, as the calling packages would. Each
 * test turns the memory switch on and picks the calling package with providerCalledBy. It then
 * sends JSON index data through the provider's "insert" call or its insert method. Results are
 * read back through the provider's query, the MemoryRepository or the detail screen. Some of the
 * provider's work happens after its call returns: screenshot OCR, the image link check, storing
 * sell-mode records and loading the header image. That work is polled for in bounded loops rather
 * than awaited.
 */
package com.oplus.aimemory.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.oplus.aimemory.business.detail.MemoryDetailActivity
import com.oplus.aimemory.business.detail.R as DetailR
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.bean.OcrEntity
import com.oplus.aimemory.db.onDbThread
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.provider.enum_.ErrorCode
import com.oplus.aimemory.utils.AuthorizationUtils
import com.oplus.aimemory.utils.GsonUtil
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataShareProviderTest {

    /**
     * Must match the authority the manifest gives the provider, because providerCalledBy acquires
     * the client by this string.
     */
    private val authority = "com.oplus.aimemory.provider.DataShareProvider"
    /**
     * Every call and query goes to this path, and insertExtras also sends it as the "uri" extra.
     */
    private val uri = Uri.parse("content://$authority/datacollectmemory")

    /** The provider the manifest declares for the authority; the test plays the calling app. */
    private fun providerCalledBy(callingPackage: String) =
        (appContext().contentResolver.acquireContentProviderClient(authority)!!.localContentProvider as ContentProvider)
            .also { shadowOf(it).setCallingPackage(callingPackage) }

    /** The extras of an "insert" call handing over [indexData]. */
    private fun insertExtras(indexData: String) = Bundle().apply {
        putString("indexData", indexData)
        putString("uri", uri.toString())
    }

    /** A note the app itself hands over, with [note] as its text. */
    private fun noteIndexData(note: String): String {
        // extraData is JSON nested as a quoted string inside indexData. The note is quoted here,
        // and the whole extraData is quoted again below, so a note containing a quote character
        // stays valid JSON at both levels.
        val extraData = "{\"triggerType\":\"11\",\"cuiContent\":${org.json.JSONObject.quote(note)}}"
        // The collectTimestamp 1700000000000 comes back as memoryCreateTime in the first test.
        return "{\"packageName\":\"com.oplus.aimemory\",\"appName\":\"AI Memory\",\"collectTimestamp\":1700000000000," +
            "\"updateTime\":-1,\"dataText\":\"\",\"sceneName\":\"memory\",\"extraData\":${org.json.JSONObject.quote(extraData)}}"
    }

    @Test
    fun memoryInsertedByAWhiteListedApp_isReadBack_otherAppsAreRefused() {
        val context = appContext()
        AuthorizationUtils.writeSystemInt("flash_memory_switch_enable", 1)
        val resolver = context.contentResolver
        val extras = insertExtras(noteIndexData("buy milk on friday"))

        // The same extras go out twice. First they come from a package outside the white list,
        // which gets an errorCode back. Then they come from the app's own package.
        providerCalledBy("com.example.other")
        assertEquals(ErrorCode.PACKAGE_NOT_IN_WHITE_LIST.code, resolver.call(uri, "insert", null, extras)!!.getInt("errorCode"))

        providerCalledBy("com.oplus.aimemory")
        // A successful insert returns no errorCode, and its memoryCreateTime echoes the
        // collectTimestamp of the index data.
        val inserted = resolver.call(uri, "insert", null, extras)!!
        assertFalse(inserted.containsKey("errorCode"))
        val memoryId = inserted.getString("memoryId")
        assertNotNull(memoryId)
        assertEquals(1700000000000L, inserted.getLong("memoryCreateTime"))

        // The id goes in a Bundle of query arguments, not a selection string. The row's indexData
        // column holds the stored memory as JSON with both its id and the note.
        resolver.query(uri, null, Bundle().apply { putString("id", memoryId) }, null)!!.use { cursor ->
            assertTrue(cursor.moveToFirst())
            val json = cursor.getString(cursor.getColumnIndexOrThrow("indexData"))
            assertTrue(json, json.contains(memoryId!!) && json.contains("buy milk on friday"))
        }
    }

    @Test
    fun sharedScreenshot_showsInDetail_andItsQrLinkIsStoredAsOcrUrl() {
        val context = appContext()
        AuthorizationUtils.writeSystemInt("flash_memory_switch_enable", 1)
        // A screenshot with a QR code of a link (on this machine, nothing listening; the app takes a code for a link
        // by a www. or top-level-domain name in it), handed over as a content:// file.
        val link = "http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}/www.menu.com"
        val matrix = QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 400, 400)
        // The 400 by 400 matrix is read row by row: index i maps to column i % 400 and row i /
        // 400. For example, index 401 is column 1 of row 1, painted black where the bit is set.
        val bitmap = Bitmap.createBitmap(IntArray(400 * 400) { if (matrix.get(it % 400, it / 400)) Color.BLACK else Color.WHITE },
            400, 400, Bitmap.Config.ARGB_8888)
        val file = File(context.cacheDir, "shot.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // getUriForFile throws unless this authority's configured paths cover the cache directory
        // the PNG was written to.
        val screenshot = FileProvider.getUriForFile(context, "com.oplus.aimemory.dataCenterFileProvider", file)
        providerCalledBy("com.oplus.aimemory")
        val indexData = "{\"packageName\":\"com.oplus.aimemory\",\"appName\":\"AI Memory\",\"collectTimestamp\":1700000000000," +
            "\"updateTime\":-1,\"dataText\":\"menu of the day\",\"sceneName\":\"common\",\"screenshot\":\"$screenshot\"," +
            "\"dataAbstract\":{\"title\":\"Menu\",\"summary\":\"menu of the day\"}}"
        val memoryId = context.contentResolver.call(uri, "insert", null, insertExtras(indexData))!!.getString("memoryId")!!

        val repository = MemoryRepository.getInstance(context)
        var ocrEntity: String? = null
        // OCR finishes after insert returns. The loop reads ocrEntity up to 100 times, 100 ms
        // apart (about ten seconds), until it holds the link.
        for (i in 0 until 100) {
            ocrEntity = onDbThread { repository.getMemoryById(memoryId)?.ocrEntity }
            if (ocrEntity?.contains(link) == true) break
            Thread.sleep(100)
        }
        // orEmpty turns a missing or unparsable result into an empty list, so the assertion
        // reports the mismatch instead of throwing.
        val urls = GsonUtil.fromJson(ocrEntity, OcrEntity::class.java)?.ocrUrls.orEmpty()
        assertEquals(listOf(link), urls.map { it.url })

        // The detail the app opens (base/Navigation.kt openDetail) shows the screenshot, not its placeholder.
        val intent = Intent("com.oplus.aimemory.action.VIEW_DETAIL").setPackage(context.packageName)
            .putExtra("pageType", "detail").putExtra("pageId", "detail-$memoryId").putExtra("id", memoryId)
        ActivityScenario.launch<MemoryDetailActivity>(intent).use { scenario ->
            var shown: Drawable? = null
            for (i in 0 until 100) {
                // Idling the main looper runs the posted image loading. The loop stops once the
                // header holds a BitmapDrawable rather than its placeholder.
                shadowOf(Looper.getMainLooper()).idle()
                scenario.onActivity { shown = it.findViewById<ImageView>(DetailR.id.header_img).drawable }
                if (shown is BitmapDrawable) break
                Thread.sleep(100)
            }
            assertEquals(400, (shown as? BitmapDrawable)?.bitmap?.width)
        }
    }

    @Test
    fun memoryWithAnImageLinkThatIsGone_isStoredWithoutAttachmentOrImageLink() {
        val context = appContext()
        AuthorizationUtils.writeSystemInt("flash_memory_switch_enable", 1)
        // An image link in the note whose server answers 404 (the picture is gone).
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange -> exchange.sendResponseHeaders(404, -1); exchange.close() }
            start()
        }
        try {
            val image = "http://127.0.0.1:${server.address.port}/dish.png"
            providerCalledBy("com.oplus.aimemory")
            val extras = insertExtras(noteIndexData("lunch ![dish]($image) was good"))
            val memoryId = context.contentResolver.call(uri, "insert", null, extras)!!.getString("memoryId")!!

            // The memory is read once, without polling, so the test relies on the link having been
            // checked before insert returned. The markdown image is cut out and the spaces around
            // it stay: "lunch ![dish](...) was good" becomes "lunch  was good".
            val stored = onDbThread { MemoryRepository.getInstance(context).getMemoryWithDetails(memoryId) }!!
            assertEquals(emptyList<String?>(), stored.attachments.map { it.path })
            assertEquals("lunch  was good", stored.memory.extraData?.cuiContent)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun sellModeMemories_storeEachWellFormedOne_whenAnotherOneFails() {
        val context = appContext()
        AuthorizationUtils.writeSystemInt("flash_memory_switch_enable", 1)
        providerCalledBy("com.oplus.aimemory")
        // The first record comes without its schedules and labels lists; the second is complete.
        val sellModeData = "[{\"packageName\":\"com.example.notes\",\"appName\":\"Notes\",\"dataText\":\"first demo memory\"}," +
            "{\"packageName\":\"com.example.notes\",\"appName\":\"Notes\",\"dataText\":\"second demo memory\"," +
            "\"labels\":[\"demo\"],\"schedules\":[]}]"
        // This goes through the provider's insert rather than call. Records are stored after it
        // returns, hence the polling below: up to 50 reads, 100 ms apart.
        context.contentResolver.insert(
            Uri.parse("content://$authority/sellModeMemory"),
            ContentValues().apply { put("sellModeData", sellModeData) }
        )

        val repository = MemoryRepository.getInstance(context)
        var texts = emptyList<String?>()
        for (i in 0 until 50) {
            texts = onDbThread { repository.getAllMemories(10, false).map { it.dataText } }
            if (texts.contains("second demo memory")) break
            Thread.sleep(100)
        }
        // The failure message lists the texts found, so a missing record shows what was stored
        // instead.
        assertTrue(texts.toString(), texts.contains("second demo memory"))
    }
}
