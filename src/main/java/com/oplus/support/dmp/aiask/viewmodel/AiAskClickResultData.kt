/*
 * Carries a clicked Reference together with an isMore flag as one immutable value.
 */
package com.oplus.support.dmp.aiask.viewmodel

import com.oplus.dmp.sdk.aiask.data.Reference

data class AiAskClickResultData(val reference: Reference, val isMore: Boolean)
