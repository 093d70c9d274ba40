// Stand-in for the VFX SDK's shader view (com.oplus.vfxsdk.rsview.COERuntimeShaderView): a plain view, no shader renderer.
package com.oplus.vfxsdk.rsview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.oplus.vfxsdk.common.Animator

/**
 * Keeps the effect path and animation it is given and reports ready when rendering is resumed; it
 * draws nothing of its own, so the views behind it show through.
 */
open class COERuntimeShaderView(context: Context?, attrs: AttributeSet? = null) : View(context, attrs) {

    var assetPath: String? = null
        private set
    var animatorName: String? = null
        private set
    var animMode: Animator.AnimMode? = null
        private set
    var isRendering: Boolean = false
        private set
    private var listener: RuntimeShaderListener? = null

    fun loadAsset(path: String, isAsset: Boolean, isAsync: Boolean) {
        assetPath = path
    }

    fun playAnimator(name: String, mode: Animator.AnimMode) {
        animatorName = name
        animMode = mode
    }

    fun setRuntimeShaderListener(listener: RuntimeShaderListener?) {
        this.listener = listener
    }

    fun resumeRender() {
        if (isRendering) return
        isRendering = true
        post { listener?.onReady() }
    }

    fun pauseRender() {
        isRendering = false
    }
}
