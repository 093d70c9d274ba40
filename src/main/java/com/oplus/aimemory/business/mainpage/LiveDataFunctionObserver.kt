package com.oplus.aimemory.business.mainpage

import com.calvatro.Callback3
import com.calvatro.FunctionAdapter
import com.calvatro.ValueObserver

// Forwards observed values to a function; equality follows the wrapped function.
class LiveDataFunctionObserver(
    private val function: (Any?) -> Unit
) : ValueObserver, FunctionAdapter {

    override fun getFunction(): Callback3<*> {
        return function
    }

    /**
     * Any ValueObserver that is also a FunctionAdapter with an equal function counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is ValueObserver
                && other is FunctionAdapter
                && getFunction() == other.getFunction()
    }

    /**
     * Hashes the same function that equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        return getFunction().hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
