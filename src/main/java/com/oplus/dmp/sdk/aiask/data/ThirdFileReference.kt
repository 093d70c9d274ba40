/*
 * A THIRD_FILE reference whose docID defaults to -1, requiring package and file name.
 */
package com.oplus.dmp.sdk.aiask.data

data class ThirdFileReference(
    override val docID: Int = -1,
    val pkg: String,
    val fileName: String,
    val detectTime: Long?=null,
    val sourceName: String?=null,
    val appName: String?=null
) : Reference(QueryScope.THIRD_FILE, docID)
