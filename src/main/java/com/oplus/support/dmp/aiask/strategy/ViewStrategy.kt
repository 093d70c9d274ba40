package com.oplus.support.dmp.aiask.strategy

/**
 * ViewStrategy define the transformation direction of interface for all state
 */
internal fun interface ViewStrategy {
    /**
     * Apply strategy on root view
     */
    fun bindViewHolder(viewHolder: AiAskViewHolder)
}
