/*
 * Carries the tracking fields for one collect button event; only resourceName, status, position
 * and id lack defaults, and statusToText supplies the status word.
 */
package com.oplus.aimemory.business.mainpage.data

import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.ext.getStringRes

/**
 * 收录按钮埋点
 */
data class CollectionCardTrackData(
    val cardId: String = "collectionCard",
    val resourceName: String,
    val type: String = "button",
    val status: String,
    val position: Int,
    val id: String,
    val idType: String = entranceCollectText,
) {
    override fun toString(): String {
        return "CollectionCardTrackData(cardID=$cardId, " +
                "resourceName=$resourceName, " +
                "type=$type, " +
                "status=$status, " +
                "position=$position, " +
                "id=$id, " +
                "idType=$idType)"
    }

    companion object {
        /**
         * Computed once when the companion initializes and used as the idType default of every
         * instance.
         */
        @JvmStatic
        private val entranceCollectText = getStringRes(R.string.text_entrance_collect)

        @JvmStatic
        fun statusToText(status: Int) =
            when (status) {
                -1 -> "fail"
                // Only -1 and 2 have fixed words; 0, 1 or any other value gives loading.
                2 -> "success"
                else -> "loading"
            }
    }
}
