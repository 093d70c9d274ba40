package com.oplus.aimemory.db.bean

import com.calvatro.JsonModel
import com.calvatro.NameAlias

/**
 * One label/content pair inside CardInfo.cardInfo; both fields are required.
 */
@JsonModel
data class CardItem(@NameAlias("label") val label: String,
                    @NameAlias("content") val content: String)
