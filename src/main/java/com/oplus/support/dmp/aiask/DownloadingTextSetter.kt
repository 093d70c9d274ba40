/*
 * Fills the holder's rich text view with the downloading message from the container's resources.
 * It leaves the operate button text as it was.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder

internal class DownloadingTextSetter(
    private val container: AIAskContainer
) : (AiAskViewHolder) -> Unit {

    override fun invoke(it: AiAskViewHolder) {
        setDownloadingText(it)
    }

    // 设置下载中文本
    private fun setDownloadingText(holder: AiAskViewHolder) {
        holder.mRichTv.text = container.context.resources.getString(R.string.ai_ask_exception_downloading)
    }
}
