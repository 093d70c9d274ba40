/*
 * Wraps getRecordResourceList as a (String) -> String function object, delegating every call to
 * the fragment.
 */
package com.oplus.aimemory.business.mainpage

private class OnResumeRecordResourceFunction(
    private val fragment: MainMemoryListFragment
) : (String) -> String {
    override fun invoke(resource: String): String = fragment.getRecordResourceList(resource)
}
