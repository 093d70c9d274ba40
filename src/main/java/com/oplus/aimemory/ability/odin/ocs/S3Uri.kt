package com.oplus.aimemory.ability.odin.ocs

fun OCSResult.toS3Uri(): String {
    return "s3://${this.bucketName}/${this.objId}"
}
