/*
 * Holds a private retry flag that the constructor sets, false by default.
 */
package com.calvatro

class RetryStatus(isRetryStatus: Boolean = false) {

    private var retry: Boolean = isRetryStatus

}
