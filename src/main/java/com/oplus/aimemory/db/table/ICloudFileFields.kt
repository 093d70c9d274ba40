/*
 * Read-only metadata that implementers expose about a file stored in the cloud.
 */
package com.oplus.aimemory.db.table

interface ICloudFileFields {
    val cloudFileId:String?
    val cloudFileSize:Long
    val cloudFileMD5:String?
    val cloudFileType:String
    val cloudFileCheckPayload:String?
}
