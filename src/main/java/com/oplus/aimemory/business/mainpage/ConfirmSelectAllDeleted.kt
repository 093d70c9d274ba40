/*
 * Runs on the main thread after deleteMemoryNotInMemoryIds completes on MainMemoryListFragment's
 * select-all delete path.
 */
package com.oplus.aimemory.business.mainpage

import com.oplus.aimemory.base.R
import com.oplus.aimemory.widget.ToastUtil

/**
 * Same steps as confirmSelectedDeleted: toast, then selection ends only if a listener exists.
 */
internal fun MainMemoryListFragment.confirmSelectAllDeleted() {
    ToastUtil.showShortResToast(R.string.toast_deleted_tip)
    this.getSelectionListener()?.onSelectionEnd()
}
