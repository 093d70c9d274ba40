/*
 * Maps each cloud event to the exact string that AsyncCloudAbility compares incoming event names
 * against.
 */
package com.oplus.aimemory.foundation.aibase

enum class AICouldEvent(val value: String) {
    EVENT_SSE_MESSAGE_FINISHED("messageFinished"),

    EVENT_SSE_MESSAGE("message"),
    EVENT_MESSAGE_ERROR("error"),
    EVENT_MESSAGE_SUBMIT_RESPONSE("messageSumitResponse"),
    EVENT_MESSAGE_QUERY_RESPONSE("messageQueryResponse")
}
