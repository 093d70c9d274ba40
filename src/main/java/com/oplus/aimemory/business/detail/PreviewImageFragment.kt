/*
 * Shows a full-screen pager of images whose URL strings arrive in the "imageList" argument,
 * opening at "position". onViewInflated positions the download button, wires the listeners and
 * starts with the controls hidden. onPostViewCreated then sends exposure tracking and builds the
 * pager adapter. Tapping an image toggles the head and bottom bars and the system UI. Enlarging an
 * image or starting a slide hides the bars, and a slide that ends with swipedDown set goes back.
 * Download saves the current page's image under the "id" argument, then sends click tracking and
 * shows a snackbar that can open the gallery.
 */
package com.oplus.aimemory.business.detail

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.garberex.appcompat.snackbar.COUISnackBar
import com.garberex.component.responsiveui.unit.Dp
import com.oplus.aimemory.base.BaseBindingFragment
import com.oplus.aimemory.base.ImageLoader
import com.oplus.aimemory.base.openGallery
import com.oplus.aimemory.business.detail.databinding.FragmentPreviewRawImageBinding
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils.ResourceList
import com.oplus.aimemory.business.detail.widget.ScalableImageView
import com.oplus.aimemory.debug.aiMemLogI as logInfo
import com.oplus.aimemory.executor.MainThreadExecutor
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.track.TrackIdManager
import com.oplus.aimemory.utils.SystemBarUtils
import java.io.File

class PreviewImageFragment : BaseBindingFragment<FragmentPreviewRawImageBinding>() {

    private val pageName = "picPreviewPage"
    /**
     * Obtained once per fragment instance and shared by every exposure and click event this
     * fragment sends.
     */
    private val trackId = TrackIdManager.getPageStartId("picPreviewPage")
    /**
     * Stays null until onPostViewCreated reads the argument, and also when the argument is absent.
     * While it is null or empty, saveRawImage does nothing.
     */
    private var imageList: ArrayList<String>? = null

    private fun setupListeners() {
        val listener = View.OnClickListener { view ->
            launchOnViewLifecycle {
                // Both buttons share one listener, and the clicked view's identity picks the
                // action.
                when (view) {
                    binding.close -> requireActivity().onBackPressed()
                    binding.download -> saveRawImage()
                }
            }
        }
        binding.viewpager.registerOnPageChangeCallback(PageChangeCallback())
        binding.close.setOnClickListener(listener)
        binding.download.setOnClickListener(listener)
    }

    private fun setupImages(list: List<String>, position: Int) {
        logInfo(TAG, "setupData: $position, $list")
        // An empty list leaves the pager without an adapter.
        if (list.isNotEmpty()) {
            val adapter = ImageBannerAdapter(
                list,
                object : ScalableImageView.OnScaleChangedListener {
                    override fun onScaleStateChanged(isEnlarge: Boolean) {
                        if (isEnlarge) {
                            hideControls()
                        }
                    }
                },
                object : ScalableImageView.SlideListener {
                    private val swipeThreshold = 1f
                    private var swipedDown = false
                    override fun onSlideBegin() {
                        hideControls()
                    }

                    override fun onSlideMove(
                        startEvent: MotionEvent,
                        endEvent: MotionEvent,
                        distanceX: Float,
                        distanceY: Float,
                        scale: Float
                    ) {
                        // Overwritten on every move, so only the most recent move decides whether
                        // onSlideEnd goes back. Example: distanceY -5 gives 5 > 1 and sets it,
                        // while a later distanceY of 0.5 clears it again.
                        swipedDown = -distanceY > swipeThreshold
                    }

                    override fun onSlideEnd(scale: Float) {
                        if (swipedDown) {
                            handleBack()
                        }
                    }
                }
            ) {
                // 点击图片，控制显示/隐藏控制栏
                if (binding.head.visibility == View.GONE || binding.bottom.visibility == View.GONE) {
                    // If either bar is hidden, a tap shows both and restores the full-screen
                    // stable layout. Only when both are visible does the tap hide them.
                    binding.head.visibility = View.VISIBLE
                    binding.bottom.visibility = View.VISIBLE
                    SystemBarUtils.setFullScreen(requireActivity())
                    SystemBarUtils.setSystemUiFlags(requireActivity(), View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                } else {
                    hideControls()
                }
            }
            binding.viewpager.adapter = adapter
            // Passing false jumps straight to the requested image instead of animating through the
            // earlier pages.
            binding.viewpager.setCurrentItem(position, false)
        }
    }

    private fun hideControls() {
        binding.head.visibility = View.GONE
        binding.bottom.visibility = View.GONE
        // Also used on inflation, so the preview opens with the bars and the navigation bar
        // hidden.
        SystemBarUtils.setSystemUiMode(requireActivity(), View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    private fun adjustDownloadMargin() {
        val layoutParams = (binding.download.layoutParams as FrameLayout.LayoutParams)
        val margin = Dp(10).value.toInt()
        // The bottom margin is the navigation bar height plus 10 dp, so the button sits above the
        // navigation bar.
        layoutParams.bottomMargin = SystemBarUtils.getNavigationBarHeight(activity as Activity) + margin
    }

    override fun handleBack() {
        requireActivity().onBackPressed()
    }

    private class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            // Runs on every page selection. The registered listeners are cleared when
            // PreviewRawImageActivity finishes.
            CallbackRegistry.notifyListeners()
        }
    }

    private fun saveRawImage() {
        val fileId = arguments?.getString("id")

        // Saving needs both a non-blank "id" argument and a loaded list; otherwise the tap is
        // ignored.
        if (fileId.isNullOrBlank()) {
            return
        }
        if (imageList.isNullOrEmpty()) {
            return
        }
        // The pager's current index matches imageList because the adapter was built from that same
        // list.
        val imageUrl = imageList!![binding.viewpager.currentItem]
        ImageLoader.fetchAndSave(this, fileId, imageUrl, { imageSaved ->
            onImageSaved(imageSaved)
        })
    }

    private fun onImageSaved(imageSaved: File) {
        // The save callback can arrive after the fragment has left a live activity. These checks
        // then skip tracking and the snackbar, and activity is tested before requireActivity so
        // that call cannot throw.
        if (!isDetached && activity != null && !requireActivity().isDestroyed && !requireActivity().isFinishing) {
            // The resource name uses a 1-based page number, so a save on the third page reports 3.
            val resourceList = arrayListOf(
                ResourceList(
                    resourceDesc = getStringRes(R.string.track_flag_save_pic),
                    resourceType = getStringRes(R.string.track_resource_type_button),
                    resourceName = getStringRes(
                        R.string.track_resource_name_pic_preview,
                        binding.viewpager.currentItem + 1
                    )
                )
            )
            DetailTrackUtils.trackPreviewClick(pageName, trackId, resourceList)

            logInfo(TAG, "downloadRawImage: imageSaved ==> $imageSaved")
            // Posted to the main thread so the snackbar is shown on the UI thread, whatever thread
            // ImageLoader calls back on.
            MainThreadExecutor.postToMainThread {
                showSavedSnackBar()
            }
        }
    }

    private fun showSavedSnackBar() {
        // Shown for 2000 ms. Its action opens the gallery only while an activity is still
        // attached.
        val snackBar = COUISnackBar.make(binding.root, getString(R.string.toast_image_saved), 2000)
        snackBar.setOnAction(R.string.action_schedule_check) {
            activity?.openGallery()
        }
        snackBar.show()
    }

    override fun onPostViewCreated() {
        super.onPostViewCreated()
        val images = arguments?.getStringArrayList("imageList")
        // Falls back to 0 when there are no arguments or no "position" entry.
        val position = arguments?.getInt("position", 0) ?: 0
        val resourceList = ArrayList<ResourceList>()
        // Adds one 1-based entry per image, followed by one entry for the save button. Two images
        // give three entries.
        images?.forEachIndexed { i, _ ->
            resourceList.add(
                ResourceList(
                    resourceDesc = getStringRes(R.string.track_resource_name_pic_preview, i + 1),
                    resourceType = getStringRes(R.string.track_resource_type_pic)
                )
            )
        }
        resourceList.add(
            ResourceList(
                resourceDesc = getStringRes(R.string.track_flag_save_pic),
                resourceType = getStringRes(R.string.track_resource_type_button)
            )
        )
        DetailTrackUtils.trackPreviewCardExposure(pageName, trackId, resourceList, System.currentTimeMillis())

        logInfo(TAG, "onCreate: images==>$images")
        imageList = images
        if (imageList != null) {
            // Nothing is set up when the argument is missing.
            setupImages(imageList!!, position)
        }
    }

    override fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        super.onViewInflated(view, savedInstanceState)
        adjustDownloadMargin()
        setupListeners()
        hideControls()
        SystemBarUtils.clearSystemBarsAppearance(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        // Builds the same list as onPostViewCreated from the arguments, not from imageList, and
        // sends it again with the stop time.
        val jsCallbackImageList = arguments?.getStringArrayList("imageList")
        val resources = ArrayList<ResourceList>()
        jsCallbackImageList?.forEachIndexed { index, _ ->
            resources.add(
                ResourceList(
                    getStringRes(R.string.track_resource_name_pic_preview, index + 1),
                    getStringRes(R.string.track_resource_type_pic)
                )
            )
        }
        resources.add(
            ResourceList(
                getStringRes(R.string.track_flag_save_pic),
                getStringRes(R.string.track_resource_type_button)
            )
        )
        DetailTrackUtils.trackPreviewCardExposure(pageName, trackId, resources, System.currentTimeMillis())
    }

    companion object {
        private const val TAG = "PreviewImageFragment"
    }
}
