/*
 * Restores the label selection from the view model's current label, then switches the fragment
 * into operation mode.
 */
package com.oplus.aimemory.business.mainpage

import com.oplus.aimemory.db.bean.AppLabelMemory

internal fun MainMemoryListFragment.selectLabelsOnCreate() {
    val currentLabel = viewModel.selectedLabel.value as AppLabelMemory?
    selectLabelIndex(currentLabel, labelAdapter.list)
    setOperationMode(true)
}
