/*
 * The main screen's memory list page, driven by MemoryViewModel. A flex label list filters the
 * memories, and a ConcatAdapter shows header rows ahead of the paged cards. onViewInflated wires
 * both lists, observes labels and operation data, and starts two collectors: one hands each
 * PagingData to onPagingDataReceived, the other passes load states to updateMemoryListState.
 * MainFragment drives edit mode, selection and deletion through the public methods, and the delete
 * confirmations reach it again through getSelectionListener.
 */
package com.oplus.aimemory.business.mainpage

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.aimemory.agent.operation.OperationData
import com.oplus.aimemory.base.BaseVMFragment
import com.oplus.aimemory.base.listener.PagerListener
import com.oplus.aimemory.base.listener.SelectionListener
import com.oplus.aimemory.base.openDetail
import com.oplus.aimemory.business.mainpage.adapter.MainListHeaderAdapter
import com.oplus.aimemory.business.mainpage.adapter.MemoryPagingAdapter
import com.oplus.aimemory.business.mainpage.adapter.TagAdapter
import com.oplus.aimemory.business.mainpage.databinding.FragmentMemoryListBinding
import com.oplus.aimemory.business.mainpage.utilities.MainPageTrackUtil
import com.oplus.aimemory.business.mainpage.widget.CardSpringEdgeEffect
import com.oplus.aimemory.business.mainpage.widget.LinesFlexBoxLayoutManager
import com.oplus.aimemory.db.bean.AppLabelMemory
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.parse
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.utils.ViewAnimUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Page 0 of the main screen: the app labels, the header rows (top tips, operation banner) and the
 * paged memory cards, with edit mode for selecting and deleting memories.
 */
class MainMemoryListFragment(private val mainFragment: MainFragment) :
    BaseVMFragment<MemoryViewModel, FragmentMemoryListBinding>(), PagerListener {

    companion object {
        private const val TAG = "MainMemoryListFragment"
        private const val TOP_TIPS_SP = "main_top_tips"
        /**
         * The top tips stop once the stored ignore count reaches 3.
         */
        private const val TOP_TIPS_MAX_IGNORE = 3
        /**
         * Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000.
         */
        private const val TOP_TIPS_INTERVAL = 7 * 24 * 60 * 60 * 1000L
        /**
         * The label list folds to this many lines until it is expanded.
         */
        private const val LABEL_FOLD_LINES = 2
    }

    override val title: String
        get() = getStringRes(R.string.memory_history)

    private var scrollListener: ((Int) -> Unit)? = null
    /**
     * Set to true by a label click or by the fetchLabel callback, and label clicks are ignored
     * while it is true.
     */
    private var operationMode = false
    /**
     * Only stored here and read back through isPendingLoad; nothing in this class acts on it.
     */
    private var pendingLoad = false
    private var labelsExpanded = false
    private var tabChangeListener: ((Int) -> Unit)? = null

    val labelAdapter: TagAdapter by lazy { TagAdapter(viewModel) }

    /**
     * Needs a context, so it must first be touched after the fragment is attached. It starts
     * folded.
     */
    private val labelLayoutManager: LinesFlexBoxLayoutManager by lazy {
        LinesFlexBoxLayoutManager(requireContext()).apply { setMaxLines(LABEL_FOLD_LINES) }
    }

    private val pagingAdapter: MemoryPagingAdapter by lazy {
        MemoryPagingAdapter().apply {
            // The adapter hands its "click" listener to the holders' retry entry and its
            // "long click" listener to the content click.
            setOnItemClickListener(ReloadClickFunction(this@MainMemoryListFragment))
            setOnItemLongClickListener(ItemClickFunction(this@MainMemoryListFragment))
            setOnSelectionChangedListener(SelectionUpdateFunction(mainFragment))
        }
    }

    /**
     * The header adapter gets the same preferences file that shouldShowTopTips reads.
     */
    private val headerAdapter: MainListHeaderAdapter by lazy {
        MainListHeaderAdapter(
            requireContext().getSharedPreferences(TOP_TIPS_SP, Context.MODE_PRIVATE),
            HeaderCallbackFunction(this)
        )
    }

    /**
     * Header rows come before the memory cards, so a concat position minus headerAdapter.itemCount
     * is a paging index.
     */
    private val concatAdapter by lazy { ConcatAdapter(headerAdapter, pagingAdapter) }

    val operationModeOf: Boolean
        get() = operationMode

    val tabChangeListenerOf: ((Int) -> Unit)?
        get() = tabChangeListener

    override val currentPosition: Int
        get() = try {
            binding.cardRecyclerView.computeVerticalScrollOffset()
        } catch (e: Throwable) {
            0
        }

    override fun addScrollListener(scrollListener: (Int) -> Unit) {
        this.scrollListener = scrollListener
    }

    override fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        // Forwards count changes to MainFragment once the view exists.
        tabChangeListener = { count -> mainFragment.onCountChanged(count) }
        // Both lists get their layout managers and adapters before the observers below can deliver
        // data.
        initLabels()
        initCards()
        viewModel.observeExcludedIds(viewLifecycleOwner)
        viewModel.labelLiveData.observe(viewLifecycleOwner) { labels ->
            labelAdapter.setList(labels)
            // setList replaces the items, so the selected label, or the all label when none is
            // selected, has to be marked again.
            selectLabelIndex(viewModel.selectedLabel.value, labels)
            // Posted so the fold control is judged after the new labels are laid out. hasBinding
            // guards against a view destroyed in between.
            binding.labelRecyclerView.post {
                if (hasBinding) updateExpandFoldVisibility(labelLayoutManager, labels)
            }
        }
        viewModel.operationData.observe(viewLifecycleOwner) { headerAdapter.setOperationData(it) }
        viewModel.operationClosed.observe(viewLifecycleOwner) { closed ->
            headerAdapter.setShowOperation(closed != true)
        }
        // The callback switches to the main thread before it changes operation mode.
        viewModel.fetchLabel {
            // New memories arrived: the list returns to its first item once they are loaded.
            lifecycleScope.launch(Dispatchers.Main) { setOperationMode(true) }
        }
        viewModel.fetchOperation()
        // Decided once per view creation from the stored ignore count and time.
        headerAdapter.setShowTopTips(shouldShowTopTips())
        selectLabelsOnCreate()
        // Paging data is collected on the IO dispatcher in the view's scope, so collection stops
        // with the view. collectLatest drops work on an older PagingData as soon as a newer one
        // arrives.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            viewModel.pagingData.collectLatest { onPagingDataReceived(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Load-state updates stay on the main dispatcher of the view's scope.
            pagingAdapter.loadStateFlow.collectLatest { updateMemoryListState(it, pagingAdapter) }
        }
    }

    private fun initLabels() {
        binding.labelRecyclerView.layoutManager = labelLayoutManager
        binding.labelRecyclerView.adapter = labelAdapter
        // Clicks are ignored in operation mode and in edit mode.
        labelAdapter.setOnItemClickListener { position, label ->
            if (operationMode || isEditing()) return@setOnItemClickListener
            // The "more" entry only unfolds the list and is never selected.
            if (label.labelType == "tag_type_more") {
                setLabelsExpanded(true)
                return@setOnItemClickListener
            }
            // A real label is marked and passed to the view model by package name, and operation
            // mode turns on.
            labelAdapter.selectLabel(position, label)
            viewModel.labelChanged(label.packageName)
            setOperationMode(true)
            // A missing formatted name is tracked as an empty string.
            MainPageTrackUtil.trackLabelCardClick(label.formatLabelName ?: "", true)
        }
        binding.expandFoldContainer.setOnClickListener { setLabelsExpanded(!labelsExpanded) }
    }

    private fun setLabelsExpanded(expanded: Boolean) {
        labelsExpanded = expanded
        // Expanded passes 0 instead of LABEL_FOLD_LINES. requestLayout makes the list measure
        // again with the new limit, and the arrow turns 180 degrees.
        labelLayoutManager.setMaxLines(if (expanded) 0 else LABEL_FOLD_LINES)
        binding.expandFold.rotation = if (expanded) 180f else 0f
        binding.labelRecyclerView.requestLayout()
    }

    private fun initCards() {
        val cardRecyclerView = binding.cardRecyclerView
        cardRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        cardRecyclerView.edgeEffectFactory = CardSpringEdgeEffect(cardRecyclerView)
        ViewAnimUtils.applyItemAnimator(cardRecyclerView)
        cardRecyclerView.adapter = concatAdapter
        cardRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Reports the absolute vertical offset, not the scroll delta.
                scrollListener?.invoke(recyclerView.computeVerticalScrollOffset())
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The first visible position is saved only when scrolling stops, and
                    // restoreScroll scrolls back to it.
                    viewModel.selectedPosition =
                        (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The edge effect is restored only while the view exists.
        if (hasBinding) restoreCardEdgeEffect()
        // Exposure starts on resume and ends in onPause, built from the same resource source.
        MainPageTrackUtil.trackRecordCardsExposure(true, RecordResourceListFunction(this))
    }

    override fun onPause() {
        super.onPause()
        MainPageTrackUtil.trackRecordCardsExposure(false, RecordResourceListFunction(this))
    }

    private fun shouldShowTopTips(): Boolean {
        val sp = requireContext().getSharedPreferences(TOP_TIPS_SP, Context.MODE_PRIVATE)
        val ignoreCount = sp.getInt("topTipsCount", 0)
        val ignoreTime = sp.getLong("topTipsTime", 0L)
        // For example, a count of 2 with the last ignore 8 days ago shows the tips, while a count
        // of 3, or an ignore 6 days ago, hides them. With nothing stored, the count 0 and time 0
        // show them.
        return ignoreCount < TOP_TIPS_MAX_IGNORE && System.currentTimeMillis() - ignoreTime >= TOP_TIPS_INTERVAL
    }

    // region edit mode and selection, called by MainFragment
    fun isEditing(): Boolean = pagingAdapter.isEditMode()

    fun setEditMode(editMode: Boolean) {
        pagingAdapter.setEditMode(editMode)
        headerAdapter.setEditMode(editMode)
        // Edit mode dims the labels to 26% and disables them and the fold control; leaving it
        // restores full alpha.
        binding.labelRecyclerView.alpha = if (editMode) 0.26f else 1f
        binding.labelRecyclerView.isEnabled = !editMode
        binding.expandFoldContainer.isEnabled = !editMode
    }

    /** Number of selectable memory cards in the list. */
    fun getSelectedCount(): Int = pagingAdapter.getMediaItemCount()

    /** Number of selected memory cards. */
    fun getSelectedTotal(): Int = pagingAdapter.getSelectedSize()

    fun refreshVisibleItems() {
        if (!hasBinding) return
        val layoutManager = binding.cardRecyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return
        // Positions are concat positions, so visible header rows are refreshed too. For example,
        // first 3 and last 7 give 5 items starting at 3.
        concatAdapter.notifyItemRangeChanged(first, last - first + 1)
    }

    /** Selects every memory of the list (menu "select all"). */
    fun refreshPaging() {
        pagingAdapter.selectAll()
    }

    fun clearSelectionItems() {
        pagingAdapter.clearSelection()
    }

    fun showDeleteDialog() {
        val count = getSelectedTotal()
        // No dialog is shown when nothing is selected.
        if (count <= 0) return
        // Exposure starts with the dialog and ends on either button.
        MainPageTrackUtil.trackDeleteConfirmCardExposure(true)
        // The title uses the selected count both to choose the plural form and as its argument.
        COUIAlertDialogBuilder(requireContext())
            .setTitle(resources.getQuantityString(R.plurals.mainpage_delete_dialog_title, count, count))
            .setPositiveButton(R.string.memory_menu_delete) { _, _ ->
                MainPageTrackUtil.trackDeleteConfirmCardExposure(false)
                deleteSelected()
            }
            .setNegativeButton(R.string.dialog_cancel) { _, _ ->
                MainPageTrackUtil.trackDeleteConfirmCardExposure(false)
            }
            .show()
    }

    private fun deleteSelected() {
        // The application context is passed rather than the fragment's.
        val context = requireContext().applicationContext
        // In select-all mode the adapter keeps the exclusions, so everything except the unselected
        // ids is deleted; otherwise exactly the selected ids are deleted.
        if (pagingAdapter.isSelectAllMode()) {
            viewModel.deleteMemoryNotInMemoryIds(context, pagingAdapter.getUnselectedIds()) {
                // Both completions switch to the main thread before the toast and the end of
                // selection.
                lifecycleScope.launch(Dispatchers.Main) { confirmSelectAllDeleted() }
            }
        } else {
            viewModel.deleteMemoryByMemoryIds(context, pagingAdapter.getSelectedIds()) {
                lifecycleScope.launch(Dispatchers.Main) { confirmSelectedDeleted() }
            }
        }
    }

    /**
     * MainFragment is the selection listener. The return type allows null, which the confirm
     * functions skip.
     */
    fun getSelectionListener(): SelectionListener<BaseUIModel>? = mainFragment
    // endregion

    // region list callbacks
    fun handlerHeaderCallback(code: Int, value: String) {
        AiMemoryLog.debug(TAG, "handlerHeaderCallback code=$code")
        when (code) {
            // Code 1 parses the value as OperationData JSON, and an unparsable value does nothing.
            // Otherwise a click is tracked, the landing page is opened, and a failure to start it
            // is tracked with its message.
            1 -> value.parse<OperationData>()?.let { data ->
                viewModel.trackBannerClick(data)
                runCatching {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.landingPage)))
                }.onFailure { viewModel.trackOperationError(it.message) }
            }

            // Codes 2 and 4 go to the view model, and any code not listed only logs.
            2 -> viewModel.onOperationClose()
            4 -> viewModel.trackOperationError()
            5 -> if (currentPosition == 0) binding.cardRecyclerView.scrollToPosition(0)
        }
    }

    fun onItemClick(item: BaseUIModel, position: Int) {
        // Only memory cards open their detail, and never in edit mode.
        if (item is MemoryUIModel && !isEditing()) {
            openDetail(item.memoryId)
        }
    }

    fun onReloadClick(item: BaseUIModel, position: Int) {
        if (item is MemoryUIModel) {
            // The retry is requested first, then the card at that position is redrawn.
            viewModel.retryAnalysis(item.memoryModel)
            concatAdapter.notifyItemChanged(position)
        }
    }

    /** Track resources of the memory cards now on screen, as JSON. */
    fun getRecordResourceList(cardId: String): String {
        // The early returns give the literal empty array "[]".
        if (!hasBinding) return "[]"
        val layoutManager = binding.cardRecyclerView.layoutManager as? LinearLayoutManager ?: return "[]"
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return "[]"
        // For example, 2 header rows and visible positions 1..4 give indices -1..2, and -1 lies
        // outside the paging range, so it adds nothing.
        val trackResources = (first..last).flatMap { position ->
            val index = position - headerAdapter.itemCount
            val item = if (index in 0 until pagingAdapter.itemCount) pagingAdapter.getItemAt(index) else null
            (item as? MemoryUIModel)?.memoryModel?.buildTrackResources(index) ?: emptyList()
        }
        return trackResources.toJson()
    }
    // endregion

    // region helpers used by the split-off files
    fun selectLabelIndex(label: AppLabelMemory?, labels: List<AppLabelMemory>) {
        // A null label falls back to the view model's all label. Labels match by package name, and
        // no match selects nothing.
        val index = labels.indexOfFirst { it.packageName == (label ?: viewModel.allLabel).packageName }
        if (index >= 0) {
            labelAdapter.selectLabel(index, labels[index])
        }
    }

    fun setOperationMode(operationMode: Boolean) {
        this.operationMode = operationMode
    }

    fun onLoadStateChanged(loadState: CombinedLoadStates) {
        val refreshing = loadState.refresh is LoadState.Loading
        // While a refresh is loading and the list has no items, the empty group is hidden.
        if (refreshing && pagingAdapter.itemCount == 0) {
            binding.emptyGroup.visibility = View.GONE
        }
    }

    fun isPendingLoad(): Boolean = pendingLoad

    fun setPendingLoad(pendingLoad: Boolean) {
        this.pendingLoad = pendingLoad
    }

    fun getPagingAdapterOf(): MemoryPagingAdapter = pagingAdapter

    fun restoreScroll() {
        // Nothing happens until the scroll listener has saved a position.
        val position = viewModel.selectedPosition ?: return
        (binding.cardRecyclerView.layoutManager as? LinearLayoutManager)?.scrollToPosition(position)
    }
    // endregion
}
