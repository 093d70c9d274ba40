/*
 * Turns a JSON payload into Reference objects. The payload's "docInfo" string holds either one
 * document object or an array of them, and each recognised resource type gives one reference.
 * createDatas parses the outer object and sends each document through createData. createData
 * strips any "prefix#" from the resource, picks the matching branch, reads that type's fields with
 * the lenient opt getters, and converts nested highlight objects with textHighlightToBean. The
 * only shared state is currentIntentIndex, which createDatas resets so that settings entries take
 * the caller's intents in order. After an array is read, every GalleryReference gets the media ids
 * of all Picture entries, and createProbe separately returns the string list in "probeResult".
 */
package com.oplus.dmp.sdk.aiask.data

import android.content.Intent
import android.net.Uri
import com.oplus.dmp.sdk.GlobalContext
import com.oplus.dmp.sdk.common.log.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ReferenceFactory {

    private const val TAG = "ReferenceFactory"

    private const val CHUNK_ID = "chunkID"
    private const val CHUNK_HIGHLIGHT = "highlight"

    /**
     * Position in the intents list for the next "settings" entry. createDatas resets it to 0 on
     * every call. It advances on every settings entry, so the n-th settings entry
     * pairs with the n-th intent.
     */
    private var currentIntentIndex = 0

    /**
     * Builds zero or one Reference from a single document object. "resource" is required, and
     * getString throws JSONException when it is absent, which createDatas catches. docID defaults
     * to -1, and a resource outside the known branches yields an empty list.
     */
    private fun createData(jsonObject: JSONObject, intents: List<Intent?>?, index: Int = -1): List<Reference> {
        var resource = jsonObject.getString("resource")
        val docID = jsonObject.optInt("docID", -1)

        // 兼容原token类型: resource#token
        resource = if (resource.contains("#")) {
            // Only the text after the first '#' is kept: "abc#note" becomes "note", but "a#b#note"
            // becomes "b#note", which matches no branch and gives an empty list.
            resource.substringAfter("#")
        } else {
            resource
        }

        val list = when (resource) {
            "note" -> {
                val localId = jsonObject.optString("local_id")
                val title = jsonObject.optString("title")
                val text: String = jsonObject.optString("text")
                val updateTime = jsonObject.optLong("update_time")
                val thumbUri = jsonObject.optString("thumbnailUri")
                // A missing "chunkID" is stored as -1, while a present but non-numeric value
                // becomes 0, the default of optInt.
                var chunkID: Int
                if (jsonObject.has("chunkID")) {
                    chunkID = jsonObject.optInt("chunkID")
                }else{
                    chunkID = -1;
                }
                val chunkHighlight = if (jsonObject.has("highlight")) {
                    jsonObject.optJSONObject("highlight")
                } else {
                    null
                }
                // When "highlight" exists but is not an object, optJSONObject returns null, so
                // each highlight ends up null rather than throwing.
                val textHighlight = if (chunkHighlight?.has("text") == true) {
                    val textHighlightJsonObject = chunkHighlight.optJSONObject("text")
                    if (textHighlightJsonObject != null) {
                        textHighlightToBean(textHighlightJsonObject)
                    } else {
                        null
                    }
                } else {
                    null
                }
                val titleHighlight = if (jsonObject.has("highlight")) {
                    jsonObject.optJSONObject("highlight")?.let {
                        if (it.has("title")) {
                            val highlight = it.optJSONObject("title")
                            if (highlight != null) {
                                textHighlightToBean(highlight)
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
                // The single chunk id is wrapped in a one-element list, so a note without a chunk
                // carries listOf(-1).
                listOf(
                    NoteReference(docID, localId, listOf(chunkID), title, titleHighlight, text, textHighlight,
                        updateTime, thumbUri))
            }

            "file" -> {
                val uri = jsonObject.optString("id")
                val absolutePath = jsonObject.optString("absolutePath")
                val filename = jsonObject.optString("filename")
                val title = jsonObject.optString("title")
                val lastModified = jsonObject.optLong("lastModified")
                val type = jsonObject.optInt("type")
                val size = jsonObject.optLong("size")
                val source = jsonObject.optInt("source")
                var chunkID: Int
                if (jsonObject.has("chunkID")) {
                    chunkID = jsonObject.optInt("chunkID")
                }else{
                    chunkID = -1;
                }
                val thumbnail = jsonObject.optString("thumbnailUri")
                val resolver = GlobalContext.getContentResolver()
                // When "id" is absent, optString yields an empty string, so the extension lookup
                // gets an empty Uri and must rely on absolutePath.
                val fileFormat = FileReference.getFileExtensionFromUri(resolver, Uri.parse(uri ?: ""), absolutePath)
                val chunkHighlight = if (jsonObject.has("highlight")) {
                    jsonObject.optJSONObject("highlight")
                } else {
                    null
                }
                val filenameHighlight = if (chunkHighlight?.has("filename") == true) {
                    val filenameHighlightJsonObject = chunkHighlight.optJSONObject("filename")
                    if (filenameHighlightJsonObject != null) {
                        textHighlightToBean(filenameHighlightJsonObject)
                    } else {
                        null
                    }
                } else {
                    null
                }
                val titleHighlight = if (jsonObject.has("highlight")) {
                    jsonObject.optJSONObject("highlight")?.let {
                        if (it.has("title")) {
                            val highlight = it.optJSONObject("title")
                            if (highlight != null) {
                                textHighlightToBean(highlight)
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
                val summaryHighlight = if (jsonObject.has("highlight")) {
                    jsonObject.optJSONObject("highlight")?.let {
                        if (it.has("content")) {
                            val highlight = it.optJSONObject("content")
                            if (highlight != null) {
                                textHighlightToBean(highlight)
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
                // An extension with no entry in fileExtensionTypeMap falls back to TYPE_TXT below.
                val fileType = FileReference.fileExtensionTypeMap[fileFormat]
                listOf(
                    FileReference(docID, chunkID, absolutePath, uri, filename, filenameHighlight, type, title, titleHighlight, lastModified,
                        size, source, thumbnail, fileType ?: FileReference.FileType.TYPE_TXT, summaryHighlight)
                )
            }

            "Picture" -> {
                val uri = jsonObject.optString("uri")
                val mediaId = jsonObject.optString("media_id")
                val date = jsonObject.optLong("date")
                // The media id list starts empty and is filled by createDatas only after the whole
                // array has been read, so a single-object payload leaves it empty.
                listOf(GalleryReference(docID, uri, mediaId, ArrayList(), date))
            }

            "todo" -> {
                val localId = jsonObject.optString("local_id")
                val content = jsonObject.optString("content")
                val finishTime = jsonObject.optLong("finish_time")
                val alarmTime = jsonObject.optLong("alarm_time")
                val contentHighlight = if (jsonObject.has("highlight")) {
                    jsonObject.optJSONObject("highlight")?.let {
                        if (it.has("content")) {
                            val highlight = it.optJSONObject("content")
                            if (highlight != null) {
                                textHighlightToBean(highlight)
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
                listOf(TodoReference(docID, localId, content, contentHighlight, finishTime, alarmTime))
            }

            "calendar" -> {
                val calendarId = jsonObject.optString("id")
                val name = jsonObject.optString("name")
                val startTime = jsonObject.optString("startTime")
                val endTime = jsonObject.optString("endTime")
                val calendarType = jsonObject.optString("type")
                val tz = jsonObject.optString("timezone")
                val isRepeat = jsonObject.optString("isRepeat")
                val alarmTime = jsonObject.optString("remindTime")
                val location = jsonObject.optString("location")
                val description = jsonObject.optString("description")
                // This chain gives the same result as the nested ifs in the other branches: null
                // whenever "highlight" or "description" is missing or is not an object.
                val description_hl = jsonObject.takeIf { it.has("highlight") }
                    ?.optJSONObject("highlight")
                    ?.takeIf { it.has("description") }
                    ?.optJSONObject("description")
                    ?.let { textHighlightToBean(it) }

                // A type string absent from calendarTypeMap, including the empty default from
                // optString, is treated as TYPE_NORMAL.
                val calendarCategory: CalendarReference.CalendarType =
                    (CalendarReference.calendarTypeMap[calendarType] ?: CalendarReference.CalendarType.TYPE_NORMAL)

                listOf(CalendarReference(docID, calendarId, name, startTime, endTime, location,
                    description, description_hl, isRepeat, alarmTime, tz, calendarCategory))
            }

            "donate_AIMemory" -> {
                val title = jsonObject.optString("title")
                val summary = jsonObject.optString("summary")
                val appName = jsonObject.optString("appName")
                val memoryId = jsonObject.optString("memoryId")
                val updateTime = jsonObject.optLong("updateTime")
                // 缩略图
                val thumbUri = jsonObject.optString("thumbnailUri")
                // 标题高亮
                val titleHighlight = if (jsonObject.has("highlight")) {
                    jsonObject.optJSONObject("highlight")?.let {
                        if (it.has("title")) {
                            val highlight = it.optJSONObject("title")
                            if (highlight != null) {
                                textHighlightToBean(highlight)
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
                // 内容高亮
                val summaryHighlight = if (jsonObject.has("highlight")) {
                    jsonObject.optJSONObject("highlight")?.let {
                        if (it.has("summary")) {
                            val highlight = it.optJSONObject("summary")
                            if (highlight != null) {
                                textHighlightToBean(highlight)
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
                listOf(MemoryReference(docID, memoryId, title, titleHighlight, summary, summaryHighlight, appName, updateTime, thumbUri))
            }

            "settings" -> {
                val icon = jsonObject.optInt("icon")
                val dataTitle = jsonObject.optString("data_title")
                val breadCrumbs = jsonObject.optString("breadCrumbs")
                // getOrNull yields null when intents is null or the index is past its end. For
                // example, with two intents and three settings entries, the third reference gets a
                // null intent.
                val intent = intents?.getOrNull(currentIntentIndex)
                // The index advances even when no intent was found, which keeps the n-th settings
                // entry paired with the n-th intent.
                currentIntentIndex++
                listOf(
                    SettingsReference(docID,intent, icon, dataTitle, breadCrumbs)
                )
            }

            "third_app_file" -> {
                val filename = jsonObject.optString("name")
                val sourceName = jsonObject.optString("source_name")
                val updateTime = jsonObject.optLong("detect_time")
                val packageName = jsonObject.optString("package")
                val appName = jsonObject.optString("appName")
                listOf(ThirdFileReference(pkg = packageName,
                    fileName = filename,
                    detectTime = updateTime,
                    sourceName = sourceName,
                    appName = appName))
            }

            else -> {
                emptyList()
            }
        }
        // Every reference keeps the full serialized source object, highlights included, as its
        // originMetadata.
        list.forEach {
            it.originMetadata = jsonObject.toString()
        }
        return list
    }

    /**
     * Converts a highlight object into a StringHighlight. "position" holds space-separated
     * integers, for example "3 7" becomes [3, 7]. A missing position gives an empty string, which
     * fails toInt with NumberFormatException, and a missing "hasPrefix" or "hasSuffix" makes
     * getBoolean throw JSONException. createDatas catches both exceptions.
     */
    private fun textHighlightToBean(highlight: JSONObject): StringHighlight {
        val content = highlight.optString("content")
        val position = highlight.optString("position")?.let {
            it.split(" ").mapTo(arrayListOf()) { it.toInt() }
        }
        val hasPrefix = highlight.getBoolean("hasPrefix")
        val hasSuffix = highlight.getBoolean("hasSuffix")
        return StringHighlight(content, position, hasPrefix, hasSuffix)
    }


    /**
     * Parses the payload and returns its references in document order. A parse failure stops
     * processing and is only logged, so the caller gets whatever was built before the failure,
     * possibly an empty list.
     */
    fun createDatas(info: String, intents: List<Intent?>?): List<Reference> {

        val list: MutableList<Reference> = mutableListOf()
        // The reset must come before any createData call so that intent pairing starts from the
        // first intent on each call.
        currentIntentIndex = 0
        try {
            val jsonObject = JSONObject(info)
            // getString throws JSONException when "docInfo" is absent, so the call returns an
            // empty list.
            val docInfo = jsonObject.getString("docInfo") ?: ""
            // An array is recognised only by its first and last characters, e.g. "[{...},{...}]";
            // anything else is parsed as a single object.
            if (docInfo.startsWith("[") && docInfo.endsWith("]")) {
                val jsonArray = JSONArray(docInfo)
                val galleryIdList: MutableList<String> = mutableListOf()
                for (index in 0 until jsonArray.length()) {
                    val obj: JSONObject = jsonArray.getJSONObject(index)
                    var resource = obj.getString("resource")
                    resource = if (resource.contains("#")) {
                        resource.substringAfter("#")
                    } else {
                        resource
                    }
                    if (resource == "Picture") {
                        // media_id is read as an int here but as a string inside createData. "123"
                        // becomes "123" in both places, but a non-numeric id is recorded here as
                        // "-1".
                        galleryIdList.add(obj.optInt("media_id", -1).toString())
                    }
                    createData(obj, intents, index)?.let {
                        list.addAll(it)
                    }
                }
                // This runs after the loop because every gallery reference needs the ids of all
                // pictures in the array, its own included, in array order.
                list.forEach {
                    if (it is GalleryReference) {
                        it.mediaIdList.addAll(galleryIdList)
                    }
                }
            } else {
                createData(JSONObject(docInfo), intents)?.let {
                    list.addAll(it)
                }
            }
        } catch (je: JSONException) {
            Logger.e(TAG, "json covert error: [${je.message}]")
        } catch (ne: NumberFormatException) {
            Logger.e(TAG, "number format error: [${ne.message}]")
        }
        return list
    }

    /**
     * Reads "probeResult" as text, parses that text as a JSON array and returns each element as a
     * string. Any JSON error gives an empty list.
     */
    fun createProbe(info: String): List<String> {
        try {
            val jsonObject = JSONObject(info)
            val array = JSONArray(jsonObject.getString("probeResult"))
            val list = ArrayList<String>(array.length())
            for (i in 0 until array.length()) {
                list.add(array.getString(i))
            }
            return list
        } catch (je: JSONException) {
            Logger.e(TAG, "json covert error")
            return emptyList()
        }
    }
}
