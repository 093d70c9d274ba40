/*
 * Holds main-page state: memory counts as lazily built flows, a greeting derived from the total
 * count, a reminder flag mirrored from shared preferences, and recommended collections read from
 * the collection repository. The preference listener is registered in init and removed in
 * onCleared, so it lives as long as the view model. Recommendations flow from
 * fetchCollectionRecommendData into collectionRecommendData. updateCollectionDisplayCount feeds
 * back into that path by raising the display count that decides whether a collection stays
 * recommended. Collection creation and type changes go straight to the repository and hand nothing
 * back to the UI.
 */
package com.oplus.aimemory.business.mainpage

import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.business.mainpage.data.TitleData
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.BaseViewModel
import com.oplus.aimemory.business.api.conversation.ConversationApi
import com.oplus.aimemory.business.mainpage.bean.MemoryCollectionModel
import com.oplus.aimemory.business.mainpage.utilities.MainPageTrackUtil
import com.oplus.aimemory.business.mainpage.utilities.addGlobalSessionAnimCount
import com.oplus.aimemory.db.bean.CollectionExtra
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.router.Router
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.update.collection.CollectionConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MainViewModel : BaseViewModel() {
    private val countData = MutableLiveData<Int>()
    private val messageData = MutableLiveData<String>()
    private val reminderSeenData = MutableLiveData<Boolean>()
    /**
     * Read-only view of the reminder flag; it is set at construction and again whenever that
     * preference key changes.
     */
    val reminderSeen: LiveData<Boolean> = reminderSeenData

    companion object {
        private const val SP_CLOUD_SYNC_USAGE_REMINDER_SEEN = "cloud_sync_usage_reminder_seen"

        /**
         * Both count flows come from the same repository query and differ only in the data source
         * argument passed.
         */
        private fun inbuiltMemoryFlow(): Flow<Int> {
            return MemoryRepository.getInstance(AppContextHolder.context)
                .getAllMemoryCountExceptDataSourceFlow(false, "inbuilt")
        }

        private fun allMemoryFlow(): Flow<Int> {
            return MemoryRepository.getInstance(AppContextHolder.context)
                .getAllMemoryCountExceptDataSourceFlow(false, "")
        }
    }

    /**
     * Both accessors hand out the mutable holders themselves, so callers can also set or post
     * values into them.
     */
    val message: MutableLiveData<String>
        get() = messageData

    val count: MutableLiveData<Int>
        get() = countData

    /**
     * The JvmName keeps the generated getter of this private delegated property from clashing on
     * the JVM with getInbuiltFlow below. Lazy means one flow per view model, built on first use.
     */
    @get:JvmName("inbuiltFlowLazy")
    private val inbuiltFlow: Flow<Int> by lazy { inbuiltMemoryFlow() }
    fun getInbuiltFlow(): Flow<Int> {
        return inbuiltFlow
    }

    @get:JvmName("allFlowLazy")
    private val allFlow: Flow<Int> by lazy { allMemoryFlow() }
    fun getAllFlow(): Flow<Int> {
        return allFlow
    }

    /**
     * Posted from the IO collector in fetchCollectionRecommendData, once for each emission of the
     * observed collections.
     */
    val collectionRecommendData = MutableLiveData<List<MemoryCollectionUIModel>>()

    /**
     * Kept in a field because shared preferences hold listeners only weakly, and unregistering
     * needs the same instance.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        onPreferenceChanged(key)
    }

    private fun onPreferenceChanged(key: String?) {
        AiMemoryLog.d("MainViewModel", "onPreferenceChanged: key = $key")
        // Only the reminder key is handled; changes to any other key are just logged.
        when (key) {
            SP_CLOUD_SYNC_USAGE_REMINDER_SEEN -> {
                val isSeen = SpHelper.getBoolean(key = key, defValue = false)
                reminderSeenData.value = isSeen
            }
        }
    }

    init {
        AiMemoryLog.d("MainViewModel", "init")
        val spHelper = SpHelper.get()
        spHelper.registerOnSharedPreferenceChangeListener(preferenceListener)
        // Read after registering, so the flag has a value even if the preference never changes.
        val isSeen = SpHelper.getBoolean(key = SP_CLOUD_SYNC_USAGE_REMINDER_SEEN, defValue = false)
        reminderSeenData.value = isSeen
    }

    override fun onCleared() {
        super.onCleared()
        SpHelper.get().unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    fun fetchCollectionRecommendData() {
        // The collect below does not return while the flow keeps emitting, so this coroutine runs
        // until viewModelScope is cancelled. Each call starts another collector.
        viewModelScope.launch(Dispatchers.IO) {
            val collectionConfig = CollectionConfig.getCollectionConfig()
            val recommendCount = collectionConfig.recommendCount
            val recommendCollectionList = CollectionRepository.getAllRecommendCollections(
                limit = recommendCount,
                collectionTypes = listOf(5)
            )
            AiMemoryLog.i(
                "MainViewModel",
                "fetchCollectionRecommendData, recommendCollectionList=$recommendCollectionList"
            )
            val recommendCollectionIdList = mutableListOf<String>()
            recommendCollectionList.forEach {
                val extra = it.extra
                // Example: a displayCount of 0 or 1 keeps a collection, and 2 drops it unless its
                // id equals LocalCache.path; a collection with no extra is always kept.
                if (extra == null
                    || extra.displayCount < 2
                    || it.collectionId == LocalCache.path
                ) // 如果未展示、展示过的少于两次，一直推荐
                    recommendCollectionIdList.add(it.collectionId)
            }
            // Only the ids picked above are observed, again filtered by type 5, so later database
            // changes to these collections re-run the block below.
            val collectionsFlowByState =
                CollectionRepository.observeCollections(
                    recommendCollectionIdList,
                    listOf(5)
                ) // 按状态过滤数据库中的合集
            collectionsFlowByState.collect { memoryCollectionList ->
                val result = mutableListOf<MemoryCollectionUIModel>()
                memoryCollectionList.forEach { memoryCollectionListData ->
                    val memoryDataList =
                        CollectionRepository.getMemoryCoreFieldListByCollectionId(
                            memoryCollectionListData.collectionId,
                            3
                        )
                    // first() takes the current count once instead of observing it; collections
                    // with no memories are left out of the result.
                    val count =
                        CollectionRepository.observeMemoryCount(
                            memoryCollectionListData.collectionId
                        ).first().toInt()
                    if (count > 0) {
                        result.add(
                            MemoryCollectionUIModel(
                                MemoryCollectionModel(
                                    memoryCollectionListData, memoryDataList,
                                    count
                                )
                            )
                        )
                    }
                }
                // Uses postValue because this runs on an IO thread; an empty result is still
                // posted.
                collectionRecommendData.postValue(result)
            }
        }
    }

    fun initRecommendData() {
        Router.getInstance<ConversationApi>().initRecommendData("", "")
    }

    fun openConversationPage(context: Context, isEmpty: Boolean) {
        val relatedId = ""
        val collectionId = ""
        val collectionName = ""

        addGlobalSessionAnimCount(10)

        Router.getInstance<ConversationApi>().openPage(
            context, relatedId, collectionId, collectionName, isEmpty
        )

        MainPageTrackUtil.trackMainPageClickByResId(
            "menuCard",
            MainPageTrackUtil.createSessionStringId
        )
    }

    /** The greeting of the header card: its first and its second line. */
    data class MoodText(val firstText: String, val secondText: String)

    /**
     * Null until refreshMoodText receives its first count.
     */
    private val moodTextFlow = MutableStateFlow<MoodText?>(null)
    val moodTextData: StateFlow<MoodText?> get() = moodTextFlow

    /**
     * Keeps the greeting in step with the number of memories; never returns while allFlow emits.
     */
    suspend fun refreshMoodText(context: Context) {
        allFlow.collect { count ->
            TitleData.getTitleContent(count, false) { title, _ ->
                val lines = title.split("\n", limit = 2)
                moodTextFlow.value = MoodText(lines[0], lines.getOrElse(1) { "" })
            }
        }
    }

    /**
     * Creates the collection named [name] and asks the scanner to fill it; [code] 0 is a name the
     * check accepted.
     */
    suspend fun createCollection(name: String, code: Int) {
        // A null result is taken to mean the name already exists, and nothing else is done.
        val collection = CollectionRepository.insertCollection(collectionName = name, status = 1)
        if (collection == null) {
            AiMemoryLog.w("MainViewModel", "createCollection: $name exists")
            return
        }
        // For any other code the collection is still created, but no scan is requested.
        if (code == 0) {
            MemoryScanWrapper.requestCalculateManualCollection(
                collectId = collection.collectionId,
                collectDesc = name,
                forceCalculate = true
            )
        }
    }

    /** The recommended collection is kept (type 6): it leaves the recommendations for the collections list. */
    fun markRecommendationRetained(context: Context, collection: MemoryCollectionUIModel) {
        CollectionRepository.updateCollectionType(collection.collectionId, 6)
    }

    /** The recommended collection is not of interest (type 7): neither list shows it. */
    fun markRecommendationNotInterested(context: Context, collection: MemoryCollectionUIModel) {
        CollectionRepository.updateCollectionType(collection.collectionId, 7)
    }

    fun updateCollectionDisplayCount(memoryCollectionModel: MemoryCollectionUIModel) {
        viewModelScope.launch(Dispatchers.IO) {
            val collectionId = memoryCollectionModel.memoryModel.collection.collectionId
            // Works from the extra held in the UI model, not a fresh database read. An existing
            // extra is also changed in place; when there is none, a new CollectionExtra starts
            // from its default count.
            val collectionExtra =
                memoryCollectionModel.memoryModel.collection.extra ?: CollectionExtra()
            // Once this raises a count from 1 to 2, the next fetchCollectionRecommendData stops
            // recommending the collection unless it matches LocalCache.path.
            collectionExtra.displayCount = collectionExtra.displayCount + 1
            CollectionRepository.updateCollectionExtra(
                collectionId,
                collectionExtra.toJson()
            ) // 更新数据库展示次数
        }
    }
}
