/*
 * Shows two pop-ups using archView's context: a delete confirmation dialog whose title depends on
 * how many chats are selected, and a four-entry function menu. Both hand user choices to
 * caller-supplied lambdas through private companion helpers; the dialog routes positive and
 * negative button clicks, while the menu closes itself and then reports the clicked position, with
 * dismissal reported separately. Optional callbacks are nullable, and each call builds a new
 * dialog or menu.
 */
package com.oplus.aimemory.business.conversation.chat

import android.content.DialogInterface
import android.view.View
import android.widget.AdapterView
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.garberex.appcompat.poplist.PopupListItem
import androidx.core.content.ContextCompat
import com.oplus.aimemory.base.PermissionUtils
import com.oplus.aimemory.business.conversation.R
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes

class FunctionDialogHelper(
    private val archView: View,
) {

    companion object {
        private fun handleDialogClick(
            positiveClickCallback: (() -> Unit?)?,
            negativeClickCallback: (() -> Unit?)?,
            dialog: DialogInterface, which: Int
        ) {
            // Only the positive and negative buttons are handled; any other which value does
            // nothing, and a null callback is skipped.
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    AiMemoryLog.d("FunctionDialogHelper", "click BUTTON_POSITIVE")
                    positiveClickCallback?.invoke()
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    AiMemoryLog.d("FunctionDialogHelper", "click BUTTON_NEGATIVE")
                    negativeClickCallback?.invoke()
                }
            }
        }

        private fun handlePopupItemClick(
            functionMenu: COUIPopupListWindow,
            funcCallback: (position: Int) -> Unit?,
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // The menu is closed before the callback runs, so the callback sees it already
            // dismissed.
            functionMenu.dismiss()
            funcCallback.invoke(position)
        }

        private fun handleDismiss(onDismiss: (() -> Unit?)?) {
            onDismiss?.invoke()
        }
    }

    fun showDeleteDialog(
        selectSize: Int, totalSize: Int,
        positiveClickCallback: (() -> Unit?)?,
        negativeClickCallback: (() -> Unit?)?,
    ) {
        val onClickListener = DialogInterface.OnClickListener { dialog, which ->
            handleDialogClick(positiveClickCallback, negativeClickCallback, dialog, which)
        }
        val context = archView.context
        // Checks run in order, so selecting everything wins even for one item: 1 of 1 gives the
        // all title, 1 of 4 the single title, and 3 of 5 the plural form with 3 as its argument.
        val title = if (selectSize == totalSize) {
            getStringRes(R.string.business_conversation_delete_chat_title_all)
        } else if (selectSize == 1) {
            getStringRes(R.string.business_conversation_delete_chat_title_one)
        } else {
            context.resources.getQuantityString(
                R.plurals.business_conversation_delete_chat_title_other,
                selectSize,
                selectSize.toString()
            )
        }
        val builder = PermissionUtils.createDialog(
            context,
            title,
            getStringRes(
                R.string.business_conversation_delete_chat_content
            ),
            getStringRes(
                R.string.cancel
            ),
            getStringRes(
                R.string.delete
            ),
            onClickListener
        )

        val mAlertDialog = builder.create()
        mAlertDialog.show()
        builder.updateViewAfterShown()
        // The positive button is looked up only after show(), and the safe call skips colouring
        // when it is null; it is tinted with the error colour to mark deletion.
        val deleteButton = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        deleteButton?.setTextColor(ContextCompat.getColor(archView.context, com.oplus.aimemory.base.R.color.error_color))
    }

    fun showFunctionMenu(
        anchorX: Int,
        anchorY: Int,
        funcCallback: (position: Int) -> Unit?,
        onDismiss: (() -> Unit?)?
    ) {
        val context = archView.context
        // Positions 0 to 3 passed to funcCallback follow this list's order, so inserting or
        // reordering entries shifts what every caller's position check means.
        val funcMenu = listOf(
            getStringRes(
                R.string.business_conversation_copa_all
            ),
            getStringRes(
                R.string.business_conversation_select_text
            ),
            getStringRes(
                R.string.business_conversation_sava_as_memory
            ),
            getStringRes(
                R.string.business_conversation_delete_chat
            ),
        )
        val functionMenuList = funcMenu.map {
            PopupListItem.Builder()
                .setTitle(it)
                .build()
        }
        val functionMenu = COUIPopupListWindow(context)
        functionMenu.setItemList(functionMenuList)
        functionMenu.setOnItemClickListener { parent, view, position, id ->
            handlePopupItemClick(functionMenu, funcCallback, parent, view, position, id)
        }
        functionMenu.setOnDismissListener {
            handleDismiss(onDismiss)
        }
        // Listeners are set before show, so the first click or dismiss is caught; the menu is
        // anchored to archView at the given coordinates.
        functionMenu.show(archView, false, anchorX, anchorY)
    }
}
