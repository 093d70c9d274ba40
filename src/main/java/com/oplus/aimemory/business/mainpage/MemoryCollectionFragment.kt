/*
 * Shows the user's memory collections as a card grid fed by a paging flow, with an optional
 * recommendation stack and a one-time tip inserted at the top of the same ConcatAdapter. Paged
 * data travels from viewModel.pagingData into memPagingAdapter, and recommendation lists go
 * through refreshRecommendAdapter or refreshRecommend into recommendAdapter, which a
 * RecommendStackAdapter wraps as one row. Because the tip and stack adapters are inserted at index
 * 0, global positions shift, so findAdapterAndPosition maps each one back to a child adapter for
 * span sizes, spacing and exposure tracking. The empty page appears only when both the
 * recommendation and paged counts are zero. The "show_collection_tip" preference starts true and
 * is set to false for good once the tip is clicked or a non-empty recommendation list arrives.
 */
package com.oplus.aimemory.business.mainpage

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.awaitNotLoading
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.baseview.util.SystemBarUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.utils.COUIDisplayUtil
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.BaseVMFragment
import com.oplus.aimemory.base.listener.PagerListener
import com.oplus.aimemory.base.openCollection
import com.oplus.aimemory.business.mainpage.adapter.collection.CollectionListAdapter
import com.oplus.aimemory.business.mainpage.adapter.collection.CollectionRecommendAdapter
import com.oplus.aimemory.business.mainpage.adapter.collection.CollectionTipAdapter
import com.oplus.aimemory.business.mainpage.adapter.collection.BaseCollectionHolder
import com.oplus.aimemory.business.mainpage.adapter.RecommendStackAdapter
import com.oplus.aimemory.business.mainpage.adapter.StackLayoutData
import com.oplus.aimemory.business.mainpage.data.CollectionCardTrackData
import com.oplus.aimemory.business.mainpage.data.RecommendCollectionTrackData
import com.oplus.aimemory.business.mainpage.databinding.FragmentMemoryCollectionListBinding
import com.oplus.aimemory.business.mainpage.utilities.GridSpacingDecoration
import com.oplus.aimemory.business.mainpage.utilities.MainPageTrackUtil
import com.oplus.aimemory.business.mainpage.utilities.PaddingDirectionDecoration
import com.oplus.aimemory.business.mainpage.utilities.RoundRectOutlineProvider
import com.oplus.aimemory.business.mainpage.widget.CardSpringEdgeEffect
import com.oplus.aimemory.business.mainpage.widget.RecommendCollectionDetailDialogFragment
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.envent.ItemLongPressListener
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.utils.ViewAnimUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Covers the cast of recommendAdapter.getAllItems() to a MutableList in the recommendation
 * collector.
 */
@Suppress("UNCHECKED_CAST")
class MemoryCollectionFragment : BaseVMFragment<CollectionViewModel, FragmentMemoryCollectionListBinding>(),
    PagerListener {
    override val title: String
        get() = getStringRes(R.string.text_entrance_collect)
    override val isUseActivityOwner: Boolean = true

    /**
     * Coordinates of the most recent long press, written by the ItemLongPressListener registered
     * in onViewInflated.
     */
    private var touchX = 0f
    private var touchY = 0f

    /**
     * Receives the absolute vertical scroll offset after each scroll event; only addScrollListener
     * sets it, and it replaces any earlier listener.
     */
    var scrollListener: ((Int) -> Unit)? = null
        private set
    /**
     * The sheet last created by showDetailDialog, kept so that a tap while it is still added opens
     * no second sheet.
     */
    private var detailSheet: COUIBottomSheetDialogFragment? = null

    // 集合更多推荐
    private val recommendAdapter: CollectionRecommendAdapter by lazy {
        // This adapter is never added to concatAdapter directly; updateRecommendAdapter wraps it
        // in StackLayoutData inside a RecommendStackAdapter.
        CollectionRecommendAdapter(lifecycleScope, ::onRecommendItemClick)
    }

    /**
     * Inserted at index 0 of concatAdapter only when updatePageUI sees an empty recommendation
     * list and the tip preference is still true.
     */
    private val tipAdapter: CollectionTipAdapter by lazy {
        CollectionTipAdapter().apply {
            setOnTipClick(::onClickCollectionTip)
        }
    }

    private val memPagingAdapter: CollectionListAdapter by lazy {
        CollectionListAdapter(lifecycleScope).apply {
            setOnItemClickListener(::onClickCollection)
            setOnRetryListener {}
            // Waits until the load state flow is no longer loading before recomputing the empty
            // page, and reports card exposure only when both refresh and append have finished, so
            // half-loaded pages are not tracked.
            setOnLoadStateChanged { loadState ->
                launchInScope {
                    loadStateFlow.awaitNotLoading()
                    updateEmptyPage("collection_adapter")
                    val refreshState = loadState.refresh is LoadState.NotLoading
                    val appendState = loadState.append is LoadState.NotLoading
                    if (refreshState && appendState) {
                        trackVisibleCollections(binding.cardRecyclerView)
                    }
                }
            }

            // An insertion at the start of the paged list scrolls back to the top.
            registerAdapterDataObserver(ScrollToTopObserver())
        }
    }

    /**
     * Starts with only the paged adapter, so position 0 is the first collection until a tip or
     * recommendation stack is inserted in front of it.
     */
    private val concatAdapter by lazy {
        ConcatAdapter(memPagingAdapter)
    }

    /**
     * Scroll offset in pixels rather than an item index; falls back to 0 when reading the binding
     * or the offset throws.
     */
    override val currentPosition: Int
        get() = try {
            binding.cardRecyclerView.computeVerticalScrollOffset()
        } catch (e: Throwable) {
            0
        }

    /** true once the page's views exist. */
    fun isInitialized(): Boolean = hasBinding

    /** Reloads the collections of the page. */
    fun load() {
        memPagingAdapter.refresh()
    }

    /**
     * Overwrites any earlier listener; only one is kept.
     */
    override fun addScrollListener(scrollListener: (Int) -> Unit) {
        this@MemoryCollectionFragment.scrollListener = scrollListener
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        binding.root.outlineProvider = RoundRectOutlineProvider(resources.getDimension(R.dimen.header_content_radius))
        binding.root.clipToOutline = true
        applyBottomMargin()
        val gridLayoutManager = createGridLayoutManager()
        val cardRecyclerView = binding.cardRecyclerView
        cardRecyclerView.edgeEffectFactory = CardSpringEdgeEffect(cardRecyclerView)
        ViewAnimUtils.applyItemAnimator(cardRecyclerView)
        cardRecyclerView.layoutManager = gridLayoutManager
        cardRecyclerView.adapter = concatAdapter
        // Two columns: every item gets a fixed bottom padding, because the predicate always
        // returns true. Three columns: GridSpacingDecoration is told, for each global index,
        // whether it belongs to the paged adapter and its position there; unresolved indices
        // report false with the raw index.
        if (gridLayoutManager.spanCount == 2) {
            cardRecyclerView.addItemDecoration(
                PaddingDirectionDecoration(requireContext(),
                    requireContext().resources.getDimension(com.oplus.aimemory.base.R.dimen._16dp).toInt(),
                    PaddingDirectionDecoration.PaddingDirection.BOTTOM,
                    { true })
            )
        } else {
            cardRecyclerView.addItemDecoration(
                GridSpacingDecoration(
                    gridLayoutManager.spanCount,
                    cardRecyclerView.context.resources.getDimensionPixelSize(com.oplus.aimemory.base.R.dimen._16dp)
                ) { index ->
                    val (adapter, relativePosition) = findAdapterAndPosition(concatAdapter, index) ?: return@GridSpacingDecoration (false to index)
                    (adapter is CollectionListAdapter) to relativePosition
                })
            // A width change alters the grid spacing, so all items are rebound. Posting defers the
            // notify until after the current layout pass, during which RecyclerView does not
            // accept adapter changes.
            cardRecyclerView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if ((oldRight - oldLeft) != (right - left)) {
                    v.post { cardRecyclerView.adapter?.notifyDataSetChanged() }
                }
            }
        }
        cardRecyclerView.addOnItemTouchListener(ItemLongPressListener(cardRecyclerView, object : ItemLongPressListener.OnItemLongClickListener {
            override fun onItemLongClick(position: Int, view: View, x: Float, y: Float) {
                touchX = x
                touchY = y
            }
        }))
        cardRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // Exposure is reported once scrolling settles, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackVisibleCollections(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Reports the absolute offset instead of dx/dy, so the listener needs no running
                // sum.
                scrollListener?.invoke(cardRecyclerView.computeVerticalScrollOffset())
            }
        })

        // Posted so that the root and emptyGroup are measured first; the hasBinding check covers a
        // view destroyed before the post runs.
        binding.root.post {
            if (hasBinding) {
                updateEmptyGroupMargin()
            }
        }

        // collectLatest cancels the previous submitData when newer PagingData arrives, and
        // submitData itself runs on the main thread.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            viewModel.pagingData.collectLatest {
                withContext(Dispatchers.Main) {
                    memPagingAdapter.submitData(it)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // The first callback clears the recommendations; the second receives the new list and
            // switches to the main thread.
            viewModel.fetchCollectionRecommendData({
                refreshRecommendAdapter(emptyList())
            }) { memoryCollectionUIModels ->
                lifecycleScope.launch(Dispatchers.Main) {
                    val oldItems = recommendAdapter.getAllItems() as MutableList<MemoryCollectionUIModel>
                    AiMemoryLog.debug(
                        TAG,
                        "fetchCollectionRecommendData: memoryCollectionUIModels=${memoryCollectionUIModels.size} $memoryCollectionUIModels oldItems=${oldItems.size} $oldItems"
                    )
                    // If either list is empty, or the fragment is not visible, the list is
                    // replaced wholesale; only a visible, populated stack is updated in place by
                    // refreshRecommend.
                    if (memoryCollectionUIModels.isEmpty() || oldItems.isEmpty()) {
                        refreshRecommendAdapter(memoryCollectionUIModels)
                        return@launch
                    }
                    if (!isVisible) {
                        refreshRecommendAdapter(memoryCollectionUIModels)
                    } else {
                        refreshRecommend(oldItems, memoryCollectionUIModels)
                    }
                }
            }
        }
    }

    /**
     * Walks the child adapters in order and sums their item counts. Example with tip (1 item),
     * stack (1) and paged (10): position 4 fails 4<1 and 4<2, then 4<12 returns (paged, 2).
     * Positions past the total return null.
     */
    private fun findAdapterAndPosition(
        concatAdapter: ConcatAdapter,
        position: Int
    ): Pair<RecyclerView.Adapter<*>, Int>? {
        var prefix = 0
        for (adapter in concatAdapter.adapters) {
            if (position < prefix + adapter.itemCount) {
                return adapter to (position - prefix)
            }
            prefix += adapter.itemCount
        }
        return null
    }

    /**
     * Items matching the predicate span the full row; all others use the wrapped lookup, which for
     * GridLayoutManager's default returns one span.
     */
    private class SpanSizeDelegate(
        private val isSmall: (Int) -> Boolean,
        private val spanCount: Int,
        private val lookup: GridLayoutManager.SpanSizeLookup
    ) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (isSmall(position)) spanCount else lookup.getSpanSize(position)
        }
    }

    private fun createGridLayoutManager(): GridLayoutManager {
        // Window types 2 and 3 get three columns; every other type gets two.
        val spanCount = when (COUIDisplayUtil.getWindowType(AppContextHolder.context)) {
            2,
            3 -> {
                3
            }

            else -> 2
        }
        val gridLayoutManager = GridLayoutManager(requireActivity(), spanCount)
        gridLayoutManager.spanSizeLookup = SpanSizeDelegate(
            { position ->
                val (adapter, _) = findAdapterAndPosition(concatAdapter, position) ?: return@SpanSizeDelegate true
                adapter !is CollectionListAdapter
            },
            gridLayoutManager.spanCount,
            gridLayoutManager.spanSizeLookup
        )
        return gridLayoutManager
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a detached view is handed the new configuration directly; an attached one receives
        // it through its window.
        view?.takeIf { !it.isAttachedToWindow }?.dispatchConfigurationChanged(newConfig)
    }

    override fun onPageSelected(pos: Int) {
        super.onPageSelected(pos)
    }

    /**
     * size is the unfiltered recommendation count. The empty branch is posted, so the
     * updateEmptyPage call below runs before the tip is inserted; the non-empty branch turns the
     * tip off permanently.
     */
    private fun updatePageUI(size: Int) {
        val isEmpty = size == 0
        AiMemoryLog.debug(TAG, "updatePageUI isEmpty $isEmpty")
        if (isEmpty) {
            binding.cardRecyclerView.post {
                if (shouldShowCollectionTip()) {
                    concatAdapter.addAdapter(0, tipAdapter)
                    MainPageTrackUtil.trackCollectionEntryExposure()
                }
                concatAdapter.removeAdapter(recommendAdapter)
            }
        } else {
            updateRecommendAdapter()
            SpHelper.putBoolean(key = "show_collection_tip", value = false)
        }
        updateEmptyPage("recommend_adapter")
    }

    /**
     * Runs on the main thread and re-notifies the stack, passing the item's collection name as the
     * update name.
     */
    private suspend fun updateRecommendData(item: MemoryCollectionUIModel, tag: String) {
        withContext(Dispatchers.Main) {
            AiMemoryLog.debug(
                TAG,
                "updateRecommendData $tag itemCount: ${recommendAdapter.itemCount} name: ${item.memoryModel.collection.collectionName}"
            )
            updateRecommendAdapter(item.memoryModel.collection.collectionName)
        }
    }

    /**
     * Maps each visible global index to its child adapter; only paged items build track data, and
     * mapNotNull drops the rest, so positions are relative to the paged list and unaffected by
     * header rows.
     */
    private fun buildTrackList(recyclerView: RecyclerView): List<CollectionCardTrackData> {
        val (first, last) = visibleRange(recyclerView) ?: return emptyList()

        return (first..last).mapNotNull { index ->
            val (adapter, relativePosition) =
                findAdapterAndPosition(concatAdapter, index) ?: run {
                    AiMemoryLog.error(TAG, "buildTrackList $index result == null")
                    return@mapNotNull null
                }
            adapter.buildTrackData(relativePosition)
        }
    }

    /**
     * The cast holds because GridLayoutManager extends LinearLayoutManager. Returns null when
     * either end is negative, which RecyclerView reports when nothing is visible.
     */
    private fun visibleRange(recyclerView: RecyclerView): Pair<Int, Int>? {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first < 0 || last < 0) return null
        return first to last
    }

    /**
     * Returns null for any adapter other than the paged one and for a position whose item is not
     * loaded, so buildTrackList skips them.
     */
    private fun RecyclerView.Adapter<*>.buildTrackData(relativePosition: Int): CollectionCardTrackData? {
        if (this !is CollectionListAdapter) return null
        val data = this.getItemAt(relativePosition) ?: run {
            AiMemoryLog.error(TAG, "getRelativePosition $relativePosition data == null")
            return null
        }
        val name = data.memoryModel.getNameOrDefault()
        val status = CollectionCardTrackData.statusToText(data.memoryModel.collection.state)
        return CollectionCardTrackData(
            resourceName = name,
            status = status,
            position = relativePosition,
            id = data.collectionId
        )
    }

    /**
     * Does nothing while recommendAdapter is empty. An existing stack gets notifyItemChanged(0)
     * with the payload (newItem, updateName) instead of being rebuilt; otherwise a new stack is
     * added at index 0, and its callback scrolls the list to the top.
     */
    private fun updateRecommendAdapter(updateName: String? = null) {
        val existingAdapter = recommendAdapter
        AiMemoryLog.debug(
            TAG,
            "existingAdapter ${existingAdapter.itemCount}"
        )
        if (existingAdapter.itemCount == 0) return
        val newItem = StackLayoutData("StackLayoutData", existingAdapter)

        val recommendStackAdapter = findRecommendStackAdapter()
        if (recommendStackAdapter != null) {
            AiMemoryLog.debug(
                TAG,
                "existingAdapter $newItem, $updateName"
            )
            recommendStackAdapter.notifyItemChanged(0, (newItem to updateName))
        } else {
            val adapter = RecommendStackAdapter(newItem, lifecycleScope) {
                binding.cardRecyclerView.scrollToPosition(0)
            }
            AiMemoryLog.info(
                TAG,
                "addAdapter $newItem"
            )
            concatAdapter.addAdapter(0, adapter)
        }
    }

    /**
     * Computed once when the view is created; if the root insets are not yet available the margin
     * becomes 0.
     */
    private fun applyBottomMargin() {
        val cardRecyclerView = binding.cardRecyclerView
        val layoutParams = cardRecyclerView.layoutParams as ConstraintLayout.LayoutParams
        val bottomMargin = computeNavBarInset()
        layoutParams.bottomMargin = bottomMargin
        cardRecyclerView.layoutParams = layoutParams
    }

    /**
     * Only gesture navigation reserves the navigation-bar bottom inset; button navigation returns
     * 0.
     */
    private fun computeNavBarInset(): Int {
        return if (SystemBarUtil.isGestureNavigation(requireActivity())) {
            ViewCompat.getRootWindowInsets(binding.cardRecyclerView)?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom
                ?: 0
        } else {
            0
        }
    }

    // 根据返回的数据刷新集合推荐，更新和移除
    private suspend fun refreshRecommend(oldItems: MutableList<MemoryCollectionUIModel>, newItems: List<MemoryCollectionUIModel>) {
        val validNewItems = newItems.filter { validItem -> validItem.memoryModel.memoryCount != 0 }
        AiMemoryLog.debug(
            TAG,
            "refreshRecommend oldItems ${oldItems.size} oldItems" +
                "newItems ${newItems.size} newItemsvalidNewItems ${validNewItems.size} $validNewItems"
        )
        val needRefreshDetail =
            oldItems.filter { oldItem -> (validNewItems.find { newItem -> newItem.memoryModel.collection.collectionId == oldItem.memoryModel.collection.collectionId } != null) }
                .toMutableList()
        val needRemoveDetail = oldItems - needRefreshDetail.toSet()

        // None of the old items survive, so the whole list is cleared instead of being updated
        // item by item.
        if (needRemoveDetail.size == oldItems.size) {
            // 全部移除
            refreshRecommendAdapter(emptyList())
            return
        }
        needRemoveDetail.forEach {
            updateRecommendData(it, "onRefresh")
        }
        newItems.forEachIndexed { _, newItem ->
            for ((oldIndex, oldItem) in oldItems.withIndex()) {
                if (oldItem in needRefreshDetail && oldItem.collectionId == newItem.collectionId && oldItem.memoryModel.memoryCount != newItem.memoryModel.memoryCount) {
                    // 已经在detail中找到metaData，但是memoryCount 不一致
                    oldItems[oldIndex] = newItem
                    findRecommendStackAdapter()?.notifyItemChanged(oldIndex)
                    break
                }
            }
        }
    }

    /**
     * Items with memoryCount 0 are dropped before display, and the stack is removed when none are
     * left. updatePageUI still receives the unfiltered size, so a list made only of zero-count
     * items takes its non-empty branch.
     */
    private fun refreshRecommendAdapter(memoryCollectionUIModels: List<MemoryCollectionUIModel>) {
        AiMemoryLog.debug(
            TAG,
            "refreshRecommendAdapter memoryCollectionUIModels ${memoryCollectionUIModels.size} ${memoryCollectionUIModels}"
        )
        val notEmpty = memoryCollectionUIModels.filter {
            it.memoryModel.memoryCount != 0
        }
        AiMemoryLog.debug(
            TAG,
            "refreshRecommendAdapter memoryCollectionUIModels ${memoryCollectionUIModels.size} ${memoryCollectionUIModels}notEmpty ${notEmpty.size} $notEmpty"
        )

        recommendAdapter.refreshData(notEmpty)
        if (notEmpty.isEmpty()) {
            findRecommendStackAdapter()?.let {
                concatAdapter.removeAdapter(it)
            }
        }
        updatePageUI(memoryCollectionUIModels.size)
    }

    /**
     * Calls onAttach on each visible BaseCollectionHolder; positions without a laid-out holder
     * return null and fail the type check.
     */
    private fun trackVisibleHolders() {
        val cardRecyclerView = binding.cardRecyclerView
        val (first, last) = visibleRange(cardRecyclerView) ?: return
        (first..last).forEach { index ->
            val holder = cardRecyclerView.findViewHolderForAdapterPosition(index)
            if (holder is BaseCollectionHolder) {
                holder.onAttach(lifecycleScope)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        trackVisibleHolders()
    }

    /**
     * Centres the empty group at 45% of the height from the root's top to the navigation inset.
     * Example: heightPixels 2400, top 400, inset 100 and group height 300 give 1900 × 0.45 − 150 =
     * 705 px top margin.
     */
    private fun updateEmptyGroupMargin() {
        val coordinate = IntArray(2)
        binding.root.getLocationInWindow(coordinate)
        val top = coordinate[1]
        val groupHeight = binding.emptyGroup.measuredHeight
        val screenHeight =
            resources.displayMetrics.heightPixels - top
        val possibleHeight = screenHeight - computeNavBarInset()
        val topMargin = possibleHeight * 0.45 - groupHeight / 2
        val layoutParams = binding.emptyGroup.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = topMargin.toInt()
        binding.emptyGroup.layoutParams = layoutParams
    }

    /**
     * Returns while a sheet is still added; otherwise builds a new non-draggable sheet at maximum
     * height, shows it in the parent fragment manager and records an exposure each time.
     */
    private fun showDetailDialog(item: MemoryCollectionUIModel, position: Int) {
        if (detailSheet?.isAdded == true) return
        detailSheet?.dismiss()
        detailSheet = COUIBottomSheetDialogFragment().apply {
            val detialDialogFragment = RecommendCollectionDetailDialogFragment(
                item,
                onRetain = {
                    lifecycleScope.launch(Dispatchers.IO) {
                        // The type is written off the main thread, and the card is highlighted
                        // without waiting for the write.
                        markCollectionRetained(item)
                    }
                    setCollectionHighlight(item.collectionId)
                },
                onNotInterest = {
                    lifecycleScope.launch(Dispatchers.IO) {
                        markCollectionNotInterested(item)
                    }
                }
            )
            setMainPanelFragment(detialDialogFragment)
            setDraggable(false)
            setIsShowInMaxHeight(true)
        }
        detailSheet?.show(this@MemoryCollectionFragment.parentFragmentManager, TAG)
        MainPageTrackUtil.trackMemoryCollectionPairExposure()
    }

    /**
     * Passes the id to the paged adapter, which tracks the highlighted collection.
     */
    private fun setCollectionHighlight(collectionId: String) {
        memPagingAdapter.setHighlightId(collectionId)
    }

    /**
     * Registered on the paged adapter, so positionStart is relative to the paged list: any
     * insertion at its head scrolls the whole list to the top, tip and stack included.
     */
    private inner class ScrollToTopObserver : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            if (positionStart == 0) {
                binding.cardRecyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * Empty lists are skipped so that no exposure event without cards is sent.
     */
    private fun trackVisibleCollections(recyclerView: RecyclerView) {
        val trackList = buildTrackList(recyclerView)
        if (trackList.isEmpty()) return
        MainPageTrackUtil.trackCollectionCardsExposure(trackList)
    }
    /**
     * The empty group shows only when both the recommendation and the paged adapters report zero
     * items.
     */
    private fun updateEmptyPage(tag: String) {
        val recommendSize = recommendAdapter.itemCount
        val collectionSize = memPagingAdapter.itemCount
        AiMemoryLog.debug(
            TAG,
            "updateEmptyPage $tag: recommendSize=$recommendSize, collectionSize=$collectionSize"
        )
        val isEmpty = recommendSize == 0 && collectionSize == 0
        binding.emptyGroup.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.mainEmptyIcon.loadingView?.setRepeatCount(0)
    }

    /**
     * Stays true until onClickCollectionTip or a non-empty updatePageUI writes false.
     */
    private fun shouldShowCollectionTip(): Boolean {
        return SpHelper.getBoolean(key = "show_collection_tip", defValue = true)
    }

    /**
     * Items of any other model type are ignored; position is relative to the paged adapter.
     */
    private fun onClickCollection(item: BaseUIModel, position: Int) {
        if (item !is MemoryCollectionUIModel) {
            return
        }
        openCollection(
            item.collectionId,
            item.memoryModel.getNameOrDefault(),
            item.memoryModel.collection.collectionDescription,
            item.isMemoryCollection
        )
        MainPageTrackUtil.trackCollectionCardClick(
            CollectionCardTrackData(
                resourceName = item.memoryModel.getNameOrDefault(),
                status = CollectionCardTrackData.statusToText(item.memoryModel.collection.state),
                position = position,
                id = item.collectionId
            )
        )
    }

    /**
     * Removes the tip and stores false, so shouldShowCollectionTip keeps it hidden on later empty
     * pages.
     */
    private fun onClickCollectionTip() {
        concatAdapter.removeAdapter(tipAdapter)
        SpHelper.putBoolean(key = "show_collection_tip", value = false)
        MainPageTrackUtil.trackCollectionEntryClick()
    }

    /**
     * Returns the first stack found; updateRecommendAdapter adds one only when this returns null,
     * so at most one is present.
     */
    private fun findRecommendStackAdapter(): RecommendStackAdapter? {
        concatAdapter.adapters.forEach {
            if (it is RecommendStackAdapter) {
                return@findRecommendStackAdapter it
            }
        }
        return null
    }

    /**
     * Opens the detail sheet and reports the click with the recommendation's name, id, recommendId
     * and position.
     */
    private fun onRecommendItemClick(item: MemoryCollectionUIModel, position: Int) {
        showDetailDialog(item, position)
        MainPageTrackUtil.trackRecommendCollectionClick(
            RecommendCollectionTrackData(
                item.memoryModel.collection.collectionName,
                item.memoryModel.collection.collectionId,
                item.memoryModel.collection.recommendId,
                position
            )
        )
    }

    companion object {
        /**
         * Used for log lines and as the fragment tag of the detail sheet.
         */
        private const val TAG = "MemoryCollectionFragment"
    }
}
