/*
 * Hosts the image preview fragment declared in its layout and passes it the launching intent's
 * extras as arguments. When insets are applied, the padding of the content view is reset to zero
 * so the preview fills the window. Finishing the activity clears the listeners in CallbackRegistry
 * that page changes in the preview notify.
 */
package com.oplus.aimemory.business.detail

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import com.oplus.aimemory.base.PermissionActivity
import com.oplus.aimemory.business.detail.databinding.ActivityPreviewRawImageBinding

class PreviewRawImageActivity : PermissionActivity() {

    private lateinit var binding: ActivityPreviewRawImageBinding

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            findViewById<View>(android.R.id.content).setPadding(0, 0, 0, 0)
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    override fun finish() {
        super.finish()
        // 清除预览图片时回调的监听
        CallbackRegistry.clearListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewRawImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The intent extras (e.g. "id") reach the fragment declared in the layout as its arguments.
        binding.fragmentContainer.getFragment<androidx.fragment.app.Fragment>().arguments = intent.extras
        setupWindowInsets()
    }
}
