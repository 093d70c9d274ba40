/*
 * Each scene name string maps to an enum constant that pairs that name with the class used for the
 * scene's data. fromValue turns an incoming name back into a constant. Its when block is a
 * separate hand-written list, so a constant added above must also be added there, or its name will
 * resolve to UNKNOW.
 */
package com.oplus.aimemory.provider.enum_

import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.provider.bean.ArticleInfo
import com.oplus.aimemory.provider.bean.ChatInfo
import com.oplus.aimemory.provider.bean.Common
import com.oplus.aimemory.provider.bean.OrderCommon
import com.oplus.aimemory.provider.bean.OrderGroupon
import com.oplus.aimemory.provider.bean.OrderHotel
import com.oplus.aimemory.provider.bean.OrderMovie
import com.oplus.aimemory.provider.bean.OrderPayment
import com.oplus.aimemory.provider.bean.OrderTickets
import com.oplus.aimemory.provider.bean.TravelCommon
import com.oplus.aimemory.provider.bean.TravelFlight
import com.oplus.aimemory.provider.bean.TravelRentcar
import com.oplus.aimemory.provider.bean.TravelTrain

/**
 * value is the exact string fromValue matches; clazz is the class associated with data of this
 * scene.
 */
enum class DataScene(val value: String, val clazz: Class<*>) {
    INDEX_TABLE("index_table", Memory::class.java),

    ARTICLE("article_info", ArticleInfo::class.java),
    CHAT("chat_info", ChatInfo::class.java),

    COMMON("common", Common::class.java),

    ORDER_COMMON("order_common", OrderCommon::class.java),
    ORDER_GROUPON("order_groupon", OrderGroupon::class.java),
    ORDER_HOTEL("order_hotel", OrderHotel::class.java),
    ORDER_MOVIE("order_movie", OrderMovie::class.java),
    ORDER_PAYMENT("order_payment", OrderPayment::class.java),
    ORDER_TICKETS("order_tickets", OrderTickets::class.java),

    TRAVEL_COMMON("travel_common", TravelCommon::class.java),
    TRAVEL_FLIGHT("travel_flight", TravelFlight::class.java),
    TRAVEL_RENTCAR("travel_rentcar", TravelRentcar::class.java),
    TRAVEL_TRAIN("travel_train", TravelTrain::class.java),

    /**
     * These three constants carry Any::class.java, so no specific bean class is attached to them.
     */
    SPEECH_ASSISTANT("speech_assistant", Any::class.java),
    MEMORY("memory", Any::class.java),
    /**
     * fromValue returns UNKNOW for every name without its own branch.
     */
    UNKNOW("unknow", Any::class.java); // 未知

    companion object DataSceneLookup {
        /**
         * Matching is exact and case-sensitive, so "Order_Hotel", "" or "order_hotel " all fall to
         * the else branch and return UNKNOW.
         */
        fun fromValue(name: String): DataScene {
            return when (name) {
                "article_info" -> ARTICLE
                "chat_info" -> CHAT

                "common" -> COMMON

                "order_tickets" -> ORDER_TICKETS
                "order_payment" -> ORDER_PAYMENT
                "order_groupon" -> ORDER_GROUPON
                "order_common" -> ORDER_COMMON
                "order_hotel" -> ORDER_HOTEL
                "order_movie" -> ORDER_MOVIE

                "travel_common" -> TRAVEL_COMMON
                "travel_flight" -> TRAVEL_FLIGHT
                "travel_rentcar" -> TRAVEL_RENTCAR
                "travel_train" -> TRAVEL_TRAIN

                "speech_assistant" -> SPEECH_ASSISTANT
                "memory" -> MEMORY

                "index_table" -> INDEX_TABLE
                else -> UNKNOW
            }
        }

    }
}
