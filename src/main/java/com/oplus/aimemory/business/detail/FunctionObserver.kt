/*
 * Wraps a one-argument function as a value observer that forwards each changed value to it.
 */
package com.oplus.aimemory.business.detail

import com.calvatro.Callback3
import com.calvatro.Function1
import com.calvatro.FunctionAdapter
import com.calvatro.ValueObserver

internal class FunctionObserver(
    private val function: Function1<Any?, Unit>,
) : ValueObserver<Any?>, FunctionAdapter {

    override fun getFunction(): Callback3<*> = function

    /**
     * Two observers are equal when both expose the same wrapped function, so hashCode is taken
     * from that function too.
     */
    override fun equals(other: Any?): Boolean =
        other is ValueObserver<*> &&
            other is FunctionAdapter &&
            this.getFunction() == (other as FunctionAdapter).getFunction()

    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
