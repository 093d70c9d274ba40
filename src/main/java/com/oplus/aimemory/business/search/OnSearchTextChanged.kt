/*
 * Handles a search-bar text change in a coroutine. After a 300 ms delay it stores the trimmed text
 * as searchKeyword and starts an AI ask. An empty keyword clears the list and labels. Otherwise it
 * fetches memories whose ids are the search map's keys and passes them to
 * filterSelectedAssociations.
 */
package com.oplus.aimemory.business.search

import com.garberex.appcompat.searchview.COUISearchBar
import com.oplus.aimemory.commonres.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext

internal suspend fun SearchFragment.onSearchTextChanged(
    query: CharSequence?,
    bar: COUISearchBar
) {
    delay(300L) // 增加防抖
    val searchStr = query?.toString()?.trim() ?: ""
    searchKeyword = searchStr

    // 关键字与当前文本不一致时清空
    if (searchText != searchStr) {
        // Clearing searchText makes submitSearchIfNotEmpty skip its submit below.
        searchText = ""
    }
    withContext(Dispatchers.IO) {
        startAiAskForKeyword()
    }
    if (searchKeyword.isEmpty()) {
        setMemoryList(null)
        setDisplayLabels(emptyList())
    } else {
        bar.functionalButton.text =
            bar.resources.getString(R.string.action_cancel)

        val dataMap = withContext(Dispatchers.IO) {
            searchDataMap()
        }.toMap()

        // The map's keys serve as the memory ids to fetch.
        val localSearchResults = dataMap.keys.toList()
        withContext(Dispatchers.IO) {
            submitSearchIfNotEmpty()
        }
        // 按关键字对应的 id 查询记忆并过滤已选关联
        viewModel.getMemoriesByIds(localSearchResults).collect {
            filterSelectedAssociations(it, dataMap)
        }
    }
}
