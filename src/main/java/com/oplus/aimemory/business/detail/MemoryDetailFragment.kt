/*
 * Shows the detail page for one memory. The page reads the id from its arguments, asks
 * MemoryDetailViewModel to load it, and binds each LiveData section (header, origin text,
 * extracts, schedule, suggestion, related memories) to its view, fading a section out when its
 * data is null or empty. A header image sits above a scroll view, and the scroll position drives
 * the image's scale and clipping, the bottom mask, the header background alpha, and fades for the
 * toolbar background and title. The image's loaded size sets the header group height and the first
 * scroll position. Tapping the image or over-pulling opens PreviewRawImgFragment, whose progress
 * callback fades the header image back in. Exposure tracking follows onStart and onStop, and is
 * recomputed from a 100 ms debounced scroll flow.
 */
package com.oplus.aimemory.business.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.database.ContentObserver
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.garberex.appcompat.animation.COUIEaseInterpolator
import com.garberex.appcompat.baseview.util.SystemBarUtil
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.garberex.appcompat.uiutil.ShadowUtils
import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.BaseFragment
import com.oplus.aimemory.base.ImageLoader
import com.oplus.aimemory.base.StatusBarUtils
import com.oplus.aimemory.base.entity.PopupMenuItem
import com.oplus.aimemory.base.superlink.PopupMenuHelper
import com.oplus.aimemory.brandconfig.BrandDetector
import com.oplus.aimemory.business.detail.base.TouchPointTracker
import com.oplus.aimemory.business.detail.base.VisibilityListener
import com.oplus.aimemory.business.detail.databinding.FragmentMemoryDetailBinding
import com.oplus.aimemory.business.detail.model.DetailData
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.ext.fadeOut
import com.oplus.aimemory.ext.findWindow
import com.oplus.aimemory.ext.getDimensionOrNull
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.isVisibleOnParent
import com.oplus.aimemory.ext.makeVisible
import com.oplus.aimemory.ext.setVisibleIf
import com.oplus.aimemory.text.TextHelper
import com.oplus.aimemory.track.IdGenerator
import com.oplus.aimemory.utils.GraphicsUtil
import com.oplus.aimemory.utils.IntervalChecker
import com.oplus.aimemory.utils.SystemSettingUtils
import com.oplus.vfxsdk.rsview.COERuntimeShaderView
import java.util.HashMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import com.oplus.aimemory.base.R as BaseR
import com.oplus.aimemory.commonres.R as CommonR

/**
 * Implements VisibilityListener so onStart and onStop can report page visibility through the same
 * path that setChildrenExposure uses for child sections.
 */
class MemoryDetailFragment : BaseFragment(), VisibilityListener {

    //页面状态数据
    private var firstLayout: Boolean = true
    /**
     * Scoped to this fragment, so after a restore it can still hold status and data;
     * onPostViewCreated checks status to decide whether to query again.
     */
    internal val viewModel: MemoryDetailViewModel by viewModels()
    /**
     * Scoped to the activity; this page reads only the last touch position from it, to place the
     * save popup.
     */
    private val activityViewModel: TouchPointTracker by activityViewModels()
    /**
     * Assigned in setupPreviewFragment during initViews; openPreview, updatePreviewRect and
     * onDetailInfoChanged all assume it is already set.
     */
    private lateinit var previewFragment: PreviewRawImgFragment
    /**
     * Read from the "id" argument in onPostViewCreated; a null or empty id sends the page back.
     */
    internal var memoryId: String? = null
    /**
     * Width in dp when the view was created; onConfigurationChanged resizes the header only when
     * this width changes.
     */
    private var lastScreenWidthDp = 0
    /**
     * Has no target, and setupListeners adds an update listener that applies its value to the
     * toolbar background and divider; start() fades them in and reverse() fades them out.
     */
    private val fadeInAnimator = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f).apply {
        duration = 50
        interpolator = COUIEaseInterpolator()
    }
    /**
     * Cloned before setupListeners adds its update listener, so it shares the 50 ms duration and
     * interpolator but not that listener; its target is the toolbar title view.
     */
    private val titleAlphaAnimator = fadeInAnimator.clone()
    /**
     * True while the toolbar background is faded in; setHeaderBgVisible uses it so each crossing
     * starts or reverses the animator only once.
     */
    internal var headerBgShown = false
    /**
     * Gates resumeRender in setHeaderBgVisible; while false, hiding the toolbar background leaves
     * the shader paused.
     */
    internal var headerBgAnimated = false
    /**
     * Tracks whether the title has faded in, so titleAlphaAnimator starts or reverses once per
     * threshold crossing rather than on every scroll event.
     */
    private var titleShown = false
    /**
     * Set in onCreateView from the saved bundle and cleared in onPostViewCreated, so it affects
     * only the first load after a restore.
     */
    private var fromSavedState: Boolean = false

    //弹出窗
    private var popupWindow: COUIPopupListWindow? = null

    // 视图尺寸状态
    private var collapsedHeaderHeight = AppContextHolder.appContext.getDimensionOrNull(R.dimen.memory_header_img_small_height) ?: 1
    /**
     * These dimensions fall back to 0 when the resource is missing; collapsedHeaderHeight above
     * falls back to 1 instead, because onScrollChanged divides by it.
     */
    private val defaultTopMargin = AppContextHolder.appContext.getDimensionOrNull(R.dimen.memory_default_top_margin) ?: 0
    private val titleTopMargin = AppContextHolder.appContext.getDimensionOrNull(R.dimen.memory_title_top_margin) ?: 0
    /**
     * onScrollChanged multiplies this by deviceScaleFactor to get the scroll distance before the
     * header image starts being clipped.
     */
    private val headerGapLarge = AppContextHolder.appContext.getDimensionOrNull(BaseR.dimen._32dp) ?: 0
    /**
     * Added below a wide image when updateHeaderLayout computes the header group height.
     */
    private val headerGapSmall = AppContextHolder.appContext.getDimensionOrNull(BaseR.dimen._19dp) ?: 0
    /**
     * Subtracted from both sides of the group width when onHeaderImageSized sizes a wide image.
     */
    private val mdImgMargin = AppContextHolder.appContext.getDimensionOrNull(R.dimen.md_img_margin) ?: 0
    /**
     * Width for tall images in onHeaderImageSized; for wide images updateHeaderLayout also uses it
     * as the collapsed height and the minimum group height.
     */
    private val headerImgWidth = AppContextHolder.appContext.getDimensionOrNull(R.dimen.memory_header_img_width) ?: 0
    /**
     * Width for images whose sides are within a 1.4 ratio of each other.
     */
    private val headerImgWidthMiddle = AppContextHolder.appContext.getDimensionOrNull(R.dimen.memory_header_img_width_middle) ?: 0
    /**
     * Passed to the preview as the corner radius; half of it delays the bottom mask in
     * updateMaskAndOverlay.
     */
    private var headerImgRadius = AppContextHolder.appContext.getDimensionOrNull(R.dimen.memory_header_img_radius) ?: 0
    /**
     * Subtracted when updateHeaderLayout computes the minimum height of the scroll content.
     */
    private var bottomGap = AppContextHolder.appContext.getDimensionOrNull(BaseR.dimen._20dp) ?: 0

    /**
     * Is 1 when the high-materials setting is on and 2 otherwise. For example, with headerGapLarge
     * at 32 px, clipping starts after 32 px of scroll in the first case and after 64 px in the
     * second.
     */
    private val deviceScaleFactor = if (SystemSettingUtils.isOpenHighMaterials()) 1 else 2

    // 预览相关
    private val outCircleColor = AppContextHolder.appContext.getColor(R.color.memory_header_img_fg)
    /**
     * A single Rect reused by updatePreviewRect on each call to describe the header image's
     * on-screen bounds.
     */
    private val headerBounds = Rect()

    // 滚动位置，防抖后处理
    private val scrollFlow = MutableSharedFlow<Int>(extraBufferCapacity = 1)

    /**
     * Created with no values because only animatedFraction is read. Over 100 ms it fades the
     * image's outer circle color from transparent to full; it is started when the preview reports
     * that it has finished.
     */
    private val outCircleAnimator = ValueAnimator.ofFloat().apply {
        duration = 100
        interpolator = COUIEaseInterpolator()
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                viewBinding.headerImg.setOutCircleColor(Color.TRANSPARENT)
                viewBinding.headerImg.setHasBorder(true)
            }
        })
        // Applies the current fraction as alpha to outCircleColor; for example, at fraction 0.5
        // the circle is drawn at half opacity.
        addUpdateListener {
            viewBinding.headerImg.setOutCircleColor(GraphicsUtil.applyAlpha(outCircleColor, it.animatedFraction))
        }
        addListener(object : AnimatorListenerAdapter() {
            // Sets the exact color at the end, so the last frame lands on full opacity whatever
            // fraction it stopped at.
            override fun onAnimationEnd(animation: Animator) {
                viewBinding.headerImg.setOutCircleColor(outCircleColor)
            }
        })
    }

    /**
     * Inflated in onCreateView; callbacks that can run outside the view's lifetime check
     * isInitialized first.
     */
    internal lateinit var viewBinding: FragmentMemoryDetailBinding

    /**
     * Registered in onCreate only when the debug switch is on; each change to the 12/24-hour
     * system setting binds the current header data again so its time text is reformatted.
     */
    private val timeFormatObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // Does nothing until header data has loaded or while no view binding exists.
            viewModel.headerData.value?.let {
                if (::viewBinding.isInitialized) {
                    viewBinding.memoryHeader.bindData(it)
                }
            }
        }
    }

    /**
     * The status observer is attached before the query so its result reaches
     * onDetailStatusChanged. After a restore, a query runs only if the fragment-scoped ViewModel
     * has no status yet.
     */
    override fun onPostViewCreated() {
        memoryId = arguments?.getString("id")
        if (memoryId.isNullOrEmpty()) {
            handleBack()
        }
        viewModel.status.observe(viewLifecycleOwner, ::onDetailStatusChanged)
        if (fromSavedState) {
            fromSavedState = false
            AiMemoryLog.d(TAG, "initData return fromSavedInstanceState")
            // ViewModel 已有数据时无需重新加载
            if (viewModel.status.value == null) {
                viewModel.queryMemoryDetail(memoryId)
            }
        } else {
            viewModel.queryMemoryDetail(memoryId)
        }
    }

    /**
     * Status 200 or -5 closes the page. Any other value, including null, shows the bottom tip, and
     * the share item stays visible only while status is 2.
     */
    private fun onDetailStatusChanged(status: Int?):Unit {
        if (status == 200 || status == -5) {
            handleBack()
        } else  {
            viewBinding.headerToolbar.menu?.findItem(R.id.action_share)?.isVisible = status == 2
            viewBinding.memoryBottomTip.makeVisible()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated from the fragment's own layoutInflater; the inflater parameter is used only to
        // read the screen width below.
        viewBinding = FragmentMemoryDetailBinding.inflate(layoutInflater)
        val pageResourceMap = hashMapOf(
            "page_id" to "memoryDetailPage",
            "module_id" to "memoryDetail"
        )
        // Merges page and module ids into the root's tracking info, so every tracked event under
        // this view carries them.
        DetailTrackUtils.mergeTrackInfo(viewBinding.root, pageResourceMap)
        // The flag is written by onSaveInstanceState and is absent on a first creation, which
        // yields false.
        fromSavedState = savedInstanceState?.getBoolean("fromSavedInstanceState", false) ?: false
        lastScreenWidthDp = inflater.context.resources.configuration.screenWidthDp
        // Runs here so that observers and listeners are attached before any data arrives for this
        // view.
        initViews()
        return viewBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseFragment>.onCreate(savedInstanceState)
        // onDestroy repeats the same check before unregistering, so registration and
        // unregistration stay paired.
        if (DebugSwitches.isTimeFormatWatchEnabled()) {
            requireActivity().contentResolver.registerContentObserver(
                Settings.System.getUriFor("time_12_24"),
                true,
                timeFormatObserver
            )
        }
    }

    override fun onStart() {
        super<BaseFragment>.onStart()
        // Refreshes the tracking info with the loaded memory when one exists; on the first start
        // it may still be null.
        viewModel.memoryDetail?.let {
            DetailTrackUtils.updateAdditionInfo(it.memory)
        }
        // Reports the page as visible on every start, so each return to the page produces a new
        // exposure.
        onVisibilityChanged(true)
    }

    override fun onStop() {
        super<BaseFragment>.onStop()
        onVisibilityChanged(false)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (::viewBinding.isInitialized) {
            // Each time the page becomes visible a new page_start_id is merged into the root
            // first, so the exposure events that follow share that id.
            if (visible) {
                //进入页面时，生成全局page_start_id
                val pageExtras = HashMap<String, String>().apply {
                    put("page_start_id", IdGenerator.newId())
                }
                DetailTrackUtils.mergeTrackInfo(viewBinding.root, pageExtras)
            }
            DetailTrackUtils.trackViewExposure(visible,viewBinding.root)
            DetailTrackUtils.trackCardExposure(visible,viewBinding.headerToolbar)
            DetailTrackUtils.trackCardExposure(visible,viewBinding.headerImgClick)
            // Visibility goes down to the sections as well, so their exposure starts and stops
            // with the page.
            setChildrenExposure(visible)
        }
    }

    private fun initViews() {
        // setupPreviewFragment must run before setupListeners, because setupListeners calls
        // updatePreviewRect and the header observer uses previewFragment.
        initTopBgAnim(viewBinding.headerBackground)
        setupPreviewFragment()
        setupScroll()
        setupListeners()
        observeOrigin()
        observeExtracts()
        observeSchedule()
        observeSuggestion()
        observeRelevance()
        bindBottomTip()
    }

    private fun initTopBgAnim(headerBackground: COERuntimeShaderView) {
        // Loads and starts the shader; once it is ready, ShaderRuntimeListener marks the background
        // animation as available, so setHeaderBgVisible may resume it again when the background hides.
        lifecycleScope.launch(Dispatchers.IO) {
            // The job belongs to the fragment's lifecycleScope, so it is cancelled with the
            // fragment rather than with its view.
            initTopBgAnimation(headerBackground)
        }
    }


    private fun bindBottomTip() {
        // Two ways to build the tip: one splits a template around its bold part, the other passes
        // both strings to TextHelper.applyBrandIcon.
        val isRm = BrandDetector.realmeCheck
        if (isRm) {
            val template = getStringRes(R.string.text_memory_detail_tips_rm)
            val boldPart = getStringRes(R.string.tip_bold_part_rm)
            val parts = template.split(boldPart)
            // For example, "A B C" split by "B" gives "A " and " C", which are rebuilt as "A ",
            // bold "B", " C". If the bold part is absent or repeated, split gives one part or more
            // than two, and the tip keeps its layout text.
            if (parts.size == 2) {
                viewBinding.memoryBottomTip.text = SpannableStringBuilder(parts[0]).apply {
                    val start = length
                    append(boldPart)
                    // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the span's start bold, but
                    // not text appended after it, so the following " C" stays regular.
                    setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }.append(parts[1])
            }
        } else {
            val raw = getStringRes(R.string.text_memory_detail_tips)
            val boldPart = getStringRes(R.string.tip_bold_part)
            viewBinding.memoryBottomTip.text = TextHelper.applyBrandIcon(raw, requireContext(), BaseR.drawable.ic_brand, boldPart)
        }
    }

    private fun observeExtracts() {
        // A null list is ignored, so the extract view keeps whatever list it last showed.
        viewModel.ocrUrls.observe(viewLifecycleOwner) { items ->
            items?.let { viewBinding.memoryExtract.setExtractList(it) }
        }
        viewModel.summaryData.observe(viewLifecycleOwner, ::onExtractChanged)
        return
    }


    private fun onExtractChanged(info: DetailData.ExtractInfoData?): Unit {
        if (info != null) {
            // For memoryState 201, overscroll is turned off for the whole scroll view; any other
            // state turns it back on.
            viewBinding.scrollView.overScrollMode =
                 if (info.memoryState == 201) View.OVER_SCROLL_NEVER else View.OVER_SCROLL_ALWAYS
            viewBinding.memoryExtract.bindExtractInfo(info)
        } else {
            // Null summary data fades the extract section out instead of binding it.
            viewBinding.memoryExtract.fadeOut()
        }
        return
    }

    // ----- 各类观察器 -----
    private fun observeOrigin() {
        // Each section follows the same pattern: bind non-null data, otherwise fade the section
        // out.
        viewModel.originTextData.observe(viewLifecycleOwner, ::onOriginChanged)
        return
    }

    private fun onOriginChanged(data: DetailData.OriginTextData?): Unit {
        if (data != null)
            viewBinding.memoryOrigin.bind(data)
        else
            viewBinding.memoryOrigin.fadeOut()
        return
    }

    private fun observeRelevance() {
        viewModel.relationMemoryData.observe(viewLifecycleOwner, ::onRelevanceChanged)
        return
    }

    private fun onRelevanceChanged(data: DetailData.RelationMemoryData?): Unit {
        // Hidden both for null data and for a relation list that is empty.
        if (data != null && data.memoryDetails.isNotEmpty()) {
            viewBinding.memoryRelevance.bind(data)
        } else {
            viewBinding.memoryRelevance.fadeOut()
        }
        return
    }

    private fun observeSchedule() {
        viewModel.scheduleData.observe(viewLifecycleOwner, ::onScheduleChanged)
        return
    }

    private fun onScheduleChanged(data: DetailData.ScheduleData?): Unit {
        if (data != null) {
            viewBinding.memorySchedule.bind(data)
        } else {
            viewBinding.memorySchedule.fadeOut()
        }
        return
    }

    private fun observeSuggestion() {
        viewModel.suggestionData.observe(viewLifecycleOwner, ::onSuggestionChanged)
        return
    }

    private fun onSuggestionChanged(data: DetailData.SuggestionData?): Unit {
        // Shown only when the suggestion's advice flag is set; otherwise it fades out even though
        // data exists.
        if (data != null && data.suggestionInfo.hasBreenoAdvice) {
            viewBinding.memorySuggestion.bind(data)
        } else {
            viewBinding.memorySuggestion.fadeOut()
        }
        return
    }

    // ----- 预览相关 -----
    private fun setupPreviewFragment() {
        // After recreation the child fragment manager may have restored the preview into its
        // frame. In that case it is reused and the header image and mask start hidden, because the
        // preview is covering them.
        val fragment = childFragmentManager.findFragmentById(viewBinding.previewImageFrame.id)
        if (fragment is PreviewRawImgFragment) {
            previewFragment = fragment
            // 预览时隐藏原图
            viewBinding.headerImg.alpha = 0f
            viewBinding.imgBottomMask.alpha = 0f
        } else {
            // A new instance is not attached yet; openPreview attaches it through showPreview.
            previewFragment = PreviewRawImgFragment()
        }

        // Progress is applied directly as the alpha of the image and mask while the border is off;
        // on finish, outCircleAnimator turns the border back on and fades its circle in.
        previewFragment.setOnProgressListener { progress, finished ->
            viewBinding.headerImg.setHasBorder(false)
            viewBinding.headerImg.alpha = progress;
            viewBinding.imgBottomMask.alpha = progress;
            if (finished) {
                outCircleAnimator.start();
            }
        }
    }

    // ----- 滚动相关 -----
    private fun setupScroll() {
        //捕获 ScrollView子view的ACTION_DOWN事件，隐藏软键盘
        viewBinding.scrollContent.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Only ACTION_DOWN is handled, and the keyboard is hidden only when the IME inset
                // is currently visible.
                val window = v.findWindow()
                if (window != null) {
                    val insetsCompat = ViewCompat.getRootWindowInsets(v)
                    if (insetsCompat != null && insetsCompat.isVisible(
                            WindowInsetsCompat.Type.ime()
                        )
                    ) {
                        WindowCompat.getInsetsController(window, v)
                            .hide(WindowInsetsCompat.Type.ime())
                    }
                }
            }
            // Returns false so the touch still reaches the children and the scroll view.
            false
        }
        //过度下拉时打开大图
        viewBinding.scrollView.overScrollInvoke = { triggerHeaderClick() }
        // Over-pulling the scroll view calls triggerHeaderClick, which opens the preview only
        // while the header image is visible.
        viewBinding.scrollView.setEnableVibrator(false)
        viewBinding.scrollView.setCustomOverScrollDistFactor(0.2f)
        // On every scroll: any open popup is dismissed, the title and toolbar background states
        // update, the header image is transformed, and the position is pushed into scrollFlow.
        viewBinding.scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            dismissPopup()
            updateTitleVisibility()
            onScrollChanged(scrollY)
            // tryEmit never suspends. With a one-slot buffer a value can be dropped while the
            // collector lags, but the collector ignores the value and only cares that scrolling
            // happened.
            scrollFlow.tryEmit(scrollY)
        }
        //滚动防抖处理
        lifecycleScope.launch {
            // Exposure of the sections is recomputed only after scrolling has been quiet for 100
            // ms, not on every pixel.
            scrollFlow
                .debounce(100)
                .collect {
                    setChildrenExposure(true)
                }
        }
    }


    private fun onScrollChanged(scrollY: Int) {
        // With the header image gone, the toolbar fade listener handles the header background
        // instead.
        if (viewBinding.headerImg.visibility == View.GONE) return
        // When the group is taller than the collapsed height, collapse waits for the extra height
        // plus defaultTopMargin. For example, group 600, collapsed 200 and margin 20 give
        // extraScroll 420.
        val extraScroll =
            if (viewBinding.imgClickGroup.layoutParams.height > collapsedHeaderHeight) {
                viewBinding.imgClickGroup.layoutParams.height - collapsedHeaderHeight + defaultTopMargin
            } else 0
        val actualScrollY = scrollY - extraScroll

        // Continuing the example, scrollY 520 gives actualScrollY 100 and progress 0.5, so the
        // header background is at alpha 0.5.
        val collapseProgress =
            (actualScrollY * 1.0f / collapsedHeaderHeight).coerceAtMost(1.0f).coerceAtLeast(0.0f)
        viewBinding.headerBackground.alpha = 1 - collapseProgress

        // Scale runs from 1.0 at no collapse down to 0.7777777 at full collapse; progress 0.5
        // gives about 0.889. Pulling past the top grows the image instead: scrollY -100 over 200
        // gives about 1.111.
        val scale =
            (1 - if (scrollY < 0) scrollY * 1.0f / collapsedHeaderHeight else collapseProgress) * 0.22222233f + 0.7777777f
        viewBinding.headerImg.scaleX = scale
        viewBinding.imgBottomMask.scaleX = scale
        viewBinding.headerImg.scaleY = scale

        viewBinding.headerImgClick.scaleX = scale
        // The click target is translated by exactly scrollY, and it shares the image's horizontal
        // scale.
        viewBinding.headerImgClick.translationY = scrollY.toFloat()

        // Clipping starts only after headerGapLarge times deviceScaleFactor has been scrolled. For
        // example, scrollY 164 with a gap of 32 and factor 2 gives 100.
        val headerContentScroll = if (scrollY > 0)
            (scrollY - headerGapLarge * deviceScaleFactor).coerceAtLeast(0)
        else 0

        val headerDisplayHeight = scale.coerceAtMost(1.0f)
        val imgWidth = viewBinding.headerImg.width
        // clipBounds are in unscaled pixels, so the remaining height is divided by the scale,
        // capped at 1. An image 400 px high with 100 px of content scroll at scale 0.9 keeps 333
        // px of unscaled image.
        val visiblePartialHeight =
            ((viewBinding.headerImg.height - headerContentScroll) / headerDisplayHeight).coerceAtLeast(0.0f)
        viewBinding.headerImg.clipBounds = Rect(0, 0, imgWidth, visiblePartialHeight.toInt())

        //更新大标题外观和显示隐藏
        viewBinding.memoryHeader.updateHeaderBlur(scrollY > 0)

        updateMaskAndOverlay()
    }

    /**
     * Goes through performClick, so over-pulling runs the same tracking and preview path as a tap.
     */
    private fun triggerHeaderClick() {
        if (viewBinding.headerImg.visibility == View.VISIBLE) {
            viewBinding.headerImgClick.performClick()
        }
    }

    private fun updateTitleVisibility() {
        val scrollY = viewBinding.scrollView.scrollY
        // When the image is visible, the title threshold uses titleTopMargin; otherwise it uses
        // defaultTopMargin.
        val headerOffset = if (viewBinding.headerImg.visibility == View.VISIBLE)
            titleTopMargin
        else defaultTopMargin

        viewBinding.apply {
            // The toolbar background fades in once the scroll passes the whole header group.
            setHeaderBgVisible(scrollY > imgClickGroup.layoutParams.height)
            // For example, group 500, margin 40 and a 60 px title view make the title fade in once
            // scrollY passes 600.
            val titleOffset =
                imgClickGroup.layoutParams.height + headerOffset + (headerToolbar.titleView?.height
                    ?: 0)
            if (scrollY > titleOffset) {
                if (!titleShown) {
                    titleAlphaAnimator.start()
                    titleShown = true
                }
            } else if (titleShown) {
                titleAlphaAnimator.reverse()
                titleShown = false
            }
        }
    }

    /**
     * The background shader is paused while the toolbar background covers it, and is resumed when
     * uncovered only if the shader animation is ready.
     */
    private fun setHeaderBgVisible(show: Boolean) {
        viewBinding.apply {
            if (show) {
                if (!headerBgShown) {
                    fadeInAnimator.start()
                    headerBgShown = true
                    headerBackground.pauseRender()
                }
            } else {
                if (headerBgShown) {
                    fadeInAnimator.reverse()
                    if (headerBgAnimated) {
                        headerBackground.resumeRender()
                    }
                    headerBgShown = false
                }
            }
        }
    }

    private fun updateMaskAndOverlay() {
        viewBinding.apply {
            // Read as 0 when the click view's layout params carry no margins.
            val topMargin =
                (headerImgClick.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            // imgBottom is the scroll offset where the image's bottom edge reaches the top. The
            // mask appears only after a further half corner radius has been scrolled.
            val imgBottom =
                imgClickGroup.layoutParams.height - headerImgClick.height - topMargin
            val overlayVisible =
                scrollView.scrollY > imgBottom + headerImgRadius / 2
            // For example, group 500, margin 40 and scrollY 380 leave 80 px. Clamped to a 100 px
            // mask, that gives alpha 0.8.
            val maskBottom =
                imgClickGroup.layoutParams.height - topMargin - scrollView.scrollY

            val maskHeight = maskBottom.toFloat().coerceIn(
                0.0f,
                imgBottomMask.layoutParams.height.toFloat()
            )
            val maskAlpha = maskHeight / imgBottomMask.layoutParams.height.toFloat()
            if (headerImg.alpha > 0f) {
                imgBottomMask.alpha = maskAlpha
            }
            imgBottomMask.setVisibleIf(headerImg.visibility == View.VISIBLE && overlayVisible)
        }
    }

    private fun updateHeaderLayout() {
        viewBinding.apply {
            val toolbarHeight = headerToolbar.height
            if (headerImg.visibility == View.VISIBLE) {
                // An image with zero height gets ratio 0 and takes the non-wide branch.
                val aspectRatio = if (headerImg.layoutParams.height > 0)
                    headerImg.layoutParams.width.toFloat() / headerImg.layoutParams.height
                else 0f
                // Wide images are centered in a group at least headerImgWidth tall. For example,
                // headerImgWidth 300, height 150, margin 40 and gap 19 give 209, which is below
                // 300, so the group becomes 260 and the offset 75.
                if (aspectRatio > 1.4f) {
                    var offset = titleTopMargin
                    var groupHeight =
                        headerImg.layoutParams.height + titleTopMargin + headerGapSmall
                    // For wide images the collapsed height becomes headerImgWidth, which changes
                    // every collapse calculation in onScrollChanged.
                    collapsedHeaderHeight = headerImgWidth
                    if (groupHeight < headerImgWidth) {
                        groupHeight = headerImgWidth - titleTopMargin
                        offset = (headerImgWidth - headerImg.layoutParams.height) / 2
                    }
                    imgClickGroup.layoutParams.height = groupHeight
                    headerImgClick.let {
                        (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = offset
                        // Assigning the same layout params back requests a new layout, so the
                        // changed margin takes effect.
                        it.layoutParams = it.layoutParams
                    }
                    headerImg.translationY = toolbarHeight.toFloat() + offset
                } else {
                    // Other images sit directly under the toolbar, with the group only
                    // defaultTopMargin taller than the image.
                    headerImg.translationY = toolbarHeight.toFloat()
                    imgClickGroup.layoutParams.height =
                        headerImg.layoutParams.height + defaultTopMargin
                    (headerImgClick.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0
                    headerImgClick.layoutParams = headerImgClick.layoutParams
                }
                imgClickGroup.layoutParams = imgClickGroup.layoutParams
            } else {
                // A hidden image collapses the group to 0, so the sections start right below the
                // toolbar padding.
                imgClickGroup.apply {
                    layoutParams.height = 0
                    layoutParams = layoutParams
                }
            }

            // The minimum content height lets the page scroll far enough to collapse the header,
            // even when the sections below are short.
            val scrollPadding =
                imgClickGroup.layoutParams.height + root.height -
                        scrollView.paddingBottom +
                        memoryHeader.height - memoryHeader.getLinkLayoutHeight() -
                        bottomGap
            if (scrollContent.minimumHeight != scrollPadding) {
                scrollContent.minimumHeight = scrollPadding
            }
            // The one-pixel nudge back and forth fires the scroll listener, so all scroll-driven
            // state is recomputed for the new layout without moving the page.
            scrollView.scrollBy(0, 1)
            scrollView.scrollBy(0, -1)
        }
    }

    // ----- 弹出菜单/动作相关 -----
    private fun shareMemory(view: Context) {
       // Click tracking is sent before the share task is launched; the task is tied to the
       // fragment's lifecycleScope.
       val baseTrackParams = DetailTrackUtils.getViewTrackInfo(viewBinding.headerToolbar).apply {
            put("resource_list", getString(R.string.track_md_share_res))
        }
        DetailTrackUtils.sendClickEvent(baseTrackParams)
        lifecycleScope.launch {
            shareMemoryTask(this@MemoryDetailFragment, view)
        }
    }

    private fun openPreview() {
        // The source rect is computed before the image and mask are hidden, so it reflects the
        // image's current on-screen position and scale.
        viewBinding.memoryExtract.onPreviewOpened()
        updatePreviewRect()
        viewBinding.headerImg.alpha = 0f
        viewBinding.imgBottomMask.alpha = 0f
        // The header image and mask stay hidden until the preview's progress callback brings them
        // back.
        previewFragment.showPreview(viewBinding.previewImageFrame.id, childFragmentManager, true)
    }

    private fun showSaveMenu(view: View) {
        // The popup is placed at the last touch point that the activity-wide tracker recorded for
        // this view.
        val pos = activityViewModel.getTouchPosition(view)
        popupWindow = PopupMenuHelper.createMenuWindow(
            view.context,
            listOf(
                PopupMenuItem(
                    R.string.action_bottom_save_image,
                    R.drawable.md_icon_download
                ) {
                    DetailTrackUtils.trackViewClick(viewBinding.shadowImgMenu)
                    // Saving does nothing when the header has no image path; the result toast is
                    // shown back on the main dispatcher.
                    viewModel.headerData.value?.imagePath?.let {
                        val param = DetailTrackUtils.getViewTrackInfo(view).apply {
                            put("card_id", "picSavedToastCard")
                            put(
                                "resource_list",
                                getString(R.string.track_md_pic_check)
                            )
                        }
                        ImageLoader.fetchAndSave(
                            this@MemoryDetailFragment,
                            memoryId!!,
                            it,
                            { _ ->
                                lifecycleScope.launch(Dispatchers.Main) {
                                    showSavePicResult(viewBinding.root, this@MemoryDetailFragment, param)
                                }
                            }
                        )
                    }
                }
            )
        )
        // Exposure of the save card is tracked as true right after showing and false when the
        // popup is dismissed.
        popupWindow?.setOnDismissListener {
            DetailTrackUtils.trackCardExposure(false,viewBinding.shadowImgMenu)
        }
        popupWindow?.show(view, pos[0], pos[1])
        DetailTrackUtils.trackCardExposure(true,viewBinding.shadowImgMenu)
    }

    // ----- 其它工具 -----
    private fun updatePreviewRect() {
        viewBinding.apply {
            val left = headerImg.left
            // The top includes translationY, because updateHeaderLayout positions the image by
            // translation rather than by layout.
            val top = (headerImg.top + headerImg.translationY.toInt())
            headerBounds.set(
                left,
                top,
                left + headerImg.width,
                top + headerImg.height
            )
            val scrollDiff = scrollView.scrollY - defaultTopMargin
            // For example, height 400, collapsed 200, scrollY 120 and margin 20 give 0.25, within
            // the cap of 0.5, so the preview gets a scale of 0.75.
            val progress =
                (scrollDiff / headerImg.height.toFloat()).coerceAtLeast(0.0f)
                    .coerceAtMost((headerImg.height - collapsedHeaderHeight) / headerImg.height.toFloat())
            previewFragment.updateSourceRect(headerBounds, 1 - progress, headerImgRadius)
        }
    }

    private fun hideHeaderImage() {
        viewBinding.apply {
            headerImg.fadeOut()
            headerImgClick.fadeOut()
            memoryHeader.resetTitleMargins()
            // 隐藏大图后重新计算布局
            viewBinding.headerImg.post {
                updateScrollLayout()
            }
        }
    }

    private fun updateMenuVisibility(deleted: Boolean) {
        if (!::viewBinding.isInitialized) return
        // Recover and delete are shown in turn: exactly one of the two is visible for a given
        // state.
        viewBinding.headerToolbar.menu?.findItem(R.id.action_recover)?.isVisible = deleted
        viewBinding.headerToolbar.menu?.findItem(R.id.action_delete)?.isVisible = !deleted
        viewBinding.headerToolbar.menuView?.apply {
            DetailTrackUtils.mergeTrackInfo(this,
                hashMapOf(
                    "card_id" to "moreCard",
                    "resource_list" to getString(
                        if (deleted) R.string.track_md_title_menu_more_resource_d else R.string.track_md_title_menu_more_resource_n
                    )
                )
            )
        }
    }

    private fun onHeaderImageSized(intrinsicWidth: Int, intrinsicHeight: Int) {
        // Returns when the fragment is detached, because the layout and resource lookups that
        // follow need a context.
        if (context == null) return
        val wh = intrinsicHeight.toFloat() / intrinsicWidth
        val hw = 1 / wh
        // wh is height over width. Tall images (wh above 1.4) use headerImgWidth, wide ones (hw
        // above 1.4) span the group minus the margins, and the rest use the middle width.
        val w = if (wh > 1.4f) headerImgWidth else {
            if (hw > 1.4f) {
                viewBinding.imgClickGroup.width - mdImgMargin * 2
            } else headerImgWidthMiddle
        }
        // For example, a 1000 by 500 image in a 1080 px group with 24 px margins gets width 1032
        // and height 516.
        val h = (w * wh).toInt()
        viewBinding.headerImg.apply {
            layoutParams.width = w
            layoutParams.height = h
            layoutParams = layoutParams
        }
        viewBinding.headerImgClick.apply {
            layoutParams.width = w
            layoutParams.height = h
            layoutParams = layoutParams
        }
        // hw is passed on so that the first scroll position can treat wide images differently.
        updateScrollLayout(hw)
    }

    private fun updateScrollLayout(hw: Float = 1f) {
        viewBinding.apply {
            val height = headerToolbar.height
            // Top padding equal to the toolbar height makes the content start below the toolbar.
            scrollContent.setPadding(0, height, 0, 0)
            if (headerImg.visibility == View.VISIBLE) {
                headerImgClick.translationY = scrollView.scrollY.toFloat()
                updateMaskAndOverlay()
            }
            memoryHeader.updateHeaderBlur(headerImg.visibility == View.VISIBLE && scrollView.scrollY > 0)
            updateHeaderLayout()
            // Only the first layout sets the initial scroll. Later calls keep the user's position.
            if (firstLayout) {
                firstLayout = false
                imgClickGroup.post {
                    if (headerImg.visibility == View.VISIBLE && hw < 1.4f) {
                        // For non-wide images this scrolls to the point where collapsing is about
                        // to begin: actualScrollY equals minus defaultTopMargin, so progress is 0
                        // and the scale is 1.
                        scrollView.scrollTo(
                            0,
                            imgClickGroup.layoutParams.height - collapsedHeaderHeight
                        )
                    } else {
                        scrollView.scrollBy(0, 1)
                        scrollView.scrollBy(0, -1)
                    }
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val screenWidthDp = newConfig.screenWidthDp
        // Other configuration changes are ignored; only a width change affects header sizing.
        if (screenWidthDp != lastScreenWidthDp) {
            lastScreenWidthDp = screenWidthDp
            viewBinding.headerImg.drawable?.let {
                // Posted so the resize reads the group width after the new configuration's layout.
                viewBinding.headerToolbar.post {
                    onHeaderImageSized(
                        it.intrinsicWidth,
                        it.intrinsicHeight
                    )
                }
            }
        }
    }


    private fun setChildrenExposure(visible: Boolean) {
        viewBinding.scrollContent.children.forEach {
            // A section is reported visible only when the page is visible, the section is VISIBLE,
            // and it is within its parent's visible area.
            val childVisible = it.visibility == View.VISIBLE && it.isVisibleOnParent()
            (it as? VisibilityListener)?.onVisibilityChanged(childVisible && visible)
        }
    }

    private fun dismissPopup() {
        popupWindow?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onCreateView to tell onPostViewCreated that this creation is a restore.
        outState.putBoolean("fromSavedInstanceState", true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The popup is anchored to this view, so it is dismissed along with it.
        dismissPopup()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (DebugSwitches.isTimeFormatWatchEnabled()) {
            requireActivity().contentResolver.unregisterContentObserver(timeFormatObserver)
        }
    }

    private fun setupToolbar() {
        viewBinding.headerToolbar.apply {
            // Attaches menu card tracking info to the toolbar before its menu is inflated.
            DetailTrackUtils.mergeTrackInfo(this, hashMapOf(
                    "card_id" to "menuCard",
                    "resource_list" to resources.getString(R.string.track_md_title_menu_resource)
            ))
            inflateMenu(R.menu.menu_memory_detail)
            setNavigationOnClickListener {
                handleBack()
            }
            // Ends overflow menu exposure when its popup closes; the overflow listener below
            // starts it.
            setPopupWindowOnDismissListener {
                DetailTrackUtils.trackCardExposure(false, menuView)
            }
            menuView?.setOverflowMenuListener {
                //更多菜单
                val baseTrackParams = DetailTrackUtils.getViewTrackInfo(this).apply {
                    put(
                        "resource_list",
                        getString(R.string.track_md_more_res)
                    )
                }
                DetailTrackUtils.sendClickEvent(baseTrackParams)
                DetailTrackUtils.trackCardExposure(true, menuView)
            }
            // A single checker is shared by all share clicks, so repeated taps inside its interval
            // start only one share.
            val shareClickChecker = IntervalChecker(2000)
            setOnMenuItemClickListener {
                val baseTrackParams = DetailTrackUtils.getViewTrackInfo(menuView)
                DetailTrackUtils.sendClickEvent(baseTrackParams)
                when (it.itemId) {
                    R.id.action_delete -> {
                        Log.i(TAG, "menu 删除")
                        // Delete and recover run on the IO dispatcher; the isDeleted observer then
                        // swaps the menu items.
                        this@MemoryDetailFragment.lifecycleScope.launch(Dispatchers.IO) {
                            viewModel.deleteMemoryDetail(memoryId)
                        }
                    }

                    R.id.action_recover -> {
                        Log.i(TAG, "menu 恢复")
                        this@MemoryDetailFragment.lifecycleScope.launch(Dispatchers.IO) {
                            viewModel.revertMemoryDetail(memoryId)
                        }
                    }

                    R.id.action_share -> {
                        if (shareClickChecker.isIntervalPassed()) {
                            // Inside this apply block, context is the toolbar's context.
                            shareMemory(context)
                        }
                    }
                }
                // Returns true, so every menu click counts as handled.
                true
            }
        }
        // Re-targeted in onDetailInfoChanged after the title is set.
        titleAlphaAnimator.target = viewBinding.headerToolbar.titleView
    }

    private fun setupListeners() {
        // 沉浸式
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root, ::onApplyInsets)
        setupToolbar()
        // While the header image is gone, onScrollChanged returns early, so the header background
        // fades here, opposite to the toolbar background.
        fadeInAnimator.addUpdateListener {
            (it.animatedValue as? Float)?.let { value ->
                viewBinding.toolbarBg.alpha = value
                viewBinding.dividerLine.alpha = value
                if (viewBinding.headerImg.visibility == View.GONE) {
                    viewBinding.headerBackground.alpha = 1 - value
                }
            }
        }
        viewModel.isDeleted.observe(viewLifecycleOwner, ::onDeletedChanged)
        // onDetailInfoChanged starts the image load, whose size later drives the header layout.
        viewModel.headerData.observe(viewLifecycleOwner, ::onDetailInfoChanged)

        //抬升大图阴影
        ShadowUtils.setElevationToView(viewBinding.headerImg, 2)
        //大图点击静态跟踪
        viewBinding.headerImgClick.let {
            // Static tracking info for the image card, so later clicks and exposures carry it.
            val baseTrackParams = DetailTrackUtils.createCardTrackMap("picCard",
                getString(R.string.track_md_pic_card_resource)
            )
            DetailTrackUtils.mergeTrackInfo(it,baseTrackParams)
        }
        viewBinding.headerImgClick.setOnClickListener {
            DetailTrackUtils.trackViewClick(it)
            // When the image is partly collapsed, the page smoothly scrolls back to where
            // collapsing starts before the preview opens.
            val headerImgMaxHeight =
                viewBinding.imgClickGroup.layoutParams.height - collapsedHeaderHeight
            if (viewBinding.scrollView.scrollY > headerImgMaxHeight) {
                viewBinding.scrollView.smoothCOUIScrollTo(
                    0,
                    headerImgMaxHeight
                )
            }
            openPreview()
        }
        //大图长按静态跟踪
        viewBinding.shadowImgMenu.let {
            val baseTrackParams = DetailTrackUtils.createCardTrackMap("longClickSavePicCard",
                getString(R.string.track_md_pic_save_resource)
            )
            DetailTrackUtils.mergeTrackInfo(it,baseTrackParams)
        }
        // Returning true consumes the long press, so no click follows it.
        viewBinding.headerImgClick.setOnLongClickListener {
            showSaveMenu(it)
            true
        }
        //大图布局监听中主要执行排布逻辑
        viewBinding.headerImg.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            //缩放中心点x坐标移到正中间
            val px = view.width.toFloat() / 2
            // The image scales from its top center, while the click target uses the same
            // horizontal pivot but pivots at the image's bottom edge.
            view.pivotX = view.width.toFloat() / 2
            view.pivotY = 0f
            viewBinding.headerImgClick.pivotX = px
            viewBinding.imgBottomMask.pivotX = px
            viewBinding.headerImgClick.pivotY = viewBinding.headerImg.height.toFloat()
            viewBinding.headerImgClick.let {
                // The click target is resized to match the image on every layout change.
                it.layoutParams.width = view.width
                it.layoutParams.height = view.height
                it.layoutParams = it.layoutParams
            }
            // The scroll transforms, preview rect and header layout are recomputed after each
            // image layout, because all of them depend on the image's size.
            onScrollChanged(viewBinding.scrollView.scrollY)
            updatePreviewRect()
            updateHeaderLayout()
        }
        // Called before the first layout, so the bounds may be zero until the layout listener
        // runs.
        updatePreviewRect()
    }

    private fun onDeletedChanged(isDeleted: Boolean?): Unit {
        // A null value leaves the menu as it is.
        isDeleted?.let { updateMenuVisibility(it) }
        return
    }

    private fun onDetailInfoChanged(memoryDetail: DetailData.HeaderData?): Unit {
        memoryDetail?.let {
            viewBinding.root.let { view ->
                val baseTrackParams = hashMapOf(
                    "additional_info" to
                            viewModel.trackInfo
                )
                // Each header update refreshes additional_info on the root, so later events carry
                // the current tracking info.
                DetailTrackUtils.mergeTrackInfo(view,baseTrackParams)
            }
            if (it.title.isNullOrEmpty().not()) {
                viewBinding.headerToolbar.title = it.title
            } else {
                // Without a title, the toolbar shows the analyzing text built from the app name.
                viewBinding.headerToolbar.title = getStringRes(
                    CommonR.string.text_analyzing_title,
                    it.appName.toString()
                )
            }
            viewBinding.memoryHeader.bindData(it)
            if (titleShown.not()) {
                // The title stays transparent until scrolling passes the title threshold, where
                // the animator fades it in.
                viewBinding.headerToolbar.titleView?.alpha = 0f
            }
            titleAlphaAnimator.target = viewBinding.headerToolbar.titleView
            val url = it.imagePath
            if (url != null) {
                // SIZE_ORIGINAL keeps the drawable's intrinsic size equal to the image's real
                // size, which onHeaderImageSized uses. The listener does the sizing.
                Glide.with(viewBinding.headerImg).load(url)
                    .placeholder(R.drawable.bg_header_img)
                    .error(R.drawable.detail_img_fail)
                    .listener(HeaderImageListener())
                    .override(Target.SIZE_ORIGINAL)
                    .into(viewBinding.headerImg)
                previewFragment.setMemoryId(memoryId ?: "")
                // The preview preloads the same url, so opening it later does not start from
                // nothing.
                previewFragment.preloadImage(
                    viewBinding.headerImg.context,
                    url
                )
            } else {
                hideHeaderImage()
            }
        }
        return
    }

    private fun onApplyInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        viewBinding.apply {
            // When the status bar inset reads 0, the toolbar falls back to a measured status bar
            // height.
            if (topInset > 0) {
                headerToolbar.setPadding(
                    headerToolbar.paddingLeft,
                    topInset,
                    headerToolbar.paddingRight,
                    headerToolbar.paddingBottom
                )
            } else {
                val statusBarHeight = StatusBarUtils.getStatusBarHeight(AppContextHolder.appContext)
                headerToolbar.setPadding(
                    headerToolbar.paddingLeft,
                    statusBarHeight,
                    headerToolbar.paddingRight,
                    headerToolbar.paddingBottom
                )
            }
            val isFullScreenGesture = SystemBarUtil.isGestureNavigation(
                requireContext()
            )
            // With gesture navigation the scroll view gets no bottom padding and the insets are
            // returned at once.
            if (isFullScreenGesture) {
                scrollView.setPadding(0, 0, 0, 0)
                return insets
            }
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // A zero navigation inset leaves the current bottom padding unchanged; the insets are
            // passed on unconsumed.
            if (bottomInset > 0) {
                scrollView.setPadding(
                    scrollView.paddingLeft,
                    scrollView.paddingTop,
                    scrollView.paddingRight,
                    bottomInset
                )
            }
        }

        return insets
    }

    // 大图加载完成后按图片尺寸排布
    private inner class HeaderImageListener : RequestListener<Drawable> {
        /**
         * Returning false lets Glide show the error drawable; no sizing happens, so the header
         * keeps its current layout size.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        /**
         * Sizes the header from the loaded drawable; returning false lets Glide still set the
         * drawable on the view.
         */
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            onHeaderImageSized(resource.intrinsicWidth, resource.intrinsicHeight)
            return false
        }
    }

    companion object {
        /**
         * Log tag used by this fragment's log calls.
         */
        private const val TAG = "MemoryDetailFragment"
    }
}
