package com.oplus.aimemory.db.bean

import com.calvatro.JsonModel
import com.calvatro.NameAlias

/**
 * score defaults to 0 if not given; associateMemoryId must always be supplied.
 */
@JsonModel
data class AssociateMemoryRerank(@NameAlias("associateMemoryId") val associateMemoryId: String,
                                 @NameAlias("score") var score: Float = 0f)
