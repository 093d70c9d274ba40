/*
 * Shows a panel, hosted in a bottom-sheet dialog, where the user picks memories to add to one
 * collection. Setup builds the toolbar, the list and the search bar, reads the collection
 * arguments, and loads the full memory list. Each edit to the search text starts a 300 ms
 * debounced keyword search on IO, which drops memories already in the collection before posting
 * results to the main thread. Both loads feed handleMemoryList, which skips repeated data and sets
 * the empty view. Selection changes update the toolbar title and the save button; save writes the
 * chosen ids in the background and closes the dialog.
 */
package com.oplus.aimemory.business.detail.bizdialog.addmemory

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.searchview.COUISearchBar
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.data.StringSetHolder
import com.oplus.aimemory.base.openDetail
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.databinding.DetailAddMemoryDialogBinding
import com.oplus.aimemory.business.detail.search.MemoryIdSearch
import com.oplus.aimemory.business.detail.utils.CollectionDetailTrackUtils
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.setVisibleState
import com.oplus.aimemory.list.CommonListAdapter
import com.oplus.aimemory.list.EmptyViewAdapter
import com.oplus.aimemory.list.listener.MemoryItemListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 收藏卡片详情-添加记忆卡片
 */
class AddMemoryInCollectionFragment : COUIPanelFragment() {
    
    /**
     * Null until initView inflates it, so every use goes through a safe call and does nothing
     * before then.
     */
    private var binding: DetailAddMemoryDialogBinding? = null
    private var commonListAdapter: CommonListAdapter? = null
    private var emptyAdapter: EmptyViewAdapter? = null
    
    // 传参
    private var collectionId: String? = null
    private var collectionTitle: String? = null
    private var collectionAdditionalInfo: CollectionDetailTrackUtils.AdditionalInfo? = null
    /**
     * Replaced by the observer in observeRecycledMemoryIds. While it is null, no collection ids
     * are stripped from search results.
     */
    private var recycledMemoryIdSet: HashSet<String>? = null
    private var searchVIew: COUISearchBar? = null
    /**
     * Set by the search coroutine on IO and read by searchAllMemory, which then drops its
     * full-list result so it does not overwrite keyword results.
     */
    private var isSearchIng = false
    /**
     * Restored from the "searchbar_has_focus" key in onCreateView and read once in initSearchBar
     * to reopen the search state.
     */
    private var isSearchBarHasFocus = false
    /**
     * Holds the pending search so the next keystroke can cancel it.
     */
    private var debounceJob: Job? = null
    private var addMemorySearchData = MemoryQueryHelper()
    /**
     * Last list handed to the adapter; handleMemoryList compares new data against it to skip
     * redundant refreshes.
     */
    private var memoryDataList = mutableListOf<MemoryCoreField>()
    /**
     * Labels from the last keyword search, in the same order as memoryDataList; null until a
     * keyword search has run.
     */
    private var keywordList: List<String>? = null
    /**
     * Filled by searchAllMemory with the ids already in the collection, and subtracted from
     * keyword search hits.
     */
    private val currentCollectionMemoryIds = mutableListOf<String>()
    
    /**
     * Order matters: the adapters and the search bar must exist before initArguments starts
     * loading data that is posted to them. refreshSelection then sets the initial title and save
     * state.
     */
    override fun initView(panelView: View) {
        // 设置对话框背景
        panelView.setBackgroundColor(
            COUIContextUtil.getAttrColor(panelView.context, 
                com.support.appcompat.R.attr.couiColorBackgroundElevatedWithCard)
        )
        
        // 初始化ViewBinding
        binding = DetailAddMemoryDialogBinding.inflate(LayoutInflater.from(panelView.context), contentView as ViewGroup, true)
        
        initToolbar()
        setupMemoryList()
        initSearchBar()
        initArguments()
        refreshSelection()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no saved state, the flag defaults to false.
        isSearchBarHasFocus = savedInstanceState?.getBoolean("searchbar_has_focus", false) ?: false
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Exposure is tracked only when collectionAdditionalInfo exists, which needs both an id
        // and a title. It lists the cancel and add resources shown in the toolbar.
        collectionAdditionalInfo?.let {
            CollectionDetailTrackUtils.trackCardExposure(
                "addMemoryCard",
                it
            ) {
                add(CollectionDetailTrackUtils.cancelResource)
                add(CollectionDetailTrackUtils.addResource)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(
            "searchbar_has_focus",
            searchVIew?.let {
                // searchState 1 is the same state that changeStateImmediately(1) restores in
                // initSearchBar.
                it.searchState == 1
            } ?: false
        )
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Hides the functional button again after restore, as initSearchBar and onSearchBarClicked
        // also do.
        searchVIew?.functionalButton?.setVisibleState(false)
    }

    private fun dismissParentDialog() {
        // Only a COUIBottomSheetDialogFragment parent is dismissed; any other parent leaves the
        // panel open.
        val parent = parentFragment as? COUIBottomSheetDialogFragment
        parent?.dismiss()
    }

    private fun initToolbar() {
        binding?.toolbar?.apply {
            title = AppContextHolder.context.getString(R.string.menu_collect_recommend_add_memories)

            val isTitleCenter = true
            setIsTitleCenterStyle(isTitleCenter)
            inflateMenu(R.menu.menu_memory_add_memory_in_collection)

            // 取消按钮
            menu.findItem(R.id.cancel).setOnMenuItemClickListener {
                dismissParentDialog()
                collectionAdditionalInfo?.let {
                    CollectionDetailTrackUtils.trackResourceClick(
                        "addMemoryCard",
                        CollectionDetailTrackUtils.cancelResource,
                        it
                    )
                }
                true
            }
            
            // 保存按钮
            menu.findItem(R.id.save).apply {
                // Starts disabled; updateSelectionState enables it once at least one item is
                // selected.
                isEnabled = false
                setOnMenuItemClickListener {
                    // The ids are captured on the main thread before the background write. With no
                    // adapter, an empty list is written.
                    val memoryIds: List<String> = commonListAdapter?.getSelectedIds() ?: mutableListOf()
                    // Launched on AppCoroutineScope rather than lifecycleScope, and the dismissal
                    // below does not wait for it to finish.
                    AppCoroutineScope.launch(Dispatchers.IO) {
                        collectionId?.let {
                            // The collection state is updated before the ids are inserted, both
                            // with the value 2. If collectionId is null nothing is written, but
                            // the dialog still closes.
                            CollectionRepository.updateCollectionState(
                                it, 2
                            )

                            CollectionRepository.insertCollectionMemoryIds(
                                it,
                                memoryIds,
                                2
                            )
                        }
                    }

                    dismissParentDialog()
                    collectionAdditionalInfo?.let {
                        // Overwrites the tracking info's memory list with the saved ids, so the
                        // add click reports exactly what was saved.
                        it.memoryList = memoryIds.map { id ->
                            CollectionDetailTrackUtils.Memory(id)
                        }
                        CollectionDetailTrackUtils.trackResourceClick(
                            "addMemoryCard",
                            CollectionDetailTrackUtils.addResource,
                            it
                        )
                    }
                    true
                }
            }
        }
    }
    
    private fun setupMemoryList() {
        val memoryItemListener = createMemoryItemListener()
        
        // 创建适配器
        commonListAdapter = context?.let { context ->
            CommonListAdapter(
                memoryDataList,
                this,
                true,
            )
        }?.apply { setListener(memoryItemListener) }
        emptyAdapter = EmptyViewAdapter()
        
        // List items come first, followed by the empty view adapter.
        val adapters = ConcatAdapter(commonListAdapter, emptyAdapter)
        
        // 设置RecyclerView
        binding?.memoryList?.adapter = adapters
    }
    
    private fun createMemoryItemListener(): MemoryItemListener = object : MemoryItemListener {
        override fun onItemViewClicked(memory: MemoryCoreField, itemView: View) {
            // Tapping an item switches the adapter into edit (selection) mode.
            commonListAdapter?.setEditMode(true)
        }

        override fun onItemChanged(position: Int, memory: MemoryCoreField) {
            AiMemoryLog.info(
                TAG, "onMemoryDataClick $position"
            )
            // Opens the detail screen for the tapped memory's id.
            this@AddMemoryInCollectionFragment.openDetail(memory.memoryId)
        }

        override fun onItemSelectionChanged(memory: MemoryCoreField, isSelected: Boolean) {
            // updateSelection returns the new selection, or null; on null the toolbar is left
            // unchanged.
            commonListAdapter?.let { adapter ->
                adapter.updateSelection(memory, isSelected)?.let { selectedItems ->
                    updateSelectionState(selectedItems)
                }
            }
        }

        override fun onItemsInserted(memoryItems: List<MemoryCoreField?>?, from: Int) {
            AiMemoryLog.verbose(
                TAG,
                "onMemoryItemSelectionRefresh"
            )
            // A null list or null entries count as nothing selected, which resets the title and
            // disables save.
            updateSelectionState(memoryItems.orEmpty().filterNotNull())
        }
    }

    private fun initSearchBar() {
        binding?.memorySearch?.apply {
            // The search bar is built in code and installed in the memorySearch container through
            // setSearchView.
            searchVIew = COUISearchBar(this@AddMemoryInCollectionFragment.context).apply {
                setSearchAnimateType(1)
            }
            // The height is 48 dp converted to pixels, for example 144 px at density 3.0.
            val lp = COUIToolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (this.context.resources.displayMetrics.density * 48).toInt())
            setSearchView(searchVIew, lp)
            
            searchVIew?.let {
                it.setOnClickListener { view ->
                    onSearchBarClicked(it, view)
                }
                
                val functionalButton = it.functionalButton
                
                functionalButton.setVisibleState(false)
                it.searchEditText.hint = AppContextHolder.context.getString(com.oplus.aimemory.commonres.R.string.commonres_search_edit_text_hint)
                it.searchEditText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Debounce: each change cancels the previous job, so a search runs only
                        // after 300 ms with no new input. Typing "ab" quickly yields one search,
                        // for "ab".
                        debounceJob?.cancel()
                        debounceJob = lifecycleScope.launch(Dispatchers.IO) {
                            delay(300)
                            // Input is trimmed, so text made only of spaces reloads the full list
                            // instead of searching.
                            val inputKey = s?.toString()?.trim() ?: ""
                            if (inputKey.isEmpty()) {
                                isSearchIng = false
                                searchAllMemory()
                            } else {
                                isSearchIng = true
                                // Maps each matching memory id to its keyword label;
                                // handleMemoryList turns this map into per-item labels.
                                val idMap =
                                    MemoryIdSearch.searchMemoryId(inputKey).toMutableMap()
                                // 排除已在合集中的记忆
                                val ids = idMap.keys.toMutableList() - currentCollectionMemoryIds.toSet()
                                // collectLatest keeps handling new emissions until the next
                                // keystroke cancels the job, so each database change re-renders
                                // the results.
                                addMemorySearchData.observeMemoryFields(ids).collectLatest { datas ->
                                    datas.map { memory ->
                                        memory.associatedMemoryCollection = memory.associatedMemoryCollection.filter { id ->
                                            !(recycledMemoryIdSet?.contains(id) ?: false)
                                        }.toMutableList()
                                    }
                                    AppCoroutineScope.launch(Dispatchers.Main) {
                                        // Adapter updates are posted to the main thread; empty
                                        // type 2 marks search results, while searchAllMemory uses
                                        // 1.
                                        handleMemoryList(datas, idMap, 2)
                                    }
                                }
                            }
                        }
                    }

                    override fun afterTextChanged(editable: Editable) {
                    }
                })

                if (isSearchBarHasFocus) {
                    // Reopens the search state when it was active before recreation.
                    searchVIew?.changeStateImmediately(1)
                }
            }
        }
    }

    private fun onSearchBarClicked(searchBar: COUISearchBar, view: View) {
        searchBar.changeStateImmediately(1)
        val functionalButton = searchBar.functionalButton
        functionalButton.setVisibleState(false)
    }

    private fun initArguments() {
        // Without collection_id the dialog is dismissed and no observer or data load is started.
        collectionId = arguments?.getString("collection_id")
        collectionTitle = arguments?.getString("collection_title")
        val id = collectionId
        if (id == null) {
            dismissParentDialog()
            return
        }
        if (id != null && collectionTitle != null) {
            // Tracking info is built only when both the id and the title are present; otherwise
            // every tracking call is skipped.
            collectionAdditionalInfo = CollectionDetailTrackUtils.AdditionalInfo(
                id, collectionTitle!!
            )
        }

        observeRecycledMemoryIds()
        searchAllMemory()
    }
    
    private fun refreshSelection() {
        commonListAdapter?.let { adapter ->
            val selectedItems = adapter.getSelectedItems()
            // Syncs the title and save button with whatever the adapter already has selected.
            updateSelectionState(selectedItems)
        }
    }

    private fun searchAllMemory() {
        // Loads the collection's members first, because the full-list query and the keyword search
        // both depend on currentCollectionMemoryIds.
        lifecycleScope.launch(Dispatchers.IO) {
            collectionId?.let {
                // 合集内的全部记忆
                val allData: List<MemoryCoreField> =
                    CollectionRepository.getMemoryCoreFieldListByCollectionId(
                        it, Int.MAX_VALUE, false
                    )
                for (memory in allData) {
                    currentCollectionMemoryIds.add(memory.memoryId)
                }
                // A keyword search that began meanwhile wins, so the full list is not pushed over
                // its results.
                if (isSearchIng) {
                    return@launch
                }

                val realTimeMemoryItems: List<MemoryCoreField> =
                    addMemorySearchData.queryMemoryFields(currentCollectionMemoryIds)
                lifecycleScope.launch(Dispatchers.Main) {
                    handleMemoryList(realTimeMemoryItems, null, 1)
                }
            }
        }
    }

    /**
     * A null keywordIndexMap means a full list without labels. Otherwise each item gets a label,
     * empty when its id has no entry. Identical data returns early, and the empty view is updated
     * only after a real change.
     */
    private fun handleMemoryList(
        dataList: List<MemoryCoreField>, keywordIndexMap: Map<String, String>?, emptyType: Int
    ) {
        if (keywordIndexMap == null) {
            if (isSameMemoryList(dataList, memoryDataList)) {
                AiMemoryLog.info(TAG, "handleMemoryList the same data")
                return
            }
            val filterList: List<String>? = null
            memoryDataList = dataList.toMutableList()
            commonListAdapter?.setKeyWordData(filterList, dataList)
        } else {
            val labels = mutableListOf<String>()
            dataList.forEach {
                // Example: ids [a, b] with map {a: "x"} give labels ["x", ""].
                labels.add(if (keywordIndexMap.containsKey(it.memoryId)) keywordIndexMap[it.memoryId].toString() else "")
            }
            if (isSameMemoryList(dataList, memoryDataList) && isSameMemoryList(
                    labels, keywordList
                )
            ) {
                AiMemoryLog.info(TAG, "the same data")
                return
            }
            memoryDataList = dataList.toMutableList()
            keywordList = labels
            commonListAdapter?.setKeyWordData(labels, dataList)
        }

        emptyAdapter?.setEmptyState(dataList.isEmpty(), emptyType)
    }

    /**
     * Returns true only when both lists are non-empty, have the same size and the first contains
     * every element of the second; order is ignored. [a, b] against [b, a] is true. An empty list
     * never matches, so empty results always reach the adapter.
     */
    private fun isSameMemoryList(items: List<Any>, compLabels: List<Any>?): Boolean {
        var isSame = false
        if (items.isNotEmpty() && !(compLabels.isNullOrEmpty())) {
            val tempSrc = items.map { it }
            val tempDes = compLabels.map { it }
            isSame = tempSrc.containsAll(tempDes) && tempSrc.size == tempDes.size
            AiMemoryLog.info(TAG, "isSameAS: $isSame")
        }
        return isSame
    }

    private fun updateSelectionState(selectedItems: List<MemoryCoreField>) {
        // 更新ToolBar
        val selectedCount = selectedItems.size
        binding?.toolbar?.apply {
            if (selectedCount > 0) {
                // With three items selected, the title becomes the plural string for a count of 3;
                // zero restores the default title.
                val text = AppContextHolder.context.resources.getQuantityString(com.oplus.aimemory.commonres.R.plurals.commonres_selected_count, selectedCount, 
                        selectedCount)
                title = text
            } else {
                title = AppContextHolder.context.getString(R.string.menu_collect_recommend_add_memories)
            }
        }
        
        // 更新保存按钮状态
        binding?.toolbar?.menu?.findItem(R.id.save)?.isEnabled = selectedCount > 0
    }

    private fun observeRecycledMemoryIds() {
        // The fragment is the lifecycle owner, so updates arrive only while it is active, and each
        // new set replaces the field.
        StringSetHolder.stringSets.observe(this) { stringSet ->
            recycledMemoryIdSet = stringSet
        }
    }

    companion object {
        private const val TAG = "AddMemoryInCollectionFragment"
    }
}
