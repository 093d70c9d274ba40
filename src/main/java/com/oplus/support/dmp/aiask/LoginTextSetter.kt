/*
 * Shows the not-logged-in message in the rich text view and sets the operate button to the
 * go-to-login label. Both strings are read from the container's resources.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder

internal class LoginTextSetter(
    private val container: AIAskContainer
) : (AiAskViewHolder) -> Unit {

    override fun invoke(it: AiAskViewHolder) {
        setLoginText(it)
    }

    // 设置登录文本
    private fun setLoginText(holder: AiAskViewHolder) {
        holder.mRichTv.text = container.context.resources
            .getString(R.string.ai_ask_have_not_logged_account)
        holder.mBtOperate.text = container.context.resources
            .getString(R.string.ai_ask_go_to_login)
    }
}
