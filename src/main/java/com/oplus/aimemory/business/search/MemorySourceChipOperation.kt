package com.oplus.aimemory.business.search

import android.view.View

/**
 * handleMemorySource 中使用的 [SearchFragment.toChipOperationSource] 引用
 */
internal class MemorySourceChipOperation(
    receiver: SearchFragment,
) : (View, String, String, Long, Int) -> Unit by receiver::toChipOperationSource
