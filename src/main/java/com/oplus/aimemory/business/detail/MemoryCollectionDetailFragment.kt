/*
 * Shows one memory collection as a paged list with a header, an analysis-status view and
 * placeholder, empty or failed pages, and lets the user select and remove memories, add memories,
 * and rename, re-describe or delete the collection. In onCreate the collection id, name and
 * description move from the fragment arguments into the view model; after the view is built a
 * fetch intent is sent. View-state updates then arrive through handleViewState, which passes
 * collection updates to updateCollection and on to updateAnalysisStatus. Edit mode spans
 * adapter.editMode, the bottom bar, the toolbar menu and the back callback, and enterEditMode and
 * exitEditMode switch them together. Most user actions and lifecycle steps also emit a tracking
 * event through CollectionDetailTrackUtils.
 */
package com.oplus.aimemory.business.detail

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.baseview.util.SystemBarUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.toolbar.COUIToolbar
import androidx.paging.CombinedLoadStates
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.ActionThrottle
import com.oplus.aimemory.base.CommonOperationUtils
import com.oplus.aimemory.base.MemoryAction
import com.oplus.aimemory.base.MemoryListViewState
import com.oplus.aimemory.base.MemoryListViewState.DeleteFinish.DeleteType
import com.oplus.aimemory.base.disableAllItems
import com.oplus.aimemory.base.enableAllItems
import com.oplus.aimemory.base.listener.CallbackRegistrar
import com.oplus.aimemory.base.model.AnalyseStatus
import com.oplus.aimemory.base.model.CollectionDetailModel
import com.oplus.aimemory.base.model.MemoryData
import com.oplus.aimemory.base.model.ViewTyped
import com.oplus.aimemory.base.openDetail
import com.oplus.aimemory.business.api.conversation.ConversationApi
import com.oplus.aimemory.business.detail.base.CommonMemoryListFragment
import com.oplus.aimemory.business.detail.bizdialog.addmemory.AddMemoryBottomSheet
import com.oplus.aimemory.business.detail.databinding.FragmentDetailMemoryListBinding
import com.oplus.aimemory.business.detail.model.AddMemoryButton
import com.oplus.aimemory.business.detail.model.CancelButton
import com.oplus.aimemory.business.detail.model.FinishButton
import com.oplus.aimemory.business.detail.model.FooterItem
import com.oplus.aimemory.business.detail.model.FooterItem.EmptyPage
import com.oplus.aimemory.business.detail.model.ReadjustButton
import com.oplus.aimemory.business.detail.utils.CollectionDetailTrackUtils
import com.oplus.aimemory.business.detail.utils.CollectionDetailTrackUtils.AdditionalInfo
import com.oplus.aimemory.business.detail.utils.CollectionDetailTrackUtils.Memory
import com.oplus.aimemory.business.detail.widget.EditCollectionRuleDialog
import com.oplus.aimemory.business.detail.widget.RenameCollectionDialog
import com.oplus.aimemory.db.bean.collect.CollectionSummary
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.gone
import com.oplus.aimemory.ext.visible
import com.oplus.aimemory.router.Router
import com.oplus.aimemory.router.RouterNotFoundException
import com.oplus.aimemory.router.annotation.AutoService
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.widget.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.min

/**
 * @desc 集合详情界面
 */

class MemoryCollectionDetailFragment : CommonMemoryListFragment<MemoryCollectionDetailViewModel>() {

    companion object {
        private const val TAG = "MemoryCollectionDetailFragment"
        /**
         * Argument keys read once in onCreate; a missing argument becomes an empty string, and an
         * empty collection id makes onPostViewCreated, addMemory, editCollection and reload stop
         * with a warning.
         */
        private const val KEY_COLLECTION_ID = "collectionId"
        private const val KEY_COLLECTION_NAME = "collectionName"
        private const val KEY_COLLECTION_DESC = "collectionDesc"
    }

    /**
     * Created on first use by showAddMemoryDialog and then reused for every later add, so only one
     * bottom sheet instance exists per fragment.
     */
    private var addMemoryDialog: AddMemoryBottomSheet? = null

    /**
     * Toolbar menu shown outside edit mode; exitEditMode inflates it again after the selection
     * menus are cleared.
     */
    override val menuResId: Int = R.menu.menu_memory_collection_list_selected_toolbar

    /**
     * Set when an analysing status arrives in updateCollection and read once the status turns to
     * success or failure, to choose between a full analysis request and a summary update check; it
     * is then reset to false.
     */
    private var isRunning = false

    /**
     * 返回键处理：编辑模式下先退出编辑模式
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * Each empty page is built lazily because getString needs an attached context. Keeping one
     * shared instance lets the loadingAdapter.currentList.contains(emptyPage) checks match what was
     * submitted.
     */
    private val emptyPageLazy = lazy { createEmptyPage() }

    /**
     * Same sharing as the empty page: one failed-page instance, built on first use, so every
     * submission passes the same object.
     */
    private val failedPageLazy = lazy { createFailedPage() }

    /**
     * Reading either getter before a context is attached would run getString too early, so these
     * are only touched from view-state and lifecycle callbacks.
     */
    private val emptyPage: EmptyPage get() = emptyPageLazy.value
    private val failedPage: EmptyPage get() = failedPageLazy.value

    /**
     * Local copies of the collection name and description; they feed the tracking info, the
     * dialogs and the title shown when edit mode ends, and are changed only through updateTitle
     * and updateDesc.
     */
    private var currentTitle = ""
    private var currentDesc = ""

    /**
     * Assumes the base class inflated this binding type; any other binding makes every access
     * throw ClassCastException.
     */
    private val detailBinding: FragmentDetailMemoryListBinding
        get() = binding as FragmentDetailMemoryListBinding

    /**
     * 获取埋点通用信息
     */
    private fun getTrackInfo(): AdditionalInfo = AdditionalInfo(
        collectionId = viewModel.collectionId,
        collectionName = currentTitle
    )

    /**
     * Wires the list adapter's callbacks: item click opens the memory detail, tag action enters
     * edit mode, selection updates drive the title, bottom bar and toolbar menu, and tag-type
     * clicks are only tracked.
     */
    private fun setupListCallbacks(registrar: CallbackRegistrar) {
        // Every clicked item is cast to MemoryData, so this callback must only fire for memory
        // rows; the detail screen receives a fromType string built from the collection id.
        registrar.bindItemClick { position: Int, data: ViewTyped ->
            AiMemoryLog.info(TAG, "onMemoryDataClick $position")
            val bundle = Bundle()
            bundle.putString("fromType", String.format("collection-detail-%s", viewModel.collectionId))
            val memoryData = data as MemoryData
            openDetail(memoryData.id, bundle)
            CollectionDetailTrackUtils.trackItemClick(
                "recordCard",
                position,
                CollectionDetailTrackUtils.createItemResource(memoryData, 0, position),
                getTrackInfo()
            )
        }
        // Returning true reports the event as handled after switching into edit mode.
        registrar.bindTagAction { memoryId: String, _: View ->
            AiMemoryLog.info(TAG, "onMemoryDataLongClick: $memoryId")
            enterEditMode()
            true
        }
        // Called on each selection change; it keeps the memory adapter in edit mode and rebuilds
        // the title from adapter.getSelectedCount rather than from the items passed in.
        registrar.bindSelection { items, selectState ->
            AiMemoryLog.verbose(TAG, "onMemoryItemSelectionUpdate:$selectState")
            memoryAdapter.setEditMode(true)
            val selectedCount = adapter.getSelectedCount()
            // Zero selected shows the generic select title; otherwise the plural resource gets the
            // count twice, once to choose the plural form and once as the format argument, so 3
            // selected gives the form for 3 with "3" filled in.
            val title = if (selectedCount == 0) {
                getString(com.oplus.aimemory.base.R.string.text_select_page_title)
            } else {
                requireContext().resources.getQuantityString(
                    com.oplus.aimemory.base.R.plurals.title_fragment_deleted_selection,
                    selectedCount,
                    selectedCount
                )
            }
            updateToolbarTitle(title)
            // When the reported state differs from the adapter's own, the bottom bar follows
            // whether any items came in, and the toolbar switches to the cancel-select-all menu
            // only when every adapter row is selected: with 5 rows and 5 selected it shows
            // cancel-select-all, with 5 rows and 4 selected the select-all menu.
            if (selectState != adapter.selectedState) {
                if (items.isEmpty()) {
                    detailBinding.bottomBar.disableAllItems()
                } else {
                    detailBinding.bottomBar.enableAllItems()
                }
                if (adapter.itemCount == adapter.getSelectedCount()) {
                    showCancelSelectionToolbar()
                } else {
                    showSelectionToolbar()
                }
            } else {
                // When the states match, the bottom actions stay enabled and the cancel-select-all
                // menu is kept.
                detailBinding.bottomBar.enableAllItems()
                showCancelSelectionToolbar()
            }
        }
        // Tag-type clicks only emit a tracking event; the resource is built from the tag type as
        // well as the memory.
        registrar.bindTagType { position: Int, tagDataType: CommonOperationUtils.TagData.Type, memoryData: MemoryData ->
            CollectionDetailTrackUtils.trackItemClick(
                "recordCard",
                position,
                CollectionDetailTrackUtils.createItemResourceByType(memoryData, tagDataType, position),
                getTrackInfo()
            )
        }
    }

    /**
     * 退出编辑模式
     */
    private fun exitEditMode() {
        // 清空选择状态
        adapter.selectAll = false
        // Clearing selectAll first means a later edit session starts with nothing selected.
        AiMemoryLog.debug(TAG, "exitEditMode isAllSelected: ${adapter.selectAll}")

        detailBinding.bottomBar.gone()
        detailBinding.bottomLayout.background = null
        // Must run after the bottom bar is hidden, because updateBottomPadding reads its
        // visibility to decide the bottom inset.
        updateBottomPadding()

        adapter.editMode = false
        memoryAdapter.setEditMode(false)
        // The selection menus are removed and the normal menu inflated again, with the
        // left-aligned title and back arrow restored below, undoing showSelectionToolbar.
        detailBinding.layoutAppbar.toolbar.clearMenu()
        detailBinding.layoutAppbar.toolbar.setIsTitleCenterStyle(false)
        detailBinding.layoutAppbar.toolbar.inflateMenu(menuResId)

        // 恢复默认导航按钮（返回按钮）
        detailBinding.layoutAppbar.toolbar.setNavigationIcon(com.support.appcompat.R.drawable.coui_back_arrow)

        // 恢复页面标题
        updateToolbarTitle(currentTitle)

        // The same remove-memory card exposure is emitted on both entering and leaving edit mode.
        CollectionDetailTrackUtils.trackCardExposure(
            cardId = "removeMemoryCard",
            additional = getTrackInfo()
        )
    }

    /**
     * Receives the extract info observed from the view model; a null value is passed on to clear
     * the adapter's copy.
     */
    private fun applyExtractInfo(extractInfo: CollectionSummary.ExtractInfoData?) {
        AiMemoryLog.verbose(TAG, "initCollectExtract it=$extractInfo")
        if (extractInfo != null) {
            // A collection status of 99 turns off overscroll on the list; any other status allows
            // it.
            detailBinding.recyclerViewContent.overScrollMode =
                if (extractInfo.collectionStatus == 99) View.OVER_SCROLL_NEVER else View.OVER_SCROLL_ALWAYS
            memoryAdapter.setExtractInfo(extractInfo)
        } else {
            memoryAdapter.setExtractInfo(null)
        }
    }

    /**
     * Empty page with a title and a description; only the failed page sets isFailed, and it has no
     * description.
     */
    private fun createEmptyPage(): EmptyPage = EmptyPage(
        isFailed = false,
        emptyText = getString(R.string.text_collect_list_empty_title),
        desc = getString(R.string.text_collect_list_empty_content)
    )

    private fun createFailedPage(): EmptyPage = EmptyPage(
        isFailed = true,
        emptyText = getString(R.string.text_collect_list_failed_tips)
    )

    /**
     * Enters edit mode: selection is reset, the bottom action bar is shown on a navigation-style
     * background with its padding refreshed, the adapter is flagged, and the toolbar gets the
     * selection menu with a centred title and no back arrow.
     */
    @SuppressLint("RestrictedApi")
    /**
     * 进入编辑模式
     */
    private fun enterEditMode() {
        // 重置选择状态
        adapter.selectAll = false
        AiMemoryLog.debug(TAG, "enterEditMode isAllSelected: ${adapter.selectAll}")

        detailBinding.bottomBar.visible()
        detailBinding.bottomLayout.setBackgroundResource(com.oplus.aimemory.base.R.drawable.bg_coui_navigation_view)
        // Runs after the bar is made visible so that, under gesture navigation, the navigation bar
        // inset is added below it.
        updateBottomPadding()
        adapter.editMode = true
        showSelectionToolbar()

        CollectionDetailTrackUtils.trackCardExposure(
            cardId = "removeMemoryCard",
            additional = getTrackInfo()
        )
    }

    /**
     * Runs the base inflation first, then starts watching summary changes, gives the memory
     * adapter the span count and title, and sets up the list layout manager, title fading and
     * window insets.
     */
    override fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        super.onViewInflated(view, savedInstanceState)
        viewModel.observeSummaryChanges(this)
        memoryAdapter.setAppName(spanCount, currentTitle)
        detailBinding.recyclerViewContent.layoutManager =
            COUILinearLayoutManager(requireActivity())

        // The toolbar title starts fully transparent and is faded in by updateToolbarAlpha as the
        // list scrolls.
        detailBinding.layoutAppbar.toolbar.getCouiTitleTextView()?.apply {
            alpha = 0f
        }
        // The offset is recomputed from the RecyclerView on every scroll change instead of using
        // the listener's coordinates.
        detailBinding.recyclerViewContent.setOnScrollChangeListener { _, _, _, _, _ ->
            updateToolbarAlpha(detailBinding.recyclerViewContent, detailBinding.recyclerViewContent.computeVerticalScrollOffset())
        }

        // Insets are handled on the bottom layout: the activity content view loses its padding,
        // and under button navigation the navigation bar height becomes the layout's bottom
        // padding.
        ViewCompat.setOnApplyWindowInsetsListener(detailBinding.bottomLayout) { vi, windowInsets ->
            // 处理 android.R.id.content 的 padding
            val contentView = requireActivity().findViewById<View>(android.R.id.content)
            contentView?.setPadding(0, 0, 0, 0)

            // 处理导航栏适配
            if (!SystemBarUtil.isGestureNavigation(requireContext())) {
                // Only the bottom inset is applied; the existing left, top and right padding are
                // kept.
                val padding = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
                vi.setPadding(vi.paddingLeft, vi.paddingTop, vi.paddingRight, padding.bottom)
            }

            // Under gesture navigation this replaces the bottom padding according to whether the
            // bottom bar is visible; under button navigation it changes nothing, leaving the value
            // set above.
            updateBottomPadding()
            // Returning the insets unconsumed lets child views receive them too.
            windowInsets
        }
    }

    /**
     * 根据列表滚动距离更新 toolbar 标题透明度
     */
    private fun updateToolbarAlpha(recyclerView: RecyclerView, offset: Int) {
        // The fade distance is half the scrollable range, capped at the first visible child's
        // height. Example: range 3000 and extent 1000 give (3000-1000)/2 = 1000; with a first
        // child of 400 the cap is 400, so offset 200 gives alpha 0.5 and offset 600 is clamped to
        // 1.
        val scrollExtent = recyclerView.computeVerticalScrollExtent()
        val scrollRange = recyclerView.computeVerticalScrollRange()
        val firstChild = recyclerView.getChildAt(0) ?: return
        // Returns early with no attached child, so an empty list leaves the alpha unchanged.
        val maxOffset = min((scrollRange - scrollExtent) / 2, firstChild.measuredHeight)
        var alpha = 0f
        // A zero maximum, for example when the content fits on screen, keeps the title at alpha 0
        // and avoids dividing by zero.
        if (maxOffset != 0) {
            alpha = (offset.toFloat() / maxOffset).coerceIn(0f, 1f)
        }
        detailBinding.layoutAppbar.toolbar.titleView?.alpha = alpha
    }

    /**
     * True for the two finished analysis states, success and failure; updateCollection and
     * updateAnalysisStatus use it to unlock the menu and build the count tips.
     */
    private fun isLoadingStatus(status: AnalyseStatus):Boolean{
        return status is AnalyseStatus.AnalyseSuccess || status is AnalyseStatus.AnalyseFail
    }

    /**
     * True for the three analysing states; updateCollection uses it to lock the menu and mark the
     * analysis as running.
     */
    private fun isDoneStatus(status: AnalyseStatus):Boolean{
        return status is AnalyseStatus.AnalysingFirst || status is AnalyseStatus.AnalysingDeep || status is AnalyseStatus.AnalysingLoop
    }

    /**
     * Sets every current toolbar menu item at once, so it affects whichever menu is inflated at
     * that moment.
     */
    private fun setMenuEnabled(enable:Boolean){
        for (i in 0 until detailBinding.layoutAppbar.toolbar.menu.size()) {
            detailBinding.layoutAppbar.toolbar.menu.getItem(i).isEnabled = enable
        }
    }

    /**
     * Only the select action is touched; it is absent from the selection menus, in which case
     * nothing happens.
     */
    private fun setSelectMenuEnabled(enable:Boolean){
        detailBinding.layoutAppbar.toolbar.menu.findItem(R.id.action_select)?.isEnabled = enable
    }

    /**
     * Maps the analysis status to what the loading adapter shows: nothing, the empty page, the
     * failed page, or three placeholder rows. It also unlocks the menu after a finished analysis.
     */
    private fun updateAnalysisStatus(detailModel: CollectionDetailModel,memoryCount:Int){
        AiMemoryLog.debug(TAG,"updateAnalysisStatus: $detailModel")
        detailBinding.analysisLoadingView.analysisStatus = detailModel.status
        // Records whether the empty page was shown before this update, so a change away from it
        // can be tracked at the end.
        val currentListContainsEmptyItem = loadingAdapter.currentList.contains(emptyPage)
        // NoneState clears the loading list. A success with size above 0 clears it; a success with
        // size 0 shows the empty page. Failure shows the failed page only when the count is 0 or
        // less. Every other status shows placeholders under the same condition.
        when (detailModel.status) {
            is AnalyseStatus.NoneState -> {
                loadingAdapter.submitList(emptyList())
            }

            is AnalyseStatus.AnalyseSuccess -> {
                // The empty page is shown only when a successful analysis returned size 0. The
                // collected exposure resources are cleared then (the deleted page does the same).
                if ((detailModel.status as AnalyseStatus.AnalyseSuccess).size > 0) {
                    // 显示recycleview
                    loadingAdapter.submitList(emptyList())
                } else {
                    // 显示空状态
                    loadingAdapter.submitList(listOf(emptyPage))
                    adapter.clearSelectedResources()
                    trackRecommendCards()
                }
            }

            is AnalyseStatus.AnalyseFail -> {
                // With memories already loaded a failure leaves the loading list as it was, so
                // existing rows stay visible.
                if(memoryCount <= 0){
                    // 显示失败页
                    loadingAdapter.submitList(listOf(failedPage))
                }
            }

            else ->{
                // 显示加载占位
                if(memoryCount <= 0){
                    // Three identical placeholder rows while analysis runs on a collection with no
                    // loaded memories.
                    val showList = buildList<FooterItem> {
                        repeat(3){
                            add(
                                FooterItem.EmptyItem)
                        }
                    }
                    loadingAdapter.submitList(showList)
                }
            }
        }
        // After success or failure the whole menu is unlocked again, but select stays disabled
        // when the count is 0 or less, so an empty collection cannot enter selection mode from the
        // menu.
        if (isLoadingStatus(detailModel.status) ) {
            setMenuEnabled(true)
            setSelectMenuEnabled(memoryCount>0)
        }
        // Exposure of the recommend buttons is emitted when the empty page was present before this
        // update and is no longer in the current list, in addition to the emission when it is
        // first submitted.
        if(currentListContainsEmptyItem && !loadingAdapter.currentList.contains(emptyPage)){
            trackRecommendCards()
        }
    }

    /**
     * Applies only under gesture navigation: with the bottom bar visible the bottom padding
     * becomes the root's navigation bar inset, or 0 when no root insets are available; with the
     * bar hidden it becomes 0.
     */
    @SuppressLint("RestrictedApi")
    private fun updateBottomPadding() {
        if (SystemBarUtil.isGestureNavigation(requireContext())) {
            if (detailBinding.bottomBar.isVisible) {
                // Insets are read from the root view because this runs outside the insets listener
                // as well, for example from enterEditMode and exitEditMode.
                val padding = ViewCompat.getRootWindowInsets(binding.root)?.getInsets(WindowInsetsCompat.Type.navigationBars())
                detailBinding.bottomLayout.setPadding(
                    detailBinding.bottomLayout.paddingLeft,
                    detailBinding.bottomLayout.paddingTop,
                    detailBinding.bottomLayout.paddingRight,
                    padding?.bottom ?: 0
                )
            } else {
                if (SystemBarUtil.isGestureNavigation(requireContext())) {
                    detailBinding.bottomLayout.setPadding(
                        detailBinding.bottomLayout.paddingLeft, detailBinding.bottomLayout.paddingTop,
                        detailBinding.bottomLayout.paddingRight, 0
                    )
                }
            }

        }
    }
    /**
     * Handles each collection update: it marks and locks a running analysis, builds the count tips
     * for a finished one, then pushes title, tips and count to the adapter and hands the status to
     * updateAnalysisStatus.
     */
    private fun updateCollection(detailModel: CollectionDetailModel) {
        // An analysing status disables the whole menu and clears the extract data until a finished
        // status arrives.
        if(isDoneStatus(detailModel.status)){
            isRunning = true
            setMenuEnabled(false)
            viewModel.resetExtractData()
        }
        AiMemoryLog.debug(TAG, "updateCollection in running $isRunning")
        // The tips are only built for a finished analysis with a positive count: the plural count
        // text, combined with the auto-create label when the collection was auto-created. For
        // example, 3 memories on an auto-created collection give the count text for 3 formatted
        // together with that label.
        val sourceTips: String = if (isLoadingStatus(detailModel.status)) {
            if (detailModel.count > 0) {
                detailModel.count.let {
                    AppContextHolder.context.resources.getQuantityString(R.plurals.text_memory_tips_total_count, it, it)
                }.let {
                    if (detailModel.isAutoCreate) {
                        val text = getString(R.string.text_collect_list_top_tips)
                        getString(R.string.collection_count_and_type, it, text)
                    } else it
                }.apply {
                    // These side effects run while the tips string is built: a run that was just
                    // analysing asks for a new analysis, otherwise only a summary update check is
                    // requested; the running flag is then cleared and the conversation service is
                    // registered again.
                    if (isRunning) viewModel.requestAnalyze() else viewModel.checkUpdateSummary()
                    isRunning = false
                    registerConversationService()
                }
            } else {
                // A finished analysis with a count of 0 or less also clears the extract data and
                // leaves the tips empty.
                viewModel.resetExtractData()
                ""
            }
        } else ""

        // The toolbar and header use the model's title, while currentTitle is left unchanged here.
        val newTitle = detailModel.title
        detailBinding.layoutAppbar.toolbar.title = newTitle
        memoryAdapter.setTitleAndDesc(newTitle, sourceTips)
        memoryAdapter.setCount(spanCount, detailModel.count)
        // The model's count serves as the memory count, so the empty, failed and placeholder
        // choices depend on it rather than on the adapter's rows.
        updateAnalysisStatus(detailModel,detailModel.count)
    }

    /**
     * Only logs load-state changes together with the adapter's current row count; paging states
     * change nothing on screen here.
     */
    override fun onLoadStateUpdate(loadStates: CombinedLoadStates) {
        val recycleCount = adapter.itemCount
        AiMemoryLog.info(TAG, "onLoadStateUpdate: loadStates=$loadStates $recycleCount")
    }

    /**
     * Keeps the local copy and the view model's description in step; the edit dialog reads
     * currentDesc the next time it opens.
     */
    private fun updateDesc(desc: String) {
        currentDesc = desc
        viewModel.collectionDesc = desc
    }

    private fun updateTitle(title: String) {
        currentTitle = title
    }

    /**
     * Title first, then description; the view model only receives the description.
     */
    private fun updateTitleAndDesc(title: String, desc: String) {
        updateTitle(title)
        updateDesc(desc)
    }

    /**
     * 更新 toolbar title
     */
    private fun updateToolbarTitle(title: String) {
        // 更新指定位置 item
        memoryAdapter.setTitle(title)
        // The header item and the toolbar show the same string, and currentTitle stays unchanged.
        detailBinding.layoutAppbar.toolbar.setTitle(title)
    }

    /**
     * Extends the base toolbar setup: the title starts empty, the bottom bar receives the
     * selection actions and shares onMenuItemSelected with the toolbar, and the overflow popup
     * gets its tracking hooks.
     */
    @SuppressLint("RestrictedApi")
    override fun setupToolbar(resId: Int) {
        super.setupToolbar(resId)
        detailBinding.layoutAppbar.toolbar.title = ""
        // Because the bottom bar uses the same handler, the bottom delete action arrives in
        // onMenuItemSelected like a toolbar item.
        detailBinding.bottomBar.inflateMenu(R.menu.menu_memory_collection_list_selected_bottom)
        detailBinding.bottomBar.setOnItemSelectedListener { onMenuItemSelected(it) }
        detailBinding.layoutAppbar.toolbar.apply {
            setupOverflowMenu(this)
        }
    }

    /**
     * Called from the empty page's add action; the page argument is not used, only the collection
     * id is checked before the sheet opens and the click is tracked.
     */
    override fun addMemory(emptyPage: EmptyPage) {
        if (viewModel.collectionId.isNotEmpty()) {
            showAddMemoryDialog()
            trackAddMemoryCard()
        } else {
            AiMemoryLog.warn(TAG, "addMemory: collectionId is empty")
        }
    }


    /**
     * Called from the empty page's adjust-rules action; the same id guard applies before the
     * description dialog opens and the click is tracked.
     */
    override fun editCollection(emptyPage: EmptyPage) {
        if (viewModel.collectionId.isNotEmpty()) {
            showEditCollectionDialog()
            trackAdjustRuleCard()
        } else {
            AiMemoryLog.warn(TAG, "editCollection: collectionId is empty")
        }
    }

    /**
     * Called from the failed page; asks the view model to recalculate this collection.
     */
    override fun reload(emptyPage: EmptyPage) {
        if (viewModel.collectionId.isNotEmpty()) {
            viewModel.sendViewIntent(MemoryAction.ReCalculateCollection(viewModel.collectionId))
        } else {
            AiMemoryLog.warn(TAG, "reload: collectionId is empty")
        }
    }

    /**
     * 设置埋点
     */
    override fun addScrollTracking() {
        // Sets up exposure tracking for the first layout of the list, given both the memory
        // adapter and the combined adapter.
        CollectionDetailTrackUtils.observeFirstLayoutExposure(
            detailBinding.recyclerViewContent, adapter, concatAdapter,
            additional = getTrackInfo()
        )
    }

    /**
     * Sets up exposure tracking each time scrolling settles.
     */
    override fun observeLayoutReady() {
        CollectionDetailTrackUtils.observeScrollIdleExposure(
            detailBinding.recyclerViewContent, concatAdapter,
            additional = getTrackInfo()
        )
    }

    /**
     * Empty name handed to the base class.
     */
    override val fragmentName: String = ""

    /**
     * Each read returns a new lambda that wires the given registrar through setupListCallbacks.
     */
    override val itemListener: ((CallbackRegistrar) -> Unit)
        get() = {
            setupListCallbacks(it)
        }

    /**
     * Four columns are passed to the memory adapter with the app name and the count.
     */
    override val spanCount: Int = 4

    /**
     * Collection updates and delete results are handled here on the view's lifecycle scope, so
     * they run on the main thread and are cancelled once the view is destroyed; all other states
     * go to the base class.
     */
    override fun handleViewState(viewState: MemoryListViewState) {
        AiMemoryLog.info(TAG, "handleViewState: $viewState")
        when (viewState) {
            is MemoryListViewState.CollectionDetailUpdate -> {
                viewLifecycleOwner.lifecycleScope.launch {
                    updateCollection(viewState.model)
                }
            }

            is MemoryListViewState.DeleteFinish -> {
                viewLifecycleOwner.lifecycleScope.launch {
                    handleDeleteFinish(viewState.type)
                }
            }

            else -> super.handleViewState(viewState)
        }
    }

    /**
     * Handles both toolbar and bottom-bar items; every branch, including an unknown id, ends by
     * calling the base implementation.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_add -> {
                showAddMemoryDialog()
            }

            R.id.action_select -> {
                // 空集合时不进入选择模式
                if (adapter.itemCount == 0) return super.onMenuItemSelected(menuItem)
                // Reached only when the adapter has at least one row; an empty list goes straight
                // to the base handler without entering edit mode.
                enterEditMode()
                CollectionDetailTrackUtils.trackResourceClick(
                    "moreCard",
                    CollectionDetailTrackUtils.batchManageResource,
                    getTrackInfo()
                )
            }

            R.id.action_delete_collection -> {
                showDeleteCollectionDialog()
                CollectionDetailTrackUtils.trackResourceClick(
                    "moreCard",
                    CollectionDetailTrackUtils.deleteCollectionResource,
                    getTrackInfo()
                )
            }

            R.id.action_rename_collection -> {
                showRenameCollectionDialog()
                CollectionDetailTrackUtils.trackResourceClick(
                    "moreCard",
                    CollectionDetailTrackUtils.renameResource,
                    getTrackInfo()
                )
            }

            R.id.action_edit_collection -> {
                showEditCollectionDialog()
                CollectionDetailTrackUtils.trackResourceClick(
                    "moreCard",
                    CollectionDetailTrackUtils.rearrangeResource,
                    getTrackInfo()
                )
            }

            // ActionThrottle drops repeated taps, so a quick second tap does not open a second
            // confirmation dialog.
            R.id.action_bottom_delete -> {
                if (!ActionThrottle.isThrottled()) {
                    showDeleteMemoriesDialog()
                } else {
                    AiMemoryLog.debug(TAG, "fast click bottom delete")
                }
            }

            R.id.action_cancel -> {
                exitEditMode()
                val additionalInfo = getTrackInfo()
                CollectionDetailTrackUtils.trackResourceClick(
                    "removeMemoryCard",
                    CollectionDetailTrackUtils.cancelResource,
                    additionalInfo
                )
            }

            // Select-all is kept as a flag with an empty explicit selection, so
            // showDeleteMemoriesDialog later builds the list from the whole collection minus the
            // unselected names.
            R.id.action_select_all -> {
                adapter.selectAll = true
                adapter.selectedItems.clear()
                AiMemoryLog.debug(TAG, "isAllSelected: ${adapter.selectAll}")
                adapter.refreshSelected()
                val additionalInfo = getTrackInfo()
                CollectionDetailTrackUtils.trackResourceClick(
                    "removeMemoryCard",
                    CollectionDetailTrackUtils.selectAllResource,
                    additionalInfo
                )
            }

            // Clears the flag and the selection, then re-enters edit mode, which also swaps back
            // to the select-all menu.
            R.id.action_cancel_select_all -> {
                adapter.selectAll = false
                adapter.clearSelection()
                enterEditMode()
            }
        }

        return super.onMenuItemSelected(menuItem)
    }

    /**
     * After the base setup, a missing collection id stops everything: no source id, no fetch and
     * no extract-info observer.
     */
    override fun onPostViewCreated() {
        super.onPostViewCreated()
        if (viewModel.collectionId.isEmpty()) {
            AiMemoryLog.warn(TAG, "onPostViewCreated: collectionId is empty")
            return
        }
        // The adapter gets the source id before the fetch intent so rows that arrive are tied to
        // this collection.
        memoryAdapter.setSourceId(viewModel.collectionId)
        viewModel.sendViewIntent(MemoryAction.FetchCollectionById(viewModel.collectionId))
        observeExtractInfo()
    }

    /**
     * Observed with the view lifecycle owner, so updates stop when the view is destroyed.
     */
    private fun observeExtractInfo() {
        viewModel.extractInfo.observe(viewLifecycleOwner) {
            applyExtractInfo(it)
        }
    }

    /**
     * 通过 AutoService 注解查找对话服务实现并初始化推荐数据
     */
    private fun registerConversationService() {
        // Finds the ConversationApi implementation through its AutoService annotation, loads it by
        // class name, checks that it implements Router, creates it with a no-argument constructor
        // and starts recommendation data for this collection. It runs on every onResume and every
        // finished update with memories.
        val apiClass = ConversationApi::class.java
        // The last AutoService annotation on the interface is used; none at all throws
        // IllegalArgumentException.
        val autoService = apiClass.annotations.lastOrNull { it is AutoService } as AutoService?
            ?: throw IllegalArgumentException("Class ${apiClass.simpleName} does not have AutoService")
        val implName = autoService.value
        // The annotation value must be a fully qualified class name; one that cannot be loaded
        // fails with Class.forName's own exception, not a RouterNotFoundException.
        val implClass = Class.forName(implName)
        // Only interfaces the class declares directly are checked, so Router must be listed on
        // the implementation class itself.
        if (implClass.interfaces.none { it == Router::class.java }) {
            throw IllegalArgumentException("Class $implName must implementation Router")
        }
        // A new instance is created on each call; a constructor failure or a failed cast is
        // wrapped in RouterNotFoundException with the class name.
        val api = try {
            implClass.getDeclaredConstructor().newInstance() as ConversationApi
        } catch (e: Exception) {
            throw RouterNotFoundException("Failed to instantiate class $implName", e)
        }
        // The first argument is passed as an empty string and the second is this collection's id.
        api.initRecommendData("", viewModel.collectionId)
    }

    /**
     * Copies the arguments into the view model, registers the back handler and seeds the local
     * title and description before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each missing argument defaults to an empty string.
        viewModel.collectionId = arguments?.getString(KEY_COLLECTION_ID) ?: ""
        viewModel.collectionTitle = arguments?.getString(KEY_COLLECTION_NAME) ?: ""
        viewModel.collectionDesc = arguments?.getString(KEY_COLLECTION_DESC) ?: ""
        // While edit mode is on, back only leaves edit mode; otherwise it finishes the whole
        // activity and tracks a quit click.
        backPressedCallback = object : OnBackPressedCallback(true) {
            @SuppressLint("RestrictedApi")
            override fun handleOnBackPressed() {
                if (adapter.editMode) {
                    exitEditMode()
                } else {
                    requireActivity().finish()
                    CollectionDetailTrackUtils.trackResourceClick(
                        "menuCard",
                        CollectionDetailTrackUtils.quitResource,
                        getTrackInfo()
                    )
                }
            }
        }.also {
            // Registered with this fragment as lifecycle owner, so the dispatcher removes it when
            // the fragment is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(this, it)
        }
        val newTitle = viewModel.collectionTitle
        // An empty description falls back to the title: name "Trips" with no description gives
        // currentDesc and the view model description "Trips".
        val newDesc = viewModel.collectionDesc.ifEmpty { viewModel.collectionTitle }
        updateTitleAndDesc(newTitle, newDesc)
        AiMemoryLog.debug(TAG, "onCreate collectionTitle: ${viewModel.collectionTitle}, currentTitle: $currentTitle")
    }

    /**
     * The back callback is turned off and the tracking card states are reset after the base
     * teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        backPressedCallback?.isEnabled = false
        // 清理卡片状态
        CollectionDetailTrackUtils.clearCardStates()
    }

    /**
     * Pauses the analysis view's background while the fragment is not in the foreground; onResume
     * resumes it.
     */
    override fun onPause() {
        super.onPause()
        detailBinding.analysisLoadingView.pauseBackground()
    }

    /**
     * On resume the header row at position 0 is redrawn and the conversation service is set up
     * again.
     */
    override fun onResume() {
        super.onResume()
        detailBinding.analysisLoadingView.resumeBackground()
        // 刷新头部 item
        memoryAdapter.notifyItemChanged(0)
        // 重新注册对话服务
        registerConversationService()
    }

    /**
     * Becoming visible tracks the menu card and reports the cards currently on screen.
     */
    override fun onStart() {
        super.onStart()
        CollectionDetailTrackUtils.trackCardExposure(
            "menuCard",
            additional = getTrackInfo()
        )
        CollectionDetailTrackUtils.reportVisibleCards(
            detailBinding.recyclerViewContent, concatAdapter,
            getTrackInfo()
        )
    }

    /**
     * On stop the menu card is tracked again, all cards are reported as leaving the screen, and
     * the recommend buttons are tracked when the empty page is still showing.
     */
    override fun onStop() {
        super.onStop()
        CollectionDetailTrackUtils.trackCardExposure(
            "menuCard",
            additional = getTrackInfo()
        )
        CollectionDetailTrackUtils.reportAllCardsOut()
        if (loadingAdapter.currentList.contains(emptyPage)) {
            trackRecommendCards()
        }
    }

    /**
     * Used when every row is selected: the menu is cleared first so menus do not stack, then the
     * title is centred, the back arrow removed and the cancel-select-all menu inflated.
     */
    private fun showCancelSelectionToolbar() {
        val toolbar = detailBinding.layoutAppbar.toolbar
        toolbar.clearMenu()
        // 标题居中
        toolbar.setIsTitleCenterStyle(true)
        toolbar.navigationIcon = null
        toolbar.inflateMenu(R.menu.menu_memory_deleted_cancel_selection)
    }

    /**
     * Same toolbar change as above, but with the select-all menu for a partial selection.
     */
    private fun showSelectionToolbar() {
        val toolbar = detailBinding.layoutAppbar.toolbar
        toolbar.clearMenu()
        // 标题居中
        toolbar.setIsTitleCenterStyle(true)
        toolbar.navigationIcon = null
        toolbar.inflateMenu(R.menu.menu_memory_deleted_selection)
    }

    /**
     * 处理删除完成逻辑
     *
     * @param type 删除类型（记忆或集合）
     */
    private fun handleDeleteFinish(type: DeleteType) {
        // Removing memories returns to the normal list; deleting the collection closes the
        // activity. Both show the same toast text.
        when (type) {
            DeleteType.Memory -> {
                exitEditMode()
                val message = requireContext().getString(R.string.toast_remove_memory_finish)
                ToastUtil.showShortToast(message)
            }
            DeleteType.Collection -> {
                requireActivity().finish()
                val message = requireContext().getString(R.string.toast_remove_memory_finish)
                ToastUtil.showShortToast(message)
            }
        }
    }

    /**
     * The sheet receives the collection id and current title; when the deprecated fragmentManager
     * property is null nothing is shown.
     */
    private fun showAddMemoryDialog() {
        // Reuses the existing sheet instead of creating a new one on each tap.
        if (null == addMemoryDialog) addMemoryDialog = AddMemoryBottomSheet()
        fragmentManager?.let { fm ->
            addMemoryDialog?.showAddMemory(fm, viewModel.collectionId, currentTitle)
        }
    }

    /**
     * 显示编辑集合对话框（仅更新描述）
     */
    private fun showEditCollectionDialog() {
        // Builds the rule dialog from the id, current title and current description; the
        // completion callback saves the new description on the IO dispatcher and then acts on the
        // result code.
        AiMemoryLog.info(
            TAG,
            "showEditCollectionDialog currentTitle $currentTitle currentDesc $currentDesc"
        )
        // 显示编辑描述对话框
        EditCollectionRuleDialog(
            context = requireActivity(),
            lifecycleScope = this@MemoryCollectionDetailFragment.lifecycleScope,
            collection = Triple(viewModel.collectionId, currentTitle, currentDesc),
            onComplete = { desc,code ->
                AiMemoryLog.info(TAG, "showEditCollectionDialog new desc=$desc, code=$code")
                lifecycleScope.launch(Dispatchers.IO) {
                    // The description is always saved first, with an empty string as the second
                    // argument, whatever code is returned.
                    CollectionRepository.updateCollectionDesc(viewModel.collectionId, "", desc)
                    // Code 0 forces a recalculation of the manual collection with the new
                    // description; code 2 runs the repository update for this collection's cross
                    // memory ids; any other code only saves the description.
                    when (code) {
                        0 -> {
                            MemoryScanWrapper.requestCalculateManualCollection(
                                collectId = viewModel.collectionId,
                                collectDesc = desc,
                                forceCalculate = true
                            )
                        }
                        2 -> {
                            CollectionRepository.updateDeleteAllCrossMemoryIdByCollectionId(
                                listOf(viewModel.collectionId)
                            )
                        }
                        else -> {
                        }
                    }
                    // Runs on the IO dispatcher after the repository work, so currentDesc and the
                    // view model description change only once the save has finished.
                    updateDesc(desc)
                }
            }
        )
        // 埋点
        val buttonResources = listOf(
            CancelButton(com.oplus.aimemory.commonres.R.string.action_cancel),
            FinishButton(com.oplus.aimemory.commonres.R.string.action_complete)
        )
        // This tracking runs when the dialog is built, before the user presses anything, and lists
        // both buttons with the current description as input.
        CollectionDetailTrackUtils.trackButtonClick(
            cardId = "adjustRuleCard",
            btn = buttonResources,
            collectionId = viewModel.collectionId,
            collectionName = currentTitle,
            input = currentDesc
        )
    }

    /**
     * 显示重命名集合对话框
     */
    private fun showRenameCollectionDialog() {
        // Shows the rename dialog for the current title; the new title is saved on the IO
        // dispatcher and then applied on the main thread.
        AiMemoryLog.info(
            TAG,
            "showRenameCollectionDialog currentTitle $currentTitle"
        )
        // The dialog gets the fragment's lifecycle scope, so its work is bound to the fragment
        // rather than to the view.
        RenameCollectionDialog(
            context = requireActivity(),
            scope = this@MemoryCollectionDetailFragment.lifecycleScope,
            collectId = viewModel.collectionId,
            collectionTitle = currentTitle,
            onTitleChanged = { title ->
                lifecycleScope.launch(Dispatchers.IO) {
                    // 更新数据库中的集合标题
                    CollectionRepository.updateCollectionTitle(viewModel.collectionId, title)
                    // 在 Main 线程更新 UI
                    withContext(Dispatchers.Main) {
                        // The header row and currentTitle take the new name; the toolbar title is
                        // not set here.
                        memoryAdapter.setTitle(title)
                        updateTitle(title)
                    }
                }
            }
        )
        // 埋点
        val buttonResources = listOf(
            CancelButton(com.oplus.aimemory.commonres.R.string.action_cancel),
            FinishButton(com.oplus.aimemory.commonres.R.string.action_complete)
        )
        // Emitted when the dialog is built, with the current title as input.
        CollectionDetailTrackUtils.trackButtonClick(
            cardId = "renameCard",
            btn = buttonResources,
            collectionId = viewModel.collectionId,
            collectionName = currentTitle,
            input = currentTitle
        )
    }

    /**
     * 埋点：空集合页推荐按钮（调整规则/添加记忆）曝光
     */
    private fun trackRecommendCards() {
        // Exposure of both empty-page buttons, adjust rules and add memories; it is called when
        // the empty page is submitted, when it disappears, and on stop while it is showing.
        CollectionDetailTrackUtils.trackButtonExposure(
            "noMemoryCard",
            listOf(
                ReadjustButton(R.string.menu_collect_recommend_adjust_rules),
                AddMemoryButton(R.string.menu_collect_recommend_add_memories)
            ),
            getTrackInfo().collectionId,
            getTrackInfo().collectionName
        )
    }

    /**
     * 埋点：空页面调整规则按钮点击
     */
    private fun trackAdjustRuleCard() {
        // Click event for the adjust-rules button only, sent from editCollection.
        CollectionDetailTrackUtils.trackButtonClick(
            "noMemoryCard",
            listOf(ReadjustButton(R.string.menu_collect_recommend_adjust_rules)),
            getTrackInfo().collectionId,
            getTrackInfo().collectionName
        )
    }

    /**
     * 埋点：空页面添加记忆按钮点击
     */
    private fun trackAddMemoryCard() {
        // Click event for the add-memories button only, sent from addMemory.
        CollectionDetailTrackUtils.trackButtonClick(
            "noMemoryCard",
            listOf(AddMemoryButton(R.string.menu_collect_recommend_add_memories)),
            getTrackInfo().collectionId,
            getTrackInfo().collectionName
        )
    }

    /**
     * Opening the overflow popup blurs its background, tracks the more-menu click and exposes the
     * more card; closing it tracks the more card again.
     */
    private fun setupOverflowMenu(toolbar: COUIToolbar) {
        toolbar.menuView.setOverflowMenuListener { window ->
            window.setUseBackgroundBlur(true)
            CollectionDetailTrackUtils.trackResourceClick(
                "menuCard",
                CollectionDetailTrackUtils.moreResource,
                getTrackInfo()
            )
            CollectionDetailTrackUtils.trackCardExposure(
                "moreCard",
                additional = getTrackInfo()
            )
        }
        toolbar.setPopupWindowOnDismissListener {
            CollectionDetailTrackUtils.trackCardExposure(
                "moreCard",
                additional = getTrackInfo()
            )
        }
    }

    /**
     * Works out which memories to remove, tracks the click, and shows a confirmation whose remove
     * button sends a delete intent for exactly those ids. The list is built on the IO dispatcher
     * and only show runs on the main thread.
     */
    private fun showDeleteMemoriesDialog() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Without select-all the adapter's selected names are used directly.
            val listNames: List<String> = if (!adapter.selectAll) {
                adapter.getSelectedNames()
            } else {
                // With select-all, the ids are every memory of the collection from the repository
                // minus the unselected names: ids a, b, c, d with b unselected give a, c, d.
                CollectionRepository.getMemoryIDByCollectionId(viewModel.collectionId, false) - adapter.getUnselectedNames().toSet()
            }
            CollectionDetailTrackUtils.trackResourceClick(
                cardId = "removeMemoryCard",
                resource = CollectionDetailTrackUtils.removeResource,
                additional = getTrackInfo().copy(memoryList = listNames.map { Memory(it) })
            )

            // Only the neutral button removes; it sends a copy of the captured list with false as
            // the third argument, then tracks the confirmation with those ids.
            val trackDeleteMemory = DialogInterface.OnClickListener { _, which ->
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    viewModel.sendViewIntent(
                        MemoryAction.DeleteCollectionMemory(
                            viewModel.collectionId,
                            listNames.toList(),
                            false
                        )
                    )
                    CollectionDetailTrackUtils.trackResourceClick(
                        cardId = "removeMemoryConfirmCard",
                        resource = CollectionDetailTrackUtils.removeResource,
                        additional = getTrackInfo().copy(memoryList = listNames.map { Memory(it) })
                    )
                }
            }

            val builder = COUIAlertDialogBuilder(requireContext())
            // The remove-all title is used when the number of names equals the adapter's row
            // count: 4 names and 4 rows give it, 3 names and 4 rows the normal title.
            builder.setTitle(
                if (listNames.size == adapter.itemCount) {
                    R.string.dialog_remove_all_memory_title
                } else {
                    R.string.dialog_remove_memory_title
                }
            )
            builder.setMessage(R.string.dialog_remove_memory_content)
            builder.setNeutralButton(R.string.text_menu_or_btn_remove, trackDeleteMemory)
            builder.setNegativeButton(
                R.string.text_button_cancel
            ) { _, _ ->
                CollectionDetailTrackUtils.trackResourceClick(
                    cardId = "removeMemoryConfirmCard",
                    resource = CollectionDetailTrackUtils.cancelResource,
                    additional = getTrackInfo()
                )
            }
            builder.setOnDismissListener {
                CollectionDetailTrackUtils.trackCardExposure(
                    cardId = "removeMemoryConfirmCard",
                    additional = getTrackInfo().copy(memoryList = listNames.map { Memory(it) })
                )
            }
            builder.setBlurBackgroundDrawable(true)
            // Showing a dialog needs the main thread, so only this call switches away from the IO
            // dispatcher.
            withContext(Dispatchers.Main) {
                builder.show()
            }
            // Exposure of the confirmation card is sent right after show; the dismiss listener
            // sends it again when the dialog closes.
            CollectionDetailTrackUtils.trackCardExposure(
                cardId = "removeMemoryConfirmCard",
                additional = getTrackInfo().copy(memoryList = listNames.map { Memory(it) })
            )
        }
    }

    /**
     * 显示删除集合确认对话框
     */
    private fun showDeleteCollectionDialog() {
        // Only the neutral button deletes the collection; the view model later reports
        // DeleteFinish with the collection type, which closes the activity in handleDeleteFinish.
        val trackDeleteCollection = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_NEUTRAL -> {
                    viewModel.sendViewIntent(MemoryAction.DeleteCollection(viewModel.collectionId))
                    CollectionDetailTrackUtils.trackResourceClick(
                        cardId = "deleteCollectionConfirmCard",
                        resource = CollectionDetailTrackUtils.deleteResource,
                        additional = getTrackInfo()
                    )
                }
            }
        }

        val builder = COUIAlertDialogBuilder(requireContext())
        builder.setTitle(R.string.dialog_delete_collect_title)
        builder.setMessage(R.string.dialog_delete_collect_content)
        // Delete uses the neutral button slot, which is the one the listener above checks.
        builder.setNeutralButton(com.oplus.aimemory.commonres.R.string.action_delete, trackDeleteCollection)
        builder.setNegativeButton(R.string.text_button_cancel) { _, _ ->
            CollectionDetailTrackUtils.trackResourceClick(
                cardId = "deleteCollectionConfirmCard",
                resource = CollectionDetailTrackUtils.cancelResource,
                additional = getTrackInfo()
            )
        }
        // Dismissal tracks the confirmation card again, after confirm, cancel or any other way of
        // closing.
        builder.setOnDismissListener {
            CollectionDetailTrackUtils.trackCardExposure(
                cardId = "deleteCollectionConfirmCard",
                additional = getTrackInfo()
            )

        }
        builder.setBlurBackgroundDrawable(true)
        // Runs on the caller's thread; it is only reached from onMenuItemSelected.
        builder.show()
        CollectionDetailTrackUtils.trackCardExposure(
            cardId = "deleteCollectionConfirmCard",
            additional = getTrackInfo()
        )
    }
}
