/*
 * Renders a stored raw string as markdown inside this text view. setTextWithExpand stores the
 * string and renders it at once, and onSizeChanged renders it again when the width changes. Each
 * render first passes the text through formatMarkdown, which reshapes lines that start with
 * "**答：** ", and then hands it to a renderer from MarkdownRendererFactory. Which renderer is used
 * depends on syncMode, so setSyncMode must be called before the render it should affect.
 */
package com.oplus.aimemory.business.detail.widget

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.garberex.appcompat.textview.COUITextView
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.markdown.MarkdownRendererFactory
import kotlin.text.RegexOption

/**
 * 这个TextView用于将文本以markdown样式展示
 */
class ExpandedTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : COUITextView(context, attrs, defStyleAttr) {

    /**
     * Read only inside renderMarkdown, so changing it has no visible effect until the next
     * setTextWithExpand call or width change.
     */
    private var syncMode: Boolean = false
    private var textChangeListener: View.OnClickListener? = null
    /**
     * The unformatted source is kept so each re-render formats it again from scratch; before
     * setTextWithExpand is called it is empty.
     */
    private var rawText = ""

    private val textLess by lazy {
        resources.getString(R.string.text_ai_summary_content_less)
    }

    private val textMore by lazy {
        resources.getString(R.string.text_ai_summary_content_more)
    }

    init {
        // Lets links produced by the markdown renderer respond to taps.
        movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Makes two regex passes. The first splits "**答：** 1. item" into "**答：** \n1. item". The
     * second turns a heading such as "**答：** ## Title" into "**答： Title**", because groupValues[2]
     * "## Title" loses its leading '#' and spaces.
     */
    private fun formatMarkdown(rawText: String): String {
        return try {
            // **答：** <内容起始symbol：\n，>, 序号列表：\d+\., 无序列表：[-、+、*], 表格：|> 其中>、无序列表、数字列表会被扩展成两行
            var rs = rawText.replace(
                Regex(
                    "(\\*\\*答：\\*\\* )((> .+)|(\\d+\\. .+)|(- |\\+ |\\* )|((\\|\\s*.*?\\s*\\|)(?=\\n\\|\\s*.*?\\s*\\|)))",
                    RegexOption.MULTILINE
                )
            ) {
                "${it.groupValues[1]}\n${it.groupValues[2]}"
            }
            // 要求**答：**开头的标题用粗体展示
            rs = rs.replace(
                Regex(
                    "(\\*\\*答：\\*\\* )((#{1,6}) (.+))",
                    RegexOption.MULTILINE
                )
            ) {
                "**答： ${(it.groupValues[2]).trimStart('#').trim()}**"
            }
            rs
        } catch (t: Throwable) {
            // On any failure the input is returned unchanged, so the text still renders, just
            // without the reshaping.
            AiMemoryLog.errorWithThrowable(TAG, "pattern replace error: ", t)
            rawText
        }
    }

    private fun renderMarkdown() {
        // True selects createDefaultRenderer and false selects createRenderer; both render the
        // same formatted text.
        if (syncMode) {
            // 同步模式下直接渲染markdown
            MarkdownRendererFactory.createDefaultRenderer(this)
                .setMarkdown(this, formatMarkdown(rawText))
        } else {
            MarkdownRendererFactory.createRenderer(this)
                .setMarkdown(this, formatMarkdown(rawText))
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only a width change triggers a render, so a height change caused by the rendered content
        // does not start another render.
        if (w != oldw) {
            renderMarkdown()
        }
    }

    fun setSyncMode(syncMode: Boolean) {
        this.syncMode = syncMode
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        AiMemoryLog.info(TAG, "setText: $text")
    }

    fun setTextChangeListener(listener: View.OnClickListener) {
        textChangeListener = listener
    }

    /**
     * Replaces the stored source and renders it immediately with the current syncMode.
     */
    fun setTextWithExpand(rawText: String) {
        this.rawText = rawText
        renderMarkdown()
    }

    companion object {
        private const val TAG = "ExpandedTextView"
    }
}
