/*
 * Wraps the fragment's item-click handler as a function of item and position.
 */
package com.oplus.aimemory.business.mainpage

internal class ItemClickFunction(
    private val fragment: MainMemoryListFragment
) : Function2<BaseUIModel, Int, Unit> {

    override fun invoke(item: BaseUIModel, position: Int) {
        fragment.onItemClick(item, position)
    }
}
