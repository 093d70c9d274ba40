package com.oplus.support.dmp.aiask.strategy

/**
 * Apply strategy on root view
 */
internal class StrategyApplier(val viewHolder: AiAskViewHolder) {
    /**
     * Applies one strategy to the holder given at construction. Each call reuses that same holder.
     */
    fun applyStrategy(strategy: ViewStrategy) = strategy.bindViewHolder(viewHolder)
}
