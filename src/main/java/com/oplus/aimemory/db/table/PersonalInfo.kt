package com.oplus.aimemory.db.table

import com.calvatro.AnalyticsData
import com.calvatro.NameAlias
import com.oplus.aimemory.db.bean.information.CardInfo2

/**
 * Mutable columns live in private constructor properties, so equals, hashCode and copy still
 * include them. The public details, extra and notReminder accessors read and write those same
 * fields.
 */
@AnalyticsData
data class PersonalInfo(
    @NameAlias("id")
    val id: Long = 0,
    @NameAlias("memoryId")
    val memoryId: String,
    @NameAlias("type")
    val type: String,
    @NameAlias("subType")
    val subType: String = "",
    @NameAlias("details")
    private var _details: String?,
    @NameAlias("extra")
    private var _extra: String? = null,
    @NameAlias("notReminder")
    private var _notReminder: Boolean = false,
) {

    // Backing fields are only written when the value actually changes.
    var details: String?
        get() = _details
        set(value) {
            if (_details != value) {
                _details = value
            }
        }

    var extra: String?
        get() = _extra
        set(value) {
            if (_extra != value) {
                _extra = value
            }
        }

    var notReminder: Boolean
        get() = _notReminder
        set(value) {
            if (_notReminder != value) {
                _notReminder = value
            }
        }

    /**
     * The conversion rules live in CardInfo2; this only passes itself in.
     */
    fun toCard(): CardInfo2 {
        return CardInfo2.fromPersonalInfo(this)
    }
}
