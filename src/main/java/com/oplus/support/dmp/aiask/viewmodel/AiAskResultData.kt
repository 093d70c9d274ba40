/*
 * Holds the mutable state of one AI ask result: the current and previous AIAskState, request-stage
 * flags, animation flags, query identifiers, accumulated content text, a completion flag, and the
 * collected references and queries.
 */
package com.oplus.support.dmp.aiask.viewmodel

import com.oplus.dmp.sdk.aiask.AIAskState
import com.oplus.dmp.sdk.aiask.data.Reference
import java.util.concurrent.CopyOnWriteArrayList

data class AiAskResultData(
    var aiAskState: AIAskState<*, *>? = null,
    @Transient var lastAIAskState: AIAskState<*, *>? = null,
    var inRequestStage: Boolean = false,
    @Transient var lastInRequestState: Boolean? = null,
    @Transient var innerViewNeedAnimation: Boolean = true,
    @Transient var innerViewResultAnimation: Boolean = false,
    var queryId: String? = null,
    var currentQuery: String? = null,
    var currentQueryId: String? = null,
    var content: StringBuilder = StringBuilder(),
    var hasCompleted: Boolean = false,
    var references: CopyOnWriteArrayList<Reference> = CopyOnWriteArrayList(),
    var queries: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()
)
