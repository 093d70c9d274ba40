/*
 * Edits a LogMap's nested dialog or time info in place, creating an empty instance when it is null
 * and then storing it back.
 */
package com.oplus.aimemory.business.conversation.bean

fun LogMap.updateDialogInfo(block: DialogInfo.() -> Unit) {
    (this.dialogInfo ?: DialogInfo()).also {
        block.invoke(it)
    }.also {
        this.dialogInfo = it
    }
}

fun LogMap.updateTimeInfo(block: TimeInfo.() -> Unit) {
    (this.timeInfo ?: TimeInfo()).also {
        block.invoke(it)
    }.also {
        this.timeInfo = it
    }
}
