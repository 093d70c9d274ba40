/*
 * Serves as the base for recommendations, which supply a type and creation time and may override
 * canRecommend, title, summary, label, intent and same. The companion converts to and from
 * RecommendEntity rows. The id, type and time go into separate columns while dataJson supplies the
 * remaining payload, and after parsing those three values are copied back. It also computes
 * scheduling around the 20:00 check hour, both the most recent check time and a randomized delay
 * to the next one. isTimeValid limits how long a recommendation stays showable after creation.
 */
package com.oplus.aimemory.update.recommend

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.currentTimeMillis
import com.oplus.aimemory.db.repository.impl.RecommendRepository
import com.oplus.aimemory.db.table.RecommendEntity
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.fromJson
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.formatDateTime
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar
import kotlin.random.Random

abstract class RecommendData(
    var type: String,
    var time: Long
) {
    companion object {
        private const val TAG = "RecommendData"
        const val RECOMMEND_TYPE_CARD = "card"
        const val RECOMMEND_TYPE_ARTICLE = "article"

        private const val HOUR_DISCRETE = 1
        const val HOUR_CHECK_RECOMMEND = 20
        const val SECONDS_ONE_MINUTE = 60

        // 最近一次推荐时间
        @JvmStatic
        fun getMinRecentRecommendTime(): Long {
            // At 15:30 this returns yesterday at 20:00:00, and at 21:10 it returns today at
            // 20:00:00. Milliseconds are not reset, so they keep the current value.
            val calendar = Calendar.getInstance()
            val curHour = calendar.get(Calendar.HOUR_OF_DAY)
            calendar.set(Calendar.HOUR_OF_DAY, HOUR_CHECK_RECOMMEND)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            if (curHour < HOUR_CHECK_RECOMMEND) {
                calendar.add(Calendar.DATE, -1)
            }
            return calendar.timeInMillis
        }

        // 离散化推荐时间
        @JvmStatic
        fun getNextDiscreteRecommendTime(): Long {
            val now = currentTimeMillis()
            val calendar = Calendar.getInstance()
            val curHour = calendar.get(Calendar.HOUR_OF_DAY)
            // 随机离散化推荐时间
            val (h1, h2) = (HOUR_CHECK_RECOMMEND - HOUR_DISCRETE to HOUR_CHECK_RECOMMEND + HOUR_DISCRETE)
            // nextInt excludes its upper bound, so the hour is 19 or 20 and the minute below is 0
            // to 59. Seconds and milliseconds keep their current values.
            calendar.set(Calendar.HOUR_OF_DAY, Random.nextInt(h1, h2))
            // 分钟开始随机
            with(Random) {
                calendar.set(Calendar.MINUTE, Random.nextInt(0, 60))
            }
            // 当前时间处于离散时间段内或之后，推荐时间设置为明日
            if (curHour >= h1) {
                calendar.add(Calendar.DATE, 1)
            }
            AiMemoryLog.info(TAG, "next recommend time ${calendar.timeInMillis.formatDateTime()}")
            // 返回现在到下一次离散时间的毫秒时长
            return calendar.timeInMillis - now
        }

        // 转化为RecommendEntity
        @JvmStatic
        @Throws(JSONException::class)
        fun dataToEntity(data: RecommendData): RecommendEntity {
            // dataJson may throw JSONException, which propagates to the caller.
            return RecommendEntity(data.id, data.type, data.dataJson(), data.time)
        }

        // RecommendEntity转化为RecommendData
        @JvmStatic
        fun entityToData(entity: RecommendEntity): RecommendData? {
            // A card recommendation becomes null when parsing fails, the card id is no longer in
            // the repository, or toCard yields nothing. Every other type is parsed as ReadLater.
            var data: RecommendData? = if (entity.type == RECOMMEND_TYPE_CARD) {
                // 包含cardInfo字段的RecommendData子类手动反序列化
                val data = CardExpire::class.java.fromJson(entity.recommends)
                // 对应卡片已不存在时丢弃该推荐
                val card = data?.cardInfo?.let {
                    RecommendRepository.getInstance(AppContextHolder.getContext())
                        .getPersonalInfo(it.cardId)?.toCard()
                }
                // A fresh CardExpire is built from the reloaded card, so the parsed object only
                // supplies the card id.
                if (card == null) null else CardExpire(card)
            } else {
                ReadLater::class.java.fromJson(entity.recommends)
            }
            // These values are restored from the entity because dataJson strips id, type and time.
            return data?.apply {
                this.id = entity.id
                this.type = entity.type
                this.time = entity.createTime
            }
        }
    }

    /**
     * Stays empty until entityToData assigns the stored id, and the base same() compares only this
     * value.
     */
    var id = ""

    open fun canRecommend(): Boolean {
        return true
    }

    // 日期在有效时间内
    fun isTimeValid(): Boolean {
        val now = currentTimeMillis()
        // Durations of 24 hours or more are invalid. A zero or negative duration, such as after
        // the clock moves back, counts as valid.
        val duration = now - time
        // 超过24小时
        if (duration >= 86400000L) {
            return false
        }
        // 时间设置之类的情况
        if (duration <= 0L) {
            return true
        }
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = now
        val cur = calendar.get(Calendar.HOUR_OF_DAY)
        // The same Calendar is reused to read the creation hour after reading the current hour.
        calendar.clear()
        calendar.timeInMillis = time
        val hour = calendar.get(Calendar.HOUR_OF_DAY)

        // If created at 20:30, it is valid the next morning, but later the same evening only for 4
        // hours (at 23:00 it is valid). If created at 09:00, it is valid at 15:00 but not at
        // 21:00. If created at 19:00, it is not valid at 08:00 the next day because the current
        // hour is below the creation hour.
        return when {
            // 20点之后
            hour >= HOUR_CHECK_RECOMMEND -> {
                if (cur < HOUR_CHECK_RECOMMEND) {
                    true
                } else {
                    // 当前也在20点之后时，限制在4小时内
                    if (duration <= SECONDS_ONE_MINUTE * SECONDS_ONE_MINUTE * 1000L * 4) {
                        true
                    } else {
                        false
                    }
                }
            }

            else -> {
                if (cur < HOUR_CHECK_RECOMMEND && cur >= hour &&
                    duration <= HOUR_CHECK_RECOMMEND * SECONDS_ONE_MINUTE * SECONDS_ONE_MINUTE * 1000L
                ) {
                    true
                } else {
                    false
                }
            }
        }
    }

    open fun title(context: Context): String {
        return ""
    }

    open fun summary(context: Context): String {
        return ""
    }

    open fun label(context: Context): String {
        return ""
    }

    open fun intent(context: Context): Intent {
        // The default intent sets only ACTION_MAIN and the app's own package, with no component.
        return Intent(Intent.ACTION_MAIN).apply {
            setPackage(context.packageName)
            if (context !is Activity) {
                // 非Activity启动需要新任务
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    @Throws(JSONException::class)
    open fun dataJson(): String {
        // The full object is serialized first. Fields kept in entity columns, and count, are then
        // removed.
        val json = JSONObject(toJson())
        json.remove(RecommendData::type.name)
        // create time不需要序列化
        json.remove(RecommendData::time.name)
        json.remove("count")
        json.remove("id")
        return json.toString()
    }

    open fun same(data: RecommendData): Boolean {
        // Objects whose id is still the default empty string therefore match each other.
        return data.id == id
    }

    override fun toString(): String {
        return "${this::class.java.simpleName}($type, ${time.formatDateTime()})"
    }
}
