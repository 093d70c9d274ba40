/*
 * Runs AISearchHelper.search on the current searchKeyword and returns its string map.
 */
package com.oplus.aimemory.business.search

import com.oplus.aimemory.business.search.search.AISearchHelper

internal suspend fun SearchFragment.searchDataMap(): Map<String, String> {
    return AISearchHelper.search(searchKeyword)
}
