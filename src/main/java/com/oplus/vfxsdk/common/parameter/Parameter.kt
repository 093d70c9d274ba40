/*
 * Base of the typed parameters: name and value come from the shared AnimatedParameter, and each
 * subclass decides how update reaches the target.
 */
package com.oplus.vfxsdk.common.parameter

/**
 * A named effect parameter; update moves it to a new value and tells its listener.
 */
abstract class Parameter<T : Any>(val animParam: AnimatedParameter<T>, val listener: ParamListener) {

    val name: String
        get() = animParam.paraName

    val value: T
        get() = animParam.value

    abstract fun update(target: T)
}
