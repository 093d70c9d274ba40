/*
 * Shows a paged list of collected memory cards for one scene type read from the fragment
 * arguments, with a header row carrying the count and title above them. onViewInflated wires the
 * recycler view to a ConcatAdapter of header then cards, and then initData starts collecting the
 * view model's paging flow. Each emission refreshes the header count before the cards are
 * submitted. A tap opens the memory's detail page, and a long press shows a one-item popup whose
 * click asks the view model to delete that memory.
 */
package com.oplus.aimemory.business.mainpage

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import androidx.paging.awaitNotLoading
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.garberex.appcompat.poplist.PopupListItem
import com.oplus.aimemory.base.BaseVMFragment
import com.oplus.aimemory.base.openDetail
import com.oplus.aimemory.business.mainpage.adapter.HeaderAdapter
import com.oplus.aimemory.business.mainpage.adapter.MemoryCollectionAdapter
import com.oplus.aimemory.business.mainpage.databinding.FragmentCollectionListBinding
import com.oplus.aimemory.utils.ViewAnimUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @Description: 主页收藏卡片列表页（按场景筛选，支持删除收藏）
 */
class CollectListFragment :
    BaseVMFragment<CollectListViewModel, FragmentCollectionListBinding>() {

    /**
     * Falls back to an empty string when the argument is absent, and is read once on first access.
     */
    val sceneType by lazy {
        arguments?.getString(KEY_SCENE_TYPE) ?: ""
    }

    val sceneTitle by lazy {
        arguments?.getString(KEY_SCENE_TITLE) ?: ""
    }

    private val articleAdapter by lazy {
        MemoryCollectionAdapter().apply {
            // 加载状态变化后等待加载结束，再根据条目数切换空页面
            addLoadStateListener {
                // awaitNotLoading suspends until no load is in progress, so itemCount reflects the
                // finished load. The empty group is shown only when that count is zero.
                lifecycleScope.launch {
                    loadStateFlow.awaitNotLoading()
                    val isEmpty = itemCount == 0
                    binding.emptyGroup.isGone = !isEmpty
                }
            }
            setOnItemClickListener(this@CollectListFragment::itemClick)
            setOnItemLongClickListener(this@CollectListFragment::itemLongClick)
        }
    }

    private val headerAdapter by lazy {
        HeaderAdapter()
    }

    /**
     * Built on the first long press and reused for every later one.
     */
    private val popupWindow by lazy {
        COUIPopupListWindow(context).apply {
            setDismissTouchOutside(true)
            setUseBackgroundBlur(false)
            setItemList(
                listOf(
                    PopupListItem.Builder()
                        .setTitle(getString(R.string.memory_menu_delete))
                        .setIsEnable(true)
                        .setIconId(R.drawable.delete)
                        .build()
                )
            )
        }
    }

    private fun itemClick(uiModel: BaseUIModel, position: Int) {
        if (uiModel !is MemoryUIModel) return
        openDetail(uiModel.memoryId)
    }

    // 弹出删除菜单
    private fun itemLongClick(uiModel: BaseUIModel, position: Int, anchorView: View) {
        if (uiModel !is MemoryUIModel) return
        // The listener is replaced on each long press, so the delete always targets the item most
        // recently pressed.
        popupWindow.setOnItemClickListener { _, _, _, _ ->
            context?.let { c ->
                viewModel.deleteMemoryByMemoryId(c, uiModel.memoryId)
            }
            // Dismisses the popup even when the context is null and nothing is deleted.
            popupWindow.dismiss()
        }
        popupWindow.show(anchorView)
    }

    override fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        super.onViewInflated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        binding.recyclerView.run {
            ViewAnimUtils.applyItemAnimator(this)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The header adapter is listed first so the header row sits above the cards.
            adapter =
                ConcatAdapter(
                    headerAdapter,
                    articleAdapter
                )
        }
        initData()
    }

    private fun initData() {

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels the previous block when new PagingData arrives, so a suspended
            // submitData of an older generation is dropped in favour of the newest.
            viewModel.memoryPagingData(sceneType).collectLatest {
                loadCollectCount()
                articleAdapter.submitData(it)
            }
        }
    }

    private suspend fun loadCollectCount() {
        // Runs the count query off the main thread, then switches back to Main because the adapter
        // must be updated there.
        withContext(Dispatchers.IO) {
            val count = viewModel.countBySceneType(sceneType)
            withContext(Dispatchers.Main){
                headerAdapter.setHeader(HeaderModel(count, sceneTitle))
            }
        }
    }

    companion object {
        /**
         * These keys name the argument entries that the lazy sceneType and sceneTitle properties
         * read.
         */
        private const val KEY_SCENE_TYPE = "sceneType"
        private const val KEY_SCENE_TITLE = "sceneTitle"
    }
}
