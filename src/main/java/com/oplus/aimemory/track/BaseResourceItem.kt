package com.oplus.aimemory.track

import com.calvatro.c82
import com.calvatro.k71

/**
 * The properties are open so subclasses can override them. failReason stays final and defaults to
 * -1.
 */
@k71
open class BaseResourceItem(
    @c82("resource_name")
    open var resourceName: String? = null,
    @c82("resource_name_en")
    open var resourceNameEn: String? = null,
    @c82("resource_type")
    open var resourceType: String? = null,
    @c82("resource_position")
    open var resourcePosition: String? = null,
    @c82("resource_status")
    open var resourceStatus: String? = null,
    @c82("resource_desc")
    open var resourceDesc: String? = null,
    @c82("fail_reason")
    var failReason: Int = -1
)
