package com.oplus.dmp.sdk.aiask

/**
 * 就绪状态
 */
data object ReadyState : AIAskState<Int, NotSupportState>(Int.MIN_VALUE)
