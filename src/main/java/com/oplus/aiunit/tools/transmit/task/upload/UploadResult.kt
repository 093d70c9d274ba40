/*
 * Carries the outcome of one upload; every field except success can be changed after construction,
 * and errMsg defaults to empty.
 */
package com.oplus.aiunit.tools.transmit.task.upload

data class UploadResult(
    val success: Boolean,
    var cryptoType: Int,
    var storageCloudVendorType: Int,
    var objId: String,
    var bucketName: String,
    var code: Int,
    var errMsg: String = ""
)
