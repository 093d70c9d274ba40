/*
 * Gson-mapped holder of one display count under the JSON key display_count, defaulting to zero.
 */
package com.oplus.aimemory.db.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CollectionExtra(
    @SerializedName("display_count")
    var displayCount:Int = 0
)
