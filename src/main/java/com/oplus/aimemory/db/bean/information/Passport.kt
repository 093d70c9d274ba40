package com.oplus.aimemory.db.bean.information

/**
 * 护照
 * @property name String
 * @property id String
 * @property type String
 * @property countryCode String
 * @property birthDate String
 * @property sex String
 * @property nationality String
 * @property birthPlace String
 * @property issuePlace String
 * @property issueDate String
 * @property expiryDate String
 * @property authority String
 * @constructor
 */
data class Passport(
    val name: String,
    val id: String,
    val type: String,
    val countryCode: String,
    val birthDate: String,
    val sex: String,
    val nationality: String,
    val birthPlace: String,
    val issuePlace: String,
    val issueDate: String,
    val expiryDate: String,
    val authority: String

) : CardInfo("passport") {
    /**
     * Expiry is the single dash-formatted expiryDate. If it cannot be parsed, time2 returns
     * Long.MAX_VALUE, so the passport never counts as expired.
     */
    override fun expireTime(): Long {
        return time2(expiryDate)
    }
}
