/*
 * Shows an app icon, name and version taken from COUIAppInfoPreference styled attributes, and
 * opens a copy popup when the version text is long-pressed. On bind it fills the three views and
 * installs the long-press listener. The first long press builds the popup once, capturing the
 * background padding into a Rect that showPopupWindow then uses to place it above the version.
 * Tapping the copy text puts appVersion on the clipboard as plain text, replaces any earlier toast
 * with copyFinishText if that is set, and dismisses the popup.
 */
package com.oplus.aimemory.business.settings.preference

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.preference.PreferenceViewHolder
import com.garberex.appcompat.poplist.COUIPopupWindow
import com.garberex.appcompat.preference.COUIPreference
import androidx.core.content.res.ResourcesCompat
import com.support.component.R
import java.util.Locale

/**
 * 展示应用图标、名称和版本号的Preference，长按版本号可弹出复制窗口
 */
class COUIAboutPreference : COUIPreference {
    /**
     * Built lazily on the first long press and reused for every later one.
     */
    private var popupWindow: COUIPopupWindow? = null
    private var appName: String? = null
    private var appIcon: Drawable? = null
    private var appVersion: String? = null
    private var copyText: String? = null
    private var copyFinishText: String? = null
    /**
     * Kept so that a repeated copy cancels the previous toast before a new one is shown.
     */
    private var toast: Toast? = null

    /**
     * Delegates with the preferenceStyle theme attribute and then a defStyleRes of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        androidx.preference.R.attr.preferenceStyle
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : this(context, attrs, defStyleAttr, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyle, defStyleRes) {
        setLayoutResource(R.layout.coui_component_preference_application_info)
        //初始化自定义属性
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.COUIAppInfoPreference, 0, 0
        )
        // Attributes not set in the XML read as null here, and the views then show nothing for
        // them.
        appName = typedArray.getString(R.styleable.COUIAppInfoPreference_appName)
        appIcon = typedArray.getDrawable(R.styleable.COUIAppInfoPreference_appIcon)
        appVersion = typedArray.getString(R.styleable.COUIAppInfoPreference_appVersion)
        copyText = typedArray.getString(R.styleable.COUIAppInfoPreference_copyText)
        copyFinishText = typedArray.getString(R.styleable.COUIAppInfoPreference_copyFinishText)
        typedArray.recycle()
    }

    /**
     * drawableRect is an out-parameter: it receives the background padding, which showPopupWindow
     * later uses for sizing and offset.
     */
    private fun initPopupWindow(drawableRect: Rect) {
        popupWindow = COUIPopupWindow(context).apply {
            contentView = LayoutInflater.from(context)
                .inflate(R.layout.coui_component_popup_window_layout, null, false)
            val popupWindowBackground = ResourcesCompat.getDrawable(
                context.resources,
                com.support.poplist.R.drawable.coui_popup_window_bg,
                null
            )
            if (popupWindowBackground != null) {
                // If the background drawable cannot be loaded, the Rect keeps its zero values.
                popupWindowBackground.getPadding(drawableRect)
                setBackgroundDrawable(popupWindowBackground)
            }

            val copyBody = contentView.findViewById<TextView>(R.id.popup_window_copy_body)
            copyBody.text = copyText
            copyBody.setOnClickListener {
                val clipboardManager = copyBody.context
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The label is null, and only the version string is copied.
                clipboardManager.setPrimaryClip(
                    ClipData.newPlainText(
                        null,
                        appVersion
                    )
                )

                if (toast != null) {
                    toast!!.cancel()
                }
                if (copyFinishText != null) {
                    toast = Toast.makeText(
                        copyBody.context.applicationContext,
                        copyFinishText,
                        Toast.LENGTH_SHORT
                    )
                    toast!!.show()
                }
                // The popup closes after every copy tap, even when no toast text is configured.
                dismiss()
            }

            setDismissTouchOutside(true)
        }
    }

    private fun showPopupWindow(drawableRect: Rect, view: View) {
        var xOffset: Int
        val copyTextView = popupWindow?.contentView?.findViewById<TextView>(R.id.popup_window_copy_body)
        val paddingStart = copyTextView?.paddingStart
        val paddingEnd = copyTextView?.paddingEnd
        val measureText = copyTextView?.paint?.measureText(copyText) ?: 0f
        // The popup width is estimated as background padding plus text padding plus text width.
        // Example: padding 20 and 20, text padding 16 and 16, text width 100, view width 300 gives
        // (40+32+100-300)/2 = -64.
        xOffset = (drawableRect.left + drawableRect.right +
                (paddingStart ?: 0) + (paddingEnd ?: 0) + measureText.toInt() -
                view.measuredWidth) / 2
        // This is passed negated to showAsDropDown, which lifts the popup above the anchor instead
        // of dropping it below.
        val yOffset = view.measuredHeight +
                context.resources.getDimensionPixelOffset(R.dimen.coui_component_copy_window_height) +
                context.resources.getDimensionPixelOffset(R.dimen.coui_component_copy_window_margin_bottom) +
                drawableRect.top
        // With the numbers above, RTL gives -300 - (-64) = -236, and LTR gives 64.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            xOffset = -view.measuredWidth - xOffset
        } else {
            xOffset = -xOffset
        }
        popupWindow?.showAsDropDown(view, xOffset, -yOffset)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val appIcon = holder.findViewById(R.id.about_app_icon) as? ImageView
        appIcon?.let {
            // When the icon is attached, its click listener and background are cleared, so the
            // icon is not interactive.
            if (it.parent != null) {
                it.setOnClickListener(null)
                it.background = null
            }
            it.setImageDrawable(this@COUIAboutPreference.appIcon)
            it.contentDescription = this@COUIAboutPreference.appName
        }

        val textView = holder.findViewById(R.id.about_app_name)
        if (textView is TextView) {
            textView.text = appName
        }

        val versionName = holder.findViewById(R.id.about_app_version)
        if (versionName is TextView) {
            versionName.text = appVersion
            // A new Rect is created on each bind; initPopupWindow fills it only when it builds the
            // popup.
            val drawableRect = Rect()
            versionName.setOnLongClickListener {
                // Without copy text no popup is shown, but the long press is still consumed.
                if (copyText == null) {
                    return@setOnLongClickListener true
                }
                if (popupWindow == null) {
                    initPopupWindow(drawableRect)
                }
                showPopupWindow(drawableRect, versionName)
                return@setOnLongClickListener true
            }
        }
    }
}
