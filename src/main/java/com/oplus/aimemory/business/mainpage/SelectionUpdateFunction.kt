/*
 * Passes each selection update, the selected items and fromType, unchanged to a
 * SelectionListener's onItemsSelected.
 */
package com.oplus.aimemory.business.mainpage

import com.oplus.aimemory.base.listener.SelectionListener

internal class SelectionUpdateFunction(
    private val receiver: SelectionListener<BaseUIModel>
) : Function2<List<BaseUIModel>, Int, Unit> {

    override fun invoke(selectedItems: List<BaseUIModel>, fromType: Int) {
        receiver.onItemsSelected(selectedItems, fromType)
    }
}
