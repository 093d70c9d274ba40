/*
 * Converts a stored memory's core fields into a row for the reference panel, using a deleted
 * placeholder when no record is present.
 */
package com.oplus.aimemory.business.conversation.widget

import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.business.conversation.R
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.systemcore.DisplayUtils

fun MemoryCoreField?.toReferMemory(id: String): ReferMemoryAdapter.ReferMemory {
    // A null record gives the deleted-memory message as the title, an empty source and deleted =
    // true.
    return if (this == null) {
        ReferMemoryAdapter.ReferMemory(memoryId = id, memoryTitle = DisplayUtils.getStringRes(R.string.toast_memory_deleted),
            source = "", deleted = true)
    } else {
        // The source is the app name, a bar, then createdTime formatted as yyyy/M/d, with month
        // and day not zero-padded.
        ReferMemoryAdapter.ReferMemory(memoryId = id, memoryTitle = this.dataAbstract?.title ?: "",
            source = "${this.appName} | ${DateFormatUtils.formatDate(this.createdTime, "yyyy/M/d")}",
            deleted = this.deleted)
    }
}
