/*
 * Holds a retry count as a mutable property, so it can change after construction.
 */
package com.calvatro

class RetryCounter(
    var retryTime: Int
)
