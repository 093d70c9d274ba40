/*
 * Holds one memory refactor result, linked to its request by the overridden requestID.
 */
package com.oplus.aimemory.agent.memoryrefactor

import com.oplus.aimemory.foundation.aibase.RequestIdentifiable

/**
 * The entity lists and card info are var, so they can be set after construction; textType defaults
 * to empty rather than null.
 */
data class MemoryRefactorResult constructor(
    override val requestID: String,
    val summary: String?,
    val title: String?,
    val keywords: List<String>? = null,
    val labels: List<ResultLabel?>?,
    val sceneType: List<String?>?,
    var singleEntityList: List<SingleEntity>? = null,
    var combineEntityList: List<CombineDataEntity>? = null,
    var cardInfoResult:CardInfoResult? = null,
    val textType:String? = ""
) : RequestIdentifiable
