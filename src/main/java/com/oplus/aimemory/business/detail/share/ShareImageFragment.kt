/*
 * Shows a share image from a local file at full size, with a bottom bar that can save it to the
 * gallery, copy an original link, or share it, and feeds tracking data as it goes. onViewInflated
 * reads the arguments, merges page tracking info onto the root view, and wires up the toolbar, the
 * scroll divider, image loading and the bottom bar. bindData fills imageUrl before the bottom bar
 * handlers read it. onStart and onStop both go through onVisibilityChanged, so each visible period
 * gets a fresh page start id before exposure is tracked.
 */
package com.oplus.aimemory.business.detail.share

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.garberex.appcompat.snackbar.COUISnackBar
import com.google.gson.JsonArray
import com.oplus.aimemory.base.BaseBindingFragment
import com.oplus.aimemory.base.ImageLoader
import com.oplus.aimemory.base.R as BaseR
import com.oplus.aimemory.base.openGallery
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.base.VisibilityListener
import com.oplus.aimemory.business.detail.databinding.FragmentShareImageBinding
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJSonElement
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.track.IdGenerator
import com.oplus.aimemory.utils.ClipboardUtils
import com.oplus.aimemory.utils.DebounceUtils
import com.oplus.aimemory.utils.ShareHelper
import kotlinx.coroutines.launch
import java.io.File

class ShareImageFragment : BaseBindingFragment<FragmentShareImageBinding>(), VisibilityListener {

    /**
     * Local file path from the "imageUrl" argument, set in bindData; save and share do nothing
     * while it is null.
     */
    private var imageUrl: String? = null

    /**
     * Clears the activity content view's padding, then pads only the bottom by the system bars'
     * bottom inset and keeps the other three sides; the insets are returned unconsumed.
     */
    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val content = requireActivity().findViewById<View>(android.R.id.content)
        content?.setPadding(0, 0, 0, 0)

        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            systemBarsInsets.bottom
        )
        return insets
    }

    override fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        super.onViewInflated(view, savedInstanceState)

        // A missing or empty link hides the copy link item in setupBottomBar.
        val originalLinkUrl = arguments?.getString("original_link_url")
        val trackAddition = arguments?.getString("additional_info") ?: ""
        val additionMap = hashMapOf(
            "page_id" to "memoryDetailPage",
            "module_id" to "memoryDetail",
            "additional_info" to trackAddition,
        )
        // Attaches page and module ids plus the caller's additional info to the root view, so
        // later exposure events on this fragment carry them.
        DetailTrackUtils.mergeTrackInfo(binding.root, additionMap)
        setupWindowInsets(binding.root)

        binding.headerToolbar.setNavigationOnClickListener {
            handleBack()
        }

        binding.scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            // set header divider visibility according to scroll offset
            binding.dividerLine.visibility = if (scrollY >= resources.getDimension(BaseR.dimen._16dp)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        bindData()

        setupBottomBar(originalLinkUrl)

        // keep the bottom layout above the system bars
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomLayout, ::applyWindowInsets)
    }

    private fun bindData() {
        imageUrl = arguments?.getString("imageUrl")

        // Loads the file at its original size with both memory and disk caching turned off, so
        // each load reads the file again.
        Glide.with(binding.ivImage)
            .load(imageUrl?.let { File(it) })
            .override(Target.SIZE_ORIGINAL)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(binding.ivImage)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // 重置 PageStartId，创建新的 PageSession
        if (isVisible) {
            // The new id is merged before the exposure calls below, so this visit's show event and
            // its later hide event share one id.
            DetailTrackUtils.mergeTrackInfo(binding.root, hashMapOf("page_start_id" to IdGenerator.newId()))
        }

        DetailTrackUtils.trackViewExposure(isVisible, binding.root)
        DetailTrackUtils.trackCardExposure(isVisible, binding.bottomBar)
    }

    override fun onStart() {
        super.onStart()
        onVisibilityChanged(true)
    }

    override fun onStop() {
        super.onStop()
        onVisibilityChanged(false)
    }

    private fun setupBottomBar(originalLinkUrl: String?) {
        // The same emptiness check drives both item visibility and the tracked item list, so the
        // reported items match the visible ones.
        binding.bottomBar.menu.findItem(R.id.action_copy_link)?.isVisible = !originalLinkUrl.isNullOrEmpty()
        // 后台埋点：复制链接按钮
        reportSharePreview(!originalLinkUrl.isNullOrEmpty())
        binding.bottomBar.setOnItemSelectedListener {
            // A rapid repeat tap returns false, so the item is not selected and no click is
            // tracked.
            if (DebounceUtils.isRapidClick()) return@setOnItemSelectedListener false
            val idTrackString = when (it.itemId) {
                R.id.action_bottom_save -> getString(R.string.track_md_save_res)
                R.id.action_copy_link -> getString(R.string.track_md_copy_link_res)
                R.id.action_bottom_share -> getString(R.string.track_md_share_res)
                else -> null
            }
            idTrackString?.let {
                DetailTrackUtils.trackViewClick(binding.bottomBar, it)
            }
            when (it.itemId) {
                R.id.action_bottom_save -> {
                    val momentId = arguments?.getString("id") ?: ""
                    // The save runs in a lifecycle-bound coroutine while the listener returns true
                    // at once. A failure in saving or in the snackbar is only logged. For momentId
                    // "m1" at time 1000 the file name is "m1_1000_share_image.jpg"; a missing id
                    // gives "_1000_share_image.jpg".
                    lifecycleScope.launch {
                        val imgUrl = imageUrl ?: return@launch
                        runCatching {
                            ImageLoader.saveImage(
                                File(
                                    imgUrl
                                ),
                                momentId,
                                "${momentId}_${System.currentTimeMillis()}_share_image.jpg"
                            )
                            val snackBar = COUISnackBar.make(
                                binding.root,
                                getString(R.string.toast_image_saved),
                                2000
                            )
                            // The snackbar's action opens the gallery if the fragment is still
                            // attached to an activity.
                            snackBar.setOnAction(R.string.action_schedule_check) {
                                activity?.openGallery()
                            }
                            snackBar.show()
                        }.onFailure {
                            AiMemoryLog.errorWithThrowable(
                                TAG,
                                "saveImage",
                                it
                            )
                        }
                    }
                }

                R.id.action_copy_link -> {
                    // A fragment with no context rejects the tap by returning false.
                    val context = context ?: return@setOnItemSelectedListener false
                    originalLinkUrl?.let { url ->
                        ClipboardUtils.copyToClipboard(context, url)
                    }
                }

                R.id.action_bottom_share -> {
                    val context = context ?: return@setOnItemSelectedListener false
                    imageUrl?.let { imageUrl ->
                        ShareHelper.shareImage(
                            context,
                            imageUrl
                        )
                    }
                }

                else -> {
                    return@setOnItemSelectedListener false
                }
            }
            // Returning true marks the tapped item as handled for the recognised actions.
            true
        }
    }

    private fun reportSharePreview(hasLink: Boolean) {
        // The list always holds save and share, and copy link sits between them only when a link
        // exists.
        val list = buildList {
            add(getString(R.string.track_md_save_res))
            if (hasLink)
                add(getString(R.string.track_md_copy_link_res))
            add(getString(R.string.track_md_share_res))
        }
        // Each tracking string is parsed as a JSON array, and reduce appends every later array
        // into the first one, producing one combined array. The list always has at least two
        // entries, so reduce never sees an empty list.
        val items = list.map { name ->
            name.toJSonElement<JsonArray>()
        }
        val item = items.reduce { acc, item ->
            acc.apply {
                this?.addAll(item)
            }
        }
        val trackMap = DetailTrackUtils.createCardTrackMap(
            "sharePreviewCard",
            item.toString()
        )
        // Elapsed milliseconds since "share_start_time". When that argument is absent, the default
        // is the current time, so dur comes out near 0.
        val dur = System.currentTimeMillis() -
                (arguments?.getLong("share_start_time", System.currentTimeMillis())
                    ?: System.currentTimeMillis())

        // The duration is serialised to JSON under "custom_additional_info" alongside the card
        // track map.
        trackMap["custom_additional_info"] = mapOf<String, Any>("dur" to dur).toJson()
        DetailTrackUtils.mergeTrackInfo(binding.bottomBar, trackMap)
    }

    companion object {
        /**
         * Log tag used when a save fails.
         */
        private const val TAG = "ShareImageFragment"
    }
}
