/*
 * Names one animation line and holds its value listener, which the parser leaves unset until
 * something assigns it.
 */
package com.oplus.vfxsdk.common

import com.oplus.vfxsdk.common.parameter.ParamListener

/**
 * One animated line of an effect: the parameter or uniform it drives (name, optionally
 * "uniform**_**component"), and the listener that takes its values.
 */
class Anim(val name: String) {
    var update: ParamListener? = null
}
