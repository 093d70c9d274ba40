/*
 * Describes one entry by type code, path and length; the default type 0 makes both isFile and
 * isFolder false.
 */
package com.oplus.backup.sdk.common.bean

data class FileWrapper (
    var type: Int = 0,
    var path: String? = null,
    var length: Long = 0L
) {
    // 文件
    val isFile : Boolean
        get() = type == 8

    // 文件目录
    val isFolder : Boolean
        get() = type == 4
}
