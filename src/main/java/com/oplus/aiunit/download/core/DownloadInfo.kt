/*
 * Mutable download snapshot whose status starts at -1. Its toString shows only the path and status
 * and leaves out both sizes.
 */
package com.oplus.aiunit.download.core

class DownloadInfo {
    var path = ""
    var status = -1
    var offsetSize: Long = 0
    var fullSize: Long = 0

    override fun toString(): String {
        return "DownloadInfo($path, $status)"
    }
}
