/*
 * An empty interface carrying a ModuleConfig annotation whose config code matches the name
 * parseStrategy stores its version under.
 */
package com.oplus.aimemory.update.recommend

import com.calvatro.ModuleConfig

@ModuleConfig(configCode = "memory_recommend_strategy", type = 2)
interface RecommendStrategyConfig
