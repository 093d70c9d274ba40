package com.oplus.aimemory.cloudsync.metadata

import com.calvatro.KeepClass
import com.calvatro.NameAlias

/**
 * All properties default to null. The var fields count in data-class equals and hashCode, so
 * changing them alters the hash of a stored set element or map key.
 */
@KeepClass
data class ExtraDataMetadata(
    @field:NameAlias("triggerType")
    val triggerType: String? = null,
    @field:NameAlias("cuiContent")
    val cuiContent: String? = null,
    @field:NameAlias("callback")
    val callback: Map<String, String>? = null,
    @field:NameAlias("applink")
    val applink: String? = null,
    @field:NameAlias("ocrText")
    val ocrText: String? = null,
    @field:NameAlias("contentTitle")
    val contentTitle: String? = null,
    @field:NameAlias("imgCacheUrl")
    var imgCacheUrl: String? = null,
    @field:NameAlias("sensitiveCode")
    var sensitiveCode: Int? = null,
    @field:NameAlias("dataExt")
    var dataExt: String? = null,
)
