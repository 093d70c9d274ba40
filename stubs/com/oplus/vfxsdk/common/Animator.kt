// Stand-in for the VFX SDK's animator (com.oplus.vfxsdk.common.Animator): its play modes, for the shader view stand-in.
package com.oplus.vfxsdk.common

class Animator(val param: AnimParam? = null) {
    /**
     * How the animation plays; the effect parser sets it by name.
     */
    var mAnimMode: AnimMode = AnimMode.ONCE

    /**
     * How a named animation of an effect plays: once, or over and over.
     */
    enum class AnimMode {
        ONCE,
        LOOP
    }
}
