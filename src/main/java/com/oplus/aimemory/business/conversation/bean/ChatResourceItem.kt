package com.oplus.aimemory.business.conversation.bean

import com.calvatro.KeepClass
import com.calvatro.NameAlias
import com.oplus.aimemory.track.BaseResourceItem

/**
 * Every field defaults to null, so an item can carry only the ids it has.
 */
@KeepClass
data class ChatResourceItem(
    @NameAlias("collection_id")
    var collectionId: String? = null,
    @NameAlias("collection_name")
    var collectionName: String? = null,
    @NameAlias("session_id")
    var sessionId: String? = null,
) : BaseResourceItem()
