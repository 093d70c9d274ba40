/*
 * Holds one suggestion as written into suggestion_info. Each flag is a 0 or 1 Int, and
 * remindEnable and hasBreenoAdvice serialize under the keys status and is_show.
 */
package com.oplus.aimemory.provider.track

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class SuggestionInfo(
        @SerializedName("memory_id") val memoryId: String,
        @SerializedName("scene_name") val sceneName: String,
        @SerializedName("status") val remindEnable: Int,
        @SerializedName("is_show") val hasBreenoAdvice: Int, //记忆是否有advice
        @SerializedName("is_modify") val isModify: Int,


        )
