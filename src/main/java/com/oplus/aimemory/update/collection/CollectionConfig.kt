/*
 * Decides whether a label may get an automatically created collection, using a
 * CollectionUpdateEntity stored as JSON in the pref_cloud preferences. updateCollectionConfig
 * writes that entity asynchronously, and getCollectionConfig reads and caches it. The lazy values
 * derived from it (switch, minimum count, label lists) are each read at most once per process.
 * isCanCreateLabelCollection checks, in order: the switch, that the label exists, the memory count
 * against the minimum, the type list, the white list and then the black list.
 */
package com.oplus.aimemory.update.collection

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.ext.fromJson
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.storage.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object CollectionConfig {

    /**
     * Read once; true when the stored flag is unset or true, or when the debug switch is on.
     */
    private val checkAllLabelOnceValue: Boolean by lazy {
        SpHelper.getBoolean("update.collection.check.all.label.once", true) || DebugSwitches.checkAllCollection
    }

    private val autoCreateLabelConfig: CollectionConfigEntity by lazy {
        loadAutoCreateLabelConfig()
    }

    /**
     * Like the other lazy values, this is fixed at first use even if updateCollectionConfig saves
     * a new entity later.
     */
    private val autoCreateSwitchValue: Boolean by lazy { readAutoCreateSwitch() }

    private val autoCreateMemoryMinValue: Int by lazy { readAutoCreateMemoryMin() }

    /**
     * 是否检测全量标签 （only once）
     */
    fun shouldCheckAllLabelOnce(): Boolean = checkAllLabelOnceValue

    /**
     * 1.WHITE:白名单非空时，标签不在白名单中则不会自动生成合集
     * 2.BLACK:如果命中黑名单则不会自动生成合集
     */
    private val isInWhiteList = { labelName: String -> getLabelConfig().white.contains(labelName) }

    private val isAutoCreateEnabled = { autoCreateSwitchValue }

    private fun readAutoCreateSwitch(): Boolean {
        return getCollectionConfig().autoCreateCollectionSwitch
    }

    private fun loadAutoCreateLabelConfig(): CollectionConfigEntity {
        val config = getCollectionConfig().autoCreateCollectionLabelList.fromJson<CollectionConfigEntity>()
        // When the stored label-list JSON does not parse to an entity, a config built with the
        // single entry "l1_labels" as its first constructor argument is used instead.
        return config ?: CollectionConfigEntity(listOf("l1_labels"))
    }

    private val autoCreateMemoryMin: () -> Int = { autoCreateMemoryMinValue }

    private fun readAutoCreateMemoryMin(): Int {
        return getCollectionConfig().autoCreateCollectionMemoryMin
    }

    private fun notInWhiteMessage(label: Label): String =
        "isCanCreateLabelCollection label:${label} not isInWhiteLabels.size:${getLabelConfig().white.size}"

    private val isInBlackList = { labelName: String -> getLabelConfig().black.contains(labelName) }

    private fun notInBlackMessage(label: Label): String =
        "isCanCreateLabelCollection label:${label} isInBlackLabels.size:${getLabelConfig().black.size}"

    private fun switchOffMessage(): String = "isCanCreateLabelCollection SWITCH is false"

    private fun noLabelMessage(labelId: String): String = "isCanCreateLabelCollection labelId:${labelId} doest label"

    private fun finalLabelMessage(label: Label): String = "isCanCreateLabelCollection finalLabel:${label}"

    private fun lowCountMessage(labelId: String, count: Int): String =
        "isCanCreateLabelCollection labelId:${labelId}  count:${count} is lower than min:${getMinMemory()}"
    /**
     * minMemory, autoCreateMemoryMin and getMinMemory all return the same lazily read
     * autoCreateCollectionMemoryMin.
     */
    private val minMemory: () -> Int = { autoCreateMemoryMin() }

    private val typeList: () -> List<String> = { getLabelConfig().typeList }
    private fun notInTypeMessage(label: Label): String =
        "isCanCreateLabelCollection label:${label} not isInWhiteLabelType:${typeList()}"
    private val isInTypeList = { labelType: String -> getLabelConfig().typeList.contains(labelType) }

    /**
     * 标签配置
     */
    private fun getLabelConfig(): CollectionConfigEntity = autoCreateLabelConfig

    /**
     * 最低创建数量
     */
    private fun getMinMemory(): Int = autoCreateMemoryMin()

    /**
     * Filled by the first getCollectionConfig call and never cleared, so a config saved later by
     * updateCollectionConfig is only picked up in a new process.
     */
    private var cachedEntity: CollectionUpdateEntity? = null
    fun updateCollectionConfig(entity: CollectionUpdateEntity) {
        // Writes only the preferences; neither cachedEntity nor the lazy values change.
        AppCoroutineScope.launch {
            SpHelper.getPrefs("pref_cloud").edit {
                putString("collection", entity.toJson())
            }
        }
    }

    fun getCollectionConfig(): CollectionUpdateEntity {
        // A null parse result, whether from a missing value or from fromJson returning null, falls
        // through to a new default CollectionUpdateEntity, which is then cached.
        return cachedEntity ?: SpHelper.getPrefs("pref_cloud").getString("collection", "")?.fromJson<CollectionUpdateEntity>()
            .also { cachedEntity = it } ?: CollectionUpdateEntity().also { cachedEntity = it }
    }

    /**
     * Returns false at the first failed check and logs why. The label is looked up by labelId only
     * when the caller passes null, while the count always uses labelId.
     */
    suspend fun isCanCreateLabelCollection(labelId: String, label: Label?): Boolean {
        if (isAutoCreateEnabled().not()) {
            return false.also {
                AiMemoryLog.debugLazy("CollectionConfig") { switchOffMessage() }
            }
        }
        val finalLabel = label ?: MemoryRepository.getInstance(AppContextHolder.context).getLabelById(labelId)
            ?: return false.also { AiMemoryLog.debugLazy("CollectionConfig") { noLabelMessage(labelId) } }
        val labelName = finalLabel.labelName
        val labelType = finalLabel.labelType
        // The count check comes first: with a minimum of 5, a label holding 3 memories is refused
        // whatever its type or list membership.
        AiMemoryLog.debugLazy("CollectionConfig") { finalLabelMessage(finalLabel) }
        // first() takes one emission from the count flow, suspending until it arrives.
        val count = MemoryRepository.getInstance(AppContextHolder.context).observeMemoryCountByLabelId(labelId).first()
        /**
         * 1.依次判断最低创建素材数量
         * 2.黑白名单优先级
         */
        if (count < minMemory()) return false.also { AiMemoryLog.debugLazy("CollectionConfig") { lowCountMessage(labelId, count) } }
        // 先判断白名单是否为空，再判断是否在白名单中
        if (typeList().isNotEmpty() && isInTypeList(labelType).not()) {
            // An empty type list admits every label type.
            return false.also { AiMemoryLog.debugLazy("CollectionConfig") { notInTypeMessage(finalLabel) } }
        }
        // An empty white list admits every name. Example: with white list [travel] and black list
        // [travel], food is refused here, and travel passes here only to be refused at the next
        // check.
        if (getLabelConfig().white.isNotEmpty() && isInWhiteList(labelName).not()) {
            return false.also { AiMemoryLog.debugLazy("CollectionConfig") { notInWhiteMessage(finalLabel) } }
        }
        // The black list is checked last, so a name in both lists is rejected.
        if (getLabelConfig().black.isNotEmpty() && isInBlackList(labelName)) {
            return false.also { AiMemoryLog.debugLazy("CollectionConfig") { notInBlackMessage(finalLabel) } }
        }
        return true
    }
}
