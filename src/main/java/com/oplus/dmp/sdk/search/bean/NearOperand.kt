/*
 * Operand of several search terms with a distance and a keep-order flag.
 */
package com.oplus.dmp.sdk.search.bean

data class NearOperand(
    val searchTerms: List<SearchTerm>,
    val distance: Int,
    val keepOrder: Boolean
) : Operand {
    constructor(searchTerms: List<SearchTerm>, distance: Int) : this(searchTerms, distance, true)

    /**
     * Distance defaults to the term count, so three terms give 3.
     */
    constructor(searchTerms: List<SearchTerm>) : this(searchTerms, searchTerms.size, true)
}
