/*
 * A generic sealed base for AI ask states, where STATE is a raw Int or a state enum and SUB is the
 * subclass itself. fromInt turns a code into a state, and stateCode turns a state back into a
 * code.
 */
package com.oplus.dmp.sdk.aiask

sealed class AIAskState<STATE, SUB : AIAskState<STATE, SUB>>(
    var state: STATE,
    var progress: Int? = null
) {
    companion object {
        @JvmStatic
        fun fromInt(code: Int): AIAskState<*, *> =
            when {
                code == NotSupportState.state -> NotSupportState
                PrepareState.inPrepareState(code) ->
                    PrepareState(PrepareState.fromInt(code)!!)
                RuntimeState.inRuntimeState(code) ->
                    RuntimeState(RuntimeState.fromInt(code)!!)
                code == ReadyState.state -> ReadyState
                else -> ExceptionState(code)
            }
    }

    fun stateCode(): Int {
        // Enums return their code, and any other STATE type returns its hashCode.
        return when (state) {
            is Int -> state as Int
            is PrepareState.PrepareStateEnum -> (state as PrepareState.PrepareStateEnum).code
            is RuntimeState.RuntimeStateEnum -> (state as RuntimeState.RuntimeStateEnum).code
            else -> state.hashCode()
        }
    }

}
