/*
 * Shows a collection's cover as three stacked images plus an icon, and switches it between
 * loading, success, error, default and placeholder states. Sizes, corner shape and stroke color
 * are read once during construction, with a compact set chosen by the type_size attribute, and
 * applied to the inflated layout before it is added as the only direct child. The loading state
 * puts a shader view into cozLayout and fades it in from a coroutine. Every other state except the
 * success path's error branch clears cozLayout first, so a loading animation does not stay over
 * newer content. The success state keeps only screenshot paths that can be opened, loads them with
 * Glide and fills the leftover slots with empty covers.
 */
package com.oplus.aimemory.business.mainpage.widget

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.garberex.appcompat.animation.COUIEaseInterpolator
import com.google.android.material.imageview.ShapeableImageView
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import com.google.android.material.shape.ShapeAppearanceModel
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.R as DR
import com.oplus.aimemory.business.mainpage.MemoryCollectionUIModel
import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.business.mainpage.databinding.ItemCollectionCoverGroupBinding
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.animateFloatKeepInterpolator
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setVisible
import com.oplus.aimemory.foundation.uikit.widget.SafeCOERuntimeShaderView
import com.oplus.aimemory.utils.ViewAnimUtils
import com.oplus.vfxsdk.common.Animator
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @Desc CoverGroupView
 */
class CollectionCoverGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The binding is lazy but is first read inside init through applyCoverSizes, so inflation
     * still happens during construction.
     */
    private val binding by lazy { inflateBinding(context) }
    /**
     * These are the large-variant sizes. The three heights step down from imageView1 (144 dp) to
     * imageView3 (112 dp), so each cover further back looks shorter.
     */
    private var coverWidth = context.resources.getDimensionPixelSize(DR.dimen._84dp).toFloat()
    private var coverHeight = context.resources.getDimensionPixelSize(DR.dimen._144dp).toFloat()
    private var coverHeightMedium = context.resources.getDimensionPixelSize(DR.dimen._128dp).toFloat()
    private var coverHeightSmall = context.resources.getDimensionPixelSize(DR.dimen._112dp).toFloat()
    private var iconSize = context.resources.getDimensionPixelSize(DR.dimen._32dp)
    private var coverMargin = context.resources.getDimensionPixelSize(DR.dimen._16dp).toFloat()
    private var shapeModel = ShapeAppearanceModel.builder().apply { setAllCornerSizes(context.resources.getDimension(R.dimen.image_corner_collection)) }.build()
    private var strokeColorRes = R.color.collection_border

    init {
        // Only a type_size of 1 switches to the compact set. The default 0, or any other value,
        // keeps the large sizes. recycle() can run first because the value has already been copied
        // into size.
        context.obtainStyledAttributes(attrs, R.styleable.CollectionCoverGroupView).apply {
            val size = getInt(R.styleable.CollectionCoverGroupView_type_size, 0)
            recycle()
            if (size == 1) {
                coverWidth = context.resources.getDimensionPixelSize(DR.dimen._34dp).toFloat()
                coverHeight = context.resources.getDimensionPixelSize(DR.dimen._56dp).toFloat()
                coverHeightMedium = context.resources.getDimensionPixelSize(DR.dimen._51dp).toFloat()
                coverHeightSmall = context.resources.getDimensionPixelSize(DR.dimen._44dp).toFloat()
                iconSize = context.resources.getDimensionPixelSize(DR.dimen._12dp)
                coverMargin = context.resources.getDimensionPixelSize(DR.dimen._7dp).toFloat()
                shapeModel = ShapeAppearanceModel.builder().apply {
                    setAllCornerSizes(context.resources.getDimension(R.dimen.image_corner_collection_small))
                }.build()
                strokeColorRes = R.color.collection_border_small_type
            }
        }
        // This has to run after the attribute block so the compact values are the ones applied,
        // and before addView so the root is added already sized.
        applyCoverSizes()
        addView(binding.root)
    }

    private fun inflateBinding(context: Context): ItemCollectionCoverGroupBinding {
        return ItemCollectionCoverGroupBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * 创建并配置卡片视图实例
     * @param context Android上下文
     * @return 配置好的卡片视图实例
     */
    private fun createCozView(
        context: Context,
        onDetached: () -> Unit
    ): SafeCOERuntimeShaderView {
        // The detach callback is stored on the shader view. startLoadingAnimation passes one that
        // empties cozLayout when the view is detached.
        return SafeCOERuntimeShaderView(context).apply {
            onDetachedListener = onDetached
            layoutParams = LinearLayout.LayoutParams(
                context.resources.getDimensionPixelSize(DR.dimen._84dp),
                context.resources.getDimensionPixelSize(DR.dimen._144dp)
            )
            fitsSystemWindows = true
        }
    }

    /**
     * 准备图片生长动画的初始状态
     *
     * 将图片视图的透明度和缩放比例设置为初始状态，
     * 为后续的生长动画做准备，使图片从小尺寸和透明状态开始显示。
     */
    private fun prepareGrowAnimation() {
        // These are the starting values for ViewAnimUtils.playEntranceAnimation: fully transparent
        // at 80% scale. imageView1Layout is scaled as a whole rather than imageView1 alone.
        binding.imageView1Layout.alpha = 0f
        binding.imageView2.alpha = 0f
        binding.imageView3.alpha = 0f

        binding.imageView1Layout.scaleX = 0.8f
        binding.imageView1Layout.scaleY = 0.8f
        binding.imageView2.scaleX = 0.8f
        binding.imageView2.scaleY = 0.8f
        binding.imageView3.scaleX = 0.8f
        binding.imageView3.scaleY = 0.8f
    }

    /**
     * 判断截图文件是否存在
     */
    private fun isImageFileExists(binding: ItemCollectionCoverGroupBinding, filePath: String?): Boolean {
        // A null or empty path counts as missing without touching the content resolver.
        if (filePath.isNullOrEmpty()) {
            return false
        }

        // Existence is tested by opening the Uri through the content resolver and closing the
        // stream at once. A null stream, or any thrown error (which is logged), counts as missing,
        // so that screenshot is skipped and its slot later gets an empty cover.
        return try {
            val inputStream =
                binding.root.context.contentResolver.openInputStream(Uri.parse(filePath))
            inputStream?.close()
            inputStream != null
        } catch (t: Throwable) {
            AiMemoryLog.error("CollectionCoverGroupView", "isImageFileExists $filePath error: ${t.message}")
            false
        }
    }

    /**
     * 显示图标并设置背景
     */
    private fun AppCompatImageView.setIconBackground(resId: Int) {
        setVisible()
        setBackgroundResource(resId)
    }

    /**
     * 显示封面并设置图片
     */
    private fun ShapeableImageView.setCoverImage(resId: Int) {
        setVisible()
        setImageResource(resId)
    }

    /**
     * 加载生成封面图片到ImageView
     */
    private fun loadCovers(
        loadedDrawables: MutableList<String>,
        imageViews: Array<ShapeableImageView>
    ) {
        // Paths and views are paired by position. With five paths only the first three load; with
        // one path only imageView1 loads.
        for (index in 0 until minOf(loadedDrawables.size, imageViews.size)) {
            Glide.with(imageViews[index])
                .load(loadedDrawables[index])
                .placeholder(R.drawable.bg_memory_collection_empty_grey)
                .into(imageViews[index])
        }
        // The path count becomes the start index for the empty covers. One path fills slots 1 and
        // 2; three or more fill nothing; zero fills all three and also shows the error icon.
        bindEmptyImageStatus(loadedDrawables.size)
    }

    private fun addCozView(cozView: SafeCOERuntimeShaderView) {
        // Clearing first keeps at most one shader view in cozLayout.
        removeAllCozViews()
        binding.cozLayout.addView(cozView)
    }

    /**
     * 显示封面加载动画
     */
    fun startLoadingAnimation(
        lifecycleCoroutineScope: LifecycleCoroutineScope?,
        onFinish: () -> Boolean
    ) {
        val context = binding.root.context
        val cozView = createCozView(context) {
            removeAllCozViews()
        }
        addCozView(cozView)
        // The view stays gone until the fade has started and onFinish returns true.
        cozView.setGone()
        // Resource loading runs on the dispatcher from Dispatchers.IO. The alpha animation and visibility
        // changes below switch to Dispatchers.Main. With a null scope the view is still added but stays
        // gone.
        lifecycleCoroutineScope?.launch(Dispatchers.IO) {
            // Loading the asset and starting the looping animation both run off the main thread,
            // before any view property is touched.
            cozView.loadAsset("bg_collection_loading_cover.coz", true, false)
            cozView.playAnimator("bg_collection_loading_cover", Animator.AnimMode.LOOP)

            withContext(Dispatchers.Main) {
                // This is a 500 ms alpha fade from 0 to 1 on the shader view.
                val objectAnimator = cozView.animateFloatKeepInterpolator(
                    "alpha",
                    500L,
                    0f,
                    1f
                )
                objectAnimator.apply {
                    interpolator = COUIEaseInterpolator()
                    addListener(object : android.animation.Animator.AnimatorListener {
                        override fun onAnimationStart(animation: android.animation.Animator) {

                            // A hardware layer is used only while the fade runs. It is dropped on
                            // end; cancel does nothing, so a cancelled fade keeps its current
                            // layer type.
                            cozView.setLayerType(LAYER_TYPE_HARDWARE, null)
                        }

                        override fun onAnimationEnd(animation: android.animation.Animator) {

                            cozView.setLayerType(LAYER_TYPE_NONE, null)
                        }

                        override fun onAnimationCancel(animation: android.animation.Animator) {

                        }

                        override fun onAnimationRepeat(animation: android.animation.Animator) {

                        }
                    })
                    start()
                }
                // Rendering is resumed right after the fade starts, while the view may still be
                // gone.
                cozView.resumeRender()

                // onFinish runs on the main thread after the fade begins, and its result alone
                // decides visibility. If it returns false, the shader view stays gone inside
                // cozLayout while its animation keeps looping.
                val needShow = onFinish()
                val cozLayout = binding.cozLayout
                AiMemoryLog.d(
                    "CollectionCoverGroupView",
                    "setLoadingAnimation needShow $needShow ${cozLayout.childCount == 0}")
                if (needShow) {
                    cozView.setVisible()
                }
            }

        }
    }

    /**
     * 初始化封面配置参数
     */
    private fun applyCoverSizes() {
        // The front cover gets the full height, and the covers behind it use the medium and small
        // heights.
        binding.imageView1.layoutParams.apply {
            width = coverWidth.toInt()
            height = coverHeight.toInt()
        }

        binding.imageView2.layoutParams.apply {
            width = coverWidth.toInt()
            height = coverHeightMedium.toInt()
        }

        binding.imageView3.layoutParams.apply {
            width = coverWidth.toInt()
            height = coverHeightSmall.toInt()
        }
        // imageView3 is shifted by twice the margin and imageView2 by one margin (32 dp and 16 dp
        // in the large variant), which fans the stack. The safe cast skips the offset if the
        // params do not carry margins, and reassigning layoutParams asks for a new layout pass.
        binding.imageView3.layoutParams.let {
            (it as? ViewGroup.MarginLayoutParams)?.apply {
                marginStart = coverMargin.toInt() * 2
                binding.imageView3.layoutParams = this
            }
        }
        binding.imageView2.layoutParams.let {
            (it as? ViewGroup.MarginLayoutParams)?.apply {
                marginStart = coverMargin.toInt()
                binding.imageView2.layoutParams = this
            }
        }
        // The icon is square, at 32 dp for the large variant or 12 dp for the compact one.
        binding.imageViewIcon.layoutParams.apply {
            width = iconSize
            height = iconSize
            binding.imageViewIcon.layoutParams = this
        }

        binding.imageView1.shapeAppearanceModel = shapeModel
        binding.imageView2.shapeAppearanceModel = shapeModel
        binding.imageView3.shapeAppearanceModel = shapeModel

        // The stroke color is resolved through AppContextHolder.context rather than the view's own
        // context.
        binding.imageView1.strokeColor =
            ColorStateList.valueOf(AppContextHolder.context.getColor(strokeColorRes))
        binding.imageView2.strokeColor =
            ColorStateList.valueOf(AppContextHolder.context.getColor(strokeColorRes))
        binding.imageView3.strokeColor =
            ColorStateList.valueOf(AppContextHolder.context.getColor(strokeColorRes))
    }

    /**
     * 移除所有卡片视图
     *
     * 清除卡片布局中的所有子视图
     */
    fun removeAllCozViews() {
        binding.cozLayout.removeAllViews()
    }

    /**
     * 设置图片视图的生长动画
     *
     * 为封面的三个图片视图启动入场动画，按照不同的延迟时间依次播放，
     * 创建分层的视觉效果。每个图片视图都会在不同的延迟后开始动画，
     * 增强视觉层次感和动态效果。
     */
    fun setGrowAnimation(lifeScope: LifecycleCoroutineScope) {
        // prepareGrowAnimation runs before any delay, so no cover shows at full opacity before its
        // entrance starts.
        lifeScope.launch(Dispatchers.Main) {
            prepareGrowAnimation()
            // coroutineScope waits for all three children. The entrances are staggered front to
            // back at 283, 384 and 500 ms. Cancelling lifeScope cancels any pending delay and
            // leaves those views transparent.
            coroutineScope {
                launch {
                    delay(283L)
                    ViewAnimUtils.playEntranceAnimation(binding.imageView1Layout)
                }
                launch {
                    delay(384L)

                    ViewAnimUtils.playEntranceAnimation(binding.imageView2)
                }
                launch {
                    delay(500L)
                    ViewAnimUtils.playEntranceAnimation(binding.imageView3)
                }
            }
        }
    }

    /**
     * 绑定空图片状态
     */
    fun bindEmptyImageStatus(startIndex: Int, model: MemoryCollectionUIModel? = null) {

        // A start index of 3 or more does nothing. Only slot 0 also shows the error icon, so a
        // partial fill leaves the icon as it was.
        for (index in startIndex until 3) {
            // The model is read only for this log line; without one, the name is logged as null.
            val collectionName = model?.memoryModel?.collection?.collectionName
            AiMemoryLog.info("CollectionCoverGroupView",
                "bindEmptyImageStatus $collectionName $index")
            when (index) {
                0 -> {
                    binding.imageView1.setCoverImage(R.drawable.bg_memory_collection_empty_grey)
                    binding.imageViewIcon.setIconBackground(
                        R.drawable.bg_memory_collection_cover_error
                    )
                }
                1 -> {
                    binding.imageView2.setCoverImage(R.drawable.bg_collection_empty_cover_2)
                }
                2 -> {
                    binding.imageView3.setCoverImage(R.drawable.bg_collection_empty_cover_3)

                }
            }
        }
    }

    /**
     * 绑定默认封面
     */
    fun showDefaultCovers(){

        // The default state hides the icon and uses artwork 1 to 3, unlike the grey front cover
        // used by the empty and error states.
        binding.cozLayout.removeAllViews()
        binding.imageViewIcon.setGone()
        binding.imageView1.setCoverImage(R.drawable.bg_collection_empty_cover_1)
        binding.imageView2.setCoverImage(R.drawable.bg_collection_empty_cover_2)
        binding.imageView3.setCoverImage(R.drawable.bg_collection_empty_cover_3)
    }

    /**
     * 绑定占位图
     */
    fun bindPlaceholderCover(index: Int) {
        removeAllCozViews()

        // The color cycles every four indices, so 5 gives pink. A negative index gives a negative
        // remainder (-1 % 4 is -1), which falls to the blue else branch.
        val (drawableId, iconId) = when (index % 4) {
            0 -> R.drawable.bg_memory_collection_empty_blue to R.drawable.collection_cover_icon_blue
            1 -> R.drawable.bg_memory_collection_empty_pink to R.drawable.collection_cover_icon_pink
            2 -> R.drawable.bg_memory_collection_empty_yellow to R.drawable.collection_cover_icon_yellow
            3 -> R.drawable.bg_memory_collection_empty_green to R.drawable.collection_cover_icon_green
            else -> R.drawable.bg_memory_collection_empty_blue to R.drawable.collection_cover_icon_blue
        }

        // Only the front cover and the icon change here; imageView2 and imageView3 keep whatever
        // they showed before.
        binding.imageView1.setCoverImage(drawableId)
        binding.imageViewIcon.setIconBackground(iconId)
    }

    fun showErrorStatus() {
        // showDefaultCovers already clears cozLayout and hides the icon. The lines after it
        // replace only the front cover and the icon with grey and error, so the back covers keep
        // default artwork 2 and 3.
        showDefaultCovers()
        removeAllCozViews()
        binding.imageView1.setCoverImage(R.drawable.bg_memory_collection_empty_grey)
        binding.imageViewIcon.setIconBackground(R.drawable.bg_memory_collection_cover_error)
    }

    fun showLoadingStatus(lifecycleCoroutineScope: LifecycleCoroutineScope?, onAnimationAdded: () -> Boolean) {

        // The grey front cover sits under the loading animation; the back covers are not touched.
        binding.imageView1.setCoverImage(R.drawable.bg_memory_collection_empty_grey)

        startLoadingAnimation(lifecycleCoroutineScope) { onAnimationAdded() }
    }

    fun bindSuccessStatus(model: MemoryCollectionUIModel, lifecycleCoroutineScope: LifecycleCoroutineScope?) {

        AiMemoryLog.info("CollectionCoverGroupView", "bindSuccessStatus ${model.memoryModel.collection.collectionName}")

        // With no scope, the method shows the error state and returns before any screenshot is
        // checked.
        if (lifecycleCoroutineScope == null) {
            AiMemoryLog.error("CollectionCoverGroupView", "lifecycle == null")
            showErrorStatus()
            return
        }
        removeAllCozViews()
        binding.imageViewIcon.setGone()

        val imageViews = arrayOf(
            binding.imageView1,
            binding.imageView2,
            binding.imageView3
        )
        val loadedDrawables = mutableListOf<String>()
        // Each screenshot is checked in list order on the calling thread, one resolver open per
        // path, even when there are more than three. The first path that opens goes to the front
        // cover.
        for (filePath in model.memoryModel.screenshots) {
            if (isImageFileExists(binding, filePath)) {
                loadedDrawables.add(filePath)
            }
        }
        loadCovers(loadedDrawables, imageViews)
    }
}
