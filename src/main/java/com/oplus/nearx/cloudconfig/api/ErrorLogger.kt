/*
 * Logs an error message together with its non-null throwable.
 */
package com.oplus.nearx.cloudconfig.api

interface ErrorLogger {
    fun log(msg: String,throwable: Throwable)
}
