/*
 * Shows a bottom-sheet dialog for editing a summary text, returns the edited text through a
 * callback only when it differs from the original, and reports button exposure and click events
 * for analytics. showDialog builds the sheet from a view binding, wires the toolbar menu through
 * bindViews, and keeps the sheet in one shared slot, dismissing any earlier sheet first. Both
 * dismissDialog and the dismiss listener clear that slot, and the listener also hides the soft
 * keyboard. The three track methods choose module, page and extra parameters from the entrance
 * type, and add collection fields taken from extras only for the collection entrance.
 */
package com.oplus.aimemory.business.detail.utils

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.inputmethod.InputMethodManager
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import androidx.core.content.ContextCompat
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.databinding.LayoutDetailDialogEditSummaryBinding
import com.oplus.aimemory.business.detail.ext.adjustBottomSheetLayout
import com.oplus.aimemory.business.detail.ext.autoShowKeyboardInBottomSheet
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.track.BaseResourceItem

object SummaryEditor {
    /**
     * The sheet that is open now, or null. It is set only after show(), and cleared by
     * dismissDialog or by onDialogDismiss once the held sheet is no longer showing.
     */
    private var currentDialog: COUIBottomSheetDialog? = null

    /**
     * This item and cancelItem form the resource list for exposure events. Click events build
     * their own items with the same values.
     */
    private val finishItem = BaseResourceItem(
        resourceType = "button",
        resourceName = "finish"
    )

    private val cancelItem = BaseResourceItem(
        resourceType = "button",
        resourceName = "cancel"
    )

    /**
     * Selects the analytics IDs: TYPE_MEMORY reports "memoryDetail"/"memoryDetailPage", and
     * TYPE_COLLECTION reports "memoryCollection"/"collectionPage" plus collection fields.
     */
    enum class EntranceType {
        TYPE_MEMORY,
        TYPE_COLLECTION,
    }

    /**
     * extras is read only as a Pair of collection id and name. Any other shape yields null id and
     * name. onComplete receives the new text only when it changed.
     */
    fun showDialog(
        context: Context,
        summary: String,
        entranceType: EntranceType = EntranceType.TYPE_MEMORY,
        extras: Any? = null,
        onComplete: (String) -> Unit
    ) {
        // Dismisses an earlier sheet so its reference is not overwritten while it is still
        // showing.
        dismissDialog()

        val viewBinding =
            LayoutDetailDialogEditSummaryBinding.inflate(LayoutInflater.from(context))

        // Returns true for every item, so each click counts as consumed. IDs other than the two
        // actions do nothing.
        val menuItemClickListener = MenuItem.OnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.action_cancel -> {
                    dismissDialog()
                    AiMemoryLog.info(this::class.java.simpleName, "----------------action_cancel")
                    trackCancel(entranceType, extras)
                    // Reports the two buttons with isShow false, marking the end of their
                    // exposure.
                    trackButtons(listOf(finishItem, cancelItem), false, entranceType, extras)
                }

                R.id.action_complete -> {
                    val newSummary = viewBinding.content.editText.text.toString()
                    var isModify = 0
                    // The comparison is exact. "abc" edited to "abc " counts as a change, so
                    // onComplete gets "abc " and is_modify becomes 1. Unchanged text skips the
                    // callback and reports 0.
                    if (newSummary != summary) {
                        // The callback runs before dismissDialog, so the caller gets the text
                        // while the sheet is still open.
                        onComplete(newSummary)
                        isModify = 1
                    }
                    dismissDialog()
                    AiMemoryLog.info(this::class.java.simpleName, "----------------action_complete")
                    trackFinish(isModify, entranceType, extras)
                    trackButtons(listOf(finishItem, cancelItem), false, entranceType, extras)
                }
            }
            true
        }

        AiMemoryLog.debugWithThrowable(this::class.java.simpleName, "dialog.create")

        val dialog = COUIBottomSheetDialog(context, R.style.detail_summary_editor)
        dialog.setContentView(viewBinding.root)
        bindViews(context, viewBinding, summary, menuItemClickListener)
        dialog.setPanelBackground(ContextCompat.getDrawable(context, R.drawable.bg_summary_edit_alert_dialog))

        val params = viewBinding.content.editText.layoutParams
        // The edit field's height is the card height minus the bottom margin dimension. For
        // example, a 600px card with a 48px margin gives 552px.
        params.height = viewBinding.cardview.layoutParams.height -
                context.resources.getDimension(R.dimen.ai_summary_content_margin_bottom)
                    .toInt()
        viewBinding.content.editText.layoutParams = params

        // This listener runs on every dismissal, including ones that do not go through
        // dismissDialog, so the keyboard cleanup happens there.
        dialog.setOnDismissListener {
            onDialogDismiss(viewBinding, context, it)
        }
        dialog.show()
        // The sheet is stored only after it is shown. The calls below reach it through this slot.
        currentDialog = dialog

        // Clears padding on the sheet container. The lookup may find nothing, so a safe call is
        // used.
        val sheet = dialog.findViewById<View>(com.support.appcompat.R.id.design_bottom_sheet)
        sheet?.setPadding(0, 0, 0, 0)

        // Reports that both buttons are now visible.
        trackButtons(listOf(finishItem, cancelItem), true, entranceType, extras)

        // Adjust-resize lets the window shrink when the keyboard appears, instead of the keyboard
        // covering the field.
        currentDialog?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        currentDialog?.let {
            it.autoShowKeyboardInBottomSheet(
                viewBinding.root,
                viewBinding.content.id
            )
        }
        currentDialog?.let { it.adjustBottomSheetLayout() }
    }

    private fun bindViews(
        context: Context,
        viewBinding: LayoutDetailDialogEditSummaryBinding,
        summary: String,
        menuItemClickListener: MenuItem.OnMenuItemClickListener
    ) {
        viewBinding.toolbar.also {
            it.menu.findItem(R.id.action_cancel).setOnMenuItemClickListener(menuItemClickListener)
            it.menu.findItem(R.id.action_complete).setOnMenuItemClickListener(menuItemClickListener)
            it.setTitle(context.getString(R.string.title_dialog_edit_summary))
        }

        viewBinding.content.editText.also {
            it.setText(summary)
            it.setLineSpacing(
                it.resources.getDimension(com.oplus.aimemory.base.R.dimen._6dp),
                it.lineSpacingMultiplier
            )
            it.maxLines = Int.MAX_VALUE
        }
    }

    /**
     * Dismisses the held sheet and then empties the slot. If no sheet is held, only the log line
     * runs.
     */
    private fun dismissDialog() {
        AiMemoryLog.debugWithThrowable(this::class.java.simpleName, "dialog.dismiss")
        currentDialog?.let {
            it.dismiss()
            currentDialog = null
        }
    }

    /**
     * Uses the root view's window token to hide the keyboard, and skips this when the view has no
     * token. It then empties the slot only if the held sheet is not showing, so a newer sheet that
     * is already shown keeps its reference.
     */
    private fun onDialogDismiss(
        viewBinding: LayoutDetailDialogEditSummaryBinding,
        context: Context,
        dialogInterface: DialogInterface?
    ) {
        viewBinding.root.windowToken?.let { token ->
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(token, 0)
        }

        currentDialog?.let { dialog ->
            if (!dialog.isShowing) {
                currentDialog = null
                AiMemoryLog.debugWithThrowable(
                    this::class.java.simpleName,
                    "dialog.onDismiss, release dialog"
                )
            }
        }
    }

    /**
     * Sends a click event for the cancel button. Unlike trackFinish, it adds no is_modify.
     */
    private fun trackCancel(entranceType: EntranceType, extras: Any?) {
        // Safe casts leave id or name null when extras is not a Pair of Strings. For the
        // collection entrance those nulls still go into the map.
        val collectionId = (extras as? Pair<*, *>)?.first as? String
        val collectionName = (extras as? Pair<*, *>)?.second as? String

        val extraParam = if (entranceType == EntranceType.TYPE_MEMORY) {
            emptyMap<String, Any?>()
        } else {
            // 若进入详情页面来源
            // 摘要「编辑」卡片按钮点击数据上报extra_param 修改 修改时，添加以下参数：
            // collection_id ：xxxxxx
            // collection_name ：xxxxxx
            mapOf(
                "collection_id" to collectionId,
                "collection_name" to collectionName,
            )
        }

        CollectionDetailTrackUtils.trackCardClick(
            moduleId = if (entranceType == EntranceType.TYPE_MEMORY) {
                "memoryDetail"
            } else {
                "memoryCollection"
            },
            pageId = if (entranceType == EntranceType.TYPE_MEMORY) {
                "memoryDetailPage"
            } else {
                "collectionPage"
            },
            cardId = "abstractEditCard",
            resourceList = emptyList(),
            clickResources = listOf(BaseResourceItem(resourceType = "button", resourceName = "cancel")),
            additionalInfo = extraParam
        )
    }

    /**
     * isModify is 1 when onComplete ran and 0 otherwise. Both entrance types send it.
     */
    private fun trackFinish(
        isModify: Int,
        entranceType: EntranceType,
        extras: Any?
    ) {
        val collectionId = (extras as? Pair<*, *>)?.first as? String
        val collectionName = (extras as? Pair<*, *>)?.second as? String

        val extraParam = if (entranceType == EntranceType.TYPE_MEMORY) {
            mapOf(
                "is_modify" to isModify
            )
        } else {
            // 若进入详情页面来源
            // 摘要「编辑」卡片按钮点击数据上报extra_param 修改 修改时，添加以下参数：
            // collection_id ：xxxxxx
            // collection_name ：xxxxxx
            mapOf(
                "collection_id" to collectionId,
                "collection_name" to collectionName,
                "is_modify" to isModify,
            )
        }

        CollectionDetailTrackUtils.trackCardClick(
            moduleId = if (entranceType == EntranceType.TYPE_MEMORY) {
                "memoryDetail"
            } else {
                "memoryCollection"
            },
            pageId = if (entranceType == EntranceType.TYPE_MEMORY) {
                "memoryDetailPage"
            } else {
                "collectionPage"
            },
            cardId = "abstractEditCard",
            resourceList = emptyList(),
            clickResources = listOf(BaseResourceItem(resourceType = "button", resourceName = "finish")),
            additionalInfo = extraParam
        )
    }

    /**
     * Sends an exposure event for the given buttons, with isShow passed as isCardIn. The value is
     * true when the sheet opens and false after either button is pressed.
     */
    private fun trackButtons(
        item: List<BaseResourceItem>,
        isShow: Boolean,
        entranceType: EntranceType,
        extras: Any?
    ) {
        val collectionId = (extras as? Pair<*, *>)?.first as? String
        val collectionName = (extras as? Pair<*, *>)?.second as? String

        val extraParam = if (entranceType == EntranceType.TYPE_MEMORY) {
            emptyMap<String, Any?>()
        } else {
            // 若进入详情页面来源
            // 摘要「编辑」卡片按钮曝光数据上报extra_param 修改 修改时，添加以下参数：
            // collection_id ：xxxxxx
            // collection_name ：xxxxxx
            mapOf(
                "collection_id" to collectionId,
                "collection_name" to collectionName,
            )
        }

        CollectionDetailTrackUtils.trackCardExposure(
            moduleId = if (entranceType == EntranceType.TYPE_MEMORY) {
                "memoryDetail"
            } else {
                "memoryCollection"
            },
            pageId = if (entranceType == EntranceType.TYPE_MEMORY) {
                "memoryDetailPage"
            } else {
                "collectionPage"
            },
            cardId = "abstractEditCard",
            isCardIn = isShow,
            resourceList = item,
            additionalInfo = extraParam
        )
    }
}
