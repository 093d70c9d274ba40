package com.oplus.aimemory.business.mainpage

import com.oplus.aimemory.base.R
import com.oplus.aimemory.widget.ToastUtil

/**
 * Same steps as confirmDeletedFirst: toast, then selection ends only if a listener exists.
 */
internal fun MainMemoryListFragment.confirmDeletedSecond() {
    ToastUtil.showShortResToast(R.string.toast_deleted_tip)
    this.getSelectionListenerOf()?.onSelectionEnd()
}
