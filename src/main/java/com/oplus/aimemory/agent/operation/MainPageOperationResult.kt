/*
 * Reply to fetchMainPageOperation; data is nullable, so callers must check it.
 */
package com.oplus.aimemory.agent.operation

data class MainPageOperationResult(
    var code: Int,
    var data: OperationData?,
    var msg: String
)
