/*
 * Renders the detail page for one category of collected personal information: why it is collected,
 * how it is used, how many records fall in a chosen day range, and a masked sample of the content.
 * onAttach turns the fragment_key argument into infoType. onSettingsReady then looks up the
 * preferences, hooks the header's day menu and calls initSummaries, which fills the fixed texts,
 * applies a default 7-day range and registers a feedback SDK listener that records submitted
 * feedback under keys later read back by summarizeCollected. Every range change goes through
 * applyDayRange into queryCollectCount and queryCollectContent. Many of those queries run in
 * lifecycleScope on Dispatchers.IO and switch to Main only to write a preference summary.
 */
package com.oplus.aimemory.business.settings

import android.content.Context
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import com.garberex.appcompat.preference.COUIPreference
import com.customer.feedback.sdk.FeedbackHelper
import com.customer.feedback.sdk.model.RequestData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import androidx.annotation.Keep
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.base.R
import com.oplus.aimemory.business.settings.preference.InformationHeaderPreference
import com.oplus.aimemory.db.conversation.ConversationRepository
import com.oplus.aimemory.db.conversation.ConversationStore
import com.oplus.aimemory.db.repository.LabelSourceDao
import com.oplus.aimemory.db.repository.SearchHistoryRepository as SearchHistoryDao
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryExtraRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.repository.impl.SearchHistoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.mask.RegexReplacer
import com.oplus.aimemory.storage.CollectStorage
import com.oplus.aimemory.storage.SpHelper
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CollectInfoDisplayFragment : SettingsBaseFragment(), Preference.OnPreferenceClickListener {

    /**
     * Set once in onAttach from the "fragment_key" argument. Used both to pick the page title and
     * to derive infoType, so both follow the same key.
     */
    private var fragmentKey: String = ""
    /**
     * 1-based category code that drives every branch in this class and indexes purposeTipResIds
     * and usageScenarioResIds at infoType - 1. It stays 1 when the fragment has no arguments.
     */
    private var infoType:Int = 1
    /**
     * Matches exactly eleven digits and nothing else. A Contact value that passes is stored as a
     * phone number; anything else, including text without an "@", is stored as an email.
     */
    private val phoneRegex = Regex("^\\d{11}$")
    /**
     * Page titles keyed by fragmentKey; a key that is not in this map makes getTitle fall back to
     * the generic collection title.
     */
    private val titleResIds = mapOf(
        "individual_info_account_phone" to R.string.collect_info_account_phone,
        "individual_info_account_email" to R.string.collect_info_account_email,
        "individual_feedback_content" to R.string.individual_feedback_content,
        "collect_info_evidence" to R.string.collect_info_evidence,
        "collect_info_screen" to R.string.collect_info_screen,
        "collect_info_search" to R.string.collect_info_search,
        "collect_info_collect_title" to R.string.collect_info_collect_title,
        "collect_memory_info_title" to R.string.collect_memory_info_title,
        "collect_info_collect_count" to R.string.collect_info_collect_count,
        "collect_memory_consult_content" to R.string.collect_memory_consult_content,
        "collect_info_use_time" to R.string.collect_info_use_time,
        "individual_app_event_info" to R.string.individual_app_event_info,
        "collect_info_identification" to R.string.collect_id_card_info_title,
        "individual_duid" to R.string.individual_duid,
        "individual_device_brand" to R.string.individual_device_brand,
        "individual_device_model" to R.string.individual_device_model,
        "collect_info_app_tag" to R.string.collect_info_app_tag,
        "collect_info_os" to R.string.collect_info_os
    )
    /**
     * Position i holds the purpose text for infoType i + 1, so entries must stay in the numeric
     * order of the type constants rather than declaration order. For example,
     * TYPE_COL_COLLECTION_IDENTIFICATION is 18, which reads index 17, the ID card function text.
     */
    private val purposeTipResIds = listOf(
        R.string.collect_info_feedback_bug,      // 1
        R.string.collect_info_feedback_bug,      // 2
        R.string.collect_info_feedback_bug,     // 3
        R.string.collect_info_answer,           // 4
        R.string.collect_info_gather_screen,    // 5
        R.string.collect_info_query_desc,       // 6
        R.string.collect_info_collect_describe, // 7
        R.string.collect_memory_info_function, // 8
        R.string.collect_info_collect_describe,  //9
        R.string.collect_info_collect_describe, //10
        R.string.collect_info_safe_2,          //11
        R.string.collect_info_safe_2,         //12
        R.string.collect_info_safe_2,         //13
        R.string.collect_info_safe_2,         //14 brand
        R.string.collect_info_safe_2,         //15 model
        R.string.collect_info_safe_2,         //16 app tag
        R.string.collect_info_safe_2,         //17 os
        R.string.collect_id_card_info_function //18
    )
    /**
     * Indexed the same way as purposeTipResIds. For example, TYPE_COL_APP_INFO is 12, which reads
     * index 11, the only collect_info_safe_3 entry.
     */
    private val usageScenarioResIds = listOf(
        R.string.collect_info_help_feedback,        // 1
        R.string.collect_info_help_feedback,        // 2
        R.string.collect_info_help_feedback,        // 3
        R.string.collect_info_service,              // 4
        R.string.collect_info_flash,                // 5
        R.string.collect_info_query,                // 6
        R.string.collect_info_collect_function,     // 7
        R.string.collect_memory_info_usage_scenarios, // 8
        R.string.collect_info_collect_function,      // 9
        R.string.collect_memory_consult_usage_scenarios, // 10
        R.string.collect_info_safe_1,               // 11
        R.string.collect_info_safe_3,         // 12
        R.string.collect_info_safe_1,         //13
        R.string.collect_info_safe_1,         //14 brand
        R.string.collect_info_safe_1,         //15 model
        R.string.collect_info_safe_1,         //16 app tag
        R.string.collect_info_safe_1,         //17 os
        R.string.collect_info_flash   //18
    )

    /**
     * Lazy so that each repository singleton is fetched through getInstance only when a branch for
     * the current infoType first touches it. Creation uses the application context from
     * AppContextHolder, not the fragment's context.
     */
    private val repositoryLazy = lazy { createCollectionRepository() }
    private val searchRepositoryLazy = lazy { createSearchRepository() }
    private val conversationDaoLazy = lazy { createConversationDao()}
    private val memoryRepositoryLazy = lazy{ createMemoryRepository()}

    /**
     * Each getter forces its lazy on first read. Because the reads happen inside IO coroutines,
     * getInstance usually runs off the main thread.
     */
    private val repository: LabelSourceDao get() = repositoryLazy.value
    private val searchRepository: SearchHistoryDao get() = searchRepositoryLazy.value
    private val conversationDao: ConversationStore get() = conversationDaoLazy.value
    private val memoryRepository: MemoryRepository get()= memoryRepositoryLazy.value

    // Preference 引用
    private var purposeTipPreference: COUIPreference? = null
    private var usageScenarioPreference: COUIPreference? = null
    private var collectionNumPreference: COUIPreference? = null
    /**
     * Receives the masked sample text. It is written both by summarizeCollected for JSON-backed
     * types and by queryCollectContent.
     */
    internal var infoContentPreference: COUIPreference? = null

    /**
     * The type values are not declared in numeric order; 11, 16, 13, 12, 18, 14, 15 and 17 are
     * interleaved. Each value must still equal its list position plus one in purposeTipResIds and
     * usageScenarioResIds.
     */
    companion object{
        private const val TAG = "CollectInfoDisplayFragment"

        // 定义常量
        const val TYPE_IND_PHONE_NUMBER = 1 //信息详情-个人账号信息-手机号
        const val TYPE_IND_ACCOUNT_EMAIL = 2 //信息详情-个人账号信息-邮箱
        const val TYPE_IND_FEEDBACK_CONTENT = 3 //信息详情-反馈信息-反馈内容
        const val TYPE_IND_LOG_EVIDENCE = 4 //信息详情-反馈信息-日志证据
        const val TYPE_IND_SCREEN_CONTENT = 5 //信息详情-截屏内容
        const val TYPE_IND_SEARCH_CONTENT = 6 //信息详情-搜索内容
        const val TYPE_COL_APP_IMPROVEMENT = 7 //信息详情-用户体验提升计划-助手优化
        const val TYPE_COL_MEMORY_INFO = 8 //信息详情-用户体验提升计划-记忆
        const val TYPE_COL_MEMORY_FREQUENTLY_QUESTIONS = 9 //信息详情-用户体验提升计划-常问咨询
        const val TYPE_COL_MEMORY_CONSULT = 10 //信息详情-用户体验提升计划-咨询记录
        const val TYPE_COL_APP_USAGE_TIME = 11// 信息详情-为什么回收app使用时长
        const val TYPE_COL_APP_TAG = 16// 信息详情-为什么回收app标签
        const val TYPE_COL_COLLECTION_DEVICE_INFO = 13//Duid信息
        const val TYPE_COL_APP_INFO = 12// 信息详情-为什么回收app信息
        const val TYPE_COL_COLLECTION_IDENTIFICATION = 18// 信息详情-用户身份信息
        const val TYPE_IND_DEVICE_BRAND = 14//信息详情-个人设备信息-设备品牌
        const val TYPE_IND_DEVICE_MODEL = 15//信息详情-个人设备信息-设备型号
        const val TYPE_IND_OS_MODEL = 17//信息详情-个人设备信息-OS
    }

    /**
     * Selects how summarizeCollected parses the stored string and which plural it shows.
     * StringTimes and StringItems read comma-separated epoch-millisecond timestamps. StringJson
     * reads a JSON array of FeedbackData and also fills the content preference.
     */
    enum class StringType { StringTimes, StringItems, StringJson }

    /**
     * Runs before onSettingsReady, so infoType is already fixed by the time any summary or query
     * uses it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        arguments?.let {
            fragmentKey = it.getString("fragment_key") ?: ""
             // Any key that is not listed falls through to TYPE_IND_PHONE_NUMBER, so an unexpected
             // key shows phone-number texts and counts.
             infoType = when (fragmentKey) {
                "individual_info_account_phone" -> TYPE_IND_PHONE_NUMBER
                "individual_info_account_email" -> TYPE_IND_ACCOUNT_EMAIL
                "individual_feedback_content" -> TYPE_IND_FEEDBACK_CONTENT
                "collect_info_evidence" -> TYPE_IND_LOG_EVIDENCE
                "collect_info_screen" -> TYPE_IND_SCREEN_CONTENT
                "collect_info_search" -> TYPE_IND_SEARCH_CONTENT
                "collect_info_use_time" -> TYPE_COL_APP_USAGE_TIME
                "collect_info_collect_title" -> TYPE_COL_APP_IMPROVEMENT
                "collect_memory_info_title" -> TYPE_COL_MEMORY_INFO
                "collect_info_collect_count" -> TYPE_COL_MEMORY_FREQUENTLY_QUESTIONS
                "collect_memory_consult_content" -> TYPE_COL_MEMORY_CONSULT
                "individual_app_event_info" -> TYPE_COL_APP_INFO
                "collect_info_identification" -> TYPE_COL_COLLECTION_IDENTIFICATION
                "individual_duid" ->TYPE_COL_COLLECTION_DEVICE_INFO
                "individual_device_brand"->TYPE_IND_DEVICE_BRAND
                "individual_device_model"->TYPE_IND_DEVICE_MODEL
                "collect_info_app_tag" -> TYPE_COL_APP_TAG
                "collect_info_os" -> TYPE_IND_OS_MODEL
                else -> TYPE_IND_PHONE_NUMBER
            }
        }
    }

    /**
     * The XML must define the keys looked up in onSettingsReady; a missing key leaves that
     * reference null, and every later write through ?. is silently skipped.
     */
    override fun getPreferenceResId(): Int {
        return com.oplus.aimemory.business.settings.R.xml.setting_information_detail
    }

    /**
     * The preference references must be assigned before initSummaries, because the first
     * applyDayRange writes into them.
     */
    override fun onSettingsReady() {
        super.onSettingsReady()
        purposeTipPreference = findPreference<COUIPreference>("pref_purpose_tip")
        usageScenarioPreference = findPreference<COUIPreference>("pref_usage_scenario")
        collectionNumPreference = findPreference<COUIPreference>("pref_collection_num")
        infoContentPreference = findPreference<COUIPreference>("pref_info_content")

        val headerPref = findPreference<InformationHeaderPreference>("pref_information_header")
        // Each day picked in the header recomputes the lower time bound and reruns both the count
        // and the content queries for that range.
        headerPref?.setOnMenuSelectDayListener(object: InformationHeaderPreference.OnMenuSelectDayListener{
            override fun onDaySelected(day: Int) {
                AiMemoryLog.i(TAG, "[initView] selected day is: $day")
                applyDayRange(day)
            }
        })

        initSummaries()
    }

    /**
     * Resolves the title through titleResIds using fragmentKey, not infoType, so an unknown key
     * gets the generic title even though infoType fell back to the phone type.
     */
    override fun getTitle(): String {
        return titleResIds[fragmentKey]?.let { getString(it) }
            ?: getString(com.oplus.aimemory.business.settings.R.string.app_collection_of_personal_info)
    }

    /**
     * 处理 Preference 点击事件
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        // 目前不需要处理点击事件
        return true
    }

    /**
     * For example, dayAgo 7 gives now minus TimeUnit.DAYS.toMillis(7) = 604,800,000 ms. The result
     * is relative to the current instant, not to midnight.
     */
    private fun daysAgoMillis(dayAgo: Int): Long {
        return System.currentTimeMillis() - TimeUnit.DAYS.toMillis(dayAgo.toLong())
    }

    /**
     * Returned as MemoryExtraRepository but stored behind the LabelSourceDao type; only
     * countMemoriesInRange is used here.
     */
    private fun createCollectionRepository(): MemoryExtraRepository {
        return MemoryExtraRepository.getInstance(AppContextHolder.context)
    }

    private fun createSearchRepository(): SearchHistoryRepository{
        return SearchHistoryRepository.getInstance(AppContextHolder.context)
    }

    private fun createConversationDao(): ConversationRepository {
        return ConversationRepository.getInstance(AppContextHolder.context)
    }

    private fun createMemoryRepository(): MemoryRepository {
        return MemoryRepository.getInstance(AppContextHolder.context)
    }

    /**
     * Passes num both as the plural quantity and as the format argument, so the string shows the
     * number with its grammatically matching unit. requireContext needs the fragment to be
     * attached when this runs.
     */
    private fun getItemsUnitText(num: Int): String {
        return requireContext().resources.getQuantityString(R.plurals.unit_items, num, num)
    }

    private fun getTimesUnitText(num: Int): String {
        return requireContext().resources.getQuantityString(R.plurals.unit_times, num, num)
    }

    /**
     * getOrElse falls back to index 0, the phone-number texts, when infoType - 1 is outside the
     * list, for example infoType 0 or 19.
     */
    private fun initSummaries() {
        purposeTipPreference?.setSummary(purposeTipResIds.getOrElse(infoType - 1) { purposeTipResIds[0] })
        usageScenarioPreference?.setSummary(usageScenarioResIds.getOrElse(infoType - 1) { usageScenarioResIds[0] })

        // 默认按最近7天查询
        applyDayRange(7)

        // Registered through a static FeedbackHelper call each time the settings are ready. Log,
        // Brand, Os, Model and Feedback requests store only a timestamp under their key. Contact
        // stores its content as JSON under feedback_number or feedback_email. Statistics and
        // OpenId are only logged.
        FeedbackHelper.setRequestMadeListener(object : FeedbackHelper.RequestMadeCallback {
            override fun onRequestMade(dataList: List<RequestData>) {
                for (data in dataList) {
                    when (data) {
                        is RequestData.Log -> {
                            // 处理 Log 类型数据
                            saveFeedbackData("feedback_log")
                        }
                        is RequestData.Statistics -> {
                            // 处理 Statistics 类型数据
                            AiMemoryLog.d(TAG,"Statistics content:"+data.content)
                        }
                        is RequestData.Brand -> {
                            // 处理 Brand 类型数据
                            saveFeedbackData("feedback_brand")
                        }
                        is RequestData.Os -> {
                            // 处理 Os 类型数据
                            saveFeedbackData("feedback_os")
                        }

                        is RequestData.Model -> {
                            // 处理 Model 类型数据
                            saveFeedbackData("feedback_model")
                        }
                        is RequestData.Contact -> {
                            // 处理 Contact 类型数据
                            if(phoneRegex.matches(data.content)){
                                // Eleven digits exactly, for example "13800000000", goes to the
                                // phone list that queryCollectCount reads for
                                // TYPE_IND_PHONE_NUMBER.
                                saveFeedbackDataJson("feedback_number",data.content)
                            }else{
                                saveFeedbackDataJson("feedback_email",data.content)
                            }
                        }
                        is RequestData.OpenId -> {
                            // 处理 OpenId 类型数据
                            AiMemoryLog.d(TAG,"OpenId content:"+data.content)
                        }
                        is RequestData.Feedback ->{
                            // Each feedback submission records one timestamp, which
                            // TYPE_IND_FEEDBACK_CONTENT later counts as times.
                            saveFeedbackData("feedback_feedback")
                        }
                    }
                }
            }
        })
    }

    /**
     * 根据选定天数范围计算时间戳，并通过协程在IO线程执行查询。
     * 数量显示始终更新；内容显示仅在对应详情界面中更新。
     */
    private fun applyDayRange(dayCount: Int) {
        // The lower bound for every query below. The upper bound is chosen per branch:
        // getTodayStart for the repository queries, and "not today" inside summarizeCollected.
        val timestampAgo: Long = daysAgoMillis(dayCount)
        AiMemoryLog.d(TAG,"timestampAgo:$timestampAgo")
        // 更新已收集数量（无论在哪个详情界面都统计）
        queryCollectCount(timestampAgo)
        // 更新内容显示（仅在对应详情界面刷新）
        queryCollectContent(timestampAgo)
    }

    /**
     * query count function
     */
    private fun queryCollectCount(timestampAgo:Long){
        // Every infoType has a branch. Some branches finish synchronously on the calling thread;
        // the others launch an IO coroutine and publish the count on Main.
        when(infoType){
            TYPE_IND_PHONE_NUMBER -> summarizeCollected("feedback_number", timestampAgo, StringType.StringJson)
            TYPE_IND_ACCOUNT_EMAIL -> summarizeCollected("feedback_email", timestampAgo, StringType.StringJson)
            TYPE_IND_FEEDBACK_CONTENT -> summarizeCollected("feedback_feedback", timestampAgo, StringType.StringTimes)
            TYPE_IND_SCREEN_CONTENT -> {
                // 截屏数量（协程查询）
                lifecycleScope.launch(Dispatchers.IO) {
                    // Records from today are excluded. For dayCount 7 at 15:00, the window runs
                    // from 15:00 seven days earlier up to 00:00 today.
                    val untilTimestamp = getTodayStart()
                    val collectionNum = repository.countMemoriesInRange(timestampAgo, untilTimestamp)
                    AiMemoryLog.d(TAG,"collectionNum:$collectionNum untilTimestamp:$untilTimestamp ${formatDateTime(untilTimestamp)}")
                    withContext(Dispatchers.Main) {
                        // Preference views may only be touched on the main thread, hence the
                        // switch back before setting the summary.
                        collectionNumPreference?.summary = getTimesUnitText(collectionNum)
                    }
                }
            }
            TYPE_IND_LOG_EVIDENCE -> summarizeCollected("feedback_log", timestampAgo, StringType.StringTimes)
            TYPE_IND_SEARCH_CONTENT -> {
                // 搜索次数（协程查询）
                lifecycleScope.launch(Dispatchers.IO) {
                    val untilTimestamp = getTodayStart()
                    // Loads the full history list for the window and uses only its size as the
                    // count.
                    val searchNum = searchRepository.getSearchHistoriesBetween(timestampAgo,untilTimestamp).size
                    AiMemoryLog.d(TAG,"collectionNum:$searchNum untilTimestamp:$untilTimestamp ${formatDateTime(untilTimestamp)}")
                    withContext(Dispatchers.Main) {
                        collectionNumPreference?.summary = getTimesUnitText(searchNum)
                    }
                }
            }
            // No collection data is counted for this type; the page always shows zero items.
            TYPE_COL_APP_USAGE_TIME -> collectionNumPreference?.summary = getItemsUnitText(0)
            TYPE_COL_APP_IMPROVEMENT -> {
                // 应用优化计划记录条数（协程查询）
                lifecycleScope.launch(Dispatchers.IO) {
                    val untilTimestamp = getTodayStart()
                    val collectionNum =  CollectionRepository.getSinceCollectionsCount(timestampAgo,untilTimestamp)
                    AiMemoryLog.d(TAG,"getSinceCollectionsCount:$collectionNum untilTimestamp:$untilTimestamp ${formatDateTime(untilTimestamp)}")
                    withContext(Dispatchers.Main) {
                        collectionNumPreference?.summary = getTimesUnitText(collectionNum)
                    }
                }
            }
            TYPE_COL_MEMORY_INFO -> {
                // 记忆引用次数（协程查询）
                lifecycleScope.launch(Dispatchers.IO) {
                    val untilTimestamp = getTodayStart()
                    // Counts only conversations whose referMemoryList is non-null and non-empty,
                    // so conversations that cited no memory are ignored.
                    val collectionNum = conversationDao.getConversationsByTime(timestampAgo,untilTimestamp).filter { !it.referMemoryList.isNullOrEmpty() }.size
                    AiMemoryLog.d(TAG,"collectionNum:$collectionNum untilTimestamp:$untilTimestamp ${formatDateTime(untilTimestamp)}")
                    withContext(Dispatchers.Main) {
                        collectionNumPreference?.summary = getTimesUnitText(collectionNum)
                    }
                }
            }
            TYPE_COL_COLLECTION_IDENTIFICATION -> {
                // 身份信息条目（协程查询）
                lifecycleScope.launch(Dispatchers.IO) {
                    val untilTimestamp = getTodayStart()
                    // The list is fetched only for its size, which is shown with the times plural
                    // on Main.
                    val dataEntities = memoryRepository.getDataEntitiesBetween(timestampAgo, untilTimestamp)
                    withContext(Dispatchers.Main) {
                        collectionNumPreference?.summary = getTimesUnitText(dataEntities.size)
                    }
                }
                // Runs immediately on the calling thread, before the coroutine above finishes. The
                // page first shows zero items, and the real count replaces it once the query
                // returns.
                collectionNumPreference?.summary = getItemsUnitText(0)
            }
            TYPE_COL_MEMORY_FREQUENTLY_QUESTIONS -> {
                // 记忆数量（协程查询）
                lifecycleScope.launch(Dispatchers.IO) {
                    val untilTimestamp = getTodayStart()
                    // The count comes from a static CollectionRepository call over the same
                    // start-to-midnight window.
                    val collectionNum =  CollectionRepository.getMemoryCountFromNewestCollection(timestampAgo,untilTimestamp)
                    AiMemoryLog.d(TAG,"getMemoryCountFromNewestCollection:$collectionNum untilTimestamp:$untilTimestamp ${formatDateTime(untilTimestamp)}")
                    withContext(Dispatchers.Main) {
                        collectionNumPreference?.summary = getTimesUnitText(collectionNum)
                    }
                }
            }
            TYPE_COL_MEMORY_CONSULT ->{
                // 咨询记录数量（协程查询）
                lifecycleScope.launch(Dispatchers.IO) {
                    val untilTimestamp = getTodayStart()
                    // Unlike TYPE_COL_MEMORY_INFO, every conversation in the window is counted,
                    // whether or not it referenced memories.
                    val collectionNum = conversationDao.getConversationsByTime(timestampAgo,untilTimestamp).size
                    AiMemoryLog.d(TAG,"collectionNum:$collectionNum untilTimestamp:$untilTimestamp ${formatDateTime(untilTimestamp)}")
                    withContext(Dispatchers.Main) {
                        collectionNumPreference?.summary = getTimesUnitText(collectionNum)
                    }
                }
            }

            TYPE_COL_APP_INFO ->{
                collectionNumPreference?.summary = getItemsUnitText(0)
            }

            TYPE_IND_DEVICE_BRAND ->{
                summarizeCollected("feedback_brand", timestampAgo,StringType.StringItems)
            }

            TYPE_IND_DEVICE_MODEL -> {
                summarizeCollected("feedback_model", timestampAgo,StringType.StringItems)
            }

            TYPE_COL_COLLECTION_DEVICE_INFO -> {
                // Shows 1 item when at least one stored DUID timestamp falls in the window and 0
                // when the result is null or empty; the number of timestamps beyond one does not
                // matter.
                val times = CollectStorage.filterTimestamps("collect_duid", timestampAgo,getTodayStart())
                collectionNumPreference?.summary = getItemsUnitText(if (times.isNullOrEmpty()) 0 else 1)
            }

            TYPE_COL_APP_TAG ->{
                collectionNumPreference?.summary = getItemsUnitText(0)
            }

            TYPE_IND_OS_MODEL -> {
                summarizeCollected("feedback_os", timestampAgo,StringType.StringItems)
            }
        }
    }

    /**
     * Reads the stored string for key on the calling thread; a missing value leaves count at 0 and
     * the content preference untouched. An entry counts when it is not from today and timeDiff <
     * currentTime - timestampAgo, i.e. its time is later than timestampAgo. With a 7-day range, a
     * 3-day-old entry gives 3 days < 7 days and counts, while an 8-day-old entry does not.
     */
    private fun summarizeCollected(key:String, timestampAgo:Long, type: StringType) {
        val itemsString =  SpHelper.getString(key = key, defValue = null)
        val currentTime = System.currentTimeMillis()
        var count = 0
        if (itemsString != null) {
            // 1) 统计在时间范围内的数量
            if(type == StringType.StringJson){
                // Parses a JSON array of {time, content}. Only the StringJson path produces
                // display text; the timestamp paths only count.
                val feedbackJson: List<FeedbackData> = Gson().fromJson(itemsString, object : TypeToken<List<FeedbackData>>() {}.type)
                val filteredStringList = mutableListOf<String>()
                for(value in feedbackJson){
                    if (DateFormatUtils.isSameDay(currentTime, value.time)) {
                        continue
                    }
                    val timeDiff = currentTime - value.time
                    if (timeDiff < currentTime - timestampAgo) {
                        //掩码处理
                        if (key == "feedback_number") {
                            // Contents of five characters or fewer are fully starred. Longer ones
                            // keep three leading and two trailing characters; an 11-digit number
                            // becomes the first 3 digits, 6 stars and the last 2 digits.
                            if(value.content.length <= 5){
                                val masked ="*".repeat(value.content.length)
                                filteredStringList.add(masked)
                            }else{
                                // 保留前3后2位，中间用星号替换
                                val firstThree = value.content.take(3)
                                val lastTwo = value.content.takeLast(2)
                                val maskedPart = "*".repeat(value.content.length - firstThree.length - lastTwo.length)
                                val masked = "$firstThree$maskedPart$lastTwo"
                                filteredStringList.add(masked)
                            }
                        } else if (key == "feedback_email") {
                            val parts = value.content.split("@")
                            val localPart = parts[0]
                            val domainPart = parts.getOrElse(1) { "" }
                                val masked =if (localPart.length > 1) {
                                    // 保留前1个字符， 其余用星号替换
                                    val firstChar = localPart.take(1)
                                    val maskedPart = "*".repeat(localPart.length - 1)
                                    "$firstChar$maskedPart@$domainPart"
                                } else {
                                "*@$domainPart"
                            }
                            filteredStringList.add(masked)
                        }else{
                            // Other JSON keys are shown unmasked; only feedback_number and
                            // feedback_email get masked.
                            filteredStringList.add(value.content)
                        }
                        count++
                    }
                }
                // Joins the kept values with the full-width enumeration comma and shows "/" when
                // nothing in the window matched.
                infoContentPreference?.summary = filteredStringList.joinToString("、").ifEmpty { "/" }
            }else{
                // Each comma-separated piece must parse as a Long epoch-millisecond value; toLong
                // throws on anything else.
                val values = itemsString.split(",")
                for (value in values) {
                    if (DateFormatUtils.isSameDay(currentTime, value.toLong())) {
                        continue
                    }
                    val timeDiff = currentTime - value.toLong()
                    if (timeDiff < currentTime - timestampAgo) {
                        count++
                    }
                }
            }
        }
        // 2) 更新数量显示
        val resultText = when (type) {
            // StringJson shares the times plural with StringTimes, so phone and email counts read
            // as times, not items.
            StringType.StringTimes -> requireContext().resources.getQuantityString(R.plurals.unit_times, count, count)
            StringType.StringItems -> requireContext().resources.getQuantityString(R.plurals.unit_items, count, count)
            StringType.StringJson -> requireContext().resources.getQuantityString(R.plurals.unit_times, count, count)
        }
        collectionNumPreference?.summary = resultText
    }

    /**
     * query content function
     */
    private fun queryCollectContent(timestampAgo:Long){
        // Only four types load sample content here, plus the JSON types that summarizeCollected
        // already filled. Every other type leaves the content preference as the layout set it.
        when (infoType){
            TYPE_COL_APP_IMPROVEMENT -> {
                // The upper bound is captured on the calling thread before the coroutine starts,
                // so both ends of the window are fixed at the moment the day was chosen.
                val untilTimestamp = getTodayStart()
                lifecycleScope.launch(Dispatchers.IO) {
                    loadMaskedCollectionName(timestampAgo, untilTimestamp)
                }
            }
            TYPE_IND_SEARCH_CONTENT ->{
                val untilTimestamp = getTodayStart()
                lifecycleScope.launch(Dispatchers.IO) {
                    val searchHistories = searchRepository.getSearchHistoriesBetween(timestampAgo,untilTimestamp)
                    AiMemoryLog.d(TAG,"searchHistories:$searchHistories")
                    if (searchHistories.isNotEmpty()) {
                        // Only the first element of the returned list is shown, so which search
                        // appears depends on the order the repository returns.
                        val searchContent = searchHistories.first().searchContent
                        // 保留首个字符,后面的字都用*号代替
                        val maskPhoneReplace = RegexReplacer(
                            Regex("(.).*")
                        ){ matchResult ->
                            // Group 1 是第一个字符，替换剩余所有字符长度的 *
                            val firstChar = matchResult.groupValues[1]
                            // groupValues[0] is the whole match, and dropping its first character
                            // gives the number of stars. The lambda turns the match "hello" into
                            // "h****".
                            val star = "*".repeat(matchResult.groupValues[0].substring(1).length)
                            firstChar + star
                        }

                        val maskedValue = maskPhoneReplace.mask(searchContent)
                        // 渲染UI显示
                        withContext(Dispatchers.Main){
                            setMaskedSearchSummary(maskedValue)
                        }
                    }
                }
            }
            TYPE_COL_MEMORY_CONSULT -> {
                val untilTimestamp = getTodayStart()
                lifecycleScope.launch(Dispatchers.IO) {
                    val conversations = conversationDao.getConversationsByTime(timestampAgo,untilTimestamp)
                    AiMemoryLog.d(TAG,"conversations:$conversations")
                    if (conversations.isNotEmpty()) {
                        // Uses the same first-character rule as the search branch, applied to the
                        // first conversation's queryContent.
                        val queryContent = conversations.first().queryContent
                        // 保留首个字符,后面的字都用*号代替
                        val maskPhoneReplace = RegexReplacer(
                            Regex("(.).*")
                        ){ matchResult ->
                            val firstChar = matchResult.groupValues[1]
                            val star = "*".repeat(matchResult.groupValues[0].substring(1).length)
                            firstChar + star
                        }

                        val maskedValue = maskPhoneReplace.mask(queryContent)
                        // 渲染UI显示
                        withContext(Dispatchers.Main){
                            setContentSummary(maskedValue)
                        }
                    }
                }
            }
            TYPE_COL_COLLECTION_DEVICE_INFO ->{
                // Runs synchronously on the calling thread, unlike the other content branches. The
                // masked DUID is shown only when the content is non-blank and at least one
                // timestamp falls in the window.
                val duidContent = CollectStorage.getContent("collect_duid")
                if (duidContent != null) {
                    val times = CollectStorage.filterTimestamps("collect_duid", timestampAgo,getTodayStart())
                    if (duidContent.isNotBlank() && !times.isNullOrEmpty()) {
                        // Keeps four word characters and stars the rest of the run; for example,
                        // "ABCD1234" becomes "ABCD****". A run of fewer than five word characters
                        // does not match this pattern.
                        val maskPhoneReplace = RegexReplacer(Regex("(\\w{4})(\\w+)")) { matchResult ->
                            matchResult.groupValues[1] + "*".repeat(matchResult.groupValues[2].length)
                        }
                        val maskedValue = maskPhoneReplace.mask(duidContent)
                        AiMemoryLog.d(TAG,"Maked DUID: $maskedValue")
                        infoContentPreference?.summary = maskedValue
                    }
                }
            }
        }
    }

    /**
     * save feedback data to SP
     */
    private fun saveFeedbackData(key:String) {
        // Launched on a standalone IO scope rather than lifecycleScope, so the write is not
        // cancelled when this fragment's lifecycle ends.
        CoroutineScope(Dispatchers.IO)
            .launch {
                appendFeedbackTimestamp(key)
            }
    }

    /**
     * save feedback data to SP
     */
    private fun saveFeedbackDataJson(key:String, value:String) {
        // Same standalone IO scope as saveFeedbackData, carrying the Contact text so it can later
        // be masked and shown.
        CoroutineScope(Dispatchers.IO)
            .launch {
                appendFeedbackData(key,value)
            }
    }


    // FeedbackData 数据类
    @Keep
    data class FeedbackData(
        val time: Long,
        val content: String )

    /**
     * Used only in log lines. It formats in the device's default time zone, so the same instant
     * can print differently on devices set to different zones.
     */
    private fun formatDateTime(timestamp: Long): String {
        // 将毫秒级时间戳转换为 LocalDateTime
        val dateTime = java.time.Instant.ofEpochMilli(timestamp)
            .atZone(java.time.ZoneId.systemDefault())
            .toLocalDateTime()

        // 定义格式化模式
        val formatter = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        // 格式化并返回
        return dateTime.format(formatter)
    }

    /**
     * Midnight at the start of today in the system default zone, as epoch milliseconds. It is the
     * exclusive-of-today upper bound for every repository query above.
     */
    private fun getTodayStart(): Long {
        return java.time.LocalDate.now()
            .atStartOfDay(java.time.ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()
    }
}
