/*
 * Turns an AI Ask reference into a routing request. The two public methods, jumpToDestination and
 * shareFile, pick a branch by the reference's dataType, cast the reference to the matching
 * subclass and pass its fields to one private goto helper. Each helper packs those values into a
 * Bundle with a "method" entry naming the destination kind plus a windowing flag. It hands that
 * Bundle to one lazily created SearchResultRouteManager. Routing runs asynchronously, so both
 * entry points return before any outcome is known and report nothing back.
 */
package com.oplus.dmp.sdk.aiask.route

import android.content.Intent
import androidx.core.os.bundleOf
import com.oplus.dmp.sdk.GlobalContext
import com.oplus.dmp.sdk.aiask.data.CalendarReference
import com.oplus.dmp.sdk.aiask.data.FileReference
import com.oplus.dmp.sdk.aiask.data.GalleryReference
import com.oplus.dmp.sdk.aiask.data.MemoryReference
import com.oplus.dmp.sdk.aiask.data.NoteReference
import com.oplus.dmp.sdk.aiask.data.QueryScope
import com.oplus.dmp.sdk.aiask.data.Reference
import com.oplus.dmp.sdk.aiask.data.SettingsReference
import com.oplus.dmp.sdk.aiask.data.ThirdFileReference
import com.oplus.dmp.sdk.aiask.data.TodoReference
import com.oplus.dmp.sdk.common.log.Logger

object DmpRouteManager {

    private const val TAG = "DmpRouteManager"
    /**
     * Only the share path sets this key, and its value SHARE is what tells a FILE request to share
     * rather than open.
     */
    private const val ROUTE_TYPE = "ROUTE_TYPE"

    /**
     * Every request carries this key, with one of the kind constants below as its value; FILE is
     * used by both the open and the share path.
     */
    private const val ARG_METHOD = "method"
    private const val ARG_PATH = "path"
    private const val ARG_URI = "uri"

    private const val MEMORY = "MEMORY"
    private const val NOTE = "NOTE"
    private const val TODO = "TODO"
    private const val FILE = "FILE"
    private const val GALLERY = "GALLERY"
    private const val CALENDAR_EVENT = "CALENDAR_EVENT"
    private const val THIRD_APP_FILE = "THIRD_APP_FILE"
    private const val SHARE = "share"
    private const val SETTINGS = "SETTINGS"


    /**
     * These key strings, including the hyphenated media keys, are exactly what goes into the
     * Bundle, so renaming one changes the request that is sent.
     */
    private const val KEY_HIGHLIGHT_WORDS = "highlight_words"
    private const val KEY_HIGHLIGHT_CHUNK_ID = "highlight_chunk_id"
    private const val KEY_LOCAL_ID = "local_id"
    private const val KEY_MEMORY_ID = "memoryId"
    private const val KEY_DOC_ID = "docId"
    private const val KEY_CHUNK_ID = "chunkId"
    private const val KEY_CUR_MEDIA_ID = "cur-media-id"
    private const val KEY_ORDER_MEDIA_ID_LIST = "order-media-id-list"
    private const val KEY_MEDIA_FROM = "media-from"
    private const val BEGIN_TIME = "beginTime"
    private const val END_TIME = "endTime"
    private const val KEY_SETTINGS_INTENT = "intent"

    private const val KEY_FILE_NAME = "file_name"
    private const val KEY_PKG = "pkg"
    private const val KEY_WINDOWING_MODE = "windowing_mode"

    /**
     * Every helper routes through this single instance, which is created on the first route call
     * and then kept for the life of this object.
     */
    private val searchResultRouteManager by lazy {
        SearchResultRouteManager()
    }
    /**
     * Both times arrive already parsed; jumpToDestination passes 0 for any time string that is not
     * a valid number.
     */
    private fun gotoCalendar(uri: String, beginTime: Long, endTime: Long, windowing: Boolean) {
        val bundle = bundleOf(
            ARG_METHOD to CALENDAR_EVENT,
            ARG_URI to uri,
            BEGIN_TIME to beginTime,
            END_TIME to endTime,
            KEY_WINDOWING_MODE to windowing
        )
        searchResultRouteManager.route(bundle)
    }

    /**
     * bundleOf stores the highlight list by its runtime type, so an ArrayList goes in as a
     * Serializable value.
     */
    private fun gotoFile(
        uri: String,
        path: String,
        docId: Int,
        highlight: ArrayList<String>,
        chunkId: Int,
        windowing: Boolean
    ) {
        val bundle = bundleOf(
            ARG_METHOD to FILE,
            ARG_PATH to path,
            ARG_URI to uri,
            KEY_WINDOWING_MODE to windowing,
            KEY_DOC_ID to docId,
            KEY_CHUNK_ID to chunkId,
            KEY_HIGHLIGHT_WORDS to highlight
        )
        searchResultRouteManager.route(bundle)
    }

    /**
     * mediaFrom is not read from the reference; jumpToDestination fills it with this app's package
     * name.
     */
    private fun gotoGallery(
        mediaFrom: String,
        curMediaId: String,
        mediaIdList: List<String>,
        windowing: Boolean
    ) {
        val bundle = bundleOf(
            ARG_METHOD to GALLERY,
            KEY_MEDIA_FROM to mediaFrom,
            KEY_CUR_MEDIA_ID to curMediaId,
            KEY_ORDER_MEDIA_ID_LIST to mediaIdList,
            KEY_WINDOWING_MODE to windowing
        )
        searchResultRouteManager.route(bundle)
    }

    private fun gotoMemory(docId: Int, memoryId: String, windowing: Boolean) {
        val bundle = bundleOf(
            ARG_METHOD to MEMORY,
            KEY_DOC_ID to docId,
            KEY_MEMORY_ID to memoryId,
            KEY_WINDOWING_MODE to windowing
        )
        searchResultRouteManager.route(bundle)
    }

    /**
     * Highlight words and their chunk IDs travel under two separate keys, and nothing here checks
     * that the two lists line up.
     */
    private fun gotoNote(
        localId: String,
        docId: Int,
        highlight: ArrayList<String>,
        highlightWordsChunkIdList: List<Int>,
        windowing: Boolean
    ) {
        val bundle = bundleOf(
            ARG_METHOD to NOTE,
            KEY_DOC_ID to docId,
            KEY_LOCAL_ID to localId,
            KEY_HIGHLIGHT_WORDS to highlight,
            KEY_HIGHLIGHT_CHUNK_ID to highlightWordsChunkIdList,
            KEY_WINDOWING_MODE to windowing
        )
        searchResultRouteManager.route(bundle)
    }

    /**
     * A null intent is still written, as a key that is present with a null value, so the request
     * always contains the intent key.
     */
    private fun gotoSettings(intents: Intent?, windowing: Boolean) {
        val bundle = bundleOf(
            ARG_METHOD to SETTINGS,
            KEY_SETTINGS_INTENT to intents,
            KEY_WINDOWING_MODE to windowing
        )
        searchResultRouteManager.route(bundle)
    }

    /**
     * Sends the same FILE method as gotoFile but without a uri or highlight words, and adds
     * ROUTE_TYPE so the request asks for sharing instead of opening.
     */
    private fun gotoShareFile(path: String, docId: Int, chunkId: Int, windowing: Boolean) {
        val bundle = bundleOf(
            ARG_METHOD to FILE,
            ARG_PATH to path,
            KEY_WINDOWING_MODE to windowing,
            KEY_DOC_ID to docId,
            KEY_CHUNK_ID to chunkId,
            ROUTE_TYPE to SHARE
        )
        searchResultRouteManager.route(bundle)
    }

    private fun gotoThirdAppFile(pkg: String, fileName: String, windowing: Boolean) {
        val bundle = bundleOf(
            ARG_METHOD to THIRD_APP_FILE,
            KEY_PKG to pkg,
            KEY_FILE_NAME to fileName,
            KEY_WINDOWING_MODE to windowing
        )
        searchResultRouteManager.route(bundle)
    }

    private fun gotoTodo(localId: String, windowing: Boolean) {
        val bundle = bundleOf(
            ARG_METHOD to TODO,
            KEY_LOCAL_ID to localId,
            KEY_WINDOWING_MODE to windowing
        )
        searchResultRouteManager.route(bundle)
    }

    /**
     * Opens the destination of the given reference.
     * @param reference
     * @param windowing 是否采用小窗的方式打开. 默认大窗打开
     */
    @JvmStatic
    fun jumpToDestination(reference: Reference, windowing: Boolean = false) {
        Logger.d(TAG,"jumpToDestination, windowing: $windowing")
        // Each branch casts with `as`, so a reference whose dataType does not match its class
        // throws ClassCastException before anything is routed. A dataType with no branch here
        // routes nothing.
        when (reference.dataType) {
            QueryScope.TODO -> {
                val localId = (reference as TodoReference).localId
                gotoTodo(localId, windowing)
            }

            QueryScope.NOTE -> {
                val localId = (reference as NoteReference).localId
                val docId = reference.docID
                val highlight = reference.highlightWords
                val highlightWordsChunkIdList = reference.chunkIdList
                gotoNote(localId, docId, highlight, highlightWordsChunkIdList, windowing)
            }

            QueryScope.MEMORY -> {
                val memoryId = (reference as MemoryReference).memoryId
                val docId = reference.docID
                gotoMemory(docId, memoryId, windowing)
            }

            // A document sends both its uri and its path, along with the single chunk ID stored on
            // the FileReference.
            QueryScope.DOCUMENT -> {
                val file = (reference as FileReference)
                val path = file.path
                val docId = reference.docID
                val highlight = reference.highlightWords
                val chunkId = file.chunkID
                gotoFile(file.uri, path, docId, highlight, chunkId, windowing)
            }

            QueryScope.THIRD_FILE -> {
                val thirdAppFile = reference as ThirdFileReference
                val pkg = thirdAppFile.pkg
                val fileName = thirdAppFile.fileName
                gotoThirdAppFile(pkg, fileName, windowing)
            }

            // The media list keeps the order the reference gives, and curMediaId marks which item
            // in that list to show.
            QueryScope.PICTURE -> {
                val galleryReference = reference as GalleryReference
                val curLocalId = galleryReference.curMediaId
                val orderMediaIdList = galleryReference.mediaIdList
                val mediaFrom = GlobalContext.getPackageName()
                gotoGallery(mediaFrom, curLocalId, orderMediaIdList, windowing)
            }

            QueryScope.CALENDAR -> {
                val calendarReference = (reference as CalendarReference)
                val uri = calendarReference.uri
                // The times are held as strings, so an unparseable value falls back to 0. For
                // example, "1500" becomes 1500L, while "" or "15x" becomes 0.
                val beginTime = calendarReference.startTime.toLongOrNull() ?: 0
                val endTime = calendarReference.endTime.toLongOrNull() ?: 0
                gotoCalendar(uri, beginTime, endTime, windowing)
            }
            QueryScope.SETTINGS -> {
                val settingsReference = reference as SettingsReference
                gotoSettings(settingsReference.intent, windowing)
            }
        }
    }

    /**
     * Only DOCUMENT references produce a share request; any other dataType returns silently
     * without logging beyond the line below.
     */
    @JvmStatic
    fun shareFile(reference: Reference, windowing: Boolean = false) {
        Logger.d(TAG,"shareFile, windowing: $windowing")
        when (reference.dataType) {
            QueryScope.DOCUMENT -> {
                val file = (reference as FileReference)
                val path = file.path
                val docId = reference.docID
                val chunkId = file.chunkID
                gotoShareFile(path, docId, chunkId, windowing)
            }
            else -> {}
        }
    }

}
