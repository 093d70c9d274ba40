/*
 * Hosts the share-image screen. It enables edge-to-edge drawing, inflates a layout with a fragment
 * container, and passes the launching intent's extras on to that fragment.
 */
package com.oplus.aimemory.business.detail.share

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import com.oplus.aimemory.base.BaseOrientationActivity
import com.oplus.aimemory.business.detail.databinding.ActivityShareImageBinding

class ShareImageActivity : BaseOrientationActivity() {

    private lateinit var binding: ActivityShareImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the edge-to-edge window setup is in place before the
        // base activity sets up the window.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Lets content lay out under the status bar while keeping the layout stable when system
        // bars show or hide.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        binding = ActivityShareImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The intent extras (e.g. "id") reach the fragment declared in the layout as its arguments.
        binding.fragmentContainer.getFragment<androidx.fragment.app.Fragment>().arguments = intent.extras
    }
}
