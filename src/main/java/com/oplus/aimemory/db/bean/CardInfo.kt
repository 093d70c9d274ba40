package com.oplus.aimemory.db.bean

import com.calvatro.JsonModel
import com.calvatro.NameAlias

/**
 * All fields are required; cardInfo holds the label/content items.
 */
@JsonModel
data class CardInfo(@NameAlias("code") val code: Int,
                    @NameAlias("requestID") val requestID: String,
                    @NameAlias("cardInfo") val cardInfo: List<CardItem>
)
