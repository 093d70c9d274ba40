package com.oplus.aimemory.agent.memorychat

import com.calvatro.DataModel

/**
 * content is mutable but non-null, so it can be replaced but never hold null.
 */
@DataModel
data class Delta (
    var content: String
)
