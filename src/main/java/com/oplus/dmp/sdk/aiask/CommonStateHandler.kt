/*
 * Error codes pass along a chain of handlers. A handler runs its callback when the code is in its
 * set; otherwise it defers to next, and the chain returns false when it runs out. makeHandlerChain
 * links the handlers in argument order and returns the first.
 */
package com.oplus.dmp.sdk.aiask

open class CommonStateHandler(
    private val errorCodeMap: Set<Int>,
    private val handle: (Int) -> Unit,
    private var next: ErrorCodeHandler? = null
) : ErrorCodeHandler {

    companion object {
        fun makeHandlerChain(vararg handler: ErrorCodeHandler): ErrorCodeHandler {
            // At least one handler is required. Since then returns its argument, cur moves along
            // the chain, so (a, b, c) links a to b to c and returns a.
            var cur: ErrorCodeHandler = handler[0]
            val head = cur
            for (i in 1 until handler.size) {
                cur = cur.then(handler[i])
            }
            return head
        }

        infix fun ErrorCodeHandler.then(next: ErrorCodeHandler): ErrorCodeHandler {
            return setNext(next)
        }
    }

    override fun handleErrorCode(errorCode: Int): Boolean {
        return if (errorCodeMap.contains(errorCode)) {
            handle(errorCode)
            true
        } else {
            // Only the first matching handler runs; handlers after it are never asked.
            next?.handleErrorCode(errorCode) ?: false
        }
    }

    override fun setNext(next: ErrorCodeHandler): ErrorCodeHandler {
        // Replaces any existing next link, which drops the rest of the old chain.
        this.next = next
        return next
    }
}
