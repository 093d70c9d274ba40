/*
 * Shows a three-column list of memories from the view model's paging flow and handles two modes: a
 * browse mode where a tap opens the detail screen, and an edit mode where selected items can be
 * recovered or permanently deleted. Edit-mode state lives in the adapter: editMode, selectAll, the
 * selected and unselected item sets, and a selection count. Each action becomes a MemoryAction
 * intent sent to the view model. Every resume also sends a 30-day expiry cutoff. Tracking is
 * paired: a card_in exposure stores a new card start id and start time, and the matching card_out
 * reuses them to report the elapsed milliseconds.
 */
package com.oplus.aimemory.business.detail

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.MenuRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.garberex.appcompat.baseview.util.SystemBarUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.google.gson.Gson
import androidx.paging.CombinedLoadStates
import com.oplus.aimemory.base.ActionThrottle
import com.oplus.aimemory.base.BottomBarUtils
import com.oplus.aimemory.base.MemoryAction
import com.oplus.aimemory.base.listener.CallbackRegistrar
import com.oplus.aimemory.base.model.MemoryData
import com.oplus.aimemory.base.openDetail
import com.oplus.aimemory.business.detail.base.CommonMemoryListFragment
import com.oplus.aimemory.business.detail.utils.RecentDeleteTracker
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.findActionMenuView
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setVisible
import com.oplus.aimemory.track.IdGenerator
import com.oplus.aimemory.track.TrackIdManager
import com.oplus.aimemory.track.TrackerBaseUtil
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MemoryDeletedFragment : CommonMemoryListFragment<DetailMemoryListViewModel>() {
    override val trackPageName: String? = ""

    override val fragmentName: String = ""

    @get:MenuRes
    override val menuResId: Int
        get() = R.menu.menu_memory_deleted

    /**
     * Registered in onCreate with this fragment as lifecycle owner and disabled in onDestroy; it
     * decides whether back leaves edit mode or closes the activity.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * Each start time is set together with its card start id when a card_in is sent, and
     * subtracted at card_out to give exposure_duration; for example, set at 10,000 and read at
     * 13,500, the duration is "3500".
     */
    private var menuStartTime = 0L
    private var moreStartTime = 0L
    private var editStartTime = 0L
    private var deleteStartTime = 0L

    /**
     * Each id comes from IdGenerator.newId() when its card opens and is reused by that card's
     * closing and click events, so related events share one id; they stay empty until first
     * assigned.
     */
    private var menuCardStartId = ""
    private var moreCardStartId = ""
    private var editCardStartId = ""
    private var deleteCardStartId = ""

    /**
     * Built on the first permanent-delete tap and reused after that; its listener reads adapter
     * state when a button is pressed, so a reused dialog acts on the current selection.
     */
    private var deleteDialog: COUIAlertDialogBuilder? = null
    /**
     * Starts true so that the first non-empty load re-enables the toolbar items that an empty load
     * may have disabled; it returns to true only when the list becomes empty again.
     */
    private var emptyShown = true

    companion object {

        private const val TAG = "MemoryDeletedFragment"

        /**
         * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, which is larger than Int's maximum of
         * 2,147,483,647, so the leading 30L keeps the arithmetic in Long.
         */
        private const val THIRTY_DAYS_MILLIS = 30L * 24 * 60 * 60 * 1000

    }

    /**
     * The same value is passed to memoryAdapter.setType in onViewInflated, so the grid width and
     * the item type stay in step.
     */
    override val spanCount: Int
        get() = 3

    /**
     * The getter builds a new registration lambda on each access, wiring item click, long press
     * and selection changes.
     */
    override val itemListener: (CallbackRegistrar.() -> Unit)
        get() = {
            bindItemClick { position, item ->
                val data = item as MemoryData
                // Reaching this log means the cast above succeeded; any clicked item that is not
                // MemoryData throws ClassCastException before anything else runs.
                AiMemoryLog.info(
                    TAG,
                    "onMemoryDataClick $position: $data"
                )

                val memoryId = data.id
                // The detail screen gets the memory id plus a startType extra of "deleted", and
                // the click is tracked after navigation starts.
                val extras = Bundle().apply {
                    putString("startType", "deleted")
                }
                this@MemoryDeletedFragment.openDetail(memoryId, extras)
                // 点击时埋点
                trackMemoryClick(data, position)
            }
            bindTagAction { item, view ->
                AiMemoryLog.info(TAG, "onMemoryDataLongClick: $item")
                // Any long press enters edit mode, even when it is already active, which resets
                // selectAll to false and sends another card_in with a fresh edit card id.
                enterEditMode()
                true
            }
            bindSelection { newSelection, selectedState ->
                AiMemoryLog.verbose(TAG, "onMemoryItemSelectionUpdate: $newSelection, $selectedState")
                // The title is refreshed first so the count is correct whichever branch runs
                // below.
                updateTitle()
                // When the reported state differs from the adapter's, the bottom bar follows
                // whether the selection is empty, and the cancel-all menu appears only when every
                // item counted by the adapter is selected; with 5 items, 5 selected gives the
                // cancel menu and 4 gives the normal selection menu. When the states match, the
                // bar is shown and the cancel menu is forced.
                if (selectedState != adapter.selectedState) {
                    if (newSelection.isEmpty()) {
                        BottomBarUtils.hide(binding.bottomBar)
                    } else {
                        BottomBarUtils.show(binding.bottomBar)
                    }
                    if (adapter.itemCount == adapter.getSelectedCount()) {
                        showCancelSelectionMenu()
                    } else {
                        showSelectionMenu()
                    }
                } else {
                    BottomBarUtils.show(binding.bottomBar)
                    showCancelSelectionMenu()
                }
            }
        }

    /**
     * Differs from showSelectionMenu only in the menu it inflates; both clear the old items first,
     * centre the title, drop the navigation icon and then refresh the count title.
     */
    private fun showCancelSelectionMenu() {
        binding.layoutAppbar.toolbar.apply {
            clearMenu()
            setIsTitleCenterStyle(true)
            navigationIcon = null
            inflateMenu(R.menu.menu_memory_deleted_cancel_selection)
        }
        updateTitle()
    }

    /**
     * Switches the list and toolbar into selection mode and sends the edit card's card_in
     * exposure.
     */
    @SuppressLint("StringFormatInvalid")
    private fun enterEditMode() {
        // Clearing selectAll here means an earlier select-all, stored in inverted form, never
        // carries into a new edit session.
        adapter.selectAll = false
        AiMemoryLog.debug(TAG, "enterEditMode isAllSelected: ${adapter.selectAll}")
        binding.bottomBar.setVisible()
        binding.bottomLayout.setBackgroundResource(com.oplus.aimemory.base.R.drawable.bg_coui_navigation_view)
        // Only gesture navigation is padded here, using the root's navigation-bar bottom inset (0
        // when insets are unavailable); the three-button case is handled by the insets listener
        // set in onViewInflated.
        if (SystemBarUtil.isGestureNavigation(requireContext())) {
            val insets =
                ViewCompat.getRootWindowInsets(binding.root)?.getInsets(WindowInsetsCompat.Type.navigationBars())
            binding.bottomLayout.setPadding(
                binding.bottomLayout.paddingLeft,
                binding.bottomLayout.paddingTop,
                binding.bottomLayout.paddingRight,
                insets?.bottom ?: 0
            )
        }

        // The back callback reads this flag, so after this line back leaves edit mode instead of
        // finishing the activity.
        adapter.editMode = true
        binding.layoutAppbar.toolbar.apply {
            clearMenu()
            setIsTitleCenterStyle(true)
            navigationIcon = null
            inflateMenu(R.menu.menu_memory_deleted_selection)
        }
        updateTitle()
        // 曝光
        editCardStartId = IdGenerator.newId()
        // Paired with the new editCardStartId; exitEditMode subtracts it, and the recover and
        // delete tracking calls reuse the same id.
        editStartTime = System.currentTimeMillis()
        // Gson serialises this list of maps into a JSON array for the resource_list entry.
        val exposureList = listOf(
            mapOf("resource_name" to "全选", "resource_type" to "button"),
            mapOf("resource_name" to "取消", "resource_type" to "button"),
            mapOf("resource_name" to "恢复", "resource_type" to "button"),
            mapOf("resource_name" to "彻底删除", "resource_type" to "button"),
        )
        TrackerBaseUtil.trackEvent("exposure") {
            putEntry("module_id", "setting")
            putEntry("application_enter_id", TrackIdManager.sessionId)
            putEntry("page_id", "recentDeletePage")
            putEntry("card_id", "deleteCard")
            putEntry("resource_list", Gson().toJson(exposureList))
            putEntry("additional_info", "")
            putEntry("exposure_type", "card_in")
            putEntry("page_start_id", TrackIdManager.getPageStartId(trackPageId))
            putEntry("card_start_id", editCardStartId)
            putEntry("exposure_duration", "")
        }
    }

    /**
     * Used when the selection no longer covers every item, so the select-all action is offered
     * again.
     */
    private fun showSelectionMenu() {
        binding.layoutAppbar.toolbar.apply {
            clearMenu()
            setIsTitleCenterStyle(true)
            navigationIcon = null
            inflateMenu(R.menu.menu_memory_deleted_selection)
        }
        updateTitle()
    }

    /**
     * Reverses enterEditMode: it hides the bottom bar, restores browse mode and the normal
     * toolbar, and sends the edit card's card_out.
     */
    @SuppressLint("RestrictedApi", "StringFormatInvalid")
    private fun exitEditMode() {
        adapter.selectAll = false
        AiMemoryLog.debug(TAG, "exitEditMode isAllSelected: ${adapter.selectAll}")
        binding.bottomBar.setGone()

        // Removes the background that enterEditMode applied to the bottom layout.
        binding.bottomLayout.setBackground(null)
        // The bottom padding is reset only under gesture navigation, which is the only case where
        // enterEditMode added it.
        if (SystemBarUtil.isGestureNavigation(requireContext())) {
            binding.bottomLayout.setPadding(
                binding.bottomLayout.paddingLeft,
                binding.bottomLayout.paddingTop,
                binding.bottomLayout.paddingRight,
                0
            )
        }
        // With editMode false, back presses finish the activity again.
        adapter.editMode = false
        binding.layoutAppbar.toolbar.apply {
            clearMenu()
            setIsTitleCenterStyle(false)
            // The menu is cleared before the page menu from menuResId is re-inflated, so the
            // selection items do not stay alongside it; the back arrow and page title are then
            // restored.
            inflateMenu(menuResId)
            setNavigationIcon(com.support.appcompat.R.drawable.coui_back_arrow)
            title = getString(R.string.title_fragment_deleted)
        }
        //埋点
        val exposureList = listOf(
            mapOf("resource_name" to "全选", "resource_type" to "button"),
            mapOf("resource_name" to "取消", "resource_type" to "button"),
            mapOf("resource_name" to "恢复", "resource_type" to "button"),
            mapOf("resource_name" to "彻底删除", "resource_type" to "button"),
        )
        TrackerBaseUtil.trackEvent("exposure") {
            putEntry("module_id", "setting")
            putEntry("application_enter_id", TrackIdManager.sessionId)
            putEntry("page_id", "recentDeletePage")
            putEntry("card_id", "deleteCard")
            putEntry("resource_list", Gson().toJson(exposureList))
            putEntry("additional_info", "")
            putEntry("exposure_type", "card_out")
            putEntry("page_start_id", TrackIdManager.getPageStartId(trackPageId))
            putEntry("card_start_id", editCardStartId)
            // The duration is measured from editStartTime, which the most recent enterEditMode
            // set.
            putEntry("exposure_duration", (System.currentTimeMillis() - editStartTime).toString())
        }
    }

    /**
     * Adds the page title, the overflow popup's open and dismiss tracking, and the bottom bar
     * menu, then sends the menu card's card_in.
     */
    override fun setupToolbar(@MenuRes menuId: Int) {
        super.setupToolbar(menuId)
        binding.layoutAppbar.toolbar.title = getString(R.string.title_fragment_deleted)
        // When the overflow popup closes, the more card's card_out is sent; it is skipped on an
        // empty list, matching the skip in the open listener, so opens and closes stay paired.
        binding.layoutAppbar.toolbar.setPopupWindowOnDismissListener {
            if (adapter.itemCount <= 0) {
                return@setPopupWindowOnDismissListener
            }
            trackMoreExposure()
        }
        binding.layoutAppbar.toolbar.findActionMenuView()?.setOverflowMenuListener { popupWindow ->
            popupWindow.setUseBackgroundBlur(true)
            // Background blur is applied before this check, so the popup is blurred even when the
            // list is empty and tracking is skipped.
            if (adapter.itemCount <= 0) {
                return@setOverflowMenuListener
            }
            // 点击
            trackMoreClick()
            // 曝光
            moreCardStartId = IdGenerator.newId()
            // The more card's start time pairs with moreCardStartId, which trackMoreExposure reads
            // when the popup closes.
            moreStartTime = System.currentTimeMillis()
            trackSelectClick()
        }

        // The bottom bar routes through the same onMenuItemSelected as the toolbar, so the recover
        // and delete ids are handled in one when block.
        binding.bottomBar.apply {
            inflateMenu(R.menu.menu_memory_deleted_bottom)
            setOnItemSelectedListener(this@MemoryDeletedFragment::onMenuItemSelected)
        }

        // 埋点
        menuCardStartId = IdGenerator.newId()
        // Marks when the menu card opened; trackMenuExitMenu reports the time elapsed from here in
        // onStop.
        menuStartTime = System.currentTimeMillis()
        trackMenuExposure()
    }


    /**
     * Handles toolbar and bottom-bar ids; every branch ends by calling super, and only the
     * empty-list select returns early.
     */
    @SuppressLint("StringFormatInvalid")
    @Suppress("ReturnCount", "LongMethod")
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_select -> {
                // With no items, "select" neither tracks nor enters edit mode.
                if (adapter.itemCount == 0) {
                    return super.onMenuItemSelected(menuItem)
                }
                // 记忆页“选择”点击
                RecentDeleteTracker.trackSelect(trackPageId, menuCardStartId)
                enterEditMode()
            }

            R.id.action_bottom_recover -> {
                // 编辑页“恢复”点击
                if (!ActionThrottle.isThrottled()) {
                    //recovery
                    RecentDeleteTracker.trackRestore(adapter.selectedItems, trackPageId, editCardStartId)
                    // Select-all is stored in inverted form: every item except
                    // adapter.getUnselectedNames(). With isSelectAll the excluded names are sent with
                    // the flag set to true. Otherwise the chosen names are sent with false.
                    if (!adapter.selectAll) {
                        viewModel.sendViewIntent(
                            MemoryAction.RecoverMemories(adapter.getSelectedNames(), false)
                        )
                    } else {
                        // For example, with 10 items, select-all and then two items unticked, only
                        // those two names are sent, with the flag true.
                        viewModel.sendViewIntent(
                            MemoryAction.RecoverMemories(adapter.getUnselectedNames(), true)
                        )
                    }
                    // Edit mode ends as soon as the intent is sent, without waiting for the view
                    // model; a throttled click leaves edit mode and the selection unchanged.
                    exitEditMode()
                } else {
                    AiMemoryLog.debug(TAG, "fast click bottom recover")
                }
            }

            R.id.action_bottom_delete -> {
                // 编辑页“彻底删除”点击
                RecentDeleteTracker.trackPermanentDelete(adapter.selectedItems, trackPageId, editCardStartId)
                // The dialog is created once; the permanent-delete tracking above fires on every
                // tap, even if the dialog is later cancelled.
                if (deleteDialog == null) {
                    deleteDialog = createDeleteDialog()
                }
                deleteDialog?.show()
                // 编辑页彻底删除确认弹框曝光
                deleteCardStartId = IdGenerator.newId()
                // The dialog's dismiss listener sends card_out with deleteCardStartId and this
                // time.
                deleteStartTime = System.currentTimeMillis()
                RecentDeleteTracker.trackDeleteConfirmExposure(trackPageId, deleteCardStartId)
            }

            R.id.action_cancel -> {
                exitEditMode()
            }

            // Select-all is stored as a flag plus an empty unselected set, which means every item;
            // refreshSelected then redraws the selection marks.
            R.id.action_select_all -> {
                adapter.selectAll = true
                adapter.unselectedItems.clear()
                AiMemoryLog.debug(TAG, "isAllSelected: ${adapter.selectAll}")
                adapter.refreshSelected()
            }

            // After the selection is cleared, enterEditMode runs again, which rebuilds the
            // selection toolbar, updates the title and sends a new card_in with a new edit card
            // id.
            R.id.action_cancel_select_all -> {
                adapter.selectAll = false
                adapter.clearSelection()
                enterEditMode()
            }
        }
        return super.onMenuItemSelected(menuItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is always enabled while registered: in edit mode back only leaves edit
        // mode, and otherwise the whole host activity finishes rather than popping a back stack.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (adapter.editMode) {
                    exitEditMode()
                } else {
                    requireActivity().finish()
                }
            }
        }.also {
            // Registering with the fragment as owner removes the callback automatically when the
            // fragment is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(this, it)
        }
    }

    override fun onPostViewCreated() {
        super.onPostViewCreated()
        // Runs in the view lifecycle scope, so collection stops with the view; collectLatest
        // cancels a submitData still in progress when newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getPagingFlow.toMemoryItemFlow().collectLatest {
                adapter.submitData(lifecycle = viewLifecycleOwner.lifecycle, it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume asks the view model to handle memories older than now minus 2,592,000,000
        // ms; for example, now = 3,000,000,000 gives a cutoff of 408,000,000. All bound rows are
        // then rebound.
        viewModel.sendViewIntent(MemoryAction.GetAndDeleteExpiredMemories(System.currentTimeMillis() - THIRTY_DAYS_MILLIS))
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    override fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        super.onViewInflated(view, savedInstanceState)
        // Tells the adapter about the three-column layout before any data is submitted in
        // onPostViewCreated.
        memoryAdapter.setType(spanCount)
        binding.layoutAppbar.toolbar.getCOUITitleTextView()?.alpha = 1f
        binding.recyclerViewContent.setOnScrollChangeListener(null)
        // Resets the activity content padding and, only under three-button navigation, pads the
        // bottom layout by the navigation-bar inset; gesture navigation is padded in enter and
        // exit edit mode. The insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomLayout) { v, insets ->
            requireActivity().findViewById<View>(android.R.id.content)?.setPadding(0, 0, 0, 0)
            if (!SystemBarUtil.isGestureNavigation(requireContext())) {
                val navigationBarsIns = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val navigationBarsBottom = navigationBarsIns.bottom
                v.setPadding(
                    v.paddingLeft,
                    v.paddingTop,
                    v.paddingRight,
                    navigationBarsBottom
                )
            }
            insets
        }
    }


    @SuppressLint("DiscouragedApi")
    override fun onLoadStateUpdate(loadStates: CombinedLoadStates) {
        AiMemoryLog.info(TAG, "onLoadStateUpdate: ${adapter.itemCount}")
        lifecycleScope.launch {
            if (adapter.itemCount == 0) {
                emptyShown = true
                // Every toolbar item is disabled while the list is empty, so no menu action can
                // start on zero items.
                binding.layoutAppbar.toolbar.menu.apply {
                    for (i in 0 until size()) {
                        getItem(i).isEnabled = false
                    }
                }
                binding.layoutAppbar.dividerLine.visibility = View.GONE
                binding.emptyText.text = getString(R.string.no_deleted_memory)
                binding.emptyGroup.visibility = View.VISIBLE
                binding.mainEmptyIcon.loadingView?.repeatCount = 0
                binding.recyclerViewContent.visibility = View.GONE
                // Called just before the event below reads moduleId, cardId, cardStartId and
                // pageStartTime.
                updateTrackingFields()
                TrackerBaseUtil.trackEvent("exposure") {
                    putEntry("module_id", moduleId)
                    putEntry("application_enter_id", TrackIdManager.sessionId)
                    putEntry("page_id", trackPageId)
                    putEntry("card_id", cardId)
                    putEntry("resource_list", "")
                    putEntry("click_resource", "")
                    putEntry("additional_info", "")
                    putEntry("exposure_type", "card_in")
                    putEntry("page_start_id", TrackIdManager.getPageStartId(trackPageId))
                    putEntry("card_start_id", cardStartId)
                    putEntry("exposure_duration", (System.currentTimeMillis() - pageStartTime).toString())
                }
                // Clears the adapter's selection resources once the list is empty.
                adapter.clearSelectedResources()
            } else {
                // Toolbar items are re-enabled only on the change from empty to non-empty, not on
                // every later load.
                if (emptyShown) {
                    emptyShown = false
                    binding.layoutAppbar.toolbar.menu.apply {
                        for (i in 0 until size()) {
                            getItem(i).isEnabled = true
                        }
                    }
                }
                binding.emptyGroup.visibility = View.GONE
                binding.recyclerViewContent.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A count of 0 shows the plain select-page title; otherwise the plural resource gets the count
     * as both quantity and format argument, so 3 selected picks the plural form filled with 3.
     */
    private fun updateTitle() {
        val selectedCount = adapter.getSelectedCount()
        binding.layoutAppbar.toolbar.title = if (selectedCount == 0) {
            getString(com.oplus.aimemory.base.R.string.text_select_page_title)
        } else requireContext().resources.getQuantityString(
            com.oplus.aimemory.base.R.plurals.title_fragment_deleted_selection,
            selectedCount,
            selectedCount
        )
    }

    /**
     * The dialog's two buttons share one listener: the click is always reported, but only the
     * neutral button deletes.
     */
    private fun createDeleteDialog(): COUIAlertDialogBuilder {
        val listener = DialogInterface.OnClickListener { _, which ->
            reportDeleteConfirm(which)
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                // Uses the same inverted select-all encoding as recover: selected names with
                // false, or names excluded from select-all with true.
                if (!adapter.selectAll) {
                    viewModel.sendViewIntent(
                        MemoryAction.DeleteMemories(adapter.getSelectedNames(), false)
                    )
                } else {
                    viewModel.sendViewIntent(
                        MemoryAction.DeleteMemories(adapter.getUnselectedNames(), true)
                    )
                }
                // Leaves edit mode right after the delete intent; the negative button only closes
                // the dialog.
                exitEditMode()
            }
        }
        return COUIAlertDialogBuilder(requireContext()).apply {
            setTitle(R.string.text_alert_confirm_content)
            setNeutralButton(com.oplus.aimemory.base.R.string.text_entity_action_delete, listener)
            setNegativeButton(R.string.text_button_cancel, listener)
            // Any dismissal, by either button or by cancelling, sends the confirmation card's
            // card_out.
            setOnDismissListener {
                showDeleteConfirmExposure()
            }
            setBlurBackgroundDrawable(true)
        }
    }

    /**
     * Runs on every stop, so leaving the page or sending it to the background both report the menu
     * card's card_out.
     */
    override fun onStop() {
        super.onStop()
        // 菜单页面退出埋点
        trackMenuExitMenu()
    }

    /**
     * Disabling the callback stops it from handling back presses once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        backPressedCallback?.isEnabled = false
    }

    // 菜单曝光埋点
    private fun trackMenuExposure() {
        // Sends the menu card's card_in with its two buttons; setupToolbar calls it.
        val exposureList = listOf(
            mapOf("resource_name" to "更多", "resource_type" to "button"),
            mapOf("resource_name" to "退出", "resource_type" to "button"),
        )
        TrackerBaseUtil.trackEvent("exposure") {
            putEntry("module_id", "setting")
            putEntry("application_enter_id", TrackIdManager.sessionId)
            putEntry("page_id", "recentDeletePage")
            putEntry("card_id", "menuCard")
            putEntry("resource_list", Gson().toJson(exposureList))
            putEntry("click_resource", "")
            putEntry("additional_info", "")
            putEntry("exposure_type", "card_in")
            putEntry("page_start_id", TrackIdManager.getPageStartId(trackPageId))
            putEntry("card_start_id", cardStartId)
            putEntry("exposure_duration", "")
        }
    }

    // 菜单退出的埋点上报
    private fun trackMenuExitMenu() {
        // Sends the matching card_out, with the duration measured from menuStartTime.
        val exposureList = listOf(
            mapOf("resource_name" to "更多", "resource_type" to "button"),
            mapOf("resource_name" to "退出", "resource_type" to "button"),
        )
        TrackerBaseUtil.trackEvent("exposure") {
            putEntry("module_id", "setting")
            putEntry("application_enter_id", TrackIdManager.sessionId)
            putEntry("page_id", "recentDeletePage")
            putEntry("card_id", "menuCard")
            putEntry("resource_list", Gson().toJson(exposureList))
            putEntry("click_resource", "")
            putEntry("additional_info", "")
            putEntry("exposure_type", "card_out")
            putEntry("page_start_id", TrackIdManager.getPageStartId(trackPageId))
            putEntry("card_start_id", menuCardStartId)
            putEntry("exposure_duration", (System.currentTimeMillis() - menuStartTime).toString())
        }
    }

    private fun reportDeleteConfirm(which: Int) {
        // Any button other than the neutral one is reported with the cancel label.
        val buttonName = when (which) {
            DialogInterface.BUTTON_NEUTRAL -> "删除"
            else -> "取消"
        }
        val resourceList = listOf(
            mapOf("resource_name" to buttonName, "resource_type" to "button"),
        )
        // Each selected item is cast to MemoryData and reported with its id; a non-MemoryData item
        // would throw ClassCastException.
        val additionalInfo = adapter.selectedItems.map {
            mutableMapOf(
                "id" to (it as MemoryData).id,
                "id_type" to "记忆"
            )
        }
        TrackerBaseUtil.trackEvent("click") {
            putEntry("module_id", "setting")
            putEntry("application_enter_id", TrackIdManager.sessionId)
            putEntry("page_id", "recentDeletePage")
            putEntry("card_id", "deleteConfirmCard")
            putEntry("resource_list", "")
            putEntry("click_resource", Gson().toJson(resourceList))
            putEntry("additional_info", Gson().toJson(additionalInfo))
            putEntry("exposure_type", "")
            putEntry("page_start_id", TrackIdManager.getPageStartId(trackPageId))
            putEntry("card_start_id", deleteCardStartId)
            putEntry("exposure_duration", "")
        }
    }

    // deleteCard中，彻底删除的二次弹框曝光
    private fun showDeleteConfirmExposure() {
        // 编辑页彻底删除确认弹框曝光埋点
        val exposureList = listOf(
            mapOf("resource_name" to "取消", "resource_type" to "button"),
            mapOf("resource_name" to "删除", "resource_type" to "button"),
        )
        TrackerBaseUtil.trackEvent("exposure") {
            putEntry("module_id", "setting")
            putEntry("application_enter_id", TrackIdManager.sessionId)
            putEntry("page_id", "recentDeletePage")
            putEntry("card_id", "deleteConfirmCard")
            putEntry("resource_list", Gson().toJson(exposureList))
            putEntry("additional_info", "")
            putEntry("exposure_type", "card_out")
            putEntry("page_start_id", TrackIdManager.getPageStartId(trackPageId))
            putEntry("card_start_id", deleteCardStartId)
            putEntry("exposure_duration", (System.currentTimeMillis() - deleteStartTime).toString())
        }
    }

    // deleteMemoryCard中的记忆点击埋点
    private fun trackMemoryClick(item: MemoryData, position: Int) {
        // The tapped memory id and its adapter position, as a string, form the click resource; the
        // page start id here is looked up by the literal page name.
        val clickResource = listOf(
            mapOf(
                "resource_name" to item.id,
                "resource_type" to "memory_id",
                "app_source" to "",
                "labels" to "",
                "resource_position" to "$position",
            ),
        )
        TrackerBaseUtil.trackEvent("click") {
            putEntry("module_id", "setting")
            putEntry("application_enter_id", TrackIdManager.sessionId)
            putEntry("page_id", "recentDeletePage")
            putEntry("card_id", "deleteMemoryCard")
            putEntry("resource_list", "")
            putEntry("click_resource", Gson().toJson(clickResource))
            putEntry("additional_info", "")
            putEntry("exposure_type", "")
            putEntry("page_start_id", TrackIdManager.getPageStartId("recentDeletePage"))
            putEntry("card_start_id", cardStartId)
            putEntry("exposure_duration", "")
        }
    }

    /**
     * Sent when the overflow popup opens; it shares moreCardStartId with trackMoreExposure, which
     * sends the matching card_out on dismiss.
     */
    private fun trackSelectClick() {
        val resourceList = listOf(
            mapOf("resource_name" to "选择", "resource_type" to "button")
        )
        // 编辑页“选择”曝光，点击弹出编辑栏时
        TrackerBaseUtil.trackEvent("exposure") {
            putEntry("module_id", "setting")
            putEntry("application_enter_id", TrackIdManager.sessionId)
            putEntry("page_id", "recentDeletePage")
            putEntry("card_id", "moreCard")
            putEntry("resource_list", Gson().toJson(resourceList))
            putEntry("click_resource", "")
            putEntry("additional_info", "")
            putEntry("exposure_type", "card_in")
            putEntry("page_start_id", TrackIdManager.getPageStartId(trackPageId))
            putEntry("card_start_id", moreCardStartId)
            putEntry("exposure_duration", "")
        }
    }

    // 更多面板退出埋点
    private fun trackMoreExposure() {
        // The duration is measured from moreStartTime, which the overflow listener set when the
        // popup opened.
        val resourceList = listOf(
            mapOf("resource_name" to "选择", "resource_type" to "button")
        )
        TrackerBaseUtil.trackEvent("exposure") {
            putEntry("module_id", "setting")
            putEntry("application_enter_id", TrackIdManager.sessionId)
            putEntry("page_id", "recentDeletePage")
            putEntry("card_id", "moreCard")
            putEntry("resource_list", Gson().toJson(resourceList))
            putEntry("click_resource", "")
            putEntry("additional_info", "")
            putEntry("exposure_type", "card_out")
            putEntry("page_start_id", TrackIdManager.getPageStartId(trackPageId))
            putEntry("card_start_id", moreCardStartId)
            putEntry("exposure_duration", (System.currentTimeMillis() - moreStartTime).toString())
        }
    }

    // 更多面板点击埋点
    private fun trackMoreClick() {
        // The overflow tap is reported as a click on the menu card, using menuCardStartId from
        // setupToolbar.
        val resourceList = listOf(
            mapOf("resource_name" to "更多", "resource_type" to "button")
        )
        // 功能菜单面板更多点击
        TrackerBaseUtil.trackEvent("click") {
            putEntry("module_id", "setting")
            putEntry("application_enter_id", TrackIdManager.sessionId)
            putEntry("page_id", "recentDeletePage")
            putEntry("card_id", "menuCard")
            putEntry("resource_list", "")
            putEntry("click_resource", Gson().toJson(resourceList))
            putEntry("additional_info", "")
            putEntry("exposure_type", "")
            putEntry("page_start_id", TrackIdManager.getPageStartId(trackPageId))
            putEntry("card_start_id", menuCardStartId)
            putEntry("exposure_duration", "")
        }
    }
}
