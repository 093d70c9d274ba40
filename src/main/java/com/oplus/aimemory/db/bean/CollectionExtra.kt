package com.oplus.aimemory.db.bean

import com.calvatro.Keep
import com.calvatro.SerializedName

/**
 * displayCount is stored under the key display_count and starts at 0.
 */
@Keep
data class CollectionExtra(
    @SerializedName("display_count")
    var displayCount:Int = 0
)
