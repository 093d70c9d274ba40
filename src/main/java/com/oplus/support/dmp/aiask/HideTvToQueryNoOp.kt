/*
 * A shared function object that does nothing when invoked, for callers that need an empty action.
 */
package com.oplus.support.dmp.aiask

internal object HideTvToQueryNoOp : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    private fun doNothing() { /* no-op */
    }
}
