package com.oplus.aimemory.business.search.model

import com.oplus.aimemory.db.table.Label

/**
 * State of the search page's label section, as the view model publishes it.
 */
sealed class SearchViewState {
    /** Nothing loaded yet. */
    object Initial : SearchViewState()

    /** Labels with memories, highest count first. */
    data class LabelsViewState(val labels: List<Label>) : SearchViewState()
}
