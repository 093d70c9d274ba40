/*
 * Puts the installing message into the holder's rich text view from the container's resources. The
 * operate button keeps the text it already had.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder

internal class InstallingTextSetter(
    private val container: AIAskContainer
) : (AiAskViewHolder) -> Unit {

    override fun invoke(it: AiAskViewHolder) {
        setInstallingText(it)
    }

    // 设置安装中文本
    private fun setInstallingText(holder: AiAskViewHolder) {
        holder.mRichTv.text = container.context.resources.getString(R.string.ai_ask_exception_installing)
    }
}
