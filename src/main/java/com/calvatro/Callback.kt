/*
 * A single-method callback with no arguments and no result, invoked through run.
 */
package com.calvatro

interface Callback {
    fun run()
}
