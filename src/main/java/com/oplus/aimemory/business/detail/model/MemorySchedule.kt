/*
 * Holds one schedule entry for the detail screen, built either from a ScheduleTodo database row or
 * as a field-for-field copy of another MemorySchedule. Most fields are var, so screens can edit a
 * copy while keeping the original to compare against through equals, which checks every property.
 */
package com.oplus.aimemory.business.detail.model

import com.oplus.aimemory.db.table.ScheduleTodo

data class MemorySchedule(
    val id:Long,
    val type:String,
    var content:String,// 日程事件
    var time:String,// 日程时间
    val state:Int,
    var eventId: Long = -1,// 日历事件id
    var createdTime: Long = -1,// 创建时间
    var appName: String? = null,// 日历事件来源
    var startTime: Long = -1,// 开始时间
    var endTime: Long = -1, // 结束时间
    var address: String = "",
    var remark: String = "",
    val memoryId: String = ""
){
    /**
     * Maps the row's status to state and scheduleId to eventId; createdTime keeps -1 and appName
     * stays null, because the row supplies neither.
     */
    constructor(scheduleDb: ScheduleTodo) : this(
        scheduleDb.id,
        scheduleDb.type,
        scheduleDb.content,
        scheduleDb.time,
        scheduleDb.status,
        scheduleDb.scheduleId,
        startTime = scheduleDb.startTime,
        endTime = scheduleDb.endTime,
        address = scheduleDb.address,
        remark = scheduleDb.remark,
        memoryId = scheduleDb.memoryId
    )

    /**
     * Copies all thirteen properties into a new instance, so reassigning a var field on the copy
     * leaves the source unchanged.
     */
    constructor(memorySchedule: MemorySchedule) : this(
        memorySchedule.id,
        memorySchedule.type,
        memorySchedule.content,
        memorySchedule.time,
        memorySchedule.state,
        memorySchedule.eventId,
        memorySchedule.createdTime,
        memorySchedule.appName,
        memorySchedule.startTime,
        memorySchedule.endTime,
        memorySchedule.address,
        memorySchedule.remark,
        memorySchedule.memoryId
    )

    /**
     * Two schedules that differ only in startTime, endTime, address, remark or memoryId are
     * unequal but still get the same hash, which keeps equal objects hashing alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MemorySchedule

        if (content != other.content) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (address != other.address) return false
        if (remark != other.remark) return false
        if (id != other.id) return false
        if (type != other.type) return false
        if (time != other.time) return false
        if (state != other.state) return false
        if (eventId != other.eventId) return false
        if (createdTime != other.createdTime) return false
        if (appName != other.appName) return false
        if (memoryId != other.memoryId) return false

        return true
    }

    // Hash covers only the fields up to appName
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + time.hashCode()
        // state is already an Int, so it is mixed in directly without hashCode().
        result = 31 * result + state
        result = 31 * result + eventId.hashCode()
        result = 31 * result + createdTime.hashCode()
        result = 31 * result + (appName?.hashCode() ?: 0)
        return result
    }

    companion object
}
