package com.oplus.dmp.sdk.aiask.data

abstract class AbsHighlight {
    /**
     * Default has no highlights, so reads of highlightWords add nothing unless overridden.
     */
    open fun getHighlights(): List<StringHighlight> = emptyList()

    // Every read appends the words of the current highlights not yet in the stored list
    var highlightWords: ArrayList<String> = ArrayList()
        get() {
            getHighlights().forEach {
                field.addAll(it.getHighlightWord().filter { word -> word !in field })
            }
            return field
        }
}
