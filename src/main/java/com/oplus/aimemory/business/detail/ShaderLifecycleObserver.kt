/*
 * Ties shader rendering to the fragment lifecycle: it pauses on pause and resumes on resume if
 * visible, and on destroy it clears the layer type and removes itself.
 */
package com.oplus.aimemory.business.detail

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.oplus.vfxsdk.rsview.COERuntimeShaderView

class ShaderLifecycleObserver internal constructor(
    private val view: COERuntimeShaderView,
    private val fragment: MemoryDetailFragment,
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        view.setLayerType(View.LAYER_TYPE_NONE, null)
        fragment.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        view.pauseRender()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Rendering resumes only while the view is visible, so a hidden view stays paused.
        if (view.visibility == View.VISIBLE) {
            view.resumeRender()
        }
    }
}
