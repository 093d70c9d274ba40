/*
 * Shows a short toast with the shared network error string, directly on the calling thread.
 */
package com.oplus.aimemory.business.detail

import com.oplus.aimemory.commonres.R
import com.oplus.aimemory.widget.ToastUtil
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.onAnalyseCollectionSummaryFailTask() {
    run {
        ToastUtil.showShortResToast(R.string.network_error)
    }
}
