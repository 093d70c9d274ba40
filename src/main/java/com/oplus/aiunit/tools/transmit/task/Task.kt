package com.oplus.aiunit.tools.transmit.task

/**
 * Marker interface with no members, implemented by DefaultTask and AmazonS3UploadTask.
 */
interface Task {
    // TODO
    //  1. 暂不需使用参数和方法
}
