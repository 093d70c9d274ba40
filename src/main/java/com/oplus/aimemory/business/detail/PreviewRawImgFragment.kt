/*
 * Animates a full-screen preview of one image inside a container of the parent fragment. Callers
 * configure it with setOnProgressListener, setMemoryId, preloadImage and updateSourceRect, then
 * call showPreview. showPreview adds the fragment at once and, when asked, posts the opening
 * transition. applyProgress maps one 0..1 value to the overlay alphas and to the image's scale and
 * offset, and runTransition drives it with a 300 ms ValueAnimator. Every close path ends in
 * removeSelf, which reports finished, hides the container and removes the fragment.
 */
package com.oplus.aimemory.business.detail

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.oplus.aimemory.base.ImageLoader
import com.oplus.aimemory.business.detail.databinding.FragmentDetailRawImgBinding

/**
 * Inline full-screen preview of a memory's header image, opened over MemoryDetailFragment in its
 * preview_image_frame. The image grows from the header's bounds (updateSourceRect) to the frame and
 * shrinks back on close; while it closes, the progress listener gets the header image's alpha
 * (0..1) and finished=true once the preview is gone.
 */
class PreviewRawImgFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. While it is null, applyProgress does
     * nothing and closePreview skips the animation.
     */
    private var binding: FragmentDetailRawImgBinding? = null
    private var onProgress: ((Float, Boolean) -> Unit)? = null
    /**
     * Stays empty until setMemoryId is called, and saveImage does nothing while it is empty.
     */
    private var memoryId: String = ""
    /**
     * Read only once, in onViewCreated, so it must be set through preloadImage before showPreview
     * for the image to appear.
     */
    private var imageUrl: String? = null
    private val sourceRect = Rect()
    private var sourceScale = 1f
    private var sourceRadius = 0
    private var containerId = View.NO_ID
    private var animator: ValueAnimator? = null
    /**
     * Registered against the view lifecycle in onViewCreated, so back is intercepted only while
     * the preview's view exists, and back becomes an animated close.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closePreview()
        }
    }

    fun setOnProgressListener(listener: (Float, Boolean) -> Unit) {
        onProgress = listener
    }

    fun setMemoryId(id: String) {
        memoryId = id
    }

    /** Starts loading [url] into Glide's cache so the preview opens without a wait. */
    fun preloadImage(context: Context, url: String) {
        imageUrl = url
        Glide.with(context).load(url).preload()
    }

    /** Bounds of the header image in the container, its current scale and corner radius. */
    fun updateSourceRect(rect: Rect, scale: Float, radius: Int) {
        sourceRect.set(rect)
        sourceScale = scale
        sourceRadius = radius
    }

    fun showPreview(containerId: Int, fragmentManager: FragmentManager, animate: Boolean) {
        // A second call while the fragment is already added is ignored.
        if (isAdded) return
        this.containerId = containerId
        fragmentManager.beginTransaction().replace(containerId, this).commitAllowingStateLoss()
        // Runs the replace now, so the view and binding exist before the post below reads them.
        fragmentManager.executePendingTransactions()
        parentFragment?.view?.findViewById<View>(containerId)?.visibility = View.VISIBLE
        if (animate) {
            // Posting lets the root be laid out before the first frame. With a zero-size root,
            // applyProgress can only fade the image.
            binding?.root?.post { runTransition(opening = true) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentDetailRawImgBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        imageUrl?.let { Glide.with(b.singleImg).load(it).into(b.singleImg) }
        b.close.setOnClickListener { closePreview() }
        b.singleImg.setOnClickListener { closePreview() }
        b.download.setOnClickListener { saveImage() }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
    }

    private fun saveImage() {
        val url = imageUrl ?: return
        if (memoryId.isEmpty()) return
        ImageLoader.fetchAndSave(this, memoryId, url)
    }

    /** progress 1 = full-screen preview, 0 = back at the header's bounds. */
    private fun applyProgress(progress: Float) {
        val b = binding ?: return
        val root = b.root
        b.previewBg.alpha = progress
        b.head.alpha = progress
        b.bottom.alpha = progress
        // Without source bounds or a measured root there is nothing to scale from, so the image
        // just fades with the rest.
        if (sourceRect.isEmpty || root.width == 0 || root.height == 0) {
            b.singleImg.alpha = progress
            return
        }
        // The start scale fits the header image, times sourceScale, into the root on its tighter
        // axis. For example, a 1000x2000 root and a 500x300 rect at (100,200) with sourceScale 1
        // give 0.5 and 0.15, so the start scale is 0.15. At progress 0.5 the scale is then 0.575
        // and the translation is (50,100).
        val startScaleX = sourceRect.width() * sourceScale / root.width
        val startScaleY = sourceRect.height() * sourceScale / root.height
        val startScale = minOf(startScaleX, startScaleY).coerceAtLeast(0.01f)
        val scale = startScale + (1f - startScale) * progress
        // With the pivot at the top-left, the translation by the rect's left and top puts the
        // scaled image's corner on the header's corner at progress 0.
        b.singleImg.pivotX = 0f
        b.singleImg.pivotY = 0f
        b.singleImg.scaleX = scale
        b.singleImg.scaleY = scale
        b.singleImg.translationX = sourceRect.left * (1f - progress)
        b.singleImg.translationY = sourceRect.top * (1f - progress)
    }

    private fun runTransition(opening: Boolean) {
        // Any running transition is cancelled first, so only one animator drives applyProgress.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(if (opening) 0f else 1f, if (opening) 1f else 0f).apply {
            duration = 300L
            addUpdateListener {
                val p = it.animatedValue as Float
                applyProgress(p)
                // While closing, the header alpha is the inverse of the preview's progress: a p of
                // 0.25 reports 0.75.
                if (!opening) onProgress?.invoke(1f - p, false)
            }
            if (!opening) {
                addListener(object : android.animation.AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        removeSelf()
                    }
                })
            }
            start()
        }
    }

    private fun closePreview() {
        // With no view there is nothing to animate, so the fragment is removed at once.
        if (binding == null) {
            removeSelf()
        } else {
            runTransition(opening = false)
        }
    }

    private fun removeSelf() {
        // Reports the header as fully opaque and finished before the container is hidden.
        onProgress?.invoke(1f, true)
        parentFragment?.view?.findViewById<View>(containerId)?.visibility = View.GONE
        // Removal is skipped once the fragment is no longer added.
        if (isAdded) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        // Stops the animator together with the view, so no further frames run against a cleared
        // binding.
        animator?.cancel()
        animator = null
        binding = null
        super.onDestroyView()
    }
}
