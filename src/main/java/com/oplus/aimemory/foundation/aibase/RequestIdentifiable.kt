/*
 * Lets a finished-event result name the request whose record should be removed.
 */
package com.oplus.aimemory.foundation.aibase

interface RequestIdentifiable {
    val requestID: String?
}
