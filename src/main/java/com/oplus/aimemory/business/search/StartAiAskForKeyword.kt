/*
 * Starts an AI ask for whatever searchKeyword currently holds.
 */
package com.oplus.aimemory.business.search

internal fun SearchFragment.startAiAskForKeyword() {
    startAiAskFor(searchKeyword)
}
