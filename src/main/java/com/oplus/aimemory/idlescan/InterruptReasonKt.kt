package com.oplus.aimemory.idlescan

/**
 * 当前中断原因是否表示"未中断（正常）"。
 */
fun InterruptReason.isReasonOk(): Boolean = this == InterruptReason.REASON_OK
