/*
 * Fades the shader view's alpha from 0 to 1 with an ease interpolator, sets its ready listener,
 * resumes rendering and registers its lifecycle observer.
 */
package com.oplus.aimemory.business.detail

import com.garberex.appcompat.animation.COUIEaseInterpolator
import com.oplus.aimemory.ext.animateFloatKeepInterpolator
import com.oplus.vfxsdk.rsview.COERuntimeShaderView

internal fun MemoryDetailFragment.startShaderAnimation(view: COERuntimeShaderView) {
    view
        .animateFloatKeepInterpolator("alpha", 500, 0f, 1f)
        .apply { interpolator = COUIEaseInterpolator() }
        .start()
    view.setRuntimeShaderListener(ShaderRuntimeListener(this, view))
    view.resumeRender()
    lifecycle.addObserver(ShaderLifecycleObserver(view, this))
}
