/*
 * Turns a stored PersonalInfo record into a typed card object and provides shared date-period
 * parsing for card expiry. toCard copies the record's type and id into its JSON details, then
 * deserializes into the subclass chosen by the type. Empty details, unparsable JSON or an
 * unrecognized type fall back to a plain CardInfo holding only type and id. Subclasses override
 * expireTime with time0, time1 or time2, which turn parse failures into an open-ended period.
 */
package com.oplus.aimemory.db.bean.information

import com.oplus.aimemory.DateUtils
import com.oplus.aimemory.db.table.PersonalInfo
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toBean
import org.json.JSONObject

/**
 * 证件信息
 * @property cardType String
 * @property cardId Long
 * @constructor
 */
open class CardInfo(
    var cardType: String
) {
    var cardId = 0L

    /* 默认的过期时间 */
    open fun expireTime(): Long {
        return Long.MAX_VALUE
    }

    /* 解析以非单词字符分隔的时间段 */
    protected fun time0(period: String): Pair<Long, Long> {
        return try {
            // Splits on runs of non-word characters, but a dash between two digits is not a
            // separator, so "2020-01-01至2030-01-01" yields two dashed dates.
            val split = Regex("\\s*(?:(?!(?<=\\d)-(?=\\d))\\W)+\\s*").split(period).toTypedArray()
            when {
                split.isEmpty() -> Pair(0L, Long.MAX_VALUE)
                // A single part is read as the end date, with the start left at 0.
                split.size == 1 -> Pair(0L, DateUtils.parseDashDate(split[0]))
                else -> Pair(DateUtils.parseDashDate(split[0]), DateUtils.parseDashDate(split[1]))
            }
        } catch (_: Throwable) {
            // Any parse failure yields the widest range, so the card is treated as never expiring.
            Pair(0L, Long.MAX_VALUE)
        }
    }

    /* 解析以“至”或“-”分隔的时间段 */
    protected fun time1(period: String): Pair<Long, Long> {
        return try {
            // Only "至" or "-" separate the two dates here, so the dates themselves cannot contain
            // dashes, e.g. "2020.01.01-2030.01.01".
            val split = Regex("\\s*[至-]+\\s*").split(period).toTypedArray()
            when {
                split.isEmpty() -> Pair(0L, Long.MAX_VALUE)
                split.size == 1 -> Pair(0L, DateUtils.parseDotDate(split[0]))
                else -> Pair(DateUtils.parseDotDate(split[0]), DateUtils.parseDotDate(split[1]))
            }
        } catch (_: Throwable) {
            Pair(0L, Long.MAX_VALUE)
        }
    }

    /* 解析单个日期 */
    protected fun time2(date: String): Long {
        return try {
            DateUtils.parseDashDate(date.trim())
        } catch (_: Throwable) {
            // An unparsable date means no expiry rather than an error.
            Long.MAX_VALUE
        }
    }

    companion object {
        private const val TAG = "CardInfo"

        @JvmStatic
        fun default(type: String, id: Long): CardInfo {
            return CardInfo(cardType = type).apply {
                cardId = id
            }
        }

        /* 转换为CardInfo */
        @JvmStatic
        private fun defaultCard(info: PersonalInfo): CardInfo {
            return default(info.type, info.id)
        }

        @JvmStatic
        fun toCard(info: PersonalInfo): CardInfo? {
            if (info.details.isNullOrEmpty()) return defaultCard(info)
            val details: String? = try {
                val json = JSONObject(info.details!!)
                // The subclass constructors do not take cardType or cardId, so they are injected
                // into the JSON before deserializing.
                json.put("cardType", info.type)
                json.put("cardId", info.id)
                json.toString()
            } catch (e: Throwable) {
                AiMemoryLog.warn(TAG, "toCard $info details parse fail! ${e.message}")
                return defaultCard(info)
            }
            return when (info.type) {
                // 身份证
                "idCard" -> details?.toBean<IDCard>()
                // 驾驶证
                "driverCard" -> details?.toBean<DriverCard>()
                // 行驶证
                "vehicleLicense" -> details?.toBean<VehicleLicense>()
                // 护照
                "passport" -> details?.toBean<Passport>()
                // 港澳通行证
                "hkMacaoPermit" -> details?.toBean<HkMacaoPermit>()
                // 银行卡
                "bankCard" -> details?.toBean<BankCard>()
                // 税务信息
                "taxInfo" -> details?.toBean<TaxInfo>()
                else -> defaultCard(info)
            }
        }
    }
}
