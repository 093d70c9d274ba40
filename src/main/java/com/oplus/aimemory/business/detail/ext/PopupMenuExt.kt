/*
 * Builds the detail screen's popup menus on PopupMenuHelper. Each builder lists its entries as
 * Triple(key, title string, icon drawable) and passes them to createTripleMenuWindow. The window
 * returns the key of the tapped entry, and a private dispatcher maps that key to one of the
 * caller's callbacks. Keys in the list and in the dispatcher must match exactly, and a null or
 * unknown key does nothing.
 */
package com.oplus.aimemory.business.detail.ext

import android.content.Context
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.oplus.aimemory.base.superlink.PopupMenuHelper
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.base.R as BaseR

fun PopupMenuHelper.createSelectTextPopup(
    context: Context,
    onSelectOriginText: () -> Unit
): COUIPopupListWindow {
    val items = listOf(
        Triple("select_text", R.string.popup_item_summary_selected_text, R.drawable.ic_action_select_text)
    )
    // The lambda receives the tapped entry's key as it.
    return createTripleMenuWindow(context, items) {
        onSelectTextItem(onSelectOriginText, it)
    }
}

private fun onSelectTextItem(
    onSelectOriginText: () -> Unit,
    key: String?
) {
    when (key) {
        "select_text" -> onSelectOriginText()
    }
}

fun PopupMenuHelper.createEditDeletePopup(
    context: Context,
    onEditSchedule: () -> Unit,
    onDeleteSchedule: () -> Unit
): COUIPopupListWindow {
    // Resources come from both this module's R and the base module's BaseR.
    val items = listOf(
        Triple("edit", BaseR.string.text_entity_action_edit, R.drawable.ic_action_edit_text),
        Triple("delete", BaseR.string.text_entity_action_delete, BaseR.drawable.ic_memory_delete)
    )
    return createTripleMenuWindow(context, items) {
        onEditDeleteItem(
            onEditSchedule,
            onDeleteSchedule,
            it
        )
    }
}

private fun onEditDeleteItem(
    onEditSchedule: () -> Unit,
    onDeleteSchedule: () -> Unit,
    key: String?
) {
    // An "edit" key runs onEditSchedule and a "delete" key runs onDeleteSchedule.
    when (key) {
        "edit" -> onEditSchedule()
        "delete" -> onDeleteSchedule()
    }
}

fun PopupMenuHelper.createEditPopup(
    context: Context,
    onEditSuggestion: () -> Unit
): COUIPopupListWindow {
    // Single-entry menu; its "edit" key is the only one onEditItem handles.
    val items = listOf(
        Triple("edit", BaseR.string.text_entity_action_edit, R.drawable.ic_action_edit_text)
    )
    return createTripleMenuWindow(context, items) {
        onEditItem(
            onEditSuggestion,
            it
        )
    }
}

private fun onEditItem(
    onEditSuggestion: () -> Unit,
    key: String?
) {
    when (key) {
        "edit" -> onEditSuggestion()
    }
}

/**
 * 摘要操作弹出菜单
 * 提供选择文本、编辑文本、编辑标签三种操作
 */
fun PopupMenuHelper.createSummaryPopup(
    context: Context,
    onSelectSummary: () -> Unit,
    onEditSummary: () -> Unit,
    onEditLabel: () -> Unit
): COUIPopupListWindow {
    val items = listOf(
        Triple("select_text", R.string.popup_item_summary_selected_text, R.drawable.ic_action_select_text),
        Triple("edit_text", R.string.popup_item_summary_edit_text, R.drawable.ic_action_edit_text),
        Triple("edit_label", R.string.popup_item_summary_edit_label, R.drawable.ic_action_edit_label)
    )
    // Example: tapping the second entry gives the key "edit_text", and onSummaryItem turns it into
    // a call to onEditSummary.
    return createTripleMenuWindow(context, items) {
        onSummaryItem(onSelectSummary, onEditSummary, onEditLabel, it)
    }
}

private fun onSummaryItem(
    onSelectSummary: () -> Unit,
    onEditSummary: () -> Unit,
    onEditLabel: () -> Unit,
    key: String?
) {
    when (key) {
        "select_text" -> onSelectSummary()
        "edit_text" -> onEditSummary()
        "edit_label" -> onEditLabel()
    }
}
