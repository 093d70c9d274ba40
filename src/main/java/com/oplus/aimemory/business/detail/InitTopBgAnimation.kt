/*
 * Loads the header shader asset, starts its looping animator, then fades it in on the main thread.
 */
package com.oplus.aimemory.business.detail

import com.oplus.aimemory.commonres.R
import com.oplus.vfxsdk.common.Animator
import com.oplus.vfxsdk.rsview.COERuntimeShaderView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MemoryDetailFragment.initTopBgAnimation(view: COERuntimeShaderView) {
    view.loadAsset(resources.getString(R.string.main_bg_coz_assets), true, false)
    view.playAnimator("animator_memory_detail", Animator.AnimMode.LOOP)
    // startShaderAnimation adds a lifecycle observer, which androidx Lifecycle requires on the
    // main thread.
    withContext(Dispatchers.Main) {
        startShaderAnimation(view)
    }
}
