/*
 * Implementations report a configuration code string.
 */
package com.calvatro

interface ConfigKeyProvider {

    fun getConfigCode(): String
}
