/*
 * Callback contract for reacting when a suggestion entry is tapped or removed.
 */
package com.oplus.aimemory.business.detail.listener

import com.oplus.aimemory.business.detail.model.DetailData

interface SuggestionActionListener {
    fun onSuggestionClick(data: DetailData.SuggestionData)
    fun onSuggestionRemove(data: DetailData.SuggestionData)
}
