/*
 * Builds and sends the analytics events for the settings module: a snapshot of memory-related
 * settings, page and card exposures, and card clicks. Statuses and resources are put into bean
 * lists and encoded as JSON before they are handed to the TrackerBaseUtil tracking calls. Each
 * card id maps to a card start id held in an in-memory map. prepareCardStartId replaces that id,
 * and getCardStartId creates one lazily, so events for one card share an id until the next
 * prepare. The two resource maps answer the base class's lookups for the personalized
 * recommendation switch.
 */
package com.oplus.aimemory.business.settings.utils

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.business.settings.R
import com.oplus.aimemory.business.settings.bean.SettingsConfigResource
import com.oplus.aimemory.business.settings.bean.SettingsPageTrackResource
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.systemcore.EncryptedPackageChecker
import com.oplus.aimemory.track.BaseResourceItem
import com.oplus.aimemory.track.IdGenerator
import com.oplus.aimemory.track.TrackIdManager
import com.oplus.aimemory.track.TrackerBaseUtil
import com.oplus.aimemory.utils.AuthorizationUtils
import com.oplus.aimemory.utils.SettingsShortcutUtils
import com.oplus.aimemory.utils.StringMapHolder

object SettingsTrackUtil : TrackerBaseUtil() {

    // key: card_id, value: cardStartId
    private val cardStartIds = mutableMapOf<String, String>()

    /**
     * Served to the base class by getResourceItemMap and keyed by resource name.
     */
    private val pageResources = mutableMapOf<String, BaseResourceItem>()

    /**
     * Served to the base class by getResourceItemListMap and keyed by card id, listing that card's
     * resources.
     */
    private val cardResources = mutableMapOf<String, List<BaseResourceItem>>()

    init {
        pageResources["personalizedRecommendation"] = BaseResourceItem(
            resourceType = "switch",
            resourceName = "personalizedRecommendation"
        )

        cardResources["settingCard"] = listOf(
            BaseResourceItem(
                resourceType = "switch",
                resourceName = "personalizedRecommendation",
            )
        )
    }

    /**
     * Sends one "memory_configs" event whose "configs" entry is a JSON list of four localized
     * setting names, each paired with "1" or "0". A passed flashStatus is used in place of the
     * stored one. Only a status of exactly 1 counts as on, so 0 or 2 both give "0".
     */
    @JvmStatic
    fun trackMemoryConfigs(flashStatus: Int? = null) {
        // 闪记使用状态
        val status = flashStatus ?: AuthorizationUtils.readFlashStatus()
        val flashNotesStatus = if (status == 1) {
            "1"
        } else {
            "0"
        }

        // 应用锁状态
        val lockStatus = if (EncryptedPackageChecker.isEncryptedPackage(AppContextHolder.context)) {
            "1"
        } else {
            "0"
        }
        // 快捷方式开启状态
        val shortcutStatus = if (SettingsShortcutUtils.hasAppShortcut()) {
            "1"
        } else {
            "0"
        }

        // 会话推荐开关状态
        val conversationRecommend = if (SpHelper.getBoolean(key = "app_conversation_recommend", defValue = true)) {
            "1"
        } else {
            "0"
        }

        val configs = listOf(
            SettingsConfigResource(
                settingName = getStringRes(R.string.app_shortcut),
                settingStatus = shortcutStatus
            ),
            SettingsConfigResource(
                settingName = getStringRes(R.string.app_open_flash_notes),
                settingStatus = flashNotesStatus
            ),
            SettingsConfigResource(
                settingName = getStringRes(R.string.app_lock),
                settingStatus = lockStatus
            ),
            SettingsConfigResource(
                settingName = getStringRes(R.string.conversation_recommend_title),
                settingStatus = conversationRecommend
            )
        ).toJson()

        trackEvent("memory_configs") {
            putEntry("configs", configs)
        }
    }


    /**
     * Page exposure for page id "settingPage" in module "setting"; isIn tells the base tracker
     * whether this is an entry or an exit.
     */
    @JvmStatic
    fun trackSettingPage(isIn: Boolean) {
        trackPageExposure("settingPage", isIn, moduleId = "setting")
    }

    /**
     * Forwards to the base card-click tracker with module "setting" and page "privacyPage",
     * passing the lists and the optional block through unchanged.
     */
    @JvmStatic
    fun trackPrivacyCardClick(
        cardId: String,
        resourceList: List<BaseResourceItem>,
        clickResources: List<BaseResourceItem>,
        block: (StringMapHolder.() -> Unit)? = null,
    ) {
        trackCardClick(
            "setting",
            "privacyPage",
            cardId,
            resourceList,
            clickResources,
            null,
            block = block
        )
    }

    /**
     * Card exposure on "privacyPage" in module "setting"; isCardIn defaults to true, so callers
     * reporting an exit must pass false.
     */
    @JvmStatic
    fun trackPrivacyCardExposure(
        cardId: String,
        isCardIn: Boolean = true,
        resourceList: List<BaseResourceItem>,
        block: (StringMapHolder.() -> Unit)? = null,
    ) {
        trackCardExposure(
            "setting",
            "privacyPage",
            cardId,
            isCardIn,
            resourceList,
            null,
            block = block
        )
    }

    /**
     * Wraps the given fields into a one-element resource list, encodes it as JSON and sends it as
     * the click resource of the "settingCard" card. Any field may be null.
     */
    @JvmStatic
    fun trackSettingCardClick(
        resourceName: String? = null,
        resourceType: String? = null,
        resourcePosition: String? = null,
        resourceStatus: String? = null
    ) {

        val resourceList = listOf(
            SettingsPageTrackResource(
                resourceName,
                resourceType = resourceType,
                resourcePosition = resourcePosition,
                resourceStatus = resourceStatus
            )
        )
        val jsonResourceList = resourceList.toJson()
        trackClickEvent(
            "settingCard",
            jsonResourceList
        )
    }

    /**
     * Builds the settings card exposure list: flash notes switch, app lock, shortcut, then browse
     * flash content if shown, then the cloud sync button. A null status counts as off, because
     * only true maps to "on". Positions are fixed labels and not list order: with flashContentShow
     * true, the entries carry positions 0, 3, 2 and 1, followed by cloud sync with no position.
     */
    @JvmStatic
    fun trackSettingCardExposure(
        openFlashNotesStatus: Boolean?,
        appHasLockStatus: Boolean?,
        flashContentShow: Boolean?,
        exposureType: String,
        exposureDuration: Long? = null
    ) {
        val resourceList = mutableListOf<SettingsPageTrackResource>()
        resourceList.add(
            SettingsPageTrackResource(
                resourceList.getStringRes(R.string.app_open_flash_notes),
                resourceType = "switch",
                resourcePosition = "0",
                resourceStatus = if (openFlashNotesStatus == true) "on" else "off",
            )
        )
        resourceList.add(
            SettingsPageTrackResource(
                resourceList.getStringRes(R.string.app_lock),
                resourcePosition = "3",
                resourceStatus = if (appHasLockStatus == true) "on" else "off",
            )
        )
        // The shortcut state is read live here rather than passed in like the other statuses.
        resourceList.add(
            SettingsPageTrackResource(
                resourceList.getStringRes(R.string.app_shortcut),
                resourcePosition = "2",
                resourceStatus = if (SettingsShortcutUtils.hasAppShortcut()) "on" else "off",
            )
        )
        if (flashContentShow == true) {
            resourceList.add(
                SettingsPageTrackResource(
                    resourceList.getStringRes(R.string.app_browse_flash_content),
                    resourceType = "text",
                    resourcePosition = "1",
                )
            )
        }
        resourceList.add(
            SettingsPageTrackResource(
                resourceType = "button",
                resourceName = "cloudSync",
            )
        )

        trackExposure("settingCard") {
            putEntry("exposure_type", exposureType)
            // The duration is added only when one is given, so events without a duration lack the
            // key entirely.
            exposureDuration?.also {
                putEntry("exposure_duration", exposureDuration.toString())
            }
            putEntry("resource_list", resourceList.toJson())
        }
    }

    /**
     * Sends a "click" event for a card on the settings page, and resourceList must already be
     * JSON. If the card has no start id yet, one is created and stored by getCardStartId.
     */
    @JvmStatic
    fun trackClickEvent(
        cardID: String,
        resourceList: String,
    ) {
        trackEvent("click") {
            putEntry("module_id", "setting")
            putEntry("page_id", "settingPage")
            putEntry("card_id", cardID)
            putEntry("page_start_id", TrackIdManager.getPageStartId("settingPage"))
            putEntry("card_start_id", getCardStartId(cardID))
            putEntry("click_resource", resourceList)
        }
    }

    /**
     * The caller's block runs first and the fixed keys are written afterwards. So card, module,
     * page and start ids overwrite any same-named entries the block put in.
     */
    @JvmStatic
    fun trackExposure(cardID: String, block: StringMapHolder.() -> Unit) {
        val holder = StringMapHolder()
        block.invoke(holder)
        val map = holder.getMap()
        map["card_id"] = cardID
        map["module_id"] = "setting"
        map["page_id"] = "settingPage"
        map["page_start_id"] =
            TrackIdManager.getPageStartId("settingPage")
        map["card_start_id"] = getCardStartId(cardID)
        trackCommon(
            "exposure",
            map
        )
    }

    override fun getResourceItemMap() = pageResources

    override fun getResourceItemListMap() = cardResources

    /**
     * Each event is handed to the statistics SDK on the track dispatcher when it is made
     * (TrackerBaseUtil.trackCommon), so nothing is held back here; this only records the point.
     */
    @JvmStatic
    fun flushTracks() {
        AiMemoryLog.d("SettingsTrackUtil", "flushTracks")
    }

    /**
     * Always stores a new id, so events sent after this call carry a different card_start_id from
     * those sent before it.
     */
    @JvmStatic
    fun prepareCardStartId(cardID: String) {
        cardStartIds.also {
            it[cardID] = createTrackId()
        }
    }

    /**
     * Creates and remembers an id on first use, so clicks and exposures for a card agree even
     * without a prior prepareCardStartId.
     */
    @JvmStatic
    private fun getCardStartId(cardID: String): String {
        var startId = cardStartIds[cardID]
        if (startId == null) {
            startId = createTrackId()
            cardStartIds.set(cardID, startId)
        }
        return startId
    }

    /**
     * Every new id is logged, which makes it possible to match start ids in events against the
     * log.
     */
    @JvmStatic
    private fun createTrackId(): String {
        val startId = IdGenerator.newId()
        AiMemoryLog.d("SettingsTrackUtil", "createId, result=$startId")
        return startId
    }

}
