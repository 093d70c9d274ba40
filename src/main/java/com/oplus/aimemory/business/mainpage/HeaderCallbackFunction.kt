/*
 * Adapts a header callback (code, value) into a call on the fragment's header handler.
 */
package com.oplus.aimemory.business.mainpage

internal class HeaderCallbackFunction(
    private val fragment: MainMemoryListFragment
) : Function2<Int, String, Unit> {

    override fun invoke(code: Int, value: String) {
        fragment.handlerHeaderCallback(code, value)
    }
}
