/*
 * Runs a single-instance bottom-sheet editor for a memory's labels. show copies the given labels
 * into a working list, builds the panel, and passes the added names and deleted ids to onComplete
 * only when the complete action is tapped. onAdd validates typed names, and deletions arrive from
 * the adapter through the shared LabelDeleteHandler; both edit the object's lists and then
 * resubmit a copy to the adapter. All state lives in object fields, so each show resets the change
 * lists and dismissal drops the view references.
 */
package com.oplus.aimemory.business.detail.utils

import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.utils.COUIDisplayUtil
import com.garberex.appcompat.view.COUILinearLayout
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import androidx.core.content.ContextCompat
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.StatusBarUtils
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.adapter.LabelAdapter
import com.oplus.aimemory.business.detail.databinding.LayoutPanelEditLabelBinding
import com.oplus.aimemory.business.detail.ext.adjustBottomSheetLayout
import com.oplus.aimemory.business.detail.ext.autoShowKeyboardInBottomSheet
import com.oplus.aimemory.business.detail.model.MemoryLabel
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.debug.aiMemLogD as debug
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.widget.ToastUtil
import kotlin.math.max

internal object LabelEditorDialog {

    private const val TAG = "LabelEditor"
    /**
     * Used as the resourceStatus value in tracking for both add and delete outcomes, not only for
     * the add button.
     */
    private const val BUTTON_ADD_SUCCESS = "success"
    private const val BUTTON_ADD_FAIL = "fail"
    /**
     * binding, dialog and adapter are set in show and cleared in onDialogDismiss, so they are
     * non-null only while a panel is open.
     */
    private var binding: LayoutPanelEditLabelBinding? = null
    private var dialog: COUIBottomSheetDialog? = null
    private var adapter: LabelAdapter? = null
    /**
     * Holds label ids, while addedLabels holds label names; both are reset at the start of every
     * show.
     */
    private val deletedLabels = mutableListOf<String>()
    private val addedLabels = mutableListOf<String>()
    /**
     * Working copy that add and delete mutate; the adapter always gets a fresh copy of it, never
     * this list itself.
     */
    private lateinit var currentLabels: MutableList<MemoryLabel>
    /**
     * Stays -1 until show reads the dimension, and setupViews uses it as the item gap size, so it
     * must be set before setupViews runs.
     */
    private var spacingPx: Int = -1
    private lateinit var initialLabels: List<MemoryLabel>
    /**
     * Created once and reused across every show; it acts on the object's current fields, so it
     * always edits the open session's lists.
     */
    private val deleteHandler: LabelDeleteHandler by lazy {
        createDeleteHandler()
    }

    fun show(
        context: Context,
        labels: List<MemoryLabel>,
        onComplete: (deleted: List<String>, added: List<String>) -> Unit
    ) {
        // The object outlives each panel, so changes left from an earlier session would otherwise
        // leak into this session's onComplete.
        clearLabels()
        val onMenuItemClickListener =
            MenuItem.OnMenuItemClickListener { onToolbarItemClick(onComplete, it) }
        initialLabels = labels
        currentLabels = labels.toMutableList()
        spacingPx = context.resources.getDimension(R.dimen.detail_item_label_spacing).toInt()
        adapter = LabelAdapter(context = context, editMode = true, clickListener = deleteHandler)
        binding = LayoutPanelEditLabelBinding.inflate(LayoutInflater.from(context))
        val dialogInstance = COUIBottomSheetDialog(context, R.style.detail_summary_editor)

        // Once onGlobalLayout reports an open keyboard, the flag stays true and later layout
        // passes no longer recompute the list height.
        var flag = false
        binding?.root?.apply {
            viewTreeObserver?.addOnGlobalLayoutListener {
                if (!flag) flag = onGlobalLayout(this, context)
            }
        }?.let {
            // The layout root is the content only if inflation produced it; setupViews below then
            // wires the views on the same binding.
            dialogInstance.setContentView(it)
        }
        setupViews(context, onMenuItemClickListener)
        dialogInstance.setPanelBackground(ContextCompat.getDrawable(context, R.drawable.bg_summary_edit_label_alert_dialog))
        dialogInstance.setOnDismissListener { di ->
            onDialogDismiss(context, di)
        }
        dialogInstance.show()
        dialog = dialogInstance
        // Exposure is tracked with the initial working list, right after the panel is shown.
        DetailTrackUtils.trackLabelEditExposure(currentLabels, System.currentTimeMillis())
        // Resize mode makes the window's visible frame shrink when the keyboard opens, which is
        // what onGlobalLayout measures.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        autoShowKeyboard()
        dialog?.adjustBottomSheetLayout()
    }

    /**
     * 自动弹出键盘
     * */
    private fun autoShowKeyboard() {
        binding?.apply {
            dialog?.autoShowKeyboardInBottomSheet(root, inputView.id)
        }
    }

    /**
     * Keyboard height is inferred as root height minus visible frame height and counts as open
     * above 20% of the root. Example: root 2400, visible 1400 gives 1000, which exceeds 480, so
     * the list is adjusted and true is returned.
     */
    private fun onGlobalLayout(layout: COUILinearLayout, context: Context): Boolean {
        val rect = Rect()
        layout.getWindowVisibleDisplayFrame(rect)
        val visibleHeight = rect.bottom - rect.top
        val keyBoardHeight = layout.rootView.height - visibleHeight

        if (keyBoardHeight > layout.rootView.height * 0.2F) {
            val logTip = "rootView.height: ${layout.rootView.height}, visibleHeight: $visibleHeight." +
                    "Keyboard is opened and get keyBord height: $keyBoardHeight"
            debug(TAG, logTip)
            adjustListHeight(StatusBarUtils.getStatusBarHeight(context), visibleHeight)
            return true
        }
        return false
    }

    private fun adjustListHeight(statusBarHeight: Int, visibleHeight: Int) {
        binding?.apply {
            val toolbarHeight = toolbar.height
            val inputViewHeight = inputView.height
            debug(TAG, "toolBarHeight:$toolbarHeight inputViewHeight:$inputViewHeight statusBarHeight:$statusBarHeight")

            val buttonAddHeight = buttonAdd.height
            val buttonAddMarginTop = (buttonAdd.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            debug(TAG, "buttonAddHeight:$buttonAddHeight buttonAddMarginTop:$buttonAddMarginTop")

            val resHeight =
                (visibleHeight - statusBarHeight - toolbarHeight - max(
                    inputViewHeight,
                    buttonAddHeight + buttonAddMarginTop
                ))

            // 兼容横折屏尺寸
            val layoutParam = recyclerViewLabels.layoutParams as ConstraintLayout.LayoutParams
            val windowType = COUIDisplayUtil.getWindowType(AppContextHolder.context)
            // Window types 2 and 3 take the large-screen maximum height, and every other type
            // takes the default dimension; only the list's max height is changed here.
            if (windowType == 2 || windowType == 3) {
                layoutParam.matchConstraintMaxHeight =
                    recyclerViewLabels.resources.getDimension(R.dimen.bottom_sheet_edit_label_max_height_of_large_screen)
                        .toInt()
            } else {
                layoutParam.matchConstraintMaxHeight =
                    recyclerViewLabels.resources.getDimension(R.dimen.bottom_sheet_edit_label_max_height).toInt()
            }
            // Reassigning the layout params makes the new maximum height take effect.
            recyclerViewLabels.layoutParams = layoutParam
            debug(TAG, "resHeight：$resHeight")
        }
    }

    /**
     * 设置UI
     * */
    private fun setupViews(context: Context, onMenuItemClickListener: MenuItem.OnMenuItemClickListener) {
        // Both the cancel and complete items route to the same listener, which branches on the
        // item id.
        binding?.toolbar?.let { toolbar ->
            toolbar.menu.findItem(R.id.action_cancel).setOnMenuItemClickListener(onMenuItemClickListener)
            toolbar.menu.findItem(R.id.action_complete).setOnMenuItemClickListener(onMenuItemClickListener)
            toolbar.title = context.getString(R.string.title_dialog_edit_label)
        }

        val flexboxLayoutManager = FlexboxLayoutManager(context).apply {
            flexDirection = 0
        }

        val itemDecoration = FlexboxItemDecoration(context).apply {
            setDrawable(GradientDrawable().apply {
                setSize(spacingPx, spacingPx)
            })
            setOrientation(1)
        }

        binding?.recyclerViewLabels?.apply {
            layoutManager = flexboxLayoutManager
            // The decoration draws a blank drawable of spacingPx by spacingPx between items, which
            // produces the spacing between label chips.
            addItemDecoration(itemDecoration)
            setItemViewCacheSize(0)
            recycledViewPool.setMaxRecycledViews(1, 0)
            adapter = this@LabelEditorDialog.adapter
        }

        // Shows the copied labels before any edit is made.
        refreshAdapter()

        // binding was just assigned in show, so the non-null assertion holds while setup runs from
        // show.
        binding?.inputView?.addTextChangedListener(LabelTextWatcher(binding!!))
        //添加
        binding?.let { bindIng ->
            bindIng.buttonAdd.setOnClickListener {
                onAdd(bindIng)
            }
        }
    }

    /**
     * Every branch returns true, so any menu click is consumed. Cancel dismisses without calling
     * onComplete, so edits are dropped. Complete passes copies of both lists, so later clearing
     * does not change what the caller received.
     */
    private fun onToolbarItemClick(
        onComplete: (List<String>, List<String>) -> Unit,
        menuItem: MenuItem
    ) = when (menuItem.itemId) {
        R.id.action_cancel -> {
            dialog?.dismiss()
            true
        }
        R.id.action_complete -> {
            onComplete.invoke(deletedLabels.toList(), addedLabels.toList())
            dialog?.dismiss()
            true
        }
        else -> true
    }.apply {
        // Runs after every toolbar click, cancel included, recording the complete flag and a fresh
        // exposure with the current labels.
        DetailTrackUtils.trackCardResourceClick(
            "labelEditCard",
            arrayListOf(
                DetailTrackUtils.ResourceList(
                    getStringRes(R.string.track_flag_complete),
                    getStringRes(R.string.track_resource_type_button)
                )
            )
        )
        DetailTrackUtils.trackLabelEditExposure(currentLabels, System.currentTimeMillis())
    }


    /**
     * 清理标签列表
     * */
    private fun clearLabels() {
        addedLabels.clear()
        deletedLabels.clear()
    }

    /**
     * 弹窗关闭
     * */
    private fun onDialogDismiss(context: Context, di: DialogInterface) {
        // The window token exists only while the root is attached; without one, hiding the
        // keyboard is skipped.
        binding?.root?.windowToken?.also { binder ->
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(binder, 0)
        }
        // Detaching the shared delete handler from the adapter before dropping references means a
        // leftover adapter cannot call back into this object.
        adapter?.clickListener = null
        adapter = null
        binding = null
        dialog = null
    }

    /**
     * 创建删除标签监听器
     * */
    private fun createDeleteHandler(): LabelDeleteHandler {
        return LabelDeleteHandler()
    }

    /**
     * 刷新adapter
     * */
    private fun refreshAdapter() {
        debug(TAG, "updateData: $currentLabels")
        // A new list is submitted each time, so the adapter receives an instance separate from the
        // one that add and delete keep mutating.
        adapter?.submitList(currentLabels.toMutableList())
    }

    /**
     * 校验字符串合法性
     * */
    private fun String.isValidCharacters(): Boolean {
        // In the overseas area any characters pass. Otherwise every character must be a CJK
        // ideograph from U+4E00 to U+9FFF or an ASCII letter or digit, so spaces inside a name and
        // punctuation fail. An empty string passes because all() is true on no characters.
        if (DebugSwitches.overseasArea) return true
        // 判断每个字符是否为中文、英文、数字
        return all { char ->
            char.isChineseChar() || char.isLatinOrDigit()
        }
    }

    /**
     * 校验字符串格式
     * */
    private fun String.isWithinLengthLimit(): Boolean {
        // Outside the overseas area, ideographs weigh 2 and ASCII letters or digits weigh 1. The
        // weighted sum and the raw length must both be at most 20. Example: 8 ideographs plus 4
        // letters weigh 16 + 4 = 20 and pass; 10 ideographs plus 1 digit weigh 21 and fail.
        if (DebugSwitches.overseasArea) return length <= 20

        // 计算中文字符数量
        val chineseLength = count { it.isChineseChar() }
        // 计算英文字符数量
        val englishLength = count { it.isLatinOrDigit() }
        return (chineseLength * 2 + englishLength) <= 20 && length <= 20
    }

    private fun Char.isChineseChar(): Boolean {
        return this in '\u4E00'..'\u9FFF' // 判断是否为中文汉字
    }

    private fun Char.isLatinOrDigit(): Boolean {
        return this in 'A'..'Z' || this in 'a'..'z' || this in '0'..'9' // 判断是否为英文或数字
    }

    /**
     * 添加标签
     * */
    private fun onAdd(viewBinding: LayoutPanelEditLabelBinding) {
        // Checks run in order: empty, duplicate, characters, length. The first failure sets the
        // toast and the tracking reason.
        val name = viewBinding.inputView.text.toString().trim()
        debug(TAG, "onAdd: $name")
        var reason: String? = null
        val res = if (name.isNotEmpty()) {
            // Duplicate detection is an exact, case-sensitive comparison with existing label names
            // after trimming.
            if (isDuplicate(currentLabels, name)) {
                reason = getStringRes(R.string.toast_repeat)
                ToastUtil.showShortToast(getStringRes(R.string.toast_repeat))
                BUTTON_ADD_FAIL
            } else if (!name.isValidCharacters()) {
                reason = getStringRes(R.string.toast_type_limit)
                ToastUtil.showShortToast(getStringRes(R.string.toast_type_limit))
                BUTTON_ADD_FAIL
            } else if (!name.isWithinLengthLimit()) {
                reason = getStringRes(R.string.toast_length_limit)
                ToastUtil.showShortToast(getStringRes(R.string.toast_length_limit))
                BUTTON_ADD_FAIL
            } else {
                addedLabels.add(name)
                // The typed text is passed as both constructor arguments, which lets the delete
                // handler match an added label by the same string in addedLabels.
                currentLabels.add(MemoryLabel(name, name))
                refreshAdapter()
                viewBinding.inputView.setText("")
                // Scrolls to the last index, where the label just appended now sits.
                viewBinding.recyclerViewLabels.smoothScrollToPosition(currentLabels.size - 1)
                BUTTON_ADD_SUCCESS
            }
        } else {
            // Empty input shows a toast only outside the overseas area, but the type-limit reason
            // is recorded for tracking in both cases.
            if (!DebugSwitches.overseasArea) {
                ToastUtil.showShortToast(getStringRes(R.string.toast_type_limit))
            }
            reason = getStringRes(R.string.toast_type_limit)
            BUTTON_ADD_FAIL
        }
        // Every tap is tracked, with the typed name as id, success or fail as the status, and a
        // null reason on success.
        DetailTrackUtils.trackCardResourceClick(
            "labelEditCard",
            arrayListOf(
                DetailTrackUtils.ResourceList(
                    getStringRes(R.string.track_flag_add),
                    getStringRes(R.string.track_resource_type_button),
                    id = name,
                    resourceStatus = res,
                    failReason = reason,
                )
            )
        )
    }

    /**
     * 标签是否重复
     * */
    private fun isDuplicate(
        currentLabels: MutableList<MemoryLabel>,
        name: String
    ): Boolean {
        return currentLabels.any { it.name == name }
    }

    /**
     * Passed to the adapter as its click callback, so invoking it with a label's id and name runs
     * onDelete.
     */
    internal class LabelDeleteHandler : (String, String) -> Unit {

        override fun invoke(id: String, name: String) {
            onDelete(id, name)
        }

        fun onDelete(id: String, name: String) {
            debug(TAG, "onDelete: $id, $name")
            // An id not found in the working list changes nothing, but the adapter is still
            // refreshed below.
            currentLabels.find { it.id == id }?.let {
                debug(TAG, "onDelete: before labelDeleted= $deletedLabels")
                // Keeps at least one label: with one or fewer left, the delete is refused, tracked
                // as a failure and toasted.
                if (currentLabels.size <= 1) {
                    DetailTrackUtils.trackCardResourceClick(
                        "labelEditCard",
                        arrayListOf(
                            DetailTrackUtils.ResourceList(
                                getStringRes(R.string.track_flag_delete),
                                getStringRes(R.string.track_resource_type_button),
                                id = name,
                                resourceStatus = BUTTON_ADD_FAIL,
                                failReason = getStringRes(R.string.toast_label_count_less_limit),
                            )
                        )
                    )
                    ToastUtil.showShortToast(getStringRes(R.string.toast_label_count_less_limit))
                } else {
                    // Removes only entries whose id and name both match the tapped label.
                    currentLabels.removeIf { id == it.id && name == it.name }
                    // 如果有，则移除
                    debug(TAG, "onDelete: before labelAdded= $addedLabels")
                    // A label added in this session is also dropped from addedLabels, and its id
                    // is still appended to deletedLabels below.
                    addedLabels.removeIf { name == it }
                    debug(TAG, "onDelete: after: labelAdded= $addedLabels")
                    DetailTrackUtils.trackCardResourceClick(
                        "labelEditCard",
                        arrayListOf(
                            DetailTrackUtils.ResourceList(
                                getStringRes(R.string.track_flag_delete),
                                getStringRes(R.string.track_resource_type_button),
                                id = name,
                                resourceStatus = BUTTON_ADD_SUCCESS
                            )
                        )
                    )
                    deletedLabels.add(id)
                }
                debug(TAG, "onDelete: before labelDeleted= $deletedLabels")
            }
            refreshAdapter()
        }
    }

    internal class LabelTextWatcher(private val viewBinding: LayoutPanelEditLabelBinding) : TextWatcher {
        /**
         * Text length captured before each edit, used to cut off only the characters the edit
         * appended.
         */
        private var lengthBefore = 0

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
            debug(TAG, "beforeTextChanged")
            lengthBefore = s?.length ?: 0
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            debug(TAG, "onTextChanged:")
        }

        override fun afterTextChanged(s: Editable?) {
            // Add is enabled for any non-empty text; onAdd still rejects whitespace-only input
            // after trimming.
            viewBinding.buttonAdd.isEnabled = (s?.length ?: 0) > 0
            //判断是否超过限制了
            val length = s.toString().isWithinLengthLimit();
            // 超长时删除本次输入的部分
            if (!length) {
                // Deletes from the old length to the end. Example: 18 characters, then pasting 5
                // gives 23, so characters 18 to 23 are removed. The delete fires this watcher
                // again, and the shorter text then passes the check.
                s?.also { if (lengthBefore < it.length) s.delete(lengthBefore, it.length) }
                ToastUtil.showShortToast(getStringRes(R.string.toast_length_limit))
            }
        }
    }
}
