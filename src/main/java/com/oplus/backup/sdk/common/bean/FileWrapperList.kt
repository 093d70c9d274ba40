/*
 * Holds one page of FileWrapper entries with its index bounds and the total count; list may be
 * null.
 */
package com.oplus.backup.sdk.common.bean

import java.util.ArrayList

data class FileWrapperList(
    val list: ArrayList<FileWrapper>?,
    val fromIndex: Int,
    val endIndex: Int,
    val totalCount: Int
)
