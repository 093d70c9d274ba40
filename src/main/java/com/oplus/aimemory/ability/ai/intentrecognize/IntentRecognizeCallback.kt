/*
 * Receives intent results or errors from IntentRecognizeAbility; a result may be null.
 */
package com.oplus.aimemory.ability.ai.intentrecognize

interface IntentRecognizeCallback {
    fun onError(code: Int, msg: String?, extra: Any?)
    fun onResult(intentRecognizeResult: IntentRecognizeResult?)
}
