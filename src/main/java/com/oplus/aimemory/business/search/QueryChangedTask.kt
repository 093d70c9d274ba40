/*
 * Puts a query into the search bar with the cursor at its end, then submits it.
 */
package com.oplus.aimemory.business.search

internal class QueryChangedTask(private val fragment: SearchFragment, private val query: String) {
    fun run() {
        val searchBar = fragment.searchBar
        val editText = searchBar.searchEditText
        editText?.apply {
            setText(query)
            setSelection(query.length)
        }
        // This runs even when the edit text is null, so the search still happens.
        fragment.submitSearch(query)
    }

}
