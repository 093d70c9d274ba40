/*
 * Forwards the collection name and enter-session id unchanged to
 * CollectionRepository.updateCollectionEnterSessionId and returns its result.
 */
package com.oplus.aimemory.business.conversation.chat

import com.oplus.aimemory.db.repository.impl.CollectionRepository

fun updateCollectionEnterSessionId(collectionName: String, enterSessionId: String)
    = CollectionRepository.updateCollectionEnterSessionId(collectionName, enterSessionId)
