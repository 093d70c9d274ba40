package com.oplus.aimemory.business.settings

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.garberex.appcompat.checkbox.COUICheckBox

/**
 * 新手引导的全屏声明对话框：图标、应用名、标题、可点击的声明文字、"添加到桌面"勾选框、同意 / 不同意按钮。
 * 按钮回调带出勾选框当前状态。
 */
class GuideDialog(context: Context) : Dialog(context, R.style.AppNoTitleTheme) {

    interface OnBottomButtonListener {
        fun onBottomButtonClick(isAddShortcut: Boolean)

        fun onExitButtonClick(isAddShortcut: Boolean)
    }

    interface OnCheckBoxListener {
        fun onCheckedChanged(checkBox: COUICheckBox, isChecked: Boolean)
    }

    private var logoDrawable: Drawable? = null
    private var shortcutChecked = false
    @StringRes
    private var titleRes = 0
    private var appName: CharSequence? = null
    private var statement: CharSequence? = null
    private var bottomButtonText: CharSequence? = null
    private var exitButtonText: CharSequence? = null
    private var bottomButtonListener: OnBottomButtonListener? = null
    private var checkBoxListener: OnCheckBoxListener? = null
    private var checkBox: COUICheckBox? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.coui_component_full_page_statement_with_protocol)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setCancelable(false)
        findViewById<ImageView>(R.id.iv_logo).setImageDrawable(logoDrawable)
        findViewById<TextView>(R.id.tv_logo_name).text = appName
        if (titleRes != 0) {
            findViewById<TextView>(R.id.tv_logo_sub_title).setText(titleRes)
        }
        findViewById<TextView>(R.id.txt_statement).apply {
            text = statement
            // The statement carries clickable spans (agreement, policy pages).
            movementMethod = LinkMovementMethod.getInstance()
        }
        val box = findViewById<COUICheckBox>(R.id.statement_cb)
        box.isChecked = shortcutChecked
        box.setOnCheckedChangeListener { _, isChecked ->
            shortcutChecked = isChecked
            checkBoxListener?.onCheckedChanged(box, isChecked)
        }
        checkBox = box
        findViewById<Button>(R.id.btn_confirm).apply {
            text = bottomButtonText
            setOnClickListener { bottomButtonListener?.onBottomButtonClick(shortcutChecked) }
        }
        findViewById<TextView>(R.id.txt_exit).apply {
            text = exitButtonText
            setOnClickListener { bottomButtonListener?.onExitButtonClick(shortcutChecked) }
        }
    }

    fun setLogoDrawable(drawable: Drawable?) {
        logoDrawable = drawable
    }

    fun setShortcutChecked(checked: Boolean) {
        shortcutChecked = checked
        checkBox?.isChecked = checked
    }

    fun setTitleText(@StringRes resId: Int) {
        titleRes = resId
    }

    fun setAppName(name: CharSequence?) {
        appName = name
    }

    fun setStatement(text: CharSequence?) {
        statement = text
    }

    fun setBottomButtonText(text: CharSequence?) {
        bottomButtonText = text
    }

    fun setExitButtonText(text: CharSequence?) {
        exitButtonText = text
    }

    fun setOnBottomButtonListener(listener: OnBottomButtonListener?) {
        bottomButtonListener = listener
    }

    fun setOnCheckBoxListener(listener: OnCheckBoxListener?) {
        checkBoxListener = listener
    }

    /** [withAnimation] is accepted for the callers' form; the dialog is dismissed at once. */
    fun dismiss(withAnimation: Boolean) {
        dismiss()
    }
}
