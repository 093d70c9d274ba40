/*
 * Callback taking each animated value, keyed by parameter name.
 */
package com.oplus.vfxsdk.common.parameter

/**
 * Told each new value of a parameter, under the parameter's name.
 */
interface ParamListener {
    fun onUpdate(paraName: String, value: Any)
}
