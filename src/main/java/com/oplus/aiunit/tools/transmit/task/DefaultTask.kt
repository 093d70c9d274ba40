package com.oplus.aiunit.tools.transmit.task

/**
 * A Task with no state or behaviour; DefaultTaskHolder shares one instance of it.
 */
class DefaultTask : Task {
    // TODO
    //  1. 用于占位暂不做其他特殊处理
}
