/*
 * A unit of work whose execute produces an Out value.
 */
package com.oplus.nearx.cloudconfig.api

import java.io.IOException

interface Call<In, Out> {
    /**
     * execute may throw IOException, which callers must handle.
     */
    @Throws(IOException::class)
    fun execute():Out
}
