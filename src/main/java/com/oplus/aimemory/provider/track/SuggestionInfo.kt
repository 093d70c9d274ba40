package com.oplus.aimemory.provider.track

import com.calvatro.KeepModel
import com.calvatro.NameAlias

/**
 * Each flag is stored as 1 or 0. remindEnable and hasBreenoAdvice go out under the aliases status
 * and is_show.
 */
@KeepModel
data class SuggestionInfo(
        @NameAlias("memory_id") val memoryId: String,
        @NameAlias("scene_name") val sceneName: String,
        @NameAlias("status") val remindEnable: Int,
        @NameAlias("is_show") val hasBreenoAdvice: Int, //记忆是否有advice
        @NameAlias("is_modify") val isModify: Int,


        )
