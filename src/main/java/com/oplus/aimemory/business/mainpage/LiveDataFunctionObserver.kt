/*
 * Lets a plain function be registered as a LiveData observer, receiving each changed value.
 */
package com.oplus.aimemory.business.mainpage

import kotlin.jvm.internal.FunctionAdapter
import androidx.lifecycle.Observer

// Forwards observed values to a function; equality follows the wrapped function.
class LiveDataFunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate matches, so two wrappers
     * of one function count as the same observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*>
                && other is FunctionAdapter
                && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
