/*
 * Lets any type take part in weighted random picking by reporting an Int weight.
 */
package com.calvatro

/**
 * An item [RandomUtil.pickWeighted] can pick, in proportion to its weight.
 */
interface WeightedItem {
    fun weight(): Int
}
