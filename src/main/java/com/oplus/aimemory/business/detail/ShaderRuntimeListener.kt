/*
 * When the shader is ready, records that the header background is animated and shows the view
 * unless the header background is already shown.
 */
package com.oplus.aimemory.business.detail

import android.view.View
import com.oplus.vfxsdk.rsview.COERuntimeShaderView
import com.oplus.vfxsdk.rsview.RuntimeShaderListener

class ShaderRuntimeListener internal constructor(
    private val fragment: MemoryDetailFragment,
    private val view: COERuntimeShaderView,
) : RuntimeShaderListener {

    override fun onReady() {
        fragment.headerBgAnimated = true
        if (!fragment.headerBgShown) {
            view.visibility = View.VISIBLE
        }
    }
}
