// Stand-in for the VFX SDK's shader-view listener (com.oplus.vfxsdk.rsview.RuntimeShaderListener).
package com.oplus.vfxsdk.rsview

interface RuntimeShaderListener {
    /**
     * The effect is loaded and rendering has started.
     */
    fun onReady() {
    }
}
