/*
 * Exposes the fragment's record resource lookup as a function from card id to string.
 */
package com.oplus.aimemory.business.mainpage

internal class RecordResourceListFunction(
    private val fragment: MainMemoryListFragment
) : Function1<String, String> {

    override fun invoke(cardId: String): String {
        return fragment.getRecordResourceList(cardId)
    }
}
