package com.oplus.aimemory.db.bean

import com.calvatro.KeepModel
import com.calvatro.NameAlias

/**
 * appName and packageName are required; count defaults to 0 and stays mutable.
 */
@KeepModel
data class Source(
    @field:NameAlias("appName") val appName: String,
    @field:NameAlias("packageName") val packageName: String,
    @field:NameAlias("count") var count: Int = 0
)
