/*
 * Gson reads the memory_id and position JSON keys into these nullable fields through the annotated
 * backing fields, and @Keep stops the shrinker from renaming them.
 */
package com.oplus.aimemory.business.conversation.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReferenceItem(
    @field:SerializedName("memory_id")
    var memoryId: String? = null,
    @field:SerializedName("position")
    var position: String? = null,
)
