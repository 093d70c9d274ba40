/*
 * Holds one memory record as a Gson-serializable data class, with its editable content kept in
 * private backing fields behind public properties. Each content setter acts only when the value
 * really changes: it stamps updateTime (or recycleTime for deletion), clears the search-index flag
 * so the record is indexed again, and raises the transient isDirty flag that callers can read to
 * tell that a save is needed. The three processing-flag setters raise only isDirty. applyUpdate
 * batches edits and always marks the record dirty, clearCloudFields returns a copy with the sync
 * fields reset, and toString trims the text for logging.
 */
package com.oplus.aimemory.db.table

import com.google.gson.annotations.SerializedName
import com.oplus.aimemory.db.bean.BreenoSuggestionInfo
import com.oplus.aimemory.db.bean.CardInfo
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.ExtraData
import java.util.UUID

/**
 * 核心记忆表
 * 存储用户的记忆数据、关联信息和元数据
 */
data class Memory(
    @SerializedName("memoryId")
    val memoryId: String = UUID.randomUUID().toString(),

    @SerializedName("dataSource")
    val dataSource: String = "",

    @SerializedName("dataText")
    private var _dataText: String = "",

    @SerializedName("packageName")
    var packageName: String? = null,

    @SerializedName("appName")
    var appName: String? = null,

    @SerializedName("activityName")
    val activityName: String? = null,

    @SerializedName("screenshot")
    val screenshot: String? = null,

    @SerializedName("deeplink")
    var deeplink: String? = null,

    @SerializedName("dataCategory")
    var dataCategory: String? = null,

    @SerializedName("dataEntity")
    var dataEntity: String? = null,

    var ocrEntity: String = "",

    @SerializedName("triggerType")
    val triggerType: String? = null,

    @SerializedName("sceneName")
    var sceneName: String? = null,

    @SerializedName("sceneType")
    private var _sceneType: String? = null,

    @SerializedName("dataAbstract")
    private var _dataAbstract: DataAbstract? = null,

    @SerializedName("extraData")
    private var _extraData: ExtraData? = null,

    @SerializedName("subSceneData")
    var subSceneData: String? = null,

    @SerializedName("createdTime")
    val createdTime: Long = System.currentTimeMillis(),

    @SerializedName("updateTime")
    var updateTime: Long = System.currentTimeMillis(),

    @SerializedName("recycleTime")
    var recycleTime: Long = 0,

    @SerializedName("deleted")
    private var _deleted: Boolean = false,

    @SerializedName("state")
    private var _state: Int = 0,

    @SerializedName("notes")
    private var _notes: String? = null,

    @SerializedName("hasCreateSearchIndex")
    private var _hasCreateSearchIndex: Boolean = false,

    @SerializedName("hasCreateAssociationRerank")
    private var _hasCreateAssociationRerank: Boolean = false,

    @SerializedName("hasCreateAssociationCollection")
    private var _hasCreateAssociationCollection: Boolean = false,

    @SerializedName("cardInfo")
    var cardInfo: CardInfo? = null,

    @SerializedName("breenoSuggestionInfo")
    var breenoSuggestionInfo: BreenoSuggestionInfo? = null,

    @SerializedName("cloudFileId")
    override val cloudFileId: String? = null,

    @SerializedName("cloudFileMD5")
    override val cloudFileMD5: String? = null,

    @SerializedName("cloudFileSize")
    override val cloudFileSize: Long = 0L,

    @SerializedName("cloudFileType")
    override val cloudFileType: String = "1",

    @SerializedName("cloudFileCheckPayload")
    override val cloudFileCheckPayload: String? = null,

    @SerializedName("cloudFileSynced")
    val cloudFileSynced: Boolean = false// 是否已同步云侧
) : ICloudFileFields {

    // ========== 脏标志 ==========
    @Transient
    var isDirty: Boolean = false

    // ========== 对外访问属性 - 带自动更新时间戳和脏标记 ==========

    var dataText: String
        get() = _dataText
        set(value) {
            // The value is compared before writing, so assigning the same text again leaves
            // updateTime, the index flag and isDirty untouched.
            if (_dataText != value) {
                _dataText = value
                updateTime = System.currentTimeMillis()
                // Changed text makes any existing search index stale, so the flag goes back to
                // false and the record is indexed again.
                _hasCreateSearchIndex = false
                isDirty = true
            }
        }

    var sceneType: String?
        get() = _sceneType
        set(value) {
            // sceneType follows the same change-only rule as dataText, so a changed scene type
            // also forces reindexing.
            if (_sceneType != value) {
                _sceneType = value
                updateTime = System.currentTimeMillis()
                _hasCreateSearchIndex = false
                isDirty = true
            }
        }

    var dataAbstract: DataAbstract?
        get() = _dataAbstract
        set(value) {
            // The check uses DataAbstract's equals, so whether an equal but distinct instance
            // counts as a change depends on that class.
            if (_dataAbstract != value) {
                _dataAbstract = value
                updateTime = System.currentTimeMillis()
                _hasCreateSearchIndex = false
                isDirty = true
            }
        }

    var extraData: ExtraData?
        get() = _extraData
        set(value) {
            if (_extraData != value) {
                _extraData = value
                updateTime = System.currentTimeMillis()
                _hasCreateSearchIndex = false
                isDirty = true
            }
        }

    var deleted: Boolean
        get() = _deleted
        set(value) {
            if (_deleted != value) {
                _deleted = value
                // Deletion stamps recycleTime instead of updateTime. Setting the flag back to
                // false stamps it again, so recycleTime holds the last change of the deleted state
                // in either direction.
                recycleTime = System.currentTimeMillis()
                _hasCreateSearchIndex = false
                isDirty = true
            }
        }

    var hasCreateSearchIndex: Boolean
        get() = _hasCreateSearchIndex
        set(value) {
            // Processing flags raise only isDirty and leave updateTime alone, so marking a record
            // as indexed does not look like a content edit.
            if (_hasCreateSearchIndex != value) {
                _hasCreateSearchIndex = value
                isDirty = true
            }
        }

    var hasCreateAssociationRerank: Boolean
        get() = _hasCreateAssociationRerank
        set(value) {
            // None of the content setters reset this flag or hasCreateAssociationCollection; only
            // the search-index flag is cleared by edits.
            if (_hasCreateAssociationRerank != value) {
                _hasCreateAssociationRerank = value
                isDirty = true
            }
        }

    var hasCreateAssociationCollection: Boolean
        get() = _hasCreateAssociationCollection
        set(value) {
            if (_hasCreateAssociationCollection != value) {
                _hasCreateAssociationCollection = value
                isDirty = true
            }
        }

    var notes: String?
        get() = _notes
        set(value) {
            // Notes count as searchable content, so a change stamps updateTime and clears the
            // index flag, as dataText does.
            if (_notes != value) {
                _notes = value
                updateTime = System.currentTimeMillis()
                _hasCreateSearchIndex = false
                isDirty = true
            }
        }

    var state: Int
        get() = _state
        set(value) {
            // A state change stamps updateTime but, unlike the other content setters, leaves the
            // search-index flag as it is.
            if (_state != value) {
                _state = value
                updateTime = System.currentTimeMillis()
                isDirty = true
            }
        }

    /**
     * 安全更新方法 - 推荐使用此方法进行多字段更新
     */
    fun applyUpdate(block: Memory.() -> Unit) {
        // The block runs with this Memory as its receiver, so property setters called inside it
        // still apply their own timestamp and index rules. Direct writes to plain vars such as
        // packageName do not.
        this.block()
        // isDirty is raised after the block even when nothing changed, so an empty block still
        // marks the record dirty.
        isDirty = true  // 标记为脏数据
    }

    /**
     * 清除云上同步记录字段
     */
    fun clearCloudFields(): Memory {
        // copy takes every constructor value from this instance, including the private backing
        // fields, memoryId and createdTime, and leaves this instance unchanged. isDirty is
        // declared in the body, so the copy starts with it false.
        return copy(
            cloudFileId = null,
            cloudFileMD5 = null,
            cloudFileSize = 0L,
            cloudFileType = "1",
            cloudFileCheckPayload = null,
            cloudFileSynced = false,
        )
    }

    /**
     * 只支持原记忆的逻辑
     */
    fun isOnlySupportOrigin() = dataSource == "xiaobu" || dataSource == "aiMemory"

    // 文本只输出前 20 个字符
    override fun toString(): String {
        // Only the first 20 characters of the text are printed. ocrEntity, dataEntity, triggerType
        // and the cloud fields are left out, while isDirty is included.
        return "Memory(memoryId='$memoryId', dataSource='$dataSource', _dataText='${_dataText.take(20)}'" +
            ", packageName=$packageName, appName=$appName, activityName=$activityName" +
            ", screenshot=$screenshot, deeplink=$deeplink, dataCategory=$dataCategory" +
            ", sceneName=$sceneName, _sceneType=${_sceneType}, _dataAbstract=${_dataAbstract}, _extraData=${_extraData}" +
            ", subSceneData=$subSceneData, createdTime=$createdTime, updateTime=$updateTime" +
            ", recycleTime=$recycleTime, _deleted=${_deleted}, _state=${_state}, _notes=${_notes}" +
            ", _hasCreateSearchIndex=${_hasCreateSearchIndex}, _hasCreateAssociationRerank=${_hasCreateAssociationRerank}" +
            ", _hasCreateAssociationCollection=${_hasCreateAssociationCollection}, cardInfo=$cardInfo, breenoSuggestionInfo=" +
            "$breenoSuggestionInfo,isDirty=$isDirty)"
    }

}
