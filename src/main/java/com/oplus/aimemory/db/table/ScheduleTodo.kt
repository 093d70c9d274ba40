package com.oplus.aimemory.db.table

import com.calvatro.AnalyticsData
import com.calvatro.NameAlias

/**
 * Only id, memoryId and subType are fixed after construction. extra, status and scheduleId sit in
 * private constructor fields behind the accessors below, so copy, equals and hashCode still carry
 * them. Defaults are 0, empty strings or null.
 */
@AnalyticsData
data class ScheduleTodo(
    @NameAlias("id")
    val id: Long = 0,
    @NameAlias("memoryId")
    val memoryId: String,
    @NameAlias("type")
    var type: String,
    @NameAlias("subType")
    val subType: String = "",
    @NameAlias("time")
    var time: String = "",
    @NameAlias("content")
    var content: String,
    @NameAlias("extra")
    private var _extra: String? = null,
    @NameAlias("status")
    private var _status: Int = 0,
    @NameAlias("scheduleId")
    private var _scheduleId: Long = 0,
    @NameAlias("startTime")
    var startTime: Long = 0,
    @NameAlias("endTime")
    var endTime: Long = 0,
    @NameAlias("address")
    var address: String = "",
    @NameAlias("remark")
    var remark: String = ""
) {
    // Backing fields are only written when the value actually changes.
    var extra: String?
        get() = _extra
        set(value) {
            if (_extra != value) {
                _extra = value
            }
        }

    var status: Int
        get() = _status
        set(value) {
            if (_status != value) {
                _status = value
            }
        }

    var scheduleId: Long
        get() = _scheduleId
        set(value) {
            if (_scheduleId != value) {
                _scheduleId = value
            }
        }
}
