/*
 * Interface tagged with config code "conversation" whose data exposes observable
 * ConversationEntity lists.
 */
package com.oplus.aimemory.update.conversation

import com.oplus.nearx.cloudconfig.observable.Observable
import com.calvatro.ModuleConfig

@ModuleConfig(configCode = "conversation", type = 1)
interface ConversationConfigSource {
    val data: Observable<List<ConversationEntity>>
}
