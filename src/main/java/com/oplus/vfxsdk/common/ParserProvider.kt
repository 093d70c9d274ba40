/*
 * Lets implementers read and change animators by passing both calls to their coeAGSLParser.
 */
package com.oplus.vfxsdk.common

interface ParserProvider {

    val coeAGSLParser: COEAGSLParser

    fun getAnimators(): HashMap<String, Animator> {
        // A null animator map from the parser gives a new empty map.
        return coeAGSLParser.animators ?: HashMap()
    }

    fun setAnimMode(key: String, mode: Animator.AnimMode) {
        coeAGSLParser.setAnimatorMode(key, mode)
    }
}
