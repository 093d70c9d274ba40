package com.oplus.aimemory.cloudsync.metadata

import com.oplus.aimemory.db.table.ICloudFileFields
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 记忆元数据
 *
 * 每条记忆条目在云端的元数据信息，包含文件信息、来源信息等
 */
@Keep
data class MemoryMetadata(
    /** 记忆唯一标识符 */
    @SerializedName("memoryId")
    val memoryId: String,

    /** 数据来源 */
    @SerializedName("dataSource")
    val dataSource: String = "",

    /** 记忆文本内容 */
    @SerializedName("dataText")
    val dataText: String = "",

    /** 包名 */
    @SerializedName("packageName")
    val packageName: String? = null,

    /** 应用名称 */
    @SerializedName("appName")
    val appName: String? = null,

    /** Activity名称 */
    @SerializedName("activityName")
    val activityName: String? = null,

    /** 屏幕截图数据 */
    @SerializedName("screenshot")
    val screenshot: String? = null,

    /** Deeplink数据 */
    @SerializedName("deeplink")
    val deeplink: String? = null,

    /** 数据分类 */
    @SerializedName("dataCategory")
    val dataCategory: String? = null,

    /** 数据实体 */
    @SerializedName("dataEntity")
    val dataEntity: String? = null,

    /** OCR Entity */
    @SerializedName("ocr_entity")
    val ocrEntity: String? = null,

    /** 触发类型 */
    @SerializedName("triggerType")
    val triggerType: String? = null,

    /** 场景 */
    @SerializedName("sceneName")
    val sceneName: String? = null,

    /** 场景类型 */
    @SerializedName("sceneType")
    val sceneType: String? = null,

    /** 记忆摘要 */
    @SerializedName("dataAbstract")
    val dataAbstract: DataAbstractMetadata? = null,

    /** 额外数据 */
    @SerializedName("extraData")
    val extraData: ExtraDataMetadata? = null,

    /** 子场景数据 */
    @SerializedName("subSceneData")
    val subSceneData: String? = null,

    /** 创建时间戳 */
    @SerializedName("createdTime")
    val createdTime: Long,

    /** 更新时间戳 */
    @SerializedName("updateTime")
    val updateTime: Long,

    /** 回收时间戳 */
    @SerializedName("recycleTime")
    val recycleTime: Long = 0L,

    /** 是否被删除 */
    @SerializedName("deleted")
    val deleted: Boolean = false,

    /** 记忆状态 */
    @SerializedName("state")
    val state: Int = 0,

    /** 备注 */
    @SerializedName("notes")
    val notes: String? = null,

    /** 是否已经创建搜索索引 */
    @SerializedName("hasCreateSearchIndex")
    val hasCreateSearchIndex: Boolean = false,

    /** 是否已经创建关联索引-rerank */
    @SerializedName("hasCreateAssociationRerank")
    val hasCreateAssociationRerank: Boolean = false,

    /** 是否已经创建关联索引-collection */
    @SerializedName("hasCreateAssociationCollection")
    val hasCreateAssociationCollection: Boolean = false,

    /** 卡片数据 */
    @SerializedName("cardInfo")
    val cardInfo: CardInfoMetadata? = null,

    /** Breeno建议数据 */
    @SerializedName("breenoSuggestionInfo")
    var breenoSuggestionInfo: BreenoSuggestionInfoMetadata? = null,

    /** 对应的云端文件ID */
    @SerializedName("cloudFileId")
    override val cloudFileId: String? = null,

    /** 文件MD5值 */
    @SerializedName("cloudFileMD5")
    override val cloudFileMD5: String? = null,

    /** 云端文件大小 */
    @SerializedName("cloudFileSize")
    override val cloudFileSize: Long = 0L,

    /** 云端文件类型 */
    @SerializedName("cloudFileType")
    override val cloudFileType: String = "1",

    /** 云端文件校验负载 */
    @SerializedName("cloudFileCheckPayload")
    override val cloudFileCheckPayload: String? = null,

    ): ICloudFileFields
