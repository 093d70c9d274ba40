/*
 * Holds an abstract's subject, intent, summary and keywords, all optional.
 */
package com.oplus.aimemory.db.bean.collect

data class CollectAbstract(
    var subject: String? = null,
    var intent: String? = null,
    var summary: String? = null,
    var keywords: List<String>? = null
)
