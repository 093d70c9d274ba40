/*
 * Holds one item collected for the on-device database and turns it into a MemoryWithDetails.
 * toMemoryWithDetails builds a Memory from the flat fields, parsing the extraData and dataAbstract
 * strings through toBean, and pairs it with attachments expanded from subSceneAttachment. Both the
 * Memory and its attachments read id at the moment of that call, so whatever id holds then becomes
 * the memory id of every row.
 */
package com.oplus.aimemory.db.bean.collect

import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.table.Attachment
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.ext.toBean

/**
 * Description : 收集到端侧注册DB的数据类型
 * 收集到的时候，id为空字符串
 */
data class CollectData(
    var id: String = "",
    var packageName: String,
    var activityName: String,
    val appName: String,
    var collectTime: String,
    var collectTimestamp: Long,
    var updateTime: Long,
    var dataText: String,
    val dataEntity: String,
    val dataCategory: String,
    var screenshot: String,
    val deeplink: String? = null,
    val dataAbstract: String,
    val sceneName: String,
    var sceneDataId: String = "",
    var extraData: String? = null,
    var subSceneData: String?,
    var subSceneAttachment: SubSceneAttachment?,
    var screenshotOcs: String? = null
) {

    /**
     * Flattens each path list of the attachment holder into Attachment rows: links first, then
     * pictures, documents, audio and video, with each list tagged by its own mediaType code. A
     * null holder or a null list adds nothing, so the result may be empty but is never null, and
     * two paths in one list give two rows.
     */
    private fun parseAttachments(subSceneAttachment: SubSceneAttachment?): List<Attachment> {
        val attachments = mutableListOf<Attachment>()
        subSceneAttachment?.attachedLinks?.forEach {
            attachments.add(Attachment(path = it, memoryId = id, mediaType = 7))
        }
        subSceneAttachment?.attachedPics?.forEach {
            attachments.add(Attachment(path = it, memoryId = id, mediaType = 1))
        }
        subSceneAttachment?.attachedDocs?.forEach {
            attachments.add(Attachment(path = it, memoryId = id, mediaType = 6))
        }
        subSceneAttachment?.attachedAuds?.forEach {
            attachments.add(Attachment(path = it, memoryId = id, mediaType = 2))
        }
        subSceneAttachment?.attachedVids?.forEach {
            attachments.add(Attachment(path = it, memoryId = id, mediaType = 3))
        }
        return attachments
    }

    /**
     * Returns null when the string is null or when toBean yields no CollectAbstract. Otherwise it
     * copies the fields across, with subject becoming title.
     */
    private fun parseDataAbstract(collectDataAbstract: String?): DataAbstract? {
        collectDataAbstract ?: return null
        val collectAbstract = collectDataAbstract.toBean<CollectAbstract>()
        collectAbstract ?: return null
        return DataAbstract(
            title = collectAbstract.subject, intent = collectAbstract.intent, summary = collectAbstract.summary,
            keywords = collectAbstract.keywords
        )
    }

    fun toMemoryWithDetails(): MemoryWithDetails {
        // createdTime comes from collectTimestamp, not from the collectTime string.
        val memory = Memory(
            memoryId = id,
            "sceneService",
            packageName = packageName,
            appName = appName,
            activityName = activityName,
            createdTime = collectTimestamp,
            updateTime = updateTime,
            _extraData = extraData?.toBean(),
            _dataText = dataText,
            dataCategory = dataCategory,
            dataEntity = dataEntity,
            screenshot = screenshot,
            deeplink = deeplink,
            _dataAbstract = parseDataAbstract(dataAbstract),
            sceneName = sceneName,
            subSceneData = subSceneData,
        )
        // screenshotOcsPath is not a constructor argument here, so it is set on the new object
        // before it is returned.
        return MemoryWithDetails(memory = memory, attachments = parseAttachments(subSceneAttachment)).apply {
            screenshotOcsPath = screenshotOcs
        }
    }

    // dataText is shortened to its first 20 characters
    override fun toString(): String {
        // collectTimestamp, sceneDataId, subSceneAttachment and screenshotOcs are left out of this
        // text.
        return "CollectData(id='$id', appName=$appName, packageName=$packageName, activityName=$activityName, " +
            "collectTime=$collectTime, updateTime=$updateTime, extraData='$extraData', " +
            "dataText='${dataText.take(20)}', dataEntity=$dataEntity, dataCategory='$dataCategory', " +
            "screenshot=$screenshot, deeplink='$deeplink', dataAbstract=$dataAbstract, sceneName='$sceneName', " +
            "subSceneData=$subSceneData)"
    }
}
