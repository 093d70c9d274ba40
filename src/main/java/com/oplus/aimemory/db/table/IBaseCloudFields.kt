/*
 * Cloud sync metadata for syncable rows, implemented by CollectionMemoryCrossRef.
 */
package com.oplus.aimemory.db.table

interface IBaseCloudFields {
    var sysRecordId: String
    var sysVersion: Long
    var sysProtocolVersion: Long
    var sysStatus: Int
    var sysUpdateTime: Long
    var isCloudSynced: Boolean
}
