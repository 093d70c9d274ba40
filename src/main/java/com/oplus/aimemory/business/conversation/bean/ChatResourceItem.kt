/*
 * Adds collection and session ids to BaseResourceItem's fields, which Gson writes under snake_case
 * keys; @Keep keeps the names for reflection.
 */
package com.oplus.aimemory.business.conversation.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.oplus.aimemory.track.BaseResourceItem

@Keep
data class ChatResourceItem(
    @SerializedName("collection_id")
    var collectionId: String? = null,
    @SerializedName("collection_name")
    var collectionName: String? = null,
    @SerializedName("session_id")
    var sessionId: String? = null,
) : BaseResourceItem()
