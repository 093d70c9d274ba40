package com.oplus.aimemory.business.mainpage

/**
 * Adapts onItemClick to (BaseUIModel, Int) -> Unit, keeping argument order.
 */
internal class ItemClickFunction(
    private val fragment: MainMemoryListFragment
) : Function2<BaseUIModel, Int, Unit> {

    override fun invoke(p1: BaseUIModel, p2: Int) {
        fragment.onItemClick(p1, p2)
    }
}
