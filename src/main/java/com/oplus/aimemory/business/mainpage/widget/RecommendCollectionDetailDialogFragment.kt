/*
 * Shows a recommended collection's memories in a bottom-sheet panel, with a collection header row
 * above the memory list in one RecyclerView. getData streams memories from CollectionRepository on
 * an IO coroutine and hands each distinct list to the main thread. There it updates the header
 * count and creates or refreshes the list adapter. Scroll callbacks fade the toolbar title as the
 * header scrolls away and report exposure of visible memories. The retain and dislike buttons run
 * the caller's callbacks and log analytics; the cancel menu item and both buttons end through
 * closeDialog, which reports the final exposure and dismisses the parent sheet.
 */
package com.oplus.aimemory.business.mainpage.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.oplus.aimemory.base.openDetail
import com.oplus.aimemory.business.mainpage.MemoryCollectionUIModel
import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.business.mainpage.adapter.collection.CollectionInfoAdapter
import com.oplus.aimemory.business.mainpage.bean.MainPageTrackAdditionalInfo
import com.oplus.aimemory.business.mainpage.bean.MainPageTrackResource
import com.oplus.aimemory.business.mainpage.data.CreateRecommendCollectionDialogTrackData
import com.oplus.aimemory.business.mainpage.data.CreateRecommendCollectionMemoryTrackData
import com.oplus.aimemory.business.mainpage.databinding.RecommendCollectionFragmentBinding
import com.oplus.aimemory.business.mainpage.utilities.MainPageTrackUtil
import com.oplus.aimemory.business.mainpage.utilities.WrapContentLinearLayoutManager
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.list.CommonListAdapter
import com.oplus.aimemory.list.listener.MemoryItemListener
import com.oplus.aimemory.utils.ViewAnimUtils
import com.oplus.aimemory.widget.ToastUtil
import com.support.appcompat.R.attr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The two callbacks are supplied by the caller and run only from the matching button, before the
 * dialog closes.
 */
class RecommendCollectionDetailDialogFragment(
    private val item: MemoryCollectionUIModel,
    private val onRetain: () -> Unit,
    private val onNotInterest: () -> Unit
) : COUIPanelFragment() {

    /**
     * Inflated on first access, which happens in initView; the same binding then serves every
     * later call.
     */
    private val binding by lazy {
        RecommendCollectionFragmentBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Stays null until the first data emission builds it in updateMemoryList.
     */
    private var commonListAdapter: CommonListAdapter? = null
    /**
     * Always placed first in the ConcatAdapter, so its item count is the offset between adapter
     * positions and memory indexes.
     */
    private val headerAdapter by lazy { CollectionInfoAdapter(item) }

    /**
     * Only onItemChanged does any work; the selection, view-click and insert callbacks are left
     * empty.
     */
    private fun createMemoryListener() = object : MemoryItemListener {
        override fun onItemViewClicked(itemData: MemoryCoreField, clickView: View) {}

        // Treated as a tap on a memory: the index is logged and tracked as a string position with
        // no prebuilt resource, then that memory's detail opens.
        override fun onItemChanged(index: Int, itemData: MemoryCoreField) {
            AiMemoryLog.info(TAG, "onMemoryDataClick $index")
            trackResourceClick(itemData.memoryId, index.toString(), null)
            this@RecommendCollectionDetailDialogFragment.openDetail(itemData.memoryId)
        }

        override fun onItemSelectionChanged(itemData: MemoryCoreField, selected: Boolean) {}

        override fun onItemsInserted(
            newItems: List<MemoryCoreField?>?,
            position: Int
        ) {
        }
    }

    /**
     * Listeners and the exposure hook are set up before getData starts, so the first layout that
     * shows memories is already observed; the binding root is added to the panel content last.
     */
    override fun initView(panelView: View) {
        panelView.setBackgroundColor(
            COUIContextUtil.getAttrColor(
                binding.root.context,
                attr.couiColorBackgroundElevatedWithCard
            )
        )

        initToolBar()
        initListView()
        initActions()
        notifyExposure()
        getData()
        (contentView as? ViewGroup)?.addView(binding.root)
    }

    private fun initToolBar() {
        toolbar.visibility = View.VISIBLE
        toolbar.title = item.memoryModel.collection.collectionName
        toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        toolbar.setIsTitleCenterStyle(true)
        // The menu comes from a resource, and only its cancel item gets a handler, which closes
        // the dialog and consumes the click.
        toolbar.inflateMenu(R.menu.menu_recommend_collection_dialog)
        toolbar.menu.findItem(R.id.action_cancel).setOnMenuItemClickListener {
            closeDialog()
            return@setOnMenuItemClickListener true
        }
    }

    private fun initListView() {
        binding.recyclerViewContent.layoutManager =
            WrapContentLinearLayoutManager(binding.recyclerViewContent.context, LinearLayoutManager.VERTICAL, false)
        // Runs on every scroll step and passes the total vertical offset, so the title alpha
        // follows the finger.
        binding.recyclerViewContent.setOnScrollChangeListener { _, _, _, _, _ ->
            val offset = binding.recyclerViewContent.computeVerticalScrollOffset()
            updateHeaderAlpha(binding.recyclerViewContent, offset)
        }
        binding.recyclerViewContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Exposure is reported only once scrolling settles, so a fling reports its end
                // position and not each frame it passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyVisibleExposure(true, getVisibleMemoryItems(binding.recyclerViewContent))
                }
            }
        })
    }

    private fun initActions() {
        // Order matters: the callback and tracking run before closeDialog reports exposure and
        // dismisses the sheet.
        binding.retainBtn.setOnClickListener {
            ToastUtil.showShortResToast(R.string.toast_collect_recommend_reserved)
            onRetain()
            trackRetainAction()
            closeDialog()
        }
        ViewAnimUtils.bindPressFeedbackSelf(binding.retainBtn)
        binding.dislikeBtn.setOnClickListener {
            ToastUtil.showShortResToast(R.string.toast_collect_recommend_dislike)
            onNotInterest()
            trackDislikeAction()
            closeDialog()
        }
        ViewAnimUtils.bindPressFeedbackSelf(binding.dislikeBtn)
    }

    // Fades the toolbar title in while the collection header scrolls out of view.
    private fun updateHeaderAlpha(recyclerView: RecyclerView, offset: Int) {
        // Uses the first attached child; once the header row scrolls off, that child is a memory
        // row and the method returns, leaving the last alpha in place.
        val headerView = if (recyclerView.childCount > 0) {
            recyclerView.getChildAt(0) ?: return
        } else {
            return
        }
        if (headerView.id != R.id.recommend_collection_header) return
        // With offset 150 and a header 300 px tall, percent is 0.5 and the title is half opaque;
        // offsets past the header height clamp to 1.
        val percent = offset.toFloat() / headerView.measuredHeight.toFloat()
        val alpha = percent.coerceIn(0f, 1f)
        toolbar.titleView?.alpha = alpha
        // The divider appears only when the title is almost fully shown, so at 0.5 alpha it stays
        // gone.
        binding.dividerLine.visibility = if (alpha > 0.9F) View.VISIBLE else View.GONE
    }

    private fun closeDialog() {
        // Reports the rows still on screen as no longer shown; if the parent is not a
        // COUIBottomSheetDialogFragment, the call does not dismiss anything.
        notifyVisibleExposure(false, getVisibleMemoryItems(binding.recyclerViewContent))
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    private fun trackDislikeAction() {
        MainPageTrackUtil.trackRecommendCollectionItemClick(
            CreateRecommendCollectionDialogTrackData.createNotInterestedData(),
            item
        )
    }

    private fun trackRetainAction() {
        MainPageTrackUtil.trackRecommendCollectionItemClick(
            CreateRecommendCollectionDialogTrackData.createSaveCollectionData(),
            item
        )
    }

    private fun trackResourceClick(
        memoryId: String,
        index: String,
        resource: MainPageTrackResource?
    ) {
        // Both beans go into single-element lists and are sent as JSON strings under the fixed
        // card name.
        val resourceBean = getRecommendMemoryResourceBean(memoryId, index, resource)
        val additionalInfoBean = getRecommendMemoryAdditionalInfoBean(memoryId)
        MainPageTrackUtil.trackCardClick(
            "recordCard",
            listOf(resourceBean).toJson(),
            listOf(additionalInfoBean).toJson()
        )
    }

    private fun getRecommendMemoryResourceBean(
        memoryId: String,
        index: String,
        resource: MainPageTrackResource?
    ): MainPageTrackResource {
        // A supplied resource wins; otherwise one is built from the memory id, with the index
        // stored as its position.
        return resource ?: MainPageTrackResource(
            id = memoryId,
            resourceType = "memory_id",
            resourcePosition = index
        )
    }

    private fun getRecommendMemoryAdditionalInfoBean(
        memoryId: String
    ): MainPageTrackAdditionalInfo {
        return MainPageTrackAdditionalInfo(
            tabName = getStringRes(R.string.tab_list_first),
            collectionId = memoryId
        )
    }

    private fun notifyVisibleExposure(
        isShow: Boolean,
        list: List<List<CreateRecommendCollectionMemoryTrackData>>
    ) {
        MainPageTrackUtil.trackRecommendCollectionRecordExposure(
            isShow,
            item.memoryModel.collection,
            list
        )
    }

    private fun updateMemoryList(memories: List<MemoryCoreField>) {
        // The first emission attaches the header and list adapters together; later emissions only
        // replace the list data, so scroll state and the header stay.
        if (binding.recyclerViewContent.adapter == null) {
            // If the fragment has no context here, the list adapter stays null.
            commonListAdapter = context?.let { CommonListAdapter(memories, this, false) }
            commonListAdapter?.setListener(createMemoryListener())
            binding.recyclerViewContent.adapter =
                ConcatAdapter(headerAdapter, commonListAdapter)
        } else {
            commonListAdapter?.setData(memories)
        }
    }

    private fun getVisibleMemoryItems(recyclerView: RecyclerView): List<List<CreateRecommendCollectionMemoryTrackData>> {
        val positionRange = getVisiblePositionRange(recyclerView) ?: return emptyList()
        val visibleItems = mutableListOf<List<CreateRecommendCollectionMemoryTrackData>>()
        // Adapter positions count the header rows; for example, with one header row, position 3
        // maps to memory index 2.
        for (i in positionRange.first until positionRange.second) {
            val index = i - headerAdapter.itemCount
            // Header rows have negative indexes and add nothing to the exposure list.
            if (index < 0) continue
            val item = commonListAdapter?.getItemAt(index)
            visibleItems += CreateRecommendCollectionMemoryTrackData.buildMemoryCards(item, index)
        }
        return visibleItems
    }

    private fun getVisiblePositionRange(recyclerView: RecyclerView): Pair<Int, Int>? {
        // The cast relies on the manager installed in initListView being a LinearLayoutManager;
        // any other type throws ClassCastException.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // A negative position means nothing is laid out yet, so callers get an empty exposure
        // list.
        return if (firstVisible < 0 || lastVisible < 0) null
        else Pair(firstVisible, lastVisible)
    }


    private fun getData() {
        // The query and collection run off the main thread; lifecycleScope cancels the collection
        // when the fragment's lifecycle ends.
        lifecycleScope.launch(Dispatchers.IO) {
            // distinctUntilChanged drops repeated equal lists, so the adapter is not reset when
            // the repository re-emits the same memories.
            CollectionRepository.getMemoryCoreFieldListByCollectionIdFlow(
                item.collectionId,
                Int.MAX_VALUE , false
            ).distinctUntilChanged().collect { memories ->
                withContext(Dispatchers.Main) {
                    // The header count is updated before the list, so both reflect the same
                    // emission.
                    headerAdapter.updateCount(memories.size)
                    updateMemoryList(memories.toMutableList())
                }
            }
        }
    }

    /**
     * Listens for every layout pass until the first visible memory rows appear, which covers the
     * wait for data to arrive.
     */
    private fun notifyExposure() {
        binding.recyclerViewContent.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val visibleItems = getVisibleMemoryItems(binding.recyclerViewContent)
                if (visibleItems.isNotEmpty()) {
                    notifyVisibleExposure(true, visibleItems)
                    // Removing the listener after the first successful report keeps the initial
                    // exposure from being sent again on later layouts.
                    binding.recyclerViewContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    companion object {
        private const val TAG = "RecommendCollectionDetailDialogFragment"
    }

}
