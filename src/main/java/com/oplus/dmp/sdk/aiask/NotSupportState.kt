package com.oplus.dmp.sdk.aiask

/**
 * 不支持状态，仅在版本不支持时使用
 */
data object NotSupportState : AIAskState<Int, NotSupportState>(-9)
