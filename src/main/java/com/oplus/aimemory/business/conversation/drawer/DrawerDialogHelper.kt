/*
 * Builds the conversation drawer's delete dialog, its rename/delete popup and its rename dialog,
 * and hands each user choice back through optional callbacks. Each dialog is shown first and then
 * changed, because its buttons and inflated input only exist after show(). The rename dialog gives
 * its text watcher and save handler shared holders for the input view and the save button, since
 * both are found only after the dialog is shown. A new name is passed on only after a successful
 * security check; any other result shows an error on the input view.
 */
package com.oplus.aimemory.business.conversation.drawer

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.edittext.COUIInputView
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.garberex.appcompat.poplist.PopupListItem
import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.base.PermissionUtils
import com.oplus.aimemory.business.conversation.R
import com.oplus.aimemory.business.conversation.bean.SecurityCheckResult
import com.oplus.aimemory.business.conversation.chat.MemoryChatAgentHelper
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.widget.ToastUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object DrawerDialogHelper {

    /**
     * Focuses the input_first field, whether it is a plain EditText or a COUIInputView. Any other
     * view type gets no focus, but the keyboard mode is still set.
     */
    private fun setupInputFocus(dialog: AlertDialog) {
        when (val view = dialog.findViewById<View>(R.id.input_first)) {
            is EditText -> {
                requestEditFocus(view)
            }
            is COUIInputView -> {
                requestEditFocus(view.editText)
            }
        }
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    private fun requestEditFocus(edit: EditText) {
        edit.isFocusable = true
        edit.requestFocus()
    }

    /**
     * 显示删除对话框
     *
     * @param onClickDelete 点击确定后的回调
     */
    fun showDeleteDialog(
        context: Context,
        onClickDelete: (() -> Unit)? = null,
        onClickCancel: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ) {
        // Maps the dialog's buttons to callbacks. Only the positive button shows the delete toast,
        // before onClickDelete runs.
        fun onClick(dialog: DialogInterface, which: Int) {
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    AiMemoryLog.debug("DrawerDialogHelper", "click BUTTON_POSITIVE")
                    ToastUtil.showShortToast(context.getString(R.string.business_conversation_delete_dialog_toast))
                    onClickDelete?.invoke()
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    AiMemoryLog.debug("DrawerDialogHelper", "click BUTTON_NEGATIVE")
                    onClickCancel?.invoke()
                }
            }
        }

        val builder = PermissionUtils.createDialog(
            context,
            context.getString(R.string.business_conversation_delete_dialog_title),
            context.getString(R.string.delete_tips),
            context.getString(R.string.cancel),
            context.getString(R.string.delete),
            ::onClick
        )
        val dialog = builder.create()
        dialog.show()
        // Runs on every dismissal, including ones caused by a button press.
        dialog.setOnDismissListener {
            onDismiss?.invoke()
        }
        builder.updateViewAfterShown()

        // 修改颜色
        val bt = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // The positive button is colored with the error color after show(), which is when it
        // exists; bt may still be null.
        val color = ContextCompat.getColor(context, com.oplus.aimemory.base.R.color.error_color)
        bt?.setTextColor(color)
    }

    /**
     * 显示弹出菜单
     */
    fun showArchMenu(
        archView: View,
        onClickItem: ((Int) -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ) {
        // Menu positions follow this order: 0 is rename and 1 is delete, and that index is what
        // onClickItem receives.
        val list = mutableListOf(
            getStringRes(R.string.rename),
            getStringRes(R.string.delete)
        )
        val itemList: ArrayList<PopupListItem> = ArrayList()
        for (item in list) {
            itemList.add(PopupListItem.Builder().setTitle(item).build())
        }

        val popMenu = COUIPopupListWindow(archView.context)
        popMenu.setItemList(itemList)
        // In this code onDismiss runs only after an item click, once onClickItem has run and the
        // popup is closed.
        popMenu.setOnItemClickListener { parent, view, position, id ->
            AiMemoryLog.info("DrawerDialogHelper", position.toString())
            onClickItem?.invoke(position)
            popMenu.dismiss()
            onDismiss?.invoke()
        }
        popMenu.show(archView)
    }

    /**
     * 显示修改名称对话框
     */
    fun showEditNameDialog(
        context: Context,
        title: String,
        onEditSuccess: ((String) -> Unit)? = null,
        onClickSave: (() -> Unit)? = null,
        onClickCancel: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ) {

        // 输入框和保存按钮在回调中才可用，通过引用传递
        val input = Ref.ObjectRef<COUIInputView>()
        // Stays empty until the positive button is found after show(); until then the watcher
        // cannot toggle it.
        val btClick = Ref.ObjectRef<Button>()

        // The negative button only reports cancellation; onDismiss is reported by the dismiss
        // listener.
        fun onClick(dialog: DialogInterface, which: Int) {
            onClickCancel?.invoke()
        }

        val builder = COUIAlertDialogBuilder(context,
            R.style.business_conversation_dialog_edit_style
        ).apply {
            setTitle(getStringRes(R.string.edit_name))
            // No listener is given here; the real save handler is attached to the button after
            // show() so a save does not close the dialog before the check.
            setPositiveButton(getStringRes(R.string.save), null)
            setNegativeButton(getStringRes(R.string.cancel), ::onClick)
            setBlurBackgroundDrawable(true)
        }
        val dialog = builder.show()
        setupInputFocus(dialog)
        dialog.setOnDismissListener {
            onDismiss?.invoke()
        }

        dialog.findViewById<COUIInputView>(R.id.input_first)?.let { et ->
            input.element = et
            et.also {
                // The watcher is added before the title is set, so setText already clears any
                // error. At that point btClick is still empty, so the button state is left alone.
                it.editText.addTextChangedListener(EditTextWatcher(input, btClick))
                it.editText.setText(title)
            }
        }

        // 点击保存
        fun onSaveClick(v: View) {
            // onClickSave runs on every press, even when the text is empty and nothing is checked.
            onClickSave?.invoke()
            input.element?.let { inputView ->
                inputView.editText?.text?.let { editable ->
                    if (editable.isNullOrEmpty()) {
                        return
                    }
                    // Only a result code of 0 accepts the name. The text is read again when the
                    // callback runs.
                    MemoryChatAgentHelper.securityCheck(editable.toString()) { result: SecurityCheckResult ->
                        AiMemoryLog.debug("DrawerDialogHelper", "showEditNameDialog() -> result $result")
                        if (result.code == 0) {
                            onEditSuccess?.invoke(editable.toString())
                            dialog.dismiss()
                        } else {
                            // The error views are updated from a coroutine launched on
                            // Dispatchers.Main.
                            CoroutineScope(Dispatchers.Main).launch {
                                input.element?.setEnableError(true)
                                input.element?.showError(getStringRes(R.string.rename_fail))
                            }
                        }
                    }
                }
            }
        }

        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.let { bt ->
            btClick.element = bt
            // The button is enabled outright because the pre-filled title's watcher call ran
            // before the button was known.
            bt.isEnabled = true
            bt.setOnClickListener ( ::onSaveClick )
        }
    }


    /**
     * Clears the input error on every edit and enables the save button only when the trimmed text
     * is non-empty. For example, "  " disables it and " a " enables it.
     */
    class EditTextWatcher(
        private val input: Ref.ObjectRef<COUIInputView>,
        private val button: Ref.ObjectRef<Button>
    ) : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            input.element?.setEnableError(false)
            button.element?.let {
                // Null text counts as empty, so the button is disabled.
                val string = s?.toString()?.trim() ?: ""
                it.isEnabled = string.isNotEmpty()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

    }


}
