/*
 * Builds a failed UploadResult with both type fields -1 and both names empty.
 */
package com.oplus.aiunit.tools.transmit.task.upload

fun failure(code: Int, msg: String): UploadResult =
    UploadResult(false, -1, -1, "", "", code, msg)
