/*
 * Holds one personal-information record tied to a memory ID, with SerializedName fixing each JSON
 * key Gson uses. details, extra and notReminder live in private constructor fields and are reached
 * through public properties. toCard hands the whole record to CardInfo, so the card depends only
 * on CardInfo's rules.
 */
package com.oplus.aimemory.db.table

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.oplus.aimemory.db.bean.information.CardInfo

/**
 * Keep stops code shrinking from removing or renaming the class, which Gson reads reflectively.
 */
@Keep
data class PersonalInfo(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("memoryId")
    val memoryId: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("subType")
    val subType: String = "",
    @SerializedName("details")
    private var _details: String?,
    @SerializedName("extra")
    private var _extra: String? = null,
    @SerializedName("notReminder")
    private var _notReminder: Boolean = false,
) {

    // Backing fields are only written when the value actually changes.
    var details: String?
        get() = _details
        set(value) {
            // Because _details is a constructor parameter, equals, hashCode and copy all see the
            // value set here.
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
     * The conversion rules live in CardInfo; this only passes itself in.
     */
    fun toCard(): CardInfo? {
        // Null from CardInfo.toCard passes straight through.
        return CardInfo.toCard(this)
    }
}
