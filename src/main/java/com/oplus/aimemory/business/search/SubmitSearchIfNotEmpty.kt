/*
 * Submits searchKeyword, but only while searchText is non-empty.
 */
package com.oplus.aimemory.business.search

internal fun SearchFragment.submitSearchIfNotEmpty() {
    if (searchText.isNotEmpty()) {
        submitSearch(searchKeyword)
    }
}
