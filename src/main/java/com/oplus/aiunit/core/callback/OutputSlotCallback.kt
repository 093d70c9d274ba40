/*
 * Receives a typed output slot together with an integer error code.
 */
package com.oplus.aiunit.core.callback

import com.oplus.aiunit.core.base.OutputSlot

interface OutputSlotCallback<O: OutputSlot> {
    fun onOutputResult(outputSlot: O, errorCode: Int)
}
