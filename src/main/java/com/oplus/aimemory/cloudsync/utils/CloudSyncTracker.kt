/*
 * Builds analytics events for the cloud-sync settings page, and maps sync return codes to the
 * resource items those events carry. A fixed table keyed by return code gives the item for known
 * codes. Unknown codes fall back to a freshly built failure item whose description is the masked
 * code. The report functions build BaseResourceItem lists and pass them, with fixed module, page
 * and card ids, to the inherited trackCardClick and trackCardExposure. These lists are the
 * close-dialog buttons, the two sync switches with on/off status, and the clicked item. No state
 * is kept between calls except the table, which getResourceItemMap also exposes to the base class.
 */
package com.oplus.aimemory.cloudsync.utils

import com.oplus.aimemory.ext.maskAllButFirst
import com.oplus.aimemory.track.BaseResourceItem
import com.oplus.aimemory.track.TrackerBaseUtil
import com.oplus.aimemory.utils.StringMapHolder

object CloudSyncTracker : TrackerBaseUtil() {
    /**
     * 同步资源位映射表 (resources number)
     */
    private val resourceItemMap: MutableMap<String, BaseResourceItem> = mutableMapOf(
        "100" to BaseResourceItem(
            resourceName = "cloudSyncSuccess",
            resourceType = "text"
        ),
        "11" to BaseResourceItem(
            resourceName = "cloudSyncing",
            resourceType = "text"
        ),
        "110" to BaseResourceItem(
            resourceName = "continue",
            resourceType = "text",
            resourceDesc = "\u672c\u5730\u7a7a\u95f4\u4e0d\u8db3\uff0c\u540c\u6b65\u5df2\u6682\u505c",
            failReason = 110
        ),
        "201" to BaseResourceItem(
            resourceName = "open",
            resourceType = "button",
            resourceDesc = "\u8054\u7f51\u6743\u9650\u672a\u5f00\u542f\uff0c\u540c\u6b65\u5df2\u6682\u505c",
            failReason = 201
        ),
        "202" to BaseResourceItem(
            resourceName = "open",
            resourceType = "button",
            resourceDesc = "\u8054\u7f51\u6743\u9650\u672a\u5f00\u542f\uff0c\u540c\u6b65\u5df2\u6682\u505c",
            failReason = 202
        ),
        "206" to BaseResourceItem(
            resourceName = "continue",
            resourceType = "button",
            resourceDesc = "\u7701\u7535\u6a21\u5f0f\u5f00\u542f\uff0c\u540c\u6b65\u5df2\u6682\u505c",
            failReason = 206
        ),
        "203" to BaseResourceItem(
            resourceName = "continue",
            resourceType = "button",
            resourceDesc = "\u7535\u91cf\u8fc7\u4f4e\uff0c\u540c\u6b65\u5df2\u6682\u505c",
            failReason = 203
        ),
        "204" to BaseResourceItem(
            resourceName = "continue",
            resourceType = "button",
            resourceDesc = "\u7535\u91cf\u8fc7\u4f4e\uff0c\u540c\u6b65\u5df2\u6682\u505c",
            failReason = 204
        ),
        "205" to BaseResourceItem(
            resourceName = "continue",
            resourceType = "button",
            resourceDesc = "\u624b\u673a\u6e29\u5ea6\u8fc7\u9ad8\uff0c\u540c\u6b65\u5df2\u6682\u505c",
            failReason = 205
        ),
        "102" to BaseResourceItem(
            resourceName = "upgradeCloudHosting",
            resourceType = "button",
            resourceDesc = "\u4e91\u7a7a\u95f4\u5df2\u6ee1\uff0c\u540c\u6b65\u5df2\u6682\u505c",
            failReason = 102
        ),
        "105" to BaseResourceItem(
            resourceName = "retry",
            resourceType = "button",
            resourceDesc = "\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u5df2\u6682\u505c\u540c\u6b65\uff0c\u7a0d\u540e\u81ea\u52a8\u91cd\u8bd5",
            failReason = 105
        ),
        "106" to BaseResourceItem(
            resourceName = "retry",
            resourceType = "button",
            resourceDesc = "\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u5df2\u6682\u505c\u540c\u6b65\uff0c\u7a0d\u540e\u81ea\u52a8\u91cd\u8bd5",
            failReason = 106
        ),
        "107" to BaseResourceItem(
            resourceName = "retry",
            resourceType = "button",
            resourceDesc = "\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u5df2\u6682\u505c\u540c\u6b65\uff0c\u7a0d\u540e\u81ea\u52a8\u91cd\u8bd5",
            failReason = 107
        ),
        "269488144" to BaseResourceItem(
            resourceName = "cloudSyncFail",
            resourceType = "text",
            resourceDesc = "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u7a0d\u540e\u81ea\u52a8\u91cd\u8bd5",
            failReason = 269488144
        )
    )

    /**
     * Returns the same mutable map instance, not a copy. Any change made through it is seen by the
     * containsKey check in resolveResourceItems. Codes "201" and "202" (and "203" and "204") have
     * identical names and descriptions and differ only in failReason.
     */
    override fun getResourceItemMap() = resourceItemMap

    /**
     * 根据返回码解析对应的资源项列表
     * 
     * @param resName 返回码,如"100"
     * @return 资源项列表
     */
    @JvmStatic
    fun resolveResourceItems(resName: String): List<BaseResourceItem> {
        // 查找对应返回码的预定义资源项
        return if (resourceItemMap.containsKey(resName)) {
            // Only codes that are keys reach the base lookup, with a null second argument;
            // "269488144" is itself a key, so it takes this branch too. For the fallback, only the
            // presence of the "269488144" entry matters, not its fields. If that entry were
            // removed from the map, every unknown code would yield an empty list instead of one
            // failure item.
            super.getItemResList(resName, null) // 使用父类方法获取资源项列表
        } else {
            // 未找到对应的资源项,使用默认的错误资源项并记录失败原因
            resourceItemMap["269488144"]?.let { _ ->
                val item = BaseResourceItem(
                    resourceName = "cloudSyncFail",
                    resourceType = "text",
                    resourceDesc = resName.maskAllButFirst(),
                    failReason = 269488144
                )
                // This is a new item built per call, so the shared map entry keeps its own
                // resourceDesc. For example, "999" yields an item with the masked form of "999".
                listOf(item)
            } ?: mutableListOf()
        }
    }

    /**
     * 关闭页面弹窗卡片点击事件
     */
    @JvmStatic
    fun reportCloseConfirmCard(resourceName: String) {
        // The clicked item is a new button-type item with the given name, reported next to the
        // fixed cancel/close pair. The name is not checked against that pair, so any string is
        // sent as is.
        trackCardClick(
            moduleId = "setting",
            pageId = "cloudSyncSettingPage",
            cardId = "closeCloudSyncConfirmCard",
            resourceList = createCloseButtons(), // 创建按钮列表
            clickResources = createResourceItem(resourceName), // 创建点击的资源项
            null
        )
    }

    /**
     * 关闭页面弹窗卡片曝光事件
     */
    @JvmStatic
    fun reportCloseConfirmCardState(isCardIn: Boolean = true) {
        // Uses the same module, page and card ids and the same button pair as
        // reportCloseConfirmCard. isCardIn is passed through unchanged and defaults to true.
        trackCardExposure(
            moduleId = "setting",
            pageId = "cloudSyncSettingPage",
            cardId = "closeCloudSyncConfirmCard",
            isCardIn = isCardIn,
            resourceList = createCloseButtons(),
            null
        )
    }

    /**
     * 卡片点击事件  addAttr()
     */
    @JvmStatic
    fun reportCardClick(
        moduleId: String,
        pageId: String,
        cardId: String,
        resourceList: List<BaseResourceItem>,
        clickResources: List<BaseResourceItem>,
        block: (StringMapHolder.() -> Unit)? = null
    ) {
        // Pure pass-through. The positional null fills the parameter between clickResources and
        // block, and block is passed by name so its StringMapHolder attributes reach
        // trackCardClick. When it is omitted, block stays null.
        trackCardClick(
            moduleId = moduleId,
            pageId = pageId,
            cardId = cardId,
            resourceList = resourceList,
            clickResources = clickResources,
            null,
            block = block
        )
    }

    /**
     * 卡片曝光事件  addAttr()
     */
    @JvmStatic
    fun reportCardExposure(
        moduleId: String,
        pageId: String,
        cardId: String,
        isCardIn: Boolean = true,
        resourceList: List<BaseResourceItem>,
        block: (StringMapHolder.() -> Unit)? = null
    ) {
        // isCardIn has a default but comes before the required resourceList, so Kotlin callers
        // that skip it must name resourceList. Without @JvmOverloads, Java callers must pass every
        // argument, including block.
        trackCardExposure(
            moduleId = moduleId,
            pageId = pageId,
            cardId = cardId,
            isCardIn = isCardIn,
            resourceList = resourceList,
            null,
            block = block
        )
    }

    /**
     * 同步设置卡片点击事件
     */
    @JvmStatic
    fun reportSettingCard(
        resourceName: String,
        resourceStatus: String,
        resourceType: String,
        cloudSyncEnable: Boolean,
        mobileNetworkEnable: Boolean
    ) {
        // 创建包含状态信息的资源项列表
        val allResourceItems = createSyncSwitchItems(
            cloudSyncEnable = cloudSyncEnable,
            mobileNetworkEnable = mobileNetworkEnable
        )

        // 创建点击后的资源项
        val clickResourceItems = createResourceItemWithStatus(resourceName, resourceType, resourceStatus)

        // 发送事件
        trackCardClick(
            moduleId = "setting",
            pageId = "cloudSyncSettingPage",
            cardId = "settingCard",
            resourceList = allResourceItems,
            clickResources = clickResourceItems,
            null
        )
    }

    /**
     * 卡片曝光事件
     */
    @JvmStatic
    fun reportSettingCardState(
        cloudSyncEnable: Boolean,
        mobileNetworkEnable: Boolean,
        isCardIn: Boolean = true
    ) {
        // Builds the same two switch items that reportSettingCard sends, but adds no click item.
        // For example, (false, true) reports cloudSync "off" and cloudSyncWithMobileNetwork "on".
        val allResourceItems = createSyncSwitchItems(
            cloudSyncEnable = cloudSyncEnable,
            mobileNetworkEnable = mobileNetworkEnable
        )
        // 发送事件
        trackCardExposure(
            moduleId = "setting",
            pageId = "cloudSyncSettingPage",
            cardId = "settingCard",
            isCardIn = isCardIn,
            resourceList = allResourceItems,
            null
        )
    }

    /**
     * 创建单个资源项列表
     */
    @JvmStatic
    private fun createResourceItem(resourceName: String): List<BaseResourceItem> {
        // Always a one-element list with type "button" and no status, whatever kind of control the
        // name refers to.
        return mutableListOf(
            BaseResourceItem(
                resourceName = resourceName, // 使用传入的按钮名称
                resourceType = "button", // 设置默认类型为按钮
            )
        )
    }

    /**
     * 创建关闭弹窗的两个按钮
     */
    @JvmStatic
    private fun createCloseButtons(): List<BaseResourceItem> {
        // A new list on each call, always in the order cancel then close. Both the click and the
        // exposure events for the close card send this order.
        return mutableListOf(
            // 取消按钮
            BaseResourceItem(
                resourceName = "cancel",
                resourceType = "button",
            ),
            // 关闭按钮
            BaseResourceItem(
                resourceName = "close",
                resourceType = "button",
            )
        )
    }

    /**
     * 创建带状态的资源项列表
     */
    @JvmStatic
    private fun createResourceItemWithStatus(
        resourceName: String,
        resourceType: String,
        resourceStatus: String
    ): List<BaseResourceItem> {
        // All three fields come from the caller with no defaults or checks. reportSettingCard uses
        // this list as the click resources.
        return mutableListOf(
            BaseResourceItem(
                resourceName = resourceName, // 使用传入的资源名称
                resourceType = resourceType, // 使用传入的资源类型
                resourceStatus = resourceStatus // 使用传入的资源状态
            )
        )
    }

    /**
     * 创建同步开关状态的资源项列表
     */
    @JvmStatic
    private fun createSyncSwitchItems(
        cloudSyncEnable: Boolean,
        mobileNetworkEnable: Boolean
    ): List<BaseResourceItem> {
        // The order is fixed, cloudSync first and then cloudSyncWithMobileNetwork. The status is
        // only ever "on" or "off", taken directly from the two booleans.
        return mutableListOf(
            // 云同步开关
            BaseResourceItem(
                resourceName = "cloudSync",
                resourceType = "switch",
                resourceStatus = if (cloudSyncEnable) "on" else "off"
            ),
            // 移动网络同步开关
            BaseResourceItem(
                resourceName = "cloudSyncWithMobileNetwork",
                resourceType = "switch",
                resourceStatus = if (mobileNetworkEnable) "on" else "off"
            )
        )
    }

}
