/*
 * Builds analytics events for the memory search page and the search result page. Each public track
 * method turns its arguments into JSON strings with Gson, using the nested Resource, SearchInfo
 * and SearchMemory classes. It then calls TrackerBaseUtil.track with "exposure" or "click" and a
 * block whose receiver is a StringMapHolder. That block hands the holder to a private fill method,
 * which writes fixed keys such as module_id, page_id and card_id plus the JSON payloads. The
 * object keeps no state, and exposure methods that take isIn compute a duration from the current
 * clock only on the out call.
 */
package com.oplus.aimemory.business.search.util

import com.google.gson.Gson
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.business.search.R
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.track.IdGenerator
import com.oplus.aimemory.track.TrackerBaseUtil
import com.oplus.aimemory.utils.StringMapHolder
import kotlin.math.min

object SearchTrackUtil : TrackerBaseUtil() {

    /**
     * 1. 搜索结果页曝光，附带搜索信息
     */
    @JvmStatic
    fun trackSearchResultExposure(pageStartId: Long, inputText: String, createType: String, reqId: Long) {
        // The list wrapper makes the payload a one-element JSON array with the keys id, id_type,
        // search_word and create_type; id comes from IdGenerator.newId() because a Kotlin default
        // argument is evaluated again for each SearchInfo that is built.
        val gson = Gson()
        val searchInfo = gson.toJson(listOf(SearchInfo(searchWord = inputText, createType = createType)))
        // The block runs with a StringMapHolder as this, and that holder is passed on so the fill
        // method writes the event parameters into it.
        TrackerBaseUtil.track("exposure") {
            fillSearchResultExposureParams(pageStartId, reqId, searchInfo, this)
        }
    }

    /**
     * Writes the search-result page exposure keys. req_id and page_start_id are stored as decimal
     * strings, and additional_info carries the SearchInfo array built by the caller.
     */
    private fun fillSearchResultExposureParams(pageStartId: Long, reqId: Long, additionalInfo: String, dataHolder: StringMapHolder) {
        dataHolder.putEntry("module_id", "search")
        dataHolder.putEntry("page_id", "searchResultPage")
        dataHolder.putEntry("page_start_id", pageStartId.toString())
        dataHolder.putEntry("req_id", reqId.toString())
        dataHolder.putEntry("additional_info", additionalInfo)
        if (additionalInfo.isNotEmpty()) {
            dataHolder.putEntry("additional_info", additionalInfo)
        }
    }

    /**
     * 2. 清空/取消 按钮点击
     */
    @JvmStatic
    fun trackClearButtonClick(
        pageStartId: Long, // 页面id
        enter: Boolean, // 点击的按钮
        cardStartId: Long // 卡片进入时的时间戳
    ) {
        // 清空或取消按钮
        val resource = listOf(Resource(if (enter) "清空" else "取消", "button"))
        // The one-element array names the tapped button: enter true maps to 清空 and false to 取消,
        // both with resource_type button and an empty resource_desc.
        val json = Gson().toJson(resource)
        TrackerBaseUtil.track("click") {
            fillClearButtonClickParams(pageStartId, cardStartId, json, this)
        }
    }

    /**
     * Fills a click on the deleteAllSearchHistoryCard of searchPage, with the button array from
     * trackClearButtonClick as click_resource.
     */
    private fun fillClearButtonClickParams(pageStartId: Long, cardStartId: Long, clickResource: String, dataHolder: StringMapHolder) {
        dataHolder.putEntry("module_id", "search")
        dataHolder.putEntry("page_id", "searchPage")
        dataHolder.putEntry("page_start_id", pageStartId.toString())
        dataHolder.putEntry("card_id", "deleteAllSearchHistoryCard") // 卡片id为deleteAllSearchHistoryCard
        dataHolder.putEntry("card_start_id", cardStartId.toString())
        dataHolder.putEntry("click_resource", clickResource)
    }

    /**
     * 3. 点击展开/收起按钮
     */
    @JvmStatic
    fun trackExpandCollapseClick(
        pageStartId: Long, // 页面id
        historyDataList: List<String>? = null, // 搜索历史项
        sourceDataList: List<String>? = null, // 记忆来源项
        labelDataList: List<String>? = null, // 记忆标签项
        isExpand: Boolean, // 点击的按钮
        cardStartId: Long // 卡片进入时的时间戳
    ) {
        // The first non-null list, checked in the order history, source, label, decides the
        // section label. An empty but non-null list still counts: history = emptyList() together
        // with a source list yields 搜索历史, and three nulls yield an empty string.
        val allList = if (historyDataList != null) {
            "搜索历史"
        } else if (sourceDataList != null) {
            "记忆来源"
        } else if (labelDataList != null) {
            "记忆标签"
        } else {
            ""
        }
        // The resource_desc of the expand or collapse button carries the section label chosen
        // above.
        val resource = listOf(Resource(if (isExpand) "展开" else "收起", "button", allList))
        val json = Gson().toJson(resource)

        // 获取所有列表
        val allItems = mutableListOf<Resource>().apply {
            // 1. 添加搜索历史
            addAll(historyDataList?.map { Resource(it, "button", "搜索历史") } ?: emptyList())

            // 2. 添加记忆来源
            addAll(sourceDataList?.map { Resource(it, "button", "记忆来源") } ?: emptyList())

            // 3. 添加记忆标签
            addAll(labelDataList?.map { Resource(it, "button", "记忆标签") } ?: emptyList())
        }

        // All non-null lists are flattened in the fixed order history, source, label, and each
        // item is tagged with its section. For example, history [a], source null and label [x, y]
        // give a/搜索历史, x/记忆标签, y/记忆标签, and all-null input serializes to [].
        val allItemsJson = Gson().toJson(allItems)

        // The clicked button goes into click_resource and the flattened items into resource_list.
        TrackerBaseUtil.track("click") {
            fillExpandCollapseClickParams(pageStartId, cardStartId, json, allItemsJson, this)
        }
    }

    /**
     * Writes a click on memorySearchCard of searchPage. The key set is the same as the one for
     * result-item clicks, and only the caller's click_resource differs.
     */
    private fun fillExpandCollapseClickParams(pageStartId: Long, cardStartId: Long, clickResource: String, resourceList: String, dataHolder: StringMapHolder) {
        dataHolder.putEntry("module_id", "search")
        dataHolder.putEntry("page_id", "searchPage")
        dataHolder.putEntry("page_start_id", pageStartId.toString())
        dataHolder.putEntry("card_id", "memorySearchCard") // 卡片id为memorySearchCard
        dataHolder.putEntry("card_start_id", cardStartId.toString())
        dataHolder.putEntry("click_resource", clickResource)
        dataHolder.putEntry("resource_list", resourceList)
    }

    /**
     * 4. 点击结果和筛选的具体查询结果
     */
    @JvmStatic
    fun trackMemorySearchResultClick(
        pageStartId: Long, // 页面id
        historyDataList: List<String>? = null, // 搜索历史项
        sourceDataList: List<String>? = null, // 记忆来源项
        labelDataList: List<String>? = null, // 记忆标签项
        content: String, // 具体值
        cardStartId: Long // 卡片进入时的时间戳
    ) {
        // Uses the same first-non-null rule as trackExpandCollapseClick to choose the section the
        // clicked content is credited to.
        val allList = if (historyDataList != null) {
            "搜索历史"
        } else if (sourceDataList != null) {
            "记忆来源"
        } else if (labelDataList != null) {
            "记忆标签"
        } else {
            ""
        }
        // The clicked value itself becomes resource_name, so click_resource identifies both the
        // item and its section.
        val resource = listOf(Resource(content, "button", allList))
        val json = Gson().toJson(resource)

        // 获取所有列表
        val allItems = mutableListOf<Resource>().apply {
            // 1. 添加搜索历史
            addAll(historyDataList?.map { Resource(it, "button", "搜索历史") } ?: emptyList())

            // 2. 添加记忆来源
            addAll(sourceDataList?.map { Resource(it, "button", "记忆来源") } ?: emptyList())

            // 3. 添加记忆标签
            addAll(labelDataList?.map { Resource(it, "button", "记忆标签") } ?: emptyList())
        }

        // resource_list holds every item of the non-null lists, not only the clicked one, in the
        // order history, source, label.
        val allItemsJson = Gson().toJson(allItems)

        TrackerBaseUtil.track("click") {
            fillMemorySearchResultClickParams(pageStartId, cardStartId, json, allItemsJson, this)
        }
    }

    /**
     * Writes the same keys as fillExpandCollapseClickParams, with click_resource holding the
     * clicked item instead of a button.
     */
    private fun fillMemorySearchResultClickParams(pageStartId: Long, cardStartId: Long, clickResource: String, resourceList: String, dataHolder: StringMapHolder) {
        dataHolder.putEntry("module_id", "search")
        dataHolder.putEntry("page_id", "searchPage")
        dataHolder.putEntry("page_start_id", pageStartId.toString())
        dataHolder.putEntry("card_id", "memorySearchCard") // 卡片id为memorySearchCard
        dataHolder.putEntry("card_start_id", cardStartId.toString())
        dataHolder.putEntry("click_resource", clickResource)
        dataHolder.putEntry("resource_list", resourceList)
    }

    /**
     * 5. 清空搜索历史按钮点击
     */
    @JvmStatic
    fun trackClearHistoryClick(
        pageStartId: Long, // 页面id
        cardStartId: Long, // 卡片进入时的时间戳
    ) {
        // 清空按钮
        val resource = listOf(Resource("清空", "button", "搜索历史"))
        // Fixed payload: the clear button is always reported as 清空 in the 搜索历史 section, whatever
        // the arguments are.
        val json = Gson().toJson(resource)

        TrackerBaseUtil.track("click") {
            fillClearHistoryClickParams(pageStartId, cardStartId, json, this)
        }
    }

    /**
     * Unlike fillClearButtonClickParams, this credits the clear click to memorySearchCard rather
     * than deleteAllSearchHistoryCard.
     */
    private fun fillClearHistoryClickParams(pageStartId: Long, cardStartId: Long, clickResource: String, dataHolder: StringMapHolder) {
        dataHolder.putEntry("module_id", "search")
        dataHolder.putEntry("page_id", "searchPage")
        dataHolder.putEntry("page_start_id", pageStartId.toString())
        dataHolder.putEntry("card_id", "memorySearchCard") // 卡片id为memorySearchCard
        dataHolder.putEntry("card_start_id", cardStartId.toString())
        dataHolder.putEntry("click_resource", clickResource)
    }

    /**
     * 6. 标签点击 按钮点击
     */
    @JvmStatic
    fun trackLabelClick(
        pageStartId: Long, // 页面id
        cardStartId: Long, // 卡片进入时的时间戳
        content: String
    ) {
        // 标签按钮
        val resource = listOf(Resource(content, "button", "记忆标签"))
        // content is the tapped label's text, reported in the 记忆标签 section.
        val json = Gson().toJson(resource)

        TrackerBaseUtil.track("click") {
            fillLabelClickParams(pageStartId, cardStartId, json, this)
        }
    }

    /**
     * Writes a label click on memorySearchCard with the one-label array as click_resource.
     */
    private fun fillLabelClickParams(pageStartId: Long, cardStartId: Long, clickResource: String, dataHolder: StringMapHolder) {
        dataHolder.putEntry("module_id", "search")
        dataHolder.putEntry("page_id", "searchPage")
        dataHolder.putEntry("page_start_id", pageStartId.toString())
        dataHolder.putEntry("card_id", "memorySearchCard") // 卡片id为memorySearchCard
        dataHolder.putEntry("card_start_id", cardStartId.toString())
        dataHolder.putEntry("click_resource", clickResource)
    }

    /**
     * 7. 菜单按钮点击 按钮点击
     */
    @JvmStatic
    fun trackMenuClick(
        pageId: String, // 页面id
        pageStartId: Long, // 页面开始id
        operation: String, // 按钮的值
        inputText: String, // 搜索的值
        createType: String // 创建类型
    ) {
        // 被点击的按钮
        val resource = listOf(Resource(operation, "button"))
        // The operation string is reported verbatim as the button's resource_name.
        val json = Gson().toJson(resource)

        // Stays empty for every operation except the exact string 搜索, so the fill method leaves
        // out additional_info for those clicks.
        var additionalInfo = ""
        if (operation == "搜索") {
            // Only a search tap carries the query text and createType, wrapped as a one-element
            // SearchInfo array with a fresh id.
            val title = listOf(SearchInfo(searchWord = inputText, createType = createType))
            additionalInfo = Gson().toJson(title)
        }

        TrackerBaseUtil.track("click") {
            fillMenuClickParams(pageId, pageStartId, json, additionalInfo, this)
        }
    }

    /**
     * page_id comes from the caller, and card_start_id is filled from pageStartId because this
     * event takes no separate card timestamp.
     */
    private fun fillMenuClickParams(pageId: String, pageStartId: Long, clickResource: String, additionalInfo: String, dataHolder: StringMapHolder) {
        dataHolder.putEntry("module_id", "search")
        dataHolder.putEntry("page_id", pageId)
        dataHolder.putEntry("page_start_id", pageStartId.toString())
        dataHolder.putEntry("card_id", "menuCard")
        dataHolder.putEntry("card_start_id", pageStartId.toString())
        dataHolder.putEntry("click_resource", clickResource)
        // 点击"搜索"时附带搜索信息
        if (additionalInfo.isNotEmpty()) {
            dataHolder.putEntry("additional_info", additionalInfo)
        }
    }

    /**
     * 8. 清空历史记录展示
     * 清空历史记录按钮出现时调用
     * @param pageStartId 页面开始id
     * @param cardStartId 卡片进入时记录并上报，卡片退出时该卡片作为卡片开始时间上报
     * @param isIn true-展示 false-关闭
     */
    @JvmStatic
    fun trackClearHistoryExposure(
        pageStartId: Long,
        cardStartId: Long,
        isIn: Boolean,
    ) {
        // 取消和清空按钮
        val additionalInfo = listOf(Resource("取消", "button"), Resource("清空", "button"))
        // resource_list always lists both confirmation buttons, 取消 and then 清空, for both the in
        // and the out direction.
        val json = Gson().toJson(additionalInfo)
        TrackerBaseUtil.track("exposure") {
            fillClearHistoryExposureParams(pageStartId, isIn, cardStartId, json, this)
        }
    }

    /**
     * isIn chooses card_in or card_out. Only the out event adds exposure_duration, computed as the
     * current time minus cardStartId in milliseconds; for example, cardStartId 1000 and a clock of
     * 4500 give "3500".
     */
    private fun fillClearHistoryExposureParams(pageStartId: Long, isIn: Boolean, cardStartId: Long, resourceList: String, dataHolder: StringMapHolder) {
        dataHolder.putEntry("module_id", "search")
        dataHolder.putEntry("page_id", "searchPage")
        dataHolder.putEntry("page_start_id", pageStartId.toString())
        dataHolder.putEntry("exposure_type", if (isIn) "card_in" else "card_out")
        if (isIn.not()) {
            dataHolder.putEntry("exposure_duration", (System.currentTimeMillis() - cardStartId).toString())
        }
        dataHolder.putEntry("card_id", "deleteAllSearchHistoryCard")
        dataHolder.putEntry("card_start_id", cardStartId.toString())
        dataHolder.putEntry("resource_list", resourceList)
    }

    /**
     * 9. 匹配结果卡片点击
     * 当用户点击匹配结果卡片时调用
     * @param pageStartId 页面开始id
     */
    @JvmStatic
    fun trackMemoryResultClick(
        pageStartId: Long,
        item: MemoryCoreField,
        index: Int,
        cardStartId: Long,
        inputText: String, // 搜索的值
        createType: String // 创建类型
    ) {
        // 取列表
        val textValue = buildString {
            // Builds the label summary. Labels are sorted by labelType ascending; the sort is
            // stable, so equal types keep list order. Later labels with a repeated name are
            // dropped, and at most three are kept. For example, (2,a),(1,b),(1,a),(3,c),(0,d)
            // sorts to d,b,a,a,c, dedups to d,b,a,c and keeps d,b,a. Each name is formatted
            // through R.string.label_format and appended with no extra separator.
            item.labels
                .sortedBy { it.labelType } // 按type升序排列
                .distinctBy { it.labelName }
                .take(3) // 取前三个
                .forEach { label ->
                    append(AppContextHolder.appContext.getString(R.string.label_format, label.labelName)) // 按label_format格式拼接
                }
        }
        // itemsToTake is min(3, number of distinct label names), which is how many labels the
        // summary holds; the count does not depend on the sort order.
        AiMemoryLog.d("TrackerBaseUtil", "trackSearchClickResult: textValue= $textValue itemsToTake=${min(3, item.labels.distinctBy { it.labelName }.size) }")
        // The clicked memory is reported with memoryId as resource_name. A null appName becomes an
        // empty string, and the list position index is given as a decimal string.
        val additionalInfo = listOf(SearchMemory(item.memoryId, "memory_id", item.appName ?: "", textValue, index.toString()))
        val json = Gson().toJson(additionalInfo)
        val title = listOf(SearchInfo(searchWord = inputText, createType = createType))
        // The search query goes into a separate SearchInfo array, which the fill method writes as
        // additional_info.
        val titleJson= Gson().toJson(title)
        TrackerBaseUtil.track("click") {
            fillMemoryResultClickParams(pageStartId, cardStartId, json, titleJson, this)
        }
    }

    /**
     * resourceJson is the one-element SearchMemory array, and it is written as resource_list
     * rather than click_resource.
     */
    private fun fillMemoryResultClickParams(pageStartId: Long, cardStartId: Long, resourceJson: String, additionalInfo: String, dataHolder: StringMapHolder) {
        dataHolder.putEntry("module_id", "search")
        dataHolder.putEntry("page_id", "searchResultPage")
        dataHolder.putEntry("page_start_id", pageStartId.toString())
        dataHolder.putEntry("card_id", "matchMemoryCard")
        dataHolder.putEntry("card_start_id", cardStartId.toString())
        dataHolder.putEntry("resource_list", resourceJson)

        if (additionalInfo.isNotEmpty()) {
            dataHolder.putEntry("additional_info", additionalInfo)
        }
    }

    /**
     * 搜素历史展示
     * 搜索历史按钮出现时调用
     * @param pageStartId 页面开始id
     * @param cardStartId 卡片进入时记录并上报，卡片退出时该卡片作为卡片开始时间上报
     * @param isIn true-展示 false-关闭
     */
    @JvmStatic
    fun trackHistoryExposure(
        pageStartId: Long,
        historyDataList: List<String>?, // 搜索历史项
        sourceDataList: List<String>?, // 记忆来源项
        labelDataList: List<String>?, // 记忆标签项
        cardStartId: Long,
        isIn: Boolean,
    ) {
        // 获取所有列表
        val allItems = mutableListOf<Resource>().apply {
            // 1. 添加搜索历史
            addAll(historyDataList?.map { Resource(it, "button", "搜索历史") } ?: emptyList())

            // 2. 添加记忆来源
            addAll(sourceDataList?.map { Resource(it, "button", "记忆来源") } ?: emptyList())

            // 3. 添加记忆标签
            addAll(labelDataList?.map { Resource(it, "button", "记忆标签") } ?: emptyList())
        }

        // Unlike the click events, this exposure sends only the flattened items. Null lists add
        // nothing, so input with three nulls sends [].
        val json = Gson().toJson(allItems)
        TrackerBaseUtil.track("exposure") {
            fillHistoryExposureParams(pageStartId, isIn, cardStartId, json, this)
        }
    }

    /**
     * On card_out the duration is measured from pageStartId, while card_start_id still reports
     * cardStartId.
     */
    private fun fillHistoryExposureParams(pageStartId: Long, isIn: Boolean, cardStartId: Long, resourceList: String, dataHolder: StringMapHolder) {
        dataHolder.putEntry("module_id", "search")
        dataHolder.putEntry("page_id", "searchPage")
        dataHolder.putEntry("page_start_id", pageStartId.toString())
        dataHolder.putEntry("exposure_type", if (isIn) "card_in" else "card_out")
        if (isIn.not()) {
            dataHolder.putEntry("exposure_duration", (System.currentTimeMillis() - pageStartId).toString())
        }
        dataHolder.putEntry("card_id", "memorySearchCard")
        dataHolder.putEntry("card_start_id", cardStartId.toString())
        dataHolder.putEntry("resource_list", resourceList)
    }

    /**
     * 菜单搜索入口展示
     * 上报搜索、退出和文本输入按钮
     */
    @JvmStatic
    fun trackMenuExposure(
        pageStartId: Long,
        pageId: String = "searchPage",
        isIn: Boolean,
    ) {
        // 搜索、退出和文本输入按钮
        val additionalInfo = listOf(Resource("搜索", "button"), Resource("退出", "button"), Resource("文本输入", "button"))
        // The menu card always exposes the same three buttons, in the order 搜索, 退出, 文本输入.
        val json = Gson().toJson(additionalInfo)
        TrackerBaseUtil.track("exposure") {
            fillMenuExposureParams(pageId, pageStartId, isIn, json, this)
        }
    }

    /**
     * pageId defaults to searchPage in the public method. card_start_id and the card_out duration
     * are both derived from pageStartId.
     */
    private fun fillMenuExposureParams(pageId: String, pageStartId: Long, isIn: Boolean, resourceList: String, dataHolder: StringMapHolder) {
        dataHolder.putEntry("module_id", "search")
        dataHolder.putEntry("page_id", pageId)
        dataHolder.putEntry("page_start_id", pageStartId.toString())
        dataHolder.putEntry("exposure_type", if (isIn) "card_in" else "card_out")
        if (isIn.not()) {
            dataHolder.putEntry("exposure_duration", (System.currentTimeMillis() - pageStartId).toString())
        }
        dataHolder.putEntry("card_id", "menuCard")
        dataHolder.putEntry("card_start_id", pageStartId.toString())
        dataHolder.putEntry("resource_list", resourceList)
    }

    /**
     * 搜索页展示
     * @param pageStartId 页面开始id
     * @param isIn true-展示 false-关闭
     */
    @JvmStatic
    fun trackPageExposure(
        pageStartId: Long,
        isIn: Boolean,
    ) {
        // A page-level exposure has no card or resource payload, only page_in or page_out and,
        // when leaving, the duration.
        TrackerBaseUtil.track("exposure") {
            fillPageExposureParams(pageStartId, isIn, this)
        }
    }

    /**
     * isIn true writes page_in. isIn false writes page_out plus exposure_duration, which is the
     * current time minus pageStartId as a millisecond string.
     */
    private fun fillPageExposureParams(pageStartId: Long, isIn: Boolean, dataHolder: StringMapHolder) {
        dataHolder.putEntry("module_id", "search")
        dataHolder.putEntry("page_id", "searchPage")
        dataHolder.putEntry("page_start_id", pageStartId.toString())
        dataHolder.putEntry("exposure_type", if (isIn) "page_in" else "page_out")
        if (isIn.not()) {
            dataHolder.putEntry("exposure_duration", (System.currentTimeMillis() - pageStartId).toString())
        }
    }

    /**
     * 搜索结果页展示
     * @param pageStartId 页面开始id
     * @param isIn true-展示 false-关闭
     */
    @JvmStatic
    fun trackResultPageExposure(
        pageStartId: Long,
        isIn: Boolean,
    ) {
        // Same shape as trackPageExposure, but for searchResultPage.
        TrackerBaseUtil.track("exposure") {
            fillResultPageExposureParams(pageStartId, isIn, this)
        }
    }

    /**
     * Matches fillPageExposureParams key for key, except that page_id is searchResultPage.
     */
    private fun fillResultPageExposureParams(pageStartId: Long, isIn: Boolean, dataHolder: StringMapHolder) {
        dataHolder.putEntry("module_id", "search")
        dataHolder.putEntry("page_id", "searchResultPage")
        dataHolder.putEntry("page_start_id", pageStartId.toString())
        dataHolder.putEntry("exposure_type", if (isIn) "page_in" else "page_out")
        if (isIn.not()) {
            dataHolder.putEntry("exposure_duration", (System.currentTimeMillis() - pageStartId).toString())
        }
    }

    /**
     * 匹配卡片展示
     * 搜索结果展示出时调用
     * @param pageStartId 页面开始id
     * @param resourceList 记忆列表，为null时上报文本描述
     * @param cardId 当前卡片id
     * @param cardStartId 卡片进入时记录并上报，卡片退出时该卡片作为卡片开始时间上报
     * @param resourceName 卡片上的文本描述
     * @param isIn true-展示 false-关闭
     */
    @JvmStatic
    fun trackMemoryCardExposure(
        pageStartId: Long,
        resourceList: List<MemoryCoreField>?, // 记忆信息
        cardId: String,
        cardStartId: Long,
        resourceName: String? = null,
        inputText: String, // 搜索的值
        createType: String, // 创建类型
        isIn: Boolean
    ) {
        // A null list means no results, so a single text resource carries resourceName or, when
        // that is also null, the fixed notice. An empty non-null list goes down the else branch
        // and serializes to [].
        val json = if (resourceList == null) {
            val notice = resourceName ?: "还没有记录相关内容"
            val additionalInfo = listOf(Resource(notice, "text"))
            Gson().toJson(additionalInfo)
        } else {
            // 有搜索结果的情况
            val memoryResources = resourceList.mapIndexed { index, item ->
                // 取列表
                val textValue = buildString {
                    // Same label summary as in trackMemoryResultClick: the lowest labelType for
                    // each distinct name, at most three, each formatted through label_format.
                    item.labels
                        .sortedBy { it.labelType } // 按type升序排列
                        .distinctBy { it.labelName }
                        .take(3) // 取前三个
                        .forEach { label ->
                            append(AppContextHolder.appContext.getString(R.string.label_format, label.labelName)) // 按label_format格式拼接
                        }
                }
                // index is the memory's position in resourceList, starting at 0, reported as a
                // string.
                SearchMemory(item.memoryId, "memory_id", item.appName ?: "", textValue, index.toString())
            }
            Gson().toJson(memoryResources)
        }
        // The query info is attached in both branches, including when no results were found.
        val searchInfo = listOf(SearchInfo(searchWord = inputText, createType = createType))
        val searchInfoJson= Gson().toJson(searchInfo)
        TrackerBaseUtil.track("exposure") {
            fillMemoryCardExposureParams(pageStartId, isIn, cardId, cardStartId, json, searchInfoJson, this)
        }
    }

    /**
     * cardId is chosen by the caller. On card_out, exposure_duration is measured from pageStartId,
     * not cardStartId.
     */
    private fun fillMemoryCardExposureParams(pageStartId: Long, isIn: Boolean, cardId: String, cardStartId: Long, resourceJson: String, additionalInfo: String, dataHolder: StringMapHolder) {
        dataHolder.putEntry("module_id", "search")
        dataHolder.putEntry("page_id", "searchResultPage")
        dataHolder.putEntry("page_start_id", pageStartId.toString())
        dataHolder.putEntry("exposure_type", if (isIn) "card_in" else "card_out")
        if (isIn.not()) {
            dataHolder.putEntry("exposure_duration", (System.currentTimeMillis() - pageStartId).toString())
        }
        dataHolder.putEntry("card_id", cardId)
        dataHolder.putEntry("card_start_id", cardStartId.toString())
        dataHolder.putEntry("resource_list", resourceJson)
        if (additionalInfo.isNotEmpty()) {
            dataHolder.putEntry("additional_info", additionalInfo)
        }
    }

    /**
     * AI 问答的提问：上报提问的内容
     */
    @JvmStatic
    fun trackAiQuery(query: String) {
        // The question text becomes resource_name, with resource_type query and section AI问答.
        val json = Gson().toJson(listOf(Resource(query, "query", "AI问答")))
        TrackerBaseUtil.track("click") {
            fillAiQueryParams(json, this)
        }
    }

    /**
     * Only four keys are written, because no page_start_id or card_start_id is passed for this
     * event.
     */
    private fun fillAiQueryParams(clickResource: String, dataHolder: StringMapHolder) {
        dataHolder.putEntry("module_id", "search")
        dataHolder.putEntry("page_id", "searchResultPage")
        dataHolder.putEntry("card_id", "aiAskCard")
        dataHolder.putEntry("click_resource", clickResource)
    }

    // SearchTrack专用 -----------------start----------------------

    // 快速处理Resource
    @Keep
    data class Resource(
        @SerializedName("resource_name")
        val resourceName: String,
        @SerializedName("resource_type")
        val resourceType: String,
        @SerializedName("resource_desc")
        val resourceDesc: String = ""
    )

    // 快速处理SearchInfo
    @Keep
    data class SearchInfo(
        @SerializedName("id")
        val id: String = IdGenerator.newId(),
        @SerializedName("id_type")
        val idType: String = "搜索",
        @SerializedName("search_word")
        val searchWord: String,
        @SerializedName("create_type")
        val createType: String
    )

    // 记忆资源信息
    @Keep
    data class SearchMemory(
        @SerializedName("resource_name")
        val resourceName: String,
        @SerializedName("resource_type")
        val resourceType: String,
        @SerializedName("app_source")
        val appSource: String,
        @SerializedName("labels")
        val labels: String,
        @SerializedName("resource_position")
        val resourcePosition: String
    )
    // SearchTrack专用 -----------------end----------------------

}
