/*
 * Shows a memory's original text with selectable, linkable content and a wrapping row of labels
 * under it. On each bind, bindData sets the text, refreshes the labels and rebuilds the
 * text-selection helper, which reports events to the shared selectCallback. A long press opens a
 * small popup menu, and that menu starts a selection through the helper. Copy, share and
 * select-all send a tracking event before they act. Label taps, label edits and schedule-free host
 * actions go out through AdapterCallbacks, and share mode removes the item's background and
 * padding so it can be captured plainly.
 */
package com.oplus.aimemory.business.detail.adapter.vh

import android.graphics.drawable.GradientDrawable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.updatePadding
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.oplus.aimemory.base.StatusBarUtils.getStatusBarHeight
import com.oplus.aimemory.base.superlink.PopupMenuHelper
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.adapter.LabelAdapter
import com.oplus.aimemory.business.detail.adapter.AdapterCallbacks
import com.oplus.aimemory.business.detail.adapter.BaseViewHolder
import com.oplus.aimemory.business.detail.base.ShareModeTarget
import com.oplus.aimemory.business.detail.databinding.ItemOriginTextBinding
import com.oplus.aimemory.business.detail.ext.context
import com.oplus.aimemory.business.detail.ext.createSelectTextPopup
import com.oplus.aimemory.business.detail.ext.getDimension
import com.oplus.aimemory.business.detail.ext.resources
import com.oplus.aimemory.business.detail.model.DetailData
import com.oplus.aimemory.business.detail.model.MemoryLabel
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils
import com.oplus.aimemory.business.detail.utils.LabelEditorDialog
import com.oplus.aimemory.business.detail.widget.ExpandedTextView
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.setVisibleState
import com.oplus.aimemory.foundation.uikit.textselect.TextSelectHelper
import com.oplus.aimemory.foundation.uikit.textselect.TextSelectMenuPopup
import com.oplus.aimemory.utils.ShareHelper
import com.oplus.aimemory.utils.ClipboardUtils.copyToClipboard

class OriginTextViewHolder(
    private val binding: ItemOriginTextBinding,
    private val listener: AdapterCallbacks
) : BaseViewHolder(binding.root), ShareModeTarget {

    companion object {
        private const val TAG = "OriginTextViewHolder"
    }

    /**
     * Null until the first bindData, so the menu actions do nothing before then; showSelectMenuAt
     * replaces it on every bind.
     */
    private var textSelectPopup: TextSelectHelper? = null
    /**
     * Holds the last bound labels and is cleared and refilled by bindLabels, so the editor dialog
     * gets the full current list on a long press.
     */
    private val labels = mutableListOf<MemoryLabel>()
    /**
     * Added to toolbarMinHeight to give the vertical offset for the selection helper; for example
     * 80 px plus 112 px gives an offset of 192 px.
     */
    private val startPadding = getStatusBarHeight(context)
    private val toolbarMinHeight = resources.getDimensionPixelSize(R.dimen.toolbar_min_height)

    /**
     * Built on first access, which happens in init. A tap passes the label's id and name to the
     * host's edit listener if one is set, and a long press on any label opens the editor for the
     * whole list, whichever label was pressed.
     */
    private val labelAdapterLazy = lazy {
        LabelAdapter(
            context,
            clickListener = { id, name -> listener.getLabelEditListener()?.invoke(id, name) },
            longClickListener = { _, _ -> showEditLabelDialog(labels) }
        )
    }

    /**
     * One instance that is handed to each helper built in showSelectMenuAt, so the last selection
     * is kept across rebuilds.
     */
    private val selectCallback = object : TextSelectHelper.TextSelectListener {

        // Latest selection sent by onTextSelected; copy and share use this value instead of
        // reading the text view.
        private var selectText: CharSequence? = null

        // Copy and share hide the selection menu after they act, but select-all leaves it showing;
        // an unknown id is only logged.
        override fun onItemClick(id: Int) {
            when (id) {
                com.oplus.aimemory.foundation.uikit.R.id.ll_pop_copy -> {
                    copyAndTrack(selectText.toString())
                }

                com.oplus.aimemory.foundation.uikit.R.id.ll_pop_select_all -> {
                    selectAll()
                }

                com.oplus.aimemory.foundation.uikit.R.id.ll_pop_share -> {
                    shareText(selectText.toString())
                }

                else -> {
                    AiMemoryLog.info(TAG, "onItemClick() -> wrong click id")
                }
            }
        }

        override fun onTextSelected(content: CharSequence?) {
            selectText = content
        }

        override fun onDismiss() {
            AiMemoryLog.info(TAG, "onDismiss")
            dismissSelectMenu()
        }

        // If there is a view, any open selection popup is hidden and a context popup is shown at
        // the touch point, which consumes the event; with a null view it returns false and the
        // long press is not consumed.
        override fun onLongClick(v: View?, x: Int, y: Int): Boolean {
            AiMemoryLog.info(TAG, "onLongClick")
            v?.let {
                textSelectPopup?.hide()
                return showSelectMenu(x, y)
            }
            return false
        }
    }

    /**
     * Sets up the label list as a flexbox layout using raw numeric settings; the decoration's
     * empty drawable is sized spacing by spacing and is used only to leave gaps between labels.
     */
    init {
        // 配置文本和链接
        binding.textContent.movementMethod = LinkMovementMethod.getInstance()

        // 配置标签的弹性布局
        val fm = FlexboxLayoutManager(context).apply {
            flexDirection = 0
            flexWrap = 1
            justifyContent = 0
            alignItems = 4
        }
        val divider = FlexboxItemDecoration(context).apply {
            val itemSpacing = (getDimension(R.dimen.detail_item_label_spacing)).toInt()
            val size = GradientDrawable().apply {
                setSize(itemSpacing, itemSpacing)
            }
            setDrawable(size)
            setOrientation(LinearLayout.VERTICAL)
        }
        binding.recyclerViewLabels.apply {
            layoutManager = fm
            addItemDecoration(divider)
            adapter = labelAdapter
        }
    }

    private val labelAdapter: LabelAdapter
        get() = labelAdapterLazy.value

    private fun onLabelEditComplete(deletedLabels: List<String>, addLabels: List<String>) {
        AiMemoryLog.debug(
            TAG,
            "EditLabelDialog#onComplete: deleted=>$deletedLabels\r\n added=>$addLabels"
        )

        listener.getListChangeListener()?.invoke(deletedLabels, addLabels)
    }

    private fun showEditLabelDialog(labels: List<MemoryLabel>) {
        LabelEditorDialog.show(context, labels) { deleted, added ->
            onLabelEditComplete(deleted, added)
        }
    }

    fun bindData(data: DetailData) {
        AiMemoryLog.debug(TAG, "bindData, data=$data")
        // Only OriginTextData is bound; any other type is logged and then ignored.
        if (data is DetailData.OriginTextData) {
            binding.textContent.apply {
                // In share mode the text is set right away in sync mode; otherwise it is posted to
                // the item view's queue with a 10 ms delay, so it is applied after this bind
                // returns.
                if (isShareMode) {
                    setSyncMode(true)
                    setTextWithExpand(data.content)
                } else {
                    itemView.postDelayed(
                        { applyExpandedText(this, data) },
                        10L
                    )
                }
            }
            data.labelsData?.let { bindLabels(it) }
            // Hidden when labelsData is null or its list is empty; a null labelsData also skips
            // bindLabels, so the earlier labels stay in the adapter behind the hidden list.
            binding.recyclerViewLabels.setVisibleState(!data.labelsData?.labels.isNullOrEmpty())
            showSelectMenuAt(binding.textContent, binding.root)
        }
    }

    private fun applyExpandedText(view: ExpandedTextView, data: DetailData) {
        view.setTextWithExpand((data as DetailData.OriginTextData).content)
    }

    private fun bindLabels(labelsData: DetailData.LabelsData) {
        labels.clear()
        labels.addAll(labelsData.labels)
        labelAdapter.submitList(labelsData.labels)
    }

    /**
     * Read by bindData, so setShareMode has to be called before binding for the text to be set
     * synchronously.
     */
    private var isShareMode: Boolean = false

    override fun setShareMode(value: Boolean) {
        isShareMode = value
        // Only turning share mode on removes the background and padding; passing false updates the
        // flag and the label adapter but does not put them back.
        if (value) {
            binding.root.background = null
            binding.root.updatePadding(0, 0, 0, 0)
        }
        labelAdapter.setShareMode(value)
    }

    /**
     * 复制文本并且埋点
     */
    private fun copyAndTrack(param: String?) {
        // Sends one resource entry: the copy label, the button type, and an English name looked up
        // with the same id.
        DetailTrackUtils.trackCardResourceClick(
            "xiaobuDiaglogCard",
            arrayListOf(
                DetailTrackUtils.ResourceList(
                    getStringRes(DetailTrackUtils.copyResId),
                    getStringRes(R.string.track_resource_type_button),
                    resourceNameEn = DetailTrackUtils.labelResIds.get(DetailTrackUtils.copyResId)
                )
            )
        )
        // If param is null the clipboard is skipped, but the click is still tracked and the menu
        // is still hidden.
        param?.let { text ->
            copyToClipboard(context, text)
        }
        dismissSelectMenu()
    }

    /**
     * 分享文本并且埋点
     */
    private fun shareText(param: String) {
        // Same event shape as copy, keyed by shareResId.
        DetailTrackUtils.trackCardResourceClick(
            "xiaobuDiaglogCard",
            arrayListOf(
                DetailTrackUtils.ResourceList(
                    getStringRes(DetailTrackUtils.shareResId),
                    getStringRes(R.string.track_resource_type_button),
                    resourceNameEn = DetailTrackUtils.labelResIds.get(DetailTrackUtils.shareResId)
                )
            )
        )
        ShareHelper.shareText(context, param)
        dismissSelectMenu()
    }

    /***
     * 全选文本
     */
    private fun selectAll() {
        DetailTrackUtils.trackCardResourceClick(
            "xiaobuDiaglogCard",
            arrayListOf(
                DetailTrackUtils.ResourceList(
                    getStringRes(DetailTrackUtils.selectAllResId),
                    getStringRes(R.string.track_resource_type_button),
                    resourceNameEn = DetailTrackUtils.labelResIds.get(DetailTrackUtils.selectAllResId)
                )
            )
        )
        textSelectPopup?.selectAll()
    }

    /**
     * 隐藏选择框
     */
    private fun dismissSelectMenu() {
        textSelectPopup?.hide()
    }

    /**
     * 创建长按文字选择辅助
     */
    private fun showSelectMenuAt(textView: TextView, rootView: View) {
        // Any helper left from an earlier bind is destroyed before a new one is attached to this
        // text view, with its popup anchored to rootView.
        textSelectPopup?.destroy()
        textSelectPopup = null

        textSelectPopup = TextSelectHelper.Builder(textView)
            .setPopup(
                TextSelectMenuPopup(
                    context,
                    rootView
                )
            )
            .setOffset(startPadding + toolbarMinHeight)
            .build()
            .apply {
                setSelectListener(selectCallback)
            }
    }

    /**
     * Always returns true. The popup's action passes the same coordinates to selectTextAt, which
     * starts a selection at the long-press point.
     */
    private fun showSelectMenu(x: Int, y: Int): Boolean {
        PopupMenuHelper.createSelectTextPopup(context) {
            selectTextAt(x, y)
        }.show(itemView, x, y)
        return true
    }

    private fun selectTextAt(x: Int, y: Int) {
        textSelectPopup?.onLongClickAt(x, y)
    }
}
