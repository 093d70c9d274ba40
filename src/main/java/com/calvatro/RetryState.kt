/*
 * Mutable retry count plus a status flag that defaults to false.
 */
package com.calvatro

class RetryState(var retryTime: Int, var isRetryStatus: Boolean = false)
