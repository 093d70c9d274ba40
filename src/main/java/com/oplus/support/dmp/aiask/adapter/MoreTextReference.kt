/*
 * A settings-scope placeholder reference whose default docID is its class name's hash.
 */
package com.oplus.support.dmp.aiask.adapter

import com.oplus.dmp.sdk.aiask.data.QueryScope
import com.oplus.dmp.sdk.aiask.data.Reference

data class MoreTextReference(
    override val docID: Int = MoreTextReference::class.java.name.hashCode(),
) : Reference(QueryScope.SETTINGS, docID = docID)
