/*
 * Runs on the main thread after deleteMemoryByMemoryIds completes for the individually selected
 * memories in MainMemoryListFragment.
 */
package com.oplus.aimemory.business.mainpage

import com.oplus.aimemory.base.R
import com.oplus.aimemory.widget.ToastUtil

/**
 * Shows the deleted toast, then ends selection; with no selection listener only the toast appears.
 */
internal fun MainMemoryListFragment.confirmSelectedDeleted() {
    ToastUtil.showShortResToast(R.string.toast_deleted_tip)
    this.getSelectionListener()?.onSelectionEnd()
}
