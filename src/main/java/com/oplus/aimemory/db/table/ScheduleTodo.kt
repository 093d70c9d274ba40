/*
 * Holds one schedule or to-do item tied to a memory ID: time text, content, start and end millis,
 * address, remark and an extra string, all keyed for Gson by SerializedName. extra, status and
 * scheduleId sit in private constructor fields behind public properties. The other var fields are
 * edited directly, without the equality check those three setters make.
 */
package com.oplus.aimemory.db.table

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming the class, which Gson reads reflectively.
 */
@Keep
data class ScheduleTodo(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("memoryId")
    val memoryId: String,
    @SerializedName("type")
    var type: String,
    @SerializedName("subType")
    val subType: String = "",
    @SerializedName("time")
    var time: String = "",
    @SerializedName("content")
    var content: String,
    @SerializedName("extra")
    private var _extra: String? = null,
    @SerializedName("status")
    private var _status: Int = 0,
    @SerializedName("scheduleId")
    private var _scheduleId: Long = 0,
    @SerializedName("startTime")
    var startTime: Long = 0,
    @SerializedName("endTime")
    var endTime: Long = 0,
    @SerializedName("address")
    var address: String = "",
    @SerializedName("remark")
    var remark: String = ""
) {
    // Backing fields are only written when the value actually changes.
    var extra: String?
        get() = _extra
        set(value) {
            // Since _extra is a constructor parameter, equals, hashCode and copy follow whatever
            // this setter stores.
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
