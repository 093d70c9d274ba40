/*
 * Fills one suggestion card in the detail list and handles what the user does with it. bindData
 * turns subSceneData into an order type with toObject to set the title and summary. It also wires
 * the reminder switch and the long press. A switch change writes remindEnable into the shared data
 * object, notifies the listener, sends a tracking event and shows a toast. A long press reports
 * card exposure and opens an edit popup; its action opens a dialog whose result replaces
 * subSceneData. Exposure ends when the popup is dismissed.
 */
package com.oplus.aimemory.business.detail.adapter.vh

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import com.oplus.aimemory.base.superlink.PopupMenuHelper
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.adapter.BaseViewHolder
import com.oplus.aimemory.business.detail.base.ShareModeTarget
import com.oplus.aimemory.business.detail.databinding.ItemSuggestionBinding
import com.oplus.aimemory.business.detail.databinding.LayoutDetailDialogEditSuggestionBinding
import com.oplus.aimemory.business.detail.ext.context
import com.oplus.aimemory.business.detail.ext.createEditPopup
import com.oplus.aimemory.business.detail.ext.getString
import com.oplus.aimemory.business.detail.listener.SuggestionActionListener
import com.oplus.aimemory.business.detail.model.DetailData
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils
import com.oplus.aimemory.business.detail.utils.SuggestionEditor
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.setDirectionByLocale
import com.oplus.aimemory.ext.toObject
import com.oplus.aimemory.provider.bean.OrderGroupon
import com.oplus.aimemory.provider.bean.OrderHotel
import com.oplus.aimemory.provider.bean.OrderMovie
import com.oplus.aimemory.provider.bean.OrderTickets
import com.oplus.aimemory.provider.track.CollectTrackUtil
import com.oplus.aimemory.widget.ToastUtil

/**
 * 详情页，快捷建议组件ViewHolder
 */
class SuggestionViewHolder(
    private val viewBinding: ItemSuggestionBinding,
    private val listener: SuggestionActionListener?
) : BaseViewHolder(viewBinding.root), ShareModeTarget {

    companion object {
        private const val TAG = "SuggestionViewHolder"
    }

    private var shareMode =false

    fun bindData(data: DetailData) {
        AiMemoryLog.debug(TAG, "bindData, data=$data")
        // Only SuggestionData is bound; for any other DetailData no view or listener on this
        // holder is touched.
        if (data is DetailData.SuggestionData) {
            // An unknown scene name, or a toObject result of null, skips the let and leaves the
            // title and summary text unchanged.
            when(data.sceneName) {
                "order_hotel" -> data.subSceneData.toObject<OrderHotel>()?.let {
                    viewBinding.suggestionTitle.text = getStringRes(R.string.md_xiaobu_remind_hint2)
                    viewBinding.suggestionSummary.text = it.hotelName
                }
                "order_groupon" -> data.subSceneData.toObject<OrderGroupon>()?.let {
                    viewBinding.suggestionTitle.text = getStringRes(R.string.md_xiaobu_remind_hint1)
                    viewBinding.suggestionSummary.text = it.orderName
                }
                "order_tickets" -> data.subSceneData.toObject<OrderTickets>()?.let {
                    viewBinding.suggestionTitle.text = getStringRes(R.string.md_xiaobu_remind_hint3)
                    viewBinding.suggestionSummary.text = it.landmarkName
                }
                "order_movie" -> data.subSceneData.toObject<OrderMovie>()?.let {
                    viewBinding.suggestionTitle.text = getStringRes(R.string.md_xiaobu_remind_hint4)
                    viewBinding.suggestionSummary.text = it.showName
                } ?: AiMemoryLog.warn(TAG, "bindData, orderMovie is null")
                else -> {}
            }
            // The old listener is removed first so that restoring the saved state on rebind does
            // not run onRemindChanged and send a false track event and toast.
            viewBinding.remindSwitch.setOnCheckedChangeListener(null)
            viewBinding.remindSwitch.setChecked(data.suggestionInfo.remindEnable, true)
            // The lambda captures this bind's data, so each rebind replaces the target that a
            // later toggle will write to.
            viewBinding.remindSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onRemindChanged(data, this, buttonView, isChecked)
            }
            viewBinding.suggestionSummary.setDirectionByLocale()
            // onItemLongClick always returns true, so the long press is consumed and no click
            // follows it.
            viewBinding.root.setOnLongClickListener {
                onItemLongClick(this, data, it)
            }
        }
    }

    /**
     * true clears the background and hides the switch; false shows the switch again but does not
     * restore the background.
     */
    override fun setShareMode(value: Boolean) {
        this.shareMode = value
        if(value) viewBinding.root.background = null
        viewBinding.remindSwitch.visibility = if(!value) View.VISIBLE else View.GONE
    }

    /**
     * RemindSwitch 変更イベント処理
     */
    private fun onRemindChanged(
        detail: DetailData,
        holder: SuggestionViewHolder,
        buttonView: CompoundButton?,
        isChecked: Boolean,
    ) {
        // The cast holds because bindData only installs this listener for SuggestionData.
        val data = detail as DetailData.SuggestionData
        // The shared data object is changed in place before the listener is called, so the
        // listener sees the new value.
        data.suggestionInfo.remindEnable = isChecked
        holder.listener?.onSuggestionClick(data)

        CollectTrackUtil.trackMemorySuggestion(
            memoryId = data.memoryId,
            sceneName = data.sceneName,
            remindEnable = data.suggestionInfo.remindEnable,
            hasBreenoAdvice = data.suggestionInfo.hasBreenoAdvice,
            logType = "user_status_switch"
        )

        if (isChecked) ToastUtil.showShortResToast(R.string.md_xiaobu_add_remind)
        else ToastUtil.showShortResToast(R.string.md_xiaobu_remove_remind)
    }

    /**
     * 长按事件処理
     */
    private fun onItemLongClick( // 支持长按事件
        holder: SuggestionViewHolder,
        detail: DetailData,
        view: View
    ): Boolean {
        holder.showEditPopupMenu(detail as DetailData.SuggestionData)
        return true
    }

    /**
     * 显示编辑弹窗
     */
    private fun showEditPopupMenu(data: DetailData.SuggestionData): Boolean {
        AiMemoryLog.info(TAG, "showEditPopupMenu")

        // The menu-card track info is merged into groupTitle before the exposure is reported;
        // showEditDialog later reads it back from groupTitle through collectTrackInfo.
        val trackMap = DetailTrackUtils.createCardTrackMap(
            "breenoSuggestLongClickMenuCard",
            getString(R.string.track_md_title_edit_menu_resource1)
        )
        DetailTrackUtils.mergeTrackInfo(viewBinding.groupTitle, trackMap)
        DetailTrackUtils.trackCardExposure(true, viewBinding.groupTitle)
        val holder = this
        val editPopup = PopupMenuHelper.createEditPopup(context) {
            showEditDialog(holder, data)
        }
        // The popup is anchored at the item's centre; for example, a 1000x200 item puts it at
        // (500, 100).
        editPopup.show(
            itemView, itemView.width / 2, itemView.height / 2
        )
        // When the popup is dismissed, the exposure is closed with false, matching the true sent
        // above.
        editPopup.setOnDismissListener {
            onPopupDismissed(holder)
        }
        return true
    }
    private fun showEditDialog(holder: SuggestionViewHolder, suggestion: DetailData.SuggestionData) {
        DetailTrackUtils.trackViewClick(holder.viewBinding.groupTitle)

        val newDialogEditContentBinding =
            LayoutDetailDialogEditSuggestionBinding.inflate(LayoutInflater.from(holder.context), null, false)
        val trackMap = DetailTrackUtils.collectTrackInfo(holder.viewBinding.groupTitle)
        // The callback only runs when the dialog delivers a result, and that result then goes to
        // onEditResult.
        SuggestionEditor.showEditSuggestionDialog(
            holder.context,
            suggestion.sceneName,
            suggestion.subSceneData,
            newDialogEditContentBinding,
            trackMap
        ) { jsonResult ->
            onEditResult(suggestion, trackMap, holder, jsonResult)
        }
    }
    /**
     * The change flag compares strings exactly. An unchanged result gives 0, still overwrites
     * subSceneData, formats "0" into resource_list and skips the listener. A different result
     * gives 1 and calls onSuggestionRemove.
     */
    private fun onEditResult(
        suggestion: DetailData.SuggestionData,
        trackMap: HashMap<String, String>,
        holder: SuggestionViewHolder,
        jsonResult: String
    ) {
        // 1 when the edit changed the sub scene data, 0 otherwise
        val changed = if (suggestion.subSceneData != jsonResult) 1 else 0
        suggestion.subSceneData = jsonResult
        val hasChanged = changed != 0

        CollectTrackUtil.trackMemorySuggestion(
            memoryId = suggestion.memoryId,
            sceneName = suggestion.sceneName,
            remindEnable = suggestion.suggestionInfo.remindEnable,
            hasBreenoAdvice = suggestion.suggestionInfo.hasBreenoAdvice,
            isModify = hasChanged,
            logType = "user_edit"
        )

        // This overwrites any resource_list value already in the map collected from groupTitle.
        trackMap["resource_list"] = context.resources.getString(
            R.string.track_md_edit_suggestion_confirm_res,
            changed.toString()
        )
        DetailTrackUtils.sendClickEvent(trackMap)
        if (hasChanged) {
            holder.listener?.onSuggestionRemove(suggestion)
        }
    }
    private fun onPopupDismissed(holder: SuggestionViewHolder) {
        AiMemoryLog.info(TAG, "showEditPopupMenu dismiss")
        DetailTrackUtils.trackCardExposure(false, holder.viewBinding.groupTitle)
    }
}
