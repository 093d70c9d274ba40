/*
 * Pairs a source and a destination path with a type code that defaults to 8, the value
 * FileWrapper's isFile tests for.
 */
package com.oplus.backup.sdk.common.bean

data class TransferFile(
        var srcPath: String = "",
        var destPath: String = "",
        var type: Int = 8
)
