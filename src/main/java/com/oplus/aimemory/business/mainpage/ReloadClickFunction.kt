/*
 * Wraps the fragment's reload-click handler as a function of item and position.
 */
package com.oplus.aimemory.business.mainpage

internal class ReloadClickFunction(
    private val fragment: MainMemoryListFragment
) : Function2<BaseUIModel, Int, Unit> {

    override fun invoke(item: BaseUIModel, position: Int) {
        fragment.onReloadClick(item, position)
    }
}
