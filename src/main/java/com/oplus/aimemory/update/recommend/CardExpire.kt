/*
 * Wraps a stored card as a recommendation about its expiry. state() compares the card's expiry
 * time with now, using the per-type advance and timeout days from RecommendStrategy, or
 * CardExpireTime defaults when the type has no entry. canRecommend and title both depend on that
 * state, and summary repeats the title. personalInfoToCard builds an instance from a PersonalInfo
 * row. dataJson keeps only the card id, so RecommendData.entityToData must reload the card from
 * the repository. The creation time is the moment of construction.
 */
package com.oplus.aimemory.update.recommend

import android.content.Context
import com.oplus.aimemory.currentTimeMillis
import com.oplus.aimemory.db.R
import com.oplus.aimemory.db.bean.information.CardInfo
import com.oplus.aimemory.db.table.PersonalInfo
import com.oplus.aimemory.formatDashDate
import com.oplus.aimemory.formatDateTime
import org.json.JSONException
import org.json.JSONObject

class CardExpire(val cardInfo: CardInfo) : RecommendData(RECOMMEND_TYPE_CARD, currentTimeMillis()) {

    companion object {
        private const val TAG = "CardExpire"

        private const val UNKNOWN = "unknown"
        const val STATE_NORMAL = 0
        const val STATE_EXPIRING = 1
        const val STATE_EXPIRED = 2
        const val STATE_EXPIRED_LONG = 3

        @JvmStatic
        fun personalInfoToCard(info: PersonalInfo): CardExpire? {
            // Returns null when toCard yields no card, so callers must handle a missing
            // recommendation.
            val cardInfo = info.toCard() ?: return null
            return CardExpire(cardInfo)
        }
    }

    /**
     * 不同类型有效期的剩余天数
     */
    fun expireInterval(): Int {
        val now = currentTimeMillis()
        val expire = cardInfo.expireTime()
        // Integer division truncates toward zero: an expiry 2.5 days ahead gives 2 and one 1.5
        // days past gives -1. Anything within one day on either side gives 0.
        return ((expire - now) / 86400000L).toInt()
    }

    fun state(): Int {
        val now = currentTimeMillis()
        val expire = cardInfo.expireTime()
        // The map is keyed by card type. Types without an entry use CardExpireTime's defaults of
        // 90 days advance and 15 days timeout.
        val strategy = RecommendStrategy.getStrategies()[cardInfo.cardType] ?: CardExpireTime(cardInfo.cardType)
        return when {
            // Branch order matters because each check assumes the earlier ones failed. With
            // advance 90 and timeout 15: an expiry 100 days ahead is NORMAL, 30 days ahead is
            // EXPIRING, 5 days ago is EXPIRED and 20 days ago is EXPIRED_LONG. The Int day counts
            // are multiplied by a Long, so the product is computed as Long.
            expire - now > strategy.getAdvance() * 86400000L -> STATE_NORMAL
            // now <= expire <= now+advance days
            expire >= now -> STATE_EXPIRING
            // now-timeout < expire < now
            expire > now - strategy.getTimeout() * 86400000L -> STATE_EXPIRED
            // expire <= now-timeout
            else -> STATE_EXPIRED_LONG
        }
    }

    override fun canRecommend(): Boolean {
        return when (state()) {
            // Only the window from advance days before expiry to timeout days after it is
            // recommendable.
            STATE_EXPIRING, STATE_EXPIRED -> true
            else -> false
        }
    }

    override fun label(context: Context): String {
        return context.getString(R.string.recommend_label_card_expire)
    }

    override fun title(context: Context): String {
        // Card types not listed here get the fixed placeholder name instead of a localized string.
        val cardName = when (cardInfo.cardType) {
            "idCard" -> context.getString(R.string.card_id)
            "passport" -> context.getString(R.string.card_passport)
            "driverCard" -> context.getString(R.string.card_driver)
            "businessLicense" -> context.getString(R.string.card_business_license)
            "bankCard" -> context.getString(R.string.card_bank)
            "hkMacaoPermit" -> context.getString(R.string.card_hk_macao_permit)
            "residencePermit" -> context.getString(R.string.card_residence_permit)
            "socialSecurity" -> context.getString(R.string.card_social_security)
            "admissionTicket" -> context.getString(R.string.card_admission_ticket)
            else -> UNKNOWN
        }
        // Only STATE_EXPIRED uses the expired wording. Every other state, including NORMAL and
        // EXPIRED_LONG, shows the remaining-days text, which can be 0 or negative.
        val title = if (state() == STATE_EXPIRED) {
            // 已过期
            context.getString(R.string.recommend_title_card_expired, cardName)
        } else {
            context.getString(
                R.string.recommend_title_card_expire,
                cardName,
                expireInterval().toString()
            )
        }
        return title
    }

    override fun summary(context: Context): String {
        return title(context)
    }

    override fun same(data: RecommendData): Boolean {
        // Also matches another CardExpire whose cardInfo equals this one regardless of id, so the
        // result depends on CardInfo's equals.
        return super.same(data) || (data is CardExpire && data.cardInfo == cardInfo)
    }

    @Throws(JSONException::class)
    override fun dataJson(): String {
        val json = JSONObject(super.dataJson())
        // Card fields other than its id are left out of the stored JSON. entityToData reloads the
        // card by its id instead.
        json.optJSONObject(::cardInfo.name)?.let { card ->
            json.put(::cardInfo.name, JSONObject().put(CardInfo::cardId.name, card.opt(CardInfo::cardId.name)))
        }
        // Drops top-level keys named after CardInfo's expireTime and cardType in case they appear
        // outside the card object.
        json.remove(CardInfo::expireTime.name)
        json.remove(CardInfo::cardType.name)
        return json.toString()
    }

    override fun toString(): String {
        // Shows the recommendation id, card id, creation time and card expiry time.
        return "CardExpire($id, ${cardInfo.cardId}, ${time.formatDateTime()}, ${
            cardInfo.expireTime().formatDateTime()
        })"
    }
}
