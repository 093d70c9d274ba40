/*
 * Builds a Markwon renderer for a TextView, choosing the setup by style. DETAIL and CONVERSATION
 * take their theme from the TextView's own context. CONVERSATION_ANIM instead uses one shared
 * wrapper around the application context, created on first use and reused afterwards.
 */
package com.oplus.aimemory.markdown

import android.widget.TextView
import android.view.ContextThemeWrapper
import com.oplus.aimemory.AppContextHolder
import io.noties.markwon.Markwon
import com.oplus.aimemory.markdown.enums.MarkwonStyle
import com.oplus.aimemory.markdown.markwon.AnimatedTextViewMarkwonConfig
import com.oplus.aimemory.markdown.markwon.MarkwonSetup
import com.oplus.aimemory.markdown.markwon.TextViewMarkwonConfig

/**
 * 渲染器工厂类
 * 调用方只需调用 createRenderer() 方法，无需关心具体实现细节
 */
internal object MarkdownRendererFactory {

    /**
     * 获取基于应用主题创建的实例（延迟创建）
     */
    private fun getMarkwonTheme(): ContextThemeWrapper{
        return themeLazy.value
    }
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
     * wrapper.
     */
    private val themeLazy = lazy{createTheme()}
    private fun createTheme(): ContextThemeWrapper {
        val applicationContext = AppContextHolder.getContext()
        // Uses the theme declared for the application, so this wrapper's styling does not depend
        // on any activity.
        val theme = ContextThemeWrapper(applicationContext, applicationContext.applicationInfo.theme)
        return theme
    }

    /**
     * 创建渲染器（工厂方法）
     *
     * @param textView 目标 TextView
     * @param style 渲染样式
     * @return Markwon 实例
     */
    fun createRenderer(
        textView: TextView,
        style: MarkwonStyle = MarkwonStyle.DETAIL,
    ): Markwon {
        return when (style) {
            MarkwonStyle.DETAIL -> MarkwonSetup.buildMarkwon(textView, textView.context);
            // A new TextViewMarkwonConfig instance is made on every call.
            MarkwonStyle.CONVERSATION -> TextViewMarkwonConfig().buildMarkwon(
                textView,
                textView.context
            );
            MarkwonStyle.CONVERSATION_ANIM -> {
                AnimatedTextViewMarkwonConfig.buildMarkwon(textView, getMarkwonTheme())
            }
        }
    }

    /**
     * 创建默认的渲染器
     */
    fun createDefaultRenderer(textView: TextView): Markwon {
        val context = textView.context
        // Unlike createRenderer, this ignores style and builds straight from createSyncBuilder
        // with isSync set.
        val builder = MarkwonSetup.createSyncBuilder(textView, context, isSync = true)
        val result = builder.build()
        return result;
    }
}
