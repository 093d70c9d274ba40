/*
 * Shows a paged list of memories between a header and a footer, and sends page, card and click
 * tracking events for it. The RecyclerView uses a ConcatAdapter ordered as header adapter, footer
 * adapter, then the inherited paging adapter. View states deliver paging data and a total count,
 * which are handed to those adapters on the main thread, and load-state changes switch between the
 * list and the empty group. updateTrackingFields derives module, page and card ids and additional
 * info from the header adapter's type and title, and each tracking path calls it before reading
 * them. onStart sends page_in, the first layout with items sends card_in, and onStop sends
 * card_out and then page_out, each carrying a measured duration.
 */
package com.oplus.aimemory.business.detail.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.paging.map
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import androidx.paging.CombinedLoadStates
import com.oplus.aimemory.base.MemoryListFragment
import com.oplus.aimemory.base.MemoryListViewModel
import com.oplus.aimemory.base.MemoryListViewState
import com.oplus.aimemory.base.R
import com.oplus.aimemory.base.adapter.PagingMemoryAdapter
import com.oplus.aimemory.base.listener.CallbackRegistrar
import com.oplus.aimemory.base.model.MemoryData
import com.oplus.aimemory.base.model.ViewTyped
import com.oplus.aimemory.base.openDetail
import com.oplus.aimemory.base.toSummaryModel
import com.oplus.aimemory.business.detail.adapter.DetailFooterAdapter
import com.oplus.aimemory.business.detail.adapter.MemoryListHeaderAdapter
import com.oplus.aimemory.business.detail.databinding.FragmentDetailMemoryListBinding
import com.oplus.aimemory.business.detail.model.FooterItem
import com.oplus.aimemory.business.detail.widget.SpaceItemDecoration
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.track.IdGenerator
import com.oplus.aimemory.track.TrackIdManager
import com.oplus.aimemory.track.TrackerBaseUtil
import com.oplus.aimemory.utils.ViewAnimUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [Label] 或 App 作为数据源的展示页面
 */
abstract class CommonMemoryListFragment<VM : MemoryListViewModel> :
    MemoryListFragment<VM, FragmentDetailMemoryListBinding>() {
    /**
     * Compared against "memoryDetailFragment" in updateTrackingFields to pick the module id for
     * label pages.
     */
    abstract val fragmentName :  String
    /**
     * Menu resource that onViewInflated passes to setupToolbar.
     */
    abstract  val menuResId:Int
    /**
     * Header adapter whose type and title drive updateTrackingFields and which receives the total
     * count. It is lazy, so it is created on first access from createConcatAdapter.
     */
    protected val memoryAdapter : MemoryListHeaderAdapter by lazy { createMemoryAdapter() }
    /**
     * Footer adapter that holds bound references to reload, editCollection and addMemory, so
     * subclass overrides of those hooks are the ones invoked.
     */
    protected val loadingAdapter : DetailFooterAdapter by lazy{createLoadingAdapter(this)}
    /**
     * Built on first access in onViewInflated, which is also when it reads the inherited paging
     * adapter.
     */
    protected  val concatAdapter : ConcatAdapter by lazy { createConcatAdapter(this) }
    /**
     * Set in onStart; onStop subtracts it to get the page stay time.
     */
    var  pageStartTime: Long = 0L
        private set
    /**
     * Holds the onStop time minus pageStartTime. For example, a start at 10000 and a stop at 13500
     * give 3500.
     */
    private var pageStayDuration: Long = 0L//页面停留时长ms
    /**
     * Set once in onViewInflated and not reset in onStart, so card_out durations count from view
     * creation.
     */
    private  var cardStartTime: Long = 0L
    /**
     * moduleId, pageId, cardId and additionalInfo stay at their previous values when
     * updateTrackingFields sees an unknown type.
     */
    var moduleId: String = ""
        private set// 当前页模块id
    private var applicationEnterId: String = TrackIdManager.sessionId
    var pageId: String = ""
        private set// 当前页id
    var cardId: String = ""
        private set// 卡片id

    private var resourceList: MutableList<Map<String, String>> = mutableListOf<Map<String, String>>()
    private var pendingItems: MutableList<Map<String, String>> = mutableListOf()
    /**
     * Serialized with Gson into events. A label titled Work becomes {"labels":"#Work"}.
     */
    var additionalInfo: Map<String, String> = mapOf()
        private set // 附加信息：labels 或 app_source
    private var reservedTrackId: String = ""
    private var reservedTrackName: String = ""
    /**
     * A new id is generated each time the view is inflated, and it is shared by card_in, click and
     * card_out events until the view is inflated again.
     */
    var cardStartId: String = ""
        private set  // 卡片起始id，在卡片出现时生成，回收时和resource_list一同回传


    /**
     * Fades the title in as the list scrolls past the first visible child. An offset of 60 against
     * a 120px child gives alpha 0.5, and any offset beyond the height is clamped to 1. The method
     * returns early when the list has no children.
     */
    private fun updateToolbarAlpha(recyclerView: RecyclerView, scrollY: Int) {
        val firstChild: View = recyclerView.getChildAt(0) ?: return
        val firstChildHeight: Int = firstChild.measuredHeight

        val scrollRatio = scrollY.toFloat() / firstChildHeight
        val newAlpha = scrollRatio.coerceIn(0f, 1f)
        binding.layoutAppbar.toolbar.titleView?.alpha = newAlpha
    }


    /**
     * Fills the tracking fields on demand. If the header type matches none of the known cases,
     * this still returns an empty string.
     */
    override val trackPageId: String
        get() {
            if (pageId.isEmpty()) {
                updateTrackingFields()
            }
            return pageId
        }

    /**
     * Empty hook called from the footer adapter; subclasses override it. The same applies to
     * editCollection and reload.
     */
    open fun addMemory(emptyPage: FooterItem.EmptyPage){

    }

    open fun editCollection(emptyPage: FooterItem.EmptyPage){

    }

    /**
     * The adapter, animator and item spacing are set before the layout manager is created further
     * down.
     */
    override fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        super.onViewInflated(view, savedInstanceState)
        setupToolbar(menuResId)
        // 使用ConcatAdapter组合标签头部和主适配器
        binding.recyclerViewContent.adapter = concatAdapter

        // 设置item动画
        binding.recyclerViewContent.itemAnimator = ViewAnimUtils.createItemAnimator()
        //添加item间距
        val itemSpace = resources.getDimensionPixelOffset(R.dimen._8dp)
        binding.recyclerViewContent.addItemDecoration(SpaceItemDecoration(itemSpace))

        // After the view is attached, item decorations are invalidated inside the view lifecycle
        // so spacing offsets are recomputed once.
        binding.recyclerViewContent.post {
            launchOnViewLifecycle {
              binding.recyclerViewContent.invalidateItemDecorations()
            }
        }

        // Card timing starts here, before scroll tracking is added.
        cardStartId = IdGenerator.newId()
        cardStartTime = System.currentTimeMillis()
        addScrollTracking()
        binding.recyclerViewContent.apply {
            // 创建LayoutManager
            layoutManager = COUILinearLayoutManager(this@CommonMemoryListFragment.requireActivity())

            // The title starts fully transparent, and the scroll listener below raises its alpha.
            // That listener ignores its scrollY argument and uses computeVerticalScrollOffset
            // instead.
            binding.layoutAppbar.toolbar.getCouiTitleTextView()?.alpha = 0f
            setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
               updateToolbarAlpha(this@apply, computeVerticalScrollOffset())
            }
        }
    }

    /**
     * Goes through the dispatcher so any registered back callbacks run before the activity
     * finishes.
     */
    override fun handleBack() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    protected  open fun setupToolbar(resId : Int) {
        binding.layoutAppbar.toolbar.inflateMenu(resId)
        // The view is force-unwrapped before it is handed to onNavigationClick.
        binding.layoutAppbar.toolbar.setNavigationOnClickListener { v: View? ->
            onNavigationClick(
                v!!
            )
        }
        // The Boolean result from onMenuItemSelected becomes the listener's return value.
        binding.layoutAppbar.toolbar.setOnMenuItemClickListener { menuItem ->
            onMenuItemSelected(menuItem)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentDetailMemoryListBinding {
        // attachToParent is false because the fragment manager attaches the returned root.
        return FragmentDetailMemoryListBinding.inflate(inflater, container, false)
    }
    /**
     * 处理返回键点击
     */
    protected  open fun onNavigationClick(v: View) {
        AiMemoryLog.info(TAG, "onNavigationClick: $v")
        handleBack()
    }

    open fun reload(emptyPage: FooterItem.EmptyPage){

    }

    companion object {
        private const val TAG = "CommonMemoryListFragment"

        /**
         * The companion helpers take the fragment as a parameter because the companion object has
         * no instance of its own.
         */
        private fun createMemoryAdapter(
         ) : MemoryListHeaderAdapter{
            return  MemoryListHeaderAdapter()
        }

        // 创建ConcatAdapter组合三个适配器
        private  fun createConcatAdapter(fragment: CommonMemoryListFragment<*>): ConcatAdapter {
            // The order sets the on-screen order: header first, footer second, paging items last.
            return ConcatAdapter(
                fragment.memoryAdapter,
                fragment. loadingAdapter,
                getPagingAdapter(fragment)//最后一个Adapter显示在RecyclerView的底部
            )
        }

        private fun createLoadingAdapter( fragment: CommonMemoryListFragment<*>) =
            DetailFooterAdapter(
                fragment::reload,
                fragment::editCollection,
                fragment:: addMemory
            )

        private fun getPagingAdapter(
            fragment: CommonMemoryListFragment<*>
        ) :PagingMemoryAdapter{
            return fragment.adapter
        }

        // 绑定记忆数据点击监听
        private fun bindMemoryClickListener(
            fragment: CommonMemoryListFragment<*>,
            registrar: CallbackRegistrar
        ) {
            registrar.bindItemClick { position, data ->
                handleMemoryDataClick(
                    fragment,
                    position,
                    data
                )
            }
        }

        /**
         * Opens the detail page and sends a click event. Any item that is not MemoryData throws a
         * ClassCastException at the cast.
         */
        private fun handleMemoryDataClick(
            fragment: CommonMemoryListFragment<*>,
            position: Int,
            data: ViewTyped
        ) {
            AiMemoryLog.info("CommonMemoryListFragment","onMemoryDataClick $position: $data")
            data as MemoryData
            fragment.openDetail(data.id)
            // 更新埋点相关字段
            fragment.updateTrackingFields()

            // 准备埋点事件
            val trackingEvent = "click"
            // Falls back to packageName when appName is null.
            val appSource =   data.appName ?: data.packageName
            // Each label gets a "#" prefix, so Work becomes "#Work".
            val labelNames = data.labels.map { "#${it.labelName}" }
            val trackingParams = mapOf(
                "resource_name" to data.id,
                "resource_type" to "memory_id",
                "app_source" to appSource,// 记忆被采集的来源App
                "labels" to labelNames,
                "resource_position" to position
            )

            // 执行埋点
            TrackerBaseUtil.trackEvent(trackingEvent) {
                // 基础信息
                putEntry("module_id", fragment.moduleId)// 当前页模块id
                // The session id is read at send time instead of being cached.
                putEntry("application_enter_id", TrackIdManager.sessionId)
                putEntry("page_id", fragment.pageId)// 当前页id
                putEntry("card_id", fragment.cardId)// 卡片id
                putEntry("resource_list", "")
                // The clicked item is sent as a one-element JSON array, while resource_list stays
                // empty for clicks.
                putEntry("click_resource", Gson().toJson(listOf(trackingParams)))

                // 点击资源信息：resource_name（点击的资源），resource_type（点击的资源类型），app_source（资源来源App）
                putEntry("additional_info", Gson().toJson(fragment.additionalInfo))
                putEntry("exposure_type", "")// 曝光类型
                putEntry("page_start_id", TrackIdManager.getPageStartId(fragment.pageId))// 页面起始id
                putEntry("card_start_id", fragment.cardStartId)// 卡片起始id
                putEntry("exposure_duration", "")// 曝光时长（ms）
            }
        }
    }

    /**
     * Turns each database row into its summary view model inside every emitted page, without
     * collecting the flow.
     */
    protected fun Flow<PagingData<MemoryCoreField>>.toMemoryItemFlow(): Flow<PagingData<ViewTyped>> {
        return map { pagingData ->
            pagingData.map {
                it.toSummaryModel()
            }
        }
    }

    override val isUseActivityOwner: Boolean = false

    /**
     * Waits for a layout in which the paging adapter holds items, then sends a single card_in
     * event and removes itself. While the list is empty, the listener stays registered and runs on
     * every layout.
     */
    protected open fun observeLayoutReady() {
        binding.recyclerViewContent.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    AiMemoryLog.info(
                        "CommonMemoryListFragment",
                        "onGlobalLayout, itemCount : ${adapter.itemCount}"
                    )
                    if (adapter.itemCount > 0) {
                        val layoutManager =
                            binding.recyclerViewContent.layoutManager as LinearLayoutManager
                        // The range ends one before the last visible position. Visible positions 0
                        // to 5 pass 0 to 4.
                        adapter.collectSelectedResources(
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition() - 1,
                        )
                        adapter.collectUnselectedResources(
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition() - 1,
                        )
                        // Refreshed here so the event matches the header's current type and title.
                        updateTrackingFields()
                        TrackerBaseUtil.trackEvent("exposure") {
                            // 基础信息
                            putEntry("module_id", this@CommonMemoryListFragment.moduleId)
                            putEntry(
                                "application_enter_id",
                                TrackIdManager.sessionId
                            )
                            putEntry("page_id", this@CommonMemoryListFragment.pageId)
                            putEntry("card_id", this@CommonMemoryListFragment.cardId)
                            putEntry(
                                "resource_list",
                                Gson().toJson(
                                    adapter.selectedResources
                                )
                            )
                            putEntry("click_resource", "")
                            putEntry(
                                "additional_info",
                                Gson().toJson(this@CommonMemoryListFragment.additionalInfo)
                            )
                            putEntry("exposure_type", "card_in")
                            putEntry(
                                "page_start_id",
                                TrackIdManager.getPageStartId(this@CommonMemoryListFragment.pageId)
                            )
                            putEntry("card_start_id", this@CommonMemoryListFragment.cardStartId)
                            putEntry("exposure_duration", "")
                        }
                        // Cleared after sending, so later collections start from an empty list.
                        adapter.clearSelectedResources()
                        // Here this refers to the anonymous listener itself, not the fragment.
                        binding.recyclerViewContent.viewTreeObserver.removeOnGlobalLayoutListener(
                            this
                        )
                    }
                }
            }
        )

    }

    /**
     * Controls the divider and records resources that were seen once scrolling stops.
     */
    protected open fun addScrollTracking() {
        binding.recyclerViewContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The divider shows whenever the list can still scroll up, meaning it is not at
                // the top.
                val isTitleScrolled = recyclerView.canScrollVertically(-1)
                binding.layoutAppbar.dividerLine.visibility =
                    if (isTitleScrolled) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Collects only when scrolling comes to rest, using the same last-minus-one range
                // as observeLayoutReady.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = binding.recyclerViewContent.layoutManager as LinearLayoutManager
                    adapter.collectUnselectedResources(
                        layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.findLastVisibleItemPosition() - 1,
                    )
                }
            }
        })
    }

    /**
     * Maps the header type to tracking ids. Type 1 titled Work inside memoryDetailFragment gives
     * module memoryDetail_memoryList, page labelMemoryPage, card memoryCard and labels "#Work".
     * Types 3 and 4 send empty additional info.
     */
    fun updateTrackingFields() {
        // 1: 标签 2: 应用 3: 最近删除 4: 收藏
        when (memoryAdapter.type) {
            1 -> {
                moduleId = if (fragmentName == "memoryDetailFragment") "memoryDetail_memoryList" else "search_memoryList"
                pageId = "labelMemoryPage"
                cardId =  "memoryCard"
                additionalInfo = mapOf("labels" to "#${memoryAdapter.title}") // 标签
            }
            2 -> {
                moduleId = "search_memoryList"
                pageId =  "appMemoryPage"
                cardId =  "memoryCard"
                additionalInfo = mapOf("app_source" to memoryAdapter.title)
            }
            3 -> {
                moduleId = "setting"
                pageId = "recentDeletePage"
                cardId = "deleteMemoryCard"
                additionalInfo = mapOf()
            }
            4 -> {
                moduleId = "memoryCollection"
                pageId = "memoryCollection"
                cardId = "memoryCard"
                additionalInfo = mapOf()
            }

            else -> {

            }
        }
    }

    /**
     * A new lambda is returned on each read, and it wires item clicks to handleMemoryDataClick.
     */
    override val itemListener: (CallbackRegistrar) -> Unit
        get() = { registrar -> bindMemoryClickListener(this, registrar) }

    /**
     * Both flows are collected on IO and handed to adapters on Main. collectLatest drops an
     * unfinished submission when newer data arrives.
     */
    override fun handleViewState(viewState: MemoryListViewState) {
        AiMemoryLog.info(TAG, "handleViewState: $viewState")
        if (viewState is MemoryListViewState.MemoriesUpdate) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
               viewState.dataFlow.let { flowData->
                   flowData.toMemoryItemFlow().collectLatest {
                       // Each new PagingData registers another card_in layout listener before it
                       // is submitted.
                       observeLayoutReady()
                       withContext(Dispatchers.Main) {
                           adapter.submitData(it)
                       }
                   }
               }
            }
        }  else if (viewState is MemoryListViewState.TotalCountUpdate) {//更新总数
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            viewState.totalCountFlow.collectLatest { count->
                withContext(Dispatchers.Main) {
                    // Sends the count and spanCount to the header adapter.
                    memoryAdapter.setCount(spanCount, count)
                }
                }
           }
        } else {
            // Any other state is only logged.
            AiMemoryLog.warn(TAG, "It's not implemented, viewState: $viewState")
        }
    }

    override fun onLoadStateUpdate(loadStates: CombinedLoadStates) {
        super.onLoadStateUpdate(loadStates)
        lifecycleScope.launch {
            // Only the paging adapter's items are counted, so the header and footer alone still
            // show the empty group.
            val isEmpty = adapter.itemCount == 0
            binding.emptyGroup.visibility = if (isEmpty) View.VISIBLE else View.GONE
            binding.recyclerViewContent.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }
    }

    /**
     * The page_in event carries no card, resource or additional info.
     */
    override fun onStart() {
        super.onStart()
        pageStartTime = System.currentTimeMillis()
        updateTrackingFields()
        TrackerBaseUtil.trackEvent("exposure") {
            // 基础信息
            putEntry("module_id", moduleId)// 当前页模块id
            putEntry("application_enter_id", TrackIdManager.sessionId)// 拉起APP
            putEntry("page_id", pageId)// 当前页id
            putEntry("card_id", "")// 卡片id
            putEntry("resource_list", "")// 当前卡片内资源
            putEntry("click_resource", "")// 点击资源信息
            putEntry("additional_info", "")// 额外信息
            putEntry("exposure_type", "page_in")// 曝光类型
            putEntry("page_start_id", TrackIdManager.getPageStartId(pageId))// 页面起始id
            putEntry("card_start_id", "")// 卡片起始id
            putEntry("exposure_duration", "")// 曝光时长（ms）
        }
    }

    /**
     * The order matters. card_out reads selectedResourcesSet before unselected resources are
     * cleared, and page_out comes last with the stay time.
     */
    override fun onStop() {
        super.onStop()
        updateTrackingFields()
        TrackerBaseUtil.trackEvent("exposure") {
            // 基础信息
            putEntry("module_id", moduleId)// 当前页模块id
            putEntry("application_enter_id", TrackIdManager.sessionId)// 拉起APP
            putEntry("page_id", pageId)// 当前页id
            putEntry("card_id", cardId)// 卡片id
            putEntry("resource_list", Gson().toJson(adapter.selectedResourcesSet))// 当前卡片内资源
            putEntry("click_resource", "")// 点击资源信息
            putEntry("additional_info", Gson().toJson(additionalInfo))// 额外信息
            putEntry("exposure_type", "card_out")// 曝光类型
            putEntry("page_start_id", TrackIdManager.getPageStartId(pageId))// 页面起始id
            putEntry("card_start_id", cardStartId)// 卡片起始id
            // A card started at 1000 and stopped at 4000 reports "3000".
            putEntry("exposure_duration", (System.currentTimeMillis() - cardStartTime).toString())// 曝光时长（ms）
        }
        adapter.clearUnselectedResources()
        pageStayDuration = System.currentTimeMillis() - pageStartTime
        // 执行埋点
        TrackerBaseUtil.trackEvent("exposure") {
            // 基础信息
            putEntry("module_id", moduleId)// 当前页模块id
            putEntry("application_enter_id", TrackIdManager.sessionId)// 拉起APP
            putEntry("page_id", pageId)// 当前页id
            putEntry("card_id", cardId)// 卡片id
            putEntry("resource_list", "")// 当前卡片内资源
            putEntry("click_resource", "")// 点击资源信息
            putEntry("additional_info", "")// 额外信息
            putEntry("exposure_type", "page_out")// 曝光类型
            putEntry("page_start_id", TrackIdManager.getPageStartId(pageId))// 页面起始id
            putEntry("card_start_id", cardStartId)// 卡片起始id
            putEntry("exposure_duration", pageStayDuration.toString())// 页面停留时长（ms）
        }
    }
}
