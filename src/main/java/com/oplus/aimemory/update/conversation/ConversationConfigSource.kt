package com.oplus.aimemory.update.conversation

import com.heytap.nearx.cloudconfig.observable.Observable
import com.calvatro.e10

/**
 * Same code as the strategy's default, "conversation".
 */
@e10(configCode = "conversation", type = 1)
interface ConversationConfigSource {
    val data: Observable<List<ConversationEntity>>
}
