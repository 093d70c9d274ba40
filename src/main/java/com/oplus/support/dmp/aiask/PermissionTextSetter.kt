/*
 * Shows the insufficient-permission message in the rich text view and labels the operate button
 * with the go-to-authorization action. Both strings are read from the container's resources.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder

internal class PermissionTextSetter(
    private val container: AIAskContainer
) : (AiAskViewHolder) -> Unit {

    override fun invoke(it: AiAskViewHolder) {
        setPermissionText(it)
    }

    // 设置权限不足文本
    private fun setPermissionText(holder: AiAskViewHolder) {
        holder.mRichTv.text = container.context.resources
            .getString(R.string.ai_ask_cannot_be_used_permission)
        holder.mBtOperate.text = container.context.resources
            .getString(R.string.ai_ask_go_to_authorization)
    }
}
