/*
 * Holds the cloud system fields and a local status for sync metadata; because they are @Transient,
 * Gson leaves them out of the JSON that toCloudFields builds with toJson.
 */
package com.oplus.aimemory.cloudsync.metadata

import com.oplus.aimemory.ext.toJson

abstract class BaseMetadata {
    @Transient
    var cloudSysStatus: Int = 0

    @Transient
    var cloudSysRecordId: String = ""

    @Transient
    var cloudSysVersion: Long = 0L

    @Transient
    var cloudSysProtocolVersion: Long = 0L

    @Transient
    var cloudSysUpdateTime: Long = 0L

    @Transient
    open var localStatus: Int = 0

    /**
     * Each subclass supplies its own local update time.
     */
    abstract fun localUpdateTime(): Long

    open fun toCloudFields(): String {
        this.toJson().let {
            return it
        }
    }
}
