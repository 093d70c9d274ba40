/*
 * Applies headers for a URL, given headerGet, a function from a String to a nullable String.
 */
package com.calvatro

interface HeaderInjector {

    fun applyHeaders(url: String, headerGet: (String) -> String?)
}
