/*
 * Runs the home screen: a pager holding the memory list and, outside the overseas area, a
 * collection page, under a header that shows either a recommended collection or a mood greeting, a
 * cloud-sync tips bar and toolbar menus. onViewInflated wires all of this once. onResume and
 * onPause re-send tracking exposures, resume and pause the header render, and register or
 * unregister the child-fragment callback. The list fragment reports selections through
 * SelectionListener, which moves the toolbar, bottom bar and pager between normal and edit mode.
 * The collectThinkingAnimStarted flag lets one star-wave run play at a time; its fade-out reveals
 * the header background, and its first run schedules the card bubble animation.
 */
package com.oplus.aimemory.business.mainpage

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.garberex.appcompat.animation.COUIMoveEaseInterpolator
import com.garberex.appcompat.animation.COUIOutEaseInterpolator
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.COUISpringAnimation
import com.garberex.appcompat.animation.dynamicanimation.COUISpringForce
import com.garberex.appcompat.baseview.util.SystemBarUtil
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.tablayout.COUITabLayoutMediator
import com.garberex.appcompat.uiutil.ShadowUtils
import com.garberex.appcompat.utils.COUIDisplayUtil
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.BaseVMFragment
import com.oplus.aimemory.base.listener.SelectionListener
import com.oplus.aimemory.base.openDeletedList
import com.oplus.aimemory.base.openSearch
import com.oplus.aimemory.base.openSettings
import com.oplus.aimemory.base.disableMenuItems
import com.oplus.aimemory.base.enableMenuItems
import com.oplus.aimemory.base.R as BaseR
import com.oplus.aimemory.business.mainpage.data.RecommendCollectionTrackData
import com.oplus.aimemory.business.mainpage.databinding.FragmentMainBinding
import com.oplus.aimemory.business.mainpage.utilities.MainPageTrackUtil
import com.oplus.aimemory.business.mainpage.utilities.SessionFlag
import com.oplus.aimemory.business.mainpage.utilities.shouldPlayAnimation
import com.oplus.aimemory.business.mainpage.widget.CreateCollectionDialog
import com.oplus.aimemory.business.mainpage.widget.RecommendCollectionDetailDialogFragment
import com.oplus.aimemory.cloudkit.utils.CloudKitAccountUtil
import com.oplus.aimemory.cloudkit.utils.SyncSwitchManager
import com.oplus.aimemory.cloudsync.SyncManager
import com.oplus.aimemory.cloudsync.common.ActionType
import com.oplus.aimemory.cloudsync.common.SyncStatus
import com.oplus.aimemory.cloudsync.common.isFinished
import com.oplus.aimemory.cloudsync.utils.CloudSyncTipsUtils
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.db.MemoryDataTest
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.ext.gone
import com.oplus.aimemory.ext.invisible
import com.oplus.aimemory.ext.setVisibilityWithAlpha
import com.oplus.aimemory.ext.visible
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.update.collection.CollectionConfig
import com.oplus.aimemory.utils.SystemBarUtils
import com.oplus.aimemory.utils.ViewAnimUtils
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainFragment : BaseVMFragment<MainViewModel, FragmentMainBinding>(), SelectionListener<BaseUIModel> {

    // 云空间升级弹窗关闭后，刷新顶部同步提示
    private val fragmentLifecycleCallback = object : FragmentManager.FragmentLifecycleCallbacks() {
        // Runs for child fragments at any depth, because onResume registers this callback with
        // recursive set to true. It fires only between onResume and onPause, since onPause
        // unregisters it.
        override fun onFragmentDetached(fm: FragmentManager, frag: Fragment) {
            // Only a DialogFragment tagged CloudUpgrade counts. Its detach passes an Error status
            // to updateTopTipsCloudSync directly, without going through SyncManager.
            if (frag.isCloudUpgradeFragment) {
                updateTopTipsCloudSync(SyncStatus.Error(102))
            }
        }
    }

    /**
     * Both the type check and the exact tag must match, so a plain Fragment with the same tag is
     * ignored.
     */
    private val Fragment.isCloudUpgradeFragment
        get() = this is DialogFragment && "CloudUpgrade" == tag

    companion object {
        private const val TAG = "MainFragment"

        /**
         * Serves both as the pause between the wave fading in and fading out, and as the delay
         * before the card bubble animation.
         */
        private const val KEY_BUBBLE_DELAY_MS = 1000L

        /**
         * Compared with COUIDisplayUtil.getWindowType; this value and WINDOW_TYPE_EXPAND_COMPACT
         * select the wider card side margins.
         */
        private const val WINDOW_TYPE_EXPAND_NORMAL = 2

        private const val WINDOW_TYPE_EXPAND_COMPACT = 3

        private const val START_ALPHA = 0f

        private const val END_ALPHA = 1f

        private const val SHOW_ANIM_DURATION = 450L

        private const val HIDE_ANIM_DURATION = 450L

        // 编辑模式透明度
        private const val EDIT_MODE_ALPHA = 0.26f
    }

    override val trackPageId: String
        get() = "homePage"

    /**
     * detailOpened is read and written only through this method and markDetailOpened.
     */
    fun isDetailOpened(): Boolean = detailOpened

    fun markDetailOpened(opened: Boolean) {
        detailOpened = opened
    }

    override val isTrackEnabled: Boolean
        get() = true

    /**
     * Resolved once, when the fragment object is built, through the application context. It is the
     * scroll distance at which the header background is fully faded out.
     */
    private val headerMaxHeight: Int =
        AppContextHolder.context.resources.getDimensionPixelSize(BaseR.dimen._280dp)

    private var currentPosition = -1
    private var backPressedCallback: OnBackPressedCallback? = null

    // 是否为回到首页后的首次页面选中，用于区分「切 Tab」和「新回到首页」
    private var isFirstTab = true

    /**
     * Set when a wave fade-in starts, and cleared when the fade-out ends or is cancelled. While it
     * is set, playCollectThinkingAnim and startCollectThinkingAnim return at once, so overlapping
     * taps and mood-text updates share a single run.
     */
    private var collectThinkingAnimStarted = false

    // ========== 动画相关字段 ==========
    private var waveShowAnimator: ObjectAnimator? = null
    /**
     * The animators are kept so that a new run or onDestroyView can cancel the previous ones. The
     * hide animator also has its listener removed, so it can't act on the wave view again.
     */
    private var waveHideAnimator: ObjectAnimator? = null
    private var bubbleAlphaAnimator: ObjectAnimator? = null
    private var cornerRadiusAnimator: ValueAnimator? = null
    private var headerAlphaAnimator: ObjectAnimator? = null

    // 气泡动画是否已播放
    private var bubbleAnimShown = false

    // 推荐卡片中心的屏幕 Y 坐标，用于对齐碎星波纹图
    private var bubbleCenterY = 0

    // Header 背景动画与滚动渐隐控制
    private var headerBackgroundActive = false
    /**
     * Set together with headerBackgroundActive by loadBackgroundCoz. Until then updateHeaderAlpha
     * ignores scroll events, so the header is not faded before it is shown.
     */
    private var headerScrollEnabled = false

    /**
     * One instance serves for the fragment's whole life, with this fragment as its
     * SelectionListener. It is the pager's first page and the source of edit-mode state through
     * isEditing.
     */
    private val memoryListFragment = MainMemoryListFragment(this)
    /**
     * Stays null until onCreateOptionsMenu runs, and every use of it is null-safe. Page changes
     * and count changes use it to toggle the edit item.
     */
    private var optionsMenu: Menu? = null
    private var scrollPosition: Int = 0
    /**
     * Read only by the global session click, where a value of zero or less is passed to
     * openConversationPage as true.
     */
    private var sessionCount = 0

    //默认标题居中
    private var titleCentered: Boolean = true

    /**
     * Kept so that onSaveInstanceState can read the typed input of a dialog that is showing.
     */
    private var createCollectionDialog: CreateCollectionDialog? = null

    // detailSheet 用于管理 BottomSheet 生命周期，detailOpened 标记详情是否已打开
    private var detailSheet: COUIBottomSheetDialogFragment? = null
    private var detailOpened = false

    // 推荐卡片位置变化时，将碎星波纹图的中心对齐到推荐卡片中心
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Runs on every layout pass of the tree. The card's vertical centre on screen is compared
        // with the last stored value, and an unchanged layout returns early.
        val height = binding.layoutRecommendCard.height
        val cardLocation = IntArray(2)
        binding.layoutRecommendCard.getLocationOnScreen(cardLocation)
        val centerY = cardLocation[1] + height / 2
        if (centerY == bubbleCenterY) {
            return@OnGlobalLayoutListener
        }
        AiMemoryLog.info(TAG, "bubbleCenterY = $centerY")
        bubbleCenterY = centerY
        // The translation is reset first because getLocationOnScreen includes it; measuring with
        // the old offset would make the correction drift.
        binding.collectThinkingWaveIv.translationY = 0f
        val waveViewHeight = binding.collectThinkingWaveIv.height
        val waveLocation = IntArray(2)
        binding.collectThinkingWaveIv.getLocationOnScreen(waveLocation)
        val waveViewPosition = waveLocation[1]
        val waveViewCenterY = waveViewHeight / 2 + waveViewPosition
        AiMemoryLog.info(
            TAG,
            "waveViewHeight=$waveViewHeight, waveViewPosition=$waveViewPosition, waveViewCenterY=$waveViewCenterY"
        )
        // Example: a card at screen y 600 with height 200 has its centre at 700, and a wave at y
        // 300 with height 400 has its centre at 500. The wave moves down by 200 so both centres
        // meet.
        binding.collectThinkingWaveIv.translationY = (centerY - waveViewCenterY).toFloat()
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): FragmentMainBinding = FragmentMainBinding.inflate(inflater, container, false)

    /**
     * Scoped to the activity, so fragments of that activity share the same MainViewModel and it
     * survives a configuration change. onSaveInstanceState and onCreate rely on this to carry the
     * dialog text across.
     */
    override fun provideViewModel(): MainViewModel =
        ViewModelProvider(requireActivity()).get(
            MainViewModel::class.java
        )

    /**
     * Puts the toolbar in normal mode: visible app title, non-centred title style, main_menu,
     * empty title and hidden bottom bar. exitEditMode calls it to undo the selection toolbars.
     */
    private fun setupMenu() {
        setBottomBarVisible(false)
        binding.appTitle.visible()
        binding.toolbar.clearMenu()
        binding.toolbar.setIsTitleCenterStyle(false)
        binding.toolbar.inflateMenu(R.menu.main_menu)
        binding.toolbar.title = ""
        updateCloudSyncUsageReminder()
        // The bottom bar holds the delete action. Its clicks go through onOptionsItemSelected, so
        // the toolbar and the bottom bar share one dispatcher.
        binding.bottomBar.inflateMenu(R.menu.menu_main_delete_bottom)
        binding.bottomBar.setOnItemSelectedListener {
            onOptionsItemSelected(it)
        }
        // On each insets pass this clears the padding of the activity's content view. With
        // three-button navigation it also pads the bottom layout by the navigation bar inset, so
        // the delete bar sits above that bar. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomLayout) { view, windowInsets ->
            val cache = requireActivity().findViewById<View>(android.R.id.content)
            cache?.setPadding(0, 0, 0, 0)
            if (!SystemBarUtil.isGestureNavigation(requireContext())) {
                val navigationBarInsets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.navigationBars()
                )
                view.setPadding(
                    view.paddingLeft,
                    view.paddingTop,
                    view.paddingRight,
                    navigationBarInsets.bottom
                )
            }
            windowInsets
        }
    }

    /**
     * Keeps the pager's bottom padding in step with whatever covers the bottom of the screen, so
     * the last list items stay reachable.
     */
    private fun setBottomBarVisible(visible: Boolean) {
        if (visible) {
            binding.bottomLayout.visible()
            binding.bottomBar.visible()
            // Under gesture navigation the insets listener from setupMenu pads nothing, so the
            // inset is applied here from the root insets, or 0 when they are not available.
            if (SystemBarUtil.isGestureNavigation(requireContext())) {
                val navigationBarInsets = ViewCompat.getRootWindowInsets(binding.root)
                    ?.getInsets(WindowInsetsCompat.Type.navigationBars())
                val bottomLayout = binding.bottomLayout
                bottomLayout.setPadding(
                    bottomLayout.paddingLeft,
                    bottomLayout.paddingTop,
                    bottomLayout.paddingRight,
                    navigationBarInsets?.bottom ?: 0
                )
            }
            // Posted so that the padding uses the bottom layout's height after the layout pass
            // that follows making it visible; read at once, that height could still be 0.
            binding.bottomLayout.post {
                val viewpager = binding.viewpager
                viewpager.setPadding(
                    viewpager.paddingLeft,
                    viewpager.paddingTop,
                    viewpager.paddingRight,
                    binding.bottomLayout.height
                )
            }
        } else {
            binding.bottomBar.gone()
            // With gesture navigation the whole bottom layout is removed and all padding cleared.
            // With three-button navigation the layout stays, and the pager keeps room for the
            // navigation bar instead.
            if (SystemBarUtil.isGestureNavigation(requireContext())) {
                binding.bottomLayout.gone()
                val bottomLayout = binding.bottomLayout
                bottomLayout.setPadding(
                    bottomLayout.paddingLeft,
                    bottomLayout.paddingTop,
                    bottomLayout.paddingRight,
                    0
                )
                val viewpager = binding.viewpager
                viewpager.setPadding(viewpager.paddingLeft, viewpager.paddingTop, viewpager.paddingRight, 0)
            } else {
                val viewpager = binding.viewpager
                val navigationBarHeight = SystemBarUtils.getNavigationBarHeight(requireActivity())
                viewpager.setPadding(
                    viewpager.paddingLeft,
                    viewpager.paddingTop,
                    viewpager.paddingRight,
                    navigationBarHeight
                )
            }
        }
    }

    /**
     * Shows the header background and turns on both header flags on the main thread. From then on
     * onPause and onResume pause and resume its rendering, and scrolling fades it.
     */
    private fun loadBackgroundCoz() {
        val headerBackground = binding.headerBackground
        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                headerBackground.visible()
                headerBackgroundActive = true
                headerScrollEnabled = true
            }
        }
    }

    // ========== 碎星波纹图 ==========

    private fun initThinkingWave() {
        // The drawable is set again on each call because the fade-out end clears the image with
        // setImageResource(0); without this, a replay would animate an empty view.
        val waveIv = binding.collectThinkingWaveIv
        waveIv.setImageResource(R.drawable.collect_thinking_wave)
        val drawable = waveIv.drawable
        if (drawable is Animatable) {
            drawable.start()
        }
    }

    // ========== 推荐卡片 ==========

    private fun initRecommendCard() {
        // With the recommendation switch off in CollectionConfig, the greeting is shown and no
        // click handler, observer or fetch is installed.
        ViewAnimUtils.applyShadow(binding.layoutRecommendCardGroup)
        ShadowUtils.setElevationToView(binding.headerTipIcon, 1)
        val mainRecommendedCollectionSwitch =
            CollectionConfig.getCollectionConfig().mainRecommendedCollectionSwitch
        if (mainRecommendedCollectionSwitch.not()) {
            AiMemoryLog.info(TAG, "loadCollectionRecommend, mainRecommendedCollectionSwitch is false")
            showMoodContent()
            return
        }
        binding.layoutRecommendCardGroup.setOnClickListener {
            // A detail sheet opens only while a collection text, not the greeting, is visible and
            // the list is not in edit mode. The wave replay is requested on every click either
            // way.
            if (binding.collectionContent.isVisible && memoryListFragment.isEditing().not()) {
                recommendedCollection?.let { collection ->
                    showCollectionDetail(collection)
                    MainPageTrackUtil.trackRecommendCollectionClick(
                        RecommendCollectionTrackData(
                            collection.memoryModel.collection.collectionName,
                            collection.memoryModel.collection.collectionId,
                            collection.memoryModel.collection.recommendId,
                            0
                        )
                    )
                }
            }
            playCollectThinkingAnim()
        }
        AiMemoryLog.info(TAG, "loadCollectionRecommend")
        // Observed with the fragment as owner. An empty list shows the greeting; otherwise the
        // first element becomes recommendedCollection and, when non-null, is shown.
        viewModel.collectionRecommendData.observe(this) {
            if (it.isEmpty()) {
                showMoodContent()
            } else {
                recommendedCollection = it.firstOrNull()
                recommendedCollection?.let { collection ->
                    showCollectionRecommend(collection)
                } ?: { showMoodContent() }
            }
        }
        // Starts the load whose result reaches the observer above.
        viewModel.fetchCollectionRecommendData()
    }

    /**
     * When present, its second value is passed before its first to trackGreetingCardExposure.
     */
    private var pendingCollectionInfo: Pair<String, String>? = null
    /**
     * Set from the first recommended item and cleared by showMoodContent. A card click opens a
     * detail sheet only while this is non-null.
     */
    private var recommendedCollection: MemoryCollectionUIModel? = null

    /**
     * Reloads the wave drawable before starting, since a previous run cleared it. This check
     * repeats the one in startCollectThinkingAnim so that initThinkingWave is not called in the
     * middle of a run.
     */
    private fun playCollectThinkingAnim() {
        if (collectThinkingAnimStarted) {
            AiMemoryLog.info(TAG, "onlyShowCollectThinkingAnim collectThinkingAnimStarted, return")
            return
        }
        initThinkingWave()
        startCollectThinkingAnim(KEY_BUBBLE_DELAY_MS)
    }

    // ========== 心情文案 ==========

    private fun loadMoodTextView() {
        // Two child coroutines run in the fragment's lifecycleScope. The first collects every mood
        // text emission into the view, and the second, launched after it, asks the ViewModel to
        // refresh.
        lifecycleScope.launch {
            launch {
                viewModel.moodTextData.collect { moodTextData ->
                    binding.tvMoodContent.text =
                        "${moodTextData?.firstText}\n${moodTextData?.secondText}"
                    applyMoodText("${moodTextData?.firstText}\n${moodTextData?.secondText}")
                }
            }
            launch {
                viewModel.refreshMoodText(requireContext())
            }
        }
    }

    /**
     * Stores the input of a showing create-collection dialog in the activity-scoped ViewModel, or
     * null when none is showing. onCreate reads it back, rebuilds the dialog and clears the value.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.message.value = createCollectionDialog?.let {
            if (it.isShowing) {
                AiMemoryLog.debugWithThrowable(TAG, "isShow")
                it.getInputText()
            } else {
                null
            }
        }
        AiMemoryLog.debugWithThrowable(TAG, "viewModel.collectionDialogContent.value:" + viewModel.message.value.toString())
    }

    // 合集页显示创建按钮，并上报页面曝光
    private fun updateLabelVisibility(newState: Int) {
        // Takes the selected page index. Page 1 is the collection page: the create button shows
        // there, and both exposures are sent.
        val createCollectionBtn = binding.createCollectionBtn
        val visibility = if (newState == 1) {
            MainPageTrackUtil.trackMemoryPageExposure(false)
            MainPageTrackUtil.trackCollectionPageExposure()
            View.VISIBLE
        } else {
            // onPause sets isFirstTab back to true. So the first non-collection selection after a
            // return skips the memory exposure, and later tab switches report it.
            if (!isFirstTab) {
                MainPageTrackUtil.trackMemoryPageExposure(true)
            }
            isFirstTab = false
            View.GONE
        }
        createCollectionBtn.visibility = visibility
    }

    /**
     * Only with three-button navigation is the floating button raised: its bottom margin becomes
     * 16dp plus the navigation bar inset, for example 48 px plus 126 px gives 174 px. With gesture
     * navigation the margin is left unchanged.
     */
    private fun FragmentMainBinding.setupCreateButtonInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(createCollectionBtn) { view, windowInsets ->
            val navVz = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            if (!SystemBarUtil.isGestureNavigation(requireContext())) {
                val lp = view.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    val defaultMarginBottom =
                        requireContext().resources.getDimensionPixelSize(BaseR.dimen._16dp)
                    lp.bottomMargin = defaultMarginBottom + navVz.bottom
                    view.layoutParams = lp
                }
            }
            windowInsets
        }
    }

    /**
     * Content is drawn only while the fragment is attached and its views exist.
     */
    private fun shouldShowContent(): Boolean = isAdded && hasBinding && activity?.isFinishing == false

    // region Collection recommend

    private fun showCollectionRecommend(memoryCollection: MemoryCollectionUIModel) {
        // Checked first because the observer can deliver after the view or the activity has gone.
        if (shouldShowContent().not()) {
            return
        }
        binding.tvMoodContent.invisible()
        binding.collectionCover.visible()
        binding.collectionContent.visible()
        val windowType = COUIDisplayUtil.getWindowType(AppContextHolder.context)
        // Expanded windows get 83dp side margins and others get 22dp. showMoodContent uses wider
        // margins for the greeting, 114dp and 53dp.
        val sidePadding = if (windowType == WINDOW_TYPE_EXPAND_NORMAL || windowType == WINDOW_TYPE_EXPAND_COMPACT) {
            resources.getDimensionPixelSize(BaseR.dimen._83dp)
        } else {
            resources.getDimensionPixelSize(BaseR.dimen._22dp)
        }
        // 推荐合集时使用较窄的卡片边距
        val recommendCardLP = binding.recommendCardView.layoutParams as ViewGroup.MarginLayoutParams
        recommendCardLP.setMargins(
            sidePadding,
            recommendCardLP.topMargin,
            sidePadding,
            recommendCardLP.bottomMargin
        )
        val total = memoryCollection.memoryModel.memoryCount
        val name = memoryCollection.memoryModel.collection.collectionName
        val id = memoryCollection.memoryModel.collection.collectionId
        // The plural form is chosen by total, and total and name fill the format arguments.
        val tig =
            requireContext().getResources().getQuantityString(R.plurals.text_recommend_card_tig, total, total, name)
        // The id is kept in LocalCache.path. updateCollectionDisplayCount runs only when the shown
        // id differs from the stored one, so showing the same recommendation again does not count
        // it twice.
        if (id != LocalCache.path) {
            LocalCache.path = id
            viewModel.updateCollectionDisplayCount(memoryCollection)
        }
        AiMemoryLog.debugWithThrowable(
            TAG,
            "showCollectionRecommend, memoryCollection=${memoryCollection.memoryModel.collection}"
        )
        binding.collectionContent.text = buildRecommendSpannable(tig, name)
        binding.collectionCover.bindSuccessStatus(memoryCollection, lifecycleScope)
        // collectionReported and collectionInfoShown flip together, so an exposure is sent once
        // per switch between greeting and recommendation. onResume re-sends whichever one is
        // current.
        if (!collectionReported) {
            collectionReported = true
            collectionInfoShown = false
            MainPageTrackUtil.trackRecommendCollectionsExposure(
                listOf(
                    RecommendCollectionTrackData(
                        memoryCollection.memoryModel.collection.collectionName,
                        memoryCollection.memoryModel.collection.collectionId,
                        memoryCollection.memoryModel.collection.recommendId,
                        0
                    )
                )
            )
        }
    }

    private var collectionReported = false
    private var collectionInfoShown = false
    /**
     * Appends " >" to content and styles the first occurrence of name. The colour span covers name
     * plus the two added characters, and the bold span covers name alone.
     */
    private fun buildRecommendSpannable(content: String, name: String): SpannableString {
        val spannable = SpannableString("$content >")

        // When name does not occur in content, the text is returned without styling.
        val collectionNameIndexStart = content.indexOf(name)
        if (collectionNameIndexStart == -1) {
            return spannable
        }

        // Example: with content "3 memories in Trip" and name "Trip", start is 14 and the colour
        // end is 14 + 6 = 20, the length of "3 memories in Trip >". Because start plus the name's
        // length never exceeds the content's length, this end never passes the spannable's length.
        val collectionNameIndexEnd = collectionNameIndexStart + "$name >".length

        spannable.setSpan(
            ForegroundColorSpan(
                COUIContextUtil.getAttrColor(
                    context,
                    com.support.appcompat.R.attr.couiColorLabelPrimary
                )
            ),
            collectionNameIndexStart,
            collectionNameIndexEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            collectionNameIndexStart,
            collectionNameIndexStart + name.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }
    // endregion

    /**
     * 显示合集推荐详情
     */
    private fun showCollectionDetail(collection: MemoryCollectionUIModel) {
        // A sheet that is still added is showing, so a second click does nothing. Otherwise any
        // old reference is dismissed and replaced by a new sheet.
        if (detailSheet?.isAdded == true) {
            return
        }
        detailSheet?.dismiss()
        val sheet = COUIBottomSheetDialogFragment()
        detailSheet = sheet
        // onRetain records the retention in the background and moves the pager to page 1 at once.
        // onNotInterest only records.
        sheet.setMainPanelFragment(
            RecommendCollectionDetailDialogFragment(
                collection,
                onRetain = {
                    sheet.lifecycleScope.launch(Dispatchers.IO) {
                        // markRecommendationRetained runs on IO in the sheet's scope, while the pager
                        // switches to the collection page at once on the caller's thread.
                        viewModel.markRecommendationRetained(requireContext(), collection)
                    }
                    // viewPager 切换到合集页
                    binding.viewpager.currentItem = 1
                },
                onNotInterest = {
                    sheet.lifecycleScope.launch(Dispatchers.IO) {
                        // Launched on the IO dispatcher in the sheet's lifecycleScope, not the
                        // fragment's.
                        viewModel.markRecommendationNotInterested(requireContext(), collection)
                    }
                },
            )
        )
        // The sheet can't be dragged and opens at full height.
        sheet.setDraggable(false)
        sheet.setIsShowInMaxHeight(true)
        detailSheet?.show(parentFragmentManager, TAG)
        MainPageTrackUtil.trackMemoryCollectionPairExposure()
    }

    /**
     * 创建合集入口
     */
    private fun createCollectionDialog(): CreateCollectionDialog {
        // Returns a new dialog on each call; callers keep it in createCollectionDialog. When the
        // dialog completes, the collection is created on the IO dispatcher in lifecycleScope.
        val dialog = CreateCollectionDialog(
            requireActivity(),
            lifecycleScope,
            onComplete = { input, type ->
                lifecycleScope.launch(Dispatchers.IO) {
                    viewModel.createCollection(input, type)
                }
            }
        )
        // The exposure is tracked whenever the dialog object is built, including when onCreate
        // rebuilds it from saved text.
        MainPageTrackUtil.trackCreateCollectionDialogExposure()
        return dialog
    }

    /**
     * 显示心情问候文案
     */
    private fun showMoodContent() {
        // Shows the greeting in place of the recommendation and clears recommendedCollection, so
        // card clicks stop opening detail sheets.
        if (shouldShowContent().not()) {
            return
        }
        AiMemoryLog.debugWithThrowable(TAG, "showMoodContext")
        binding.tvMoodContent.visible()
        binding.collectionCover.gone()
        binding.collectionContent.gone()
        recommendedCollection = null
        val windowType = COUIDisplayUtil.getWindowType(AppContextHolder.context)
        val sidePadding = if (windowType == WINDOW_TYPE_EXPAND_NORMAL || windowType == WINDOW_TYPE_EXPAND_COMPACT) {
            resources.getDimensionPixelSize(BaseR.dimen._114dp)
        } else {
            resources.getDimensionPixelSize(BaseR.dimen._53dp)
        }
        // 恢复推荐卡片默认边距
        val recommendCardLP = binding.recommendCardView.layoutParams as ViewGroup.MarginLayoutParams
        recommendCardLP.setMargins(
            sidePadding,
            recommendCardLP.topMargin,
            sidePadding,
            recommendCardLP.bottomMargin
        )

        // 仅在首次显示心情文案时上报问候卡片曝光
        if (!collectionInfoShown) {
            pendingCollectionInfo?.let {
                MainPageTrackUtil.trackGreetingCardExposure(
                    true,
                    it.second,
                    it.first
                )
            }
            collectionInfoShown = true
            collectionReported = false
        }
    }

    /**
     * Toolbar used when every item is selected, with the cancel-select-all menu. titleCentered
     * becomes false here even though the title style is centred, and trackDeleteCardExposure
     * reports that flag later.
     */
    private fun setupSelectionCancelToolbar() {
        titleCentered = false
        binding.appTitle.invisible()
        binding.toolbar.clearMenu()
        binding.toolbar.setIsTitleCenterStyle(true)
        binding.toolbar.navigationIcon = null
        binding.toolbar.inflateMenu(R.menu.menu_memory_deleted_cancel_selection)
    }

    /**
     * Toolbar used while only part of the items are selected, with the select-all menu.
     */
    private fun setupSelectionToolbar() {
        //选择状态下顶部toolbar标题为居中
        titleCentered = true
        binding.appTitle.invisible()
        binding.toolbar.clearMenu()
        binding.toolbar.setIsTitleCenterStyle(true)
        binding.toolbar.navigationIcon = null
        binding.toolbar.inflateMenu(R.menu.menu_memory_deleted_selection)
    }

    // region Edit mode

    private fun enterEditMode() {
        // The toolbar and bottom bar switch first. Then the pager is held on its page, the tabs
        // are disabled, the header card and sync tips are dimmed to EDIT_MODE_ALPHA, the session
        // entry hides, the list enters edit mode, and the title follows the selected count.
        AiMemoryLog.debugWithThrowable(TAG, "enterEditMode")
        //进入选择状态下顶部toolbar标题为居中
        setupSelectionToolbar()
        setBottomBarVisible(true)
        // Blocking swipes and tab taps keeps the selection on one page; exitEditMode restores
        // both.
        binding.viewpager.isUserInputEnabled = false
        binding.viewpager.editMode = true
        binding.tabs.isClickable = false
        binding.tabs.isEnabled = false
        binding.layoutRecommendCardGroup.alpha = EDIT_MODE_ALPHA
        memoryListFragment.setEditMode(true)
        binding.clGlobalSession.visibility = View.GONE
        binding.cloudSyncTips.alpha = EDIT_MODE_ALPHA
        binding.cloudSyncTips.isEnabled = false
        updateToolbarTitle()
        MainPageTrackUtil.trackDeleteCardExposure(true, titleCentered)
    }

    /**
     * Undoes enterEditMode; setupMenu also hides the bottom bar and sets the title to empty.
     */
    private fun exitEditMode() {
        AiMemoryLog.debugWithThrowable(TAG, "exitEditMode")
        setupMenu()
        binding.viewpager.isUserInputEnabled = true
        binding.viewpager.editMode = false
        binding.tabs.isClickable = true
        binding.tabs.isEnabled = true
        binding.layoutRecommendCardGroup.alpha = 1f
        memoryListFragment.setEditMode(false)
        // The session entry comes back only outside the overseas area, matching onViewInflated,
        // which hides it there.
        if (!DebugSwitches.overseasArea) {
            binding.clGlobalSession.visibility = View.VISIBLE
        }
        binding.cloudSyncTips.alpha = 1f
        binding.cloudSyncTips.isEnabled = true
        MainPageTrackUtil.trackDeleteCardExposure(false, titleCentered)
    }

    /**
     * Example: 0 selected shows the generic select title, and 3 selected shows the plural title
     * formatted with 3. Outside edit mode the title is empty.
     */
    private fun updateToolbarTitle() {
        if (memoryListFragment.isEditing()) {
                val count = memoryListFragment.getSelectedTotal()
                binding.toolbar.title = if (count == 0) getString(BaseR.string.text_select_page_title) else
                    requireContext().resources.getQuantityString(
                        BaseR.plurals.title_fragment_deleted_selection,
                        count,
                        count
                    )
        } else {
            binding.toolbar.title = ""
        }
    }

    /**
     * Called from the sampled status flow, from onResume with the current status, and indirectly
     * by the upgrade-dialog callback through updateTopTipsCloudSync.
     */
    private fun handleSyncStatusUpdate(status: SyncStatus) {
        AiMemoryLog.debugWithThrowable(TAG, "handleSyncStatusUpdate: status: $status")
        updateTopTipsCloudSync(status)
        // 同步结束后刷新可见列表项
        if (status.isFinished()) {
            memoryListFragment.refreshVisibleItems()
        }
        // The log is saved on the IO dispatcher only for Error statuses; for any other status the
        // coroutine does nothing.
        lifecycleScope.launch(Dispatchers.IO) {
            if (status is SyncStatus.Error) {
                CloudSyncTipsUtils.saveLog(AppContextHolder.context)
            }
        }
    }

    /**
     * Maps the status to a tip state code, and the same code decides the bar's visibility. Both
     * view updates run through launchOnViewLifecycle.
     */
    private fun updateTopTipsCloudSync(status: SyncStatus) {
        AiMemoryLog.debugWithThrowable(
            TAG,
            "handleSyncStatusUpdate: status: $status "
        )
        launchOnViewLifecycle {
            // 根据同步状态获取提示状态码
            val stateCode = CloudSyncTipsUtils.getStatusCode(status)
            // 更新端云同步状态
            binding.cloudSyncTips.setSyncState(stateCode)
            val cloudSyncTipsVisibility = CloudSyncTipsUtils.getVisibility(stateCode)
            binding.cloudSyncTips.visibility = cloudSyncTipsVisibility
        }
    }

    /**
     * The action listener is set before collection starts, so actions from the first state shown
     * are handled.
     */
    private fun initCloudSyncStatus() {
        setupCloudSyncTipsListener()
        lifecycleScope.launch {
            // sample(100) keeps at most the latest status of each 100 ms window, so bursts of
            // updates redraw the tips bar at most ten times a second. Collection is tied to the
            // fragment's lifecycleScope.
            SyncManager.getStatusFlow()
                .sample(100)
                .collect { status ->
                    handleSyncStatusUpdate(status)
                }
        }
    }

    private fun setupCloudSyncTipsListener() {
        binding.cloudSyncTips.actionClickListener = { action ->
            handleCloudSyncAction(action)
        }
    }

    /**
     * Maps the tip's action code to an ActionType. StartSyncForce differs from StartSync only in
     * the forceSync argument.
     */
    private fun handleCloudSyncAction(actionCode: Int) {
        val actionType = CloudSyncTipsUtils.getActionType(actionCode)
        when (actionType) {
            ActionType.OpenNetwork -> {
                // 打开网络设置页面
                AiMemoryLog.debugWithThrowable(TAG, "handle action: OpenNetwork")
                NetworkUtil.jumpToWifiSettings(requireContext())
            }

            ActionType.StartSync -> {
                // 手动触发同步
                AiMemoryLog.debugWithThrowable(TAG, "handle action: StartSync")
                SyncManager.startSyncWithDefaults(forceSync = false)
            }

            ActionType.StartSyncForce -> {
                // 手动触发同步 （忽略节约流量）
                AiMemoryLog.debugWithThrowable(TAG, "handle action: StartSyncForce")
                SyncManager.startSyncWithDefaults(forceSync = true)
            }

            ActionType.UpgradeCloudSpace -> {
                // Tips are reset before the upgrade flow opens. Only a successful payment resets
                // them again with true and starts a normal sync.
                CloudSyncTipsUtils.setCloudSpaceTipsReset()
                SyncSwitchManager.upgradeCloudSpace(childFragmentManager) { isPaymentSuccess ->
                    AiMemoryLog.debugWithThrowable(
                        TAG,
                        "handle action: upgradeCloudSpace, paymentSuccess: $isPaymentSuccess"
                    )
                    if (isPaymentSuccess) {
                        CloudSyncTipsUtils.setCloudSpaceTipsReset(true)
                        SyncManager.startSyncWithDefaults(forceSync = false)
                    }
                }
            }

            ActionType.Unknown -> {
                AiMemoryLog.warn(TAG, "Unknown ActionType!")
            }
        }
    }
    // endregion

    // region Collection create

    private fun FragmentMainBinding.setupCreateCollectionButton() {
        // Wires the floating create button: window insets, a click that tracks the entry and
        // builds a new dialog, and a shadow.
        setupCreateButtonInsets()
        createCollectionBtn.setFloatingButtonClickListener {
            MainPageTrackUtil.trackRecommendCollectionEntryClick()
            createCollectionDialog = createCollectionDialog()
        }
        ViewAnimUtils.applyShadow(createCollectionBtn)
    }
    // endregion

    // region Global session

    private fun FragmentMainBinding.initGlobalSession() {
        // Passes true to openConversationPage when sessionCount is zero or less.
        clGlobalSession.setOnClickListener {
            viewModel.openConversationPage(requireContext(), sessionCount <= 0)
        }

        // When the session flag is off or the animation should not play, the animated layout and
        // its background are removed, and the static icon is left as it is.
        if (!SessionFlag.isEnabled || !shouldPlayAnimation()) {
            layoutAnimGlobalSession.gone()
            ivGlobalSessionAnimBg.gone()
            return
        }

        // Otherwise the static icon hides while the animated layout plays, and after 5000 ms
        // showGlobalSessionAnim swaps back to the static icon.
        ivGlobalSession.gone()

        // 5 秒后切换全局会话入口的展示
        layoutAnimGlobalSession.postDelayed({ showGlobalSessionAnim() }, 5000L)
    }

    /**
     * Ends the animated presentation: it removes the animated layout and its background and shows
     * the static icon.
     */
    private fun FragmentMainBinding.showGlobalSessionAnim() {
        launchOnViewLifecycle {
            layoutAnimGlobalSession.gone()
            ivGlobalSessionAnimBg.gone()
            ivGlobalSession.visible()
        }
    }
    // endregion

    override fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        (activity as? AppCompatActivity)?.setSupportActionBar(binding.toolbar)

        setupMenu()
        initTab()
        setupOverflowMenu()
        loadBackgroundCoz()
        loadMoodTextView()
        // In the overseas area the session entry is hidden, and the create button, session setup,
        // sync tips flow and reminder observer are never set up.
        if (DebugSwitches.overseasArea) {
            binding.clGlobalSession.visibility = View.GONE
        } else {
            binding.setupCreateCollectionButton()
            binding.initGlobalSession()
            initCloudSyncStatus()
            initSharedPreferenceLiveData()
        }
        initRecommendCard()
        // Added once the card is set up, and removed in onDestroyView while the observer is still
        // alive.
        binding.layoutRecommendCard.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        initThinkingWave()
        // Tapping the app bar replays the wave when no run is in progress.
        binding.mainAppbar.setOnClickListener { playCollectThinkingAnim() }
    }

    /**
     * Observes reminderSeen against the view lifecycle. Each value it delivers re-checks the
     * cloud-space reminder.
     */
    private fun initSharedPreferenceLiveData() {
        lifecycleScope.launch {
            viewModel.reminderSeen.observe(viewLifecycleOwner, {
                AiMemoryLog.debugWithThrowable(
                    TAG,
                    "onSharedPreferenceChanged: newValue = $it"
                )
                updateCloudSyncUsageReminder()
            })
        }
    }

    /**
     * Runs on the IO dispatcher. Without a logged-in account nothing happens; otherwise
     * judgeCloudState reports whether the reminder applies, and only when it does is the tips bar
     * updated on the main thread.
     */
    private fun updateCloudSyncUsageReminder() {
        lifecycleScope.launch(Dispatchers.IO) {
            if (!CloudKitAccountUtil.isLogin()) {
                AiMemoryLog.debugWithThrowable(TAG, "judgeOCloudState: account not login")
                return@launch
            }
            SyncSwitchManager.judgeCloudState { enable, state ->
                AiMemoryLog.debugWithThrowable(
                    TAG,
                    "judgeOCloudState: enable = $enable, state = $state"
                )
                if (enable) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        CloudSyncTipsUtils.setCloudSpaceTips(binding.cloudSyncTips)
                    }
                }
            }
        }
    }

    // ========== 心情问候 ==========

    /**
     * 设置心情文案文字颜色渐变：
     * 文案宽度超过最大宽度时沿对角方向渐变，否则水平渐变
     */
    private fun applyMoodText(newText: String) {
        // Colours are read through the application context, and the three stops sit at 0, 0.5 and
        // 1 of the gradient's length.
        val textStartColor = AppContextHolder.context.getColor(R.color.mood_content_start_color)
        val textMiddleColor = AppContextHolder.context.getColor(R.color.mood_content_middle_color)
        val textEndColor = AppContextHolder.context.getColor(R.color.mood_content_end_color)
        val gradientColors = intArrayOf(textStartColor, textMiddleColor, textEndColor)
        val gradientPositions = floatArrayOf(0f, 0.5f, 1f)
        val moodContentMaxWidth = AppContextHolder.context.resources.getDimension(R.dimen.mood_text_max_width)

        binding.tvMoodContent.let { tv ->
            tv.text = newText
            // Splits the text into lines and keeps the widest, capped at mood_text_max_width, as
            // the gradient's horizontal extent.
            val lineCount = tv.text.split("\n")
            val maxLineWidth = lineCount.maxOfOrNull { tv.paint.measureText(it) } ?: 0f
            val textLineMaxWidth = minOf(maxLineWidth, moodContentMaxWidth) + 0f

            val fontMetrics = tv.paint.fontMetrics
            val fnFontHeight = fontMetrics.bottom - fontMetrics.top
            // Adding one to the spacing multiplier makes the height span about two lines; for
            // example, a font height of 50, a multiplier of 1 and no extra spacing give 100.
            val multiplier = (tv.lineSpacingMultiplier + 1)
            val textLineMaxHeight = fnFontHeight * multiplier + tv.lineSpacingExtra
            // measureText on the whole string measures all lines as one run, so it passes the
            // maximum width sooner than any single line does.
            val textWidth = tv.paint.measureText(tv.text.toString())

            // Example: lines of 300 and 500 px with a 400 px maximum give an end x of 400. The
            // whole text measures over 400, so the gradient runs diagonally to (400, 100). Text
            // within the maximum gets a horizontal gradient that ends at its widest line.
            val textGradientShader = if (textWidth > moodContentMaxWidth) {
                LinearGradient(0f, 0f, textLineMaxWidth, textLineMaxHeight, gradientColors, gradientPositions, Shader.TileMode.CLAMP)
            } else {
                LinearGradient(0f, 0f, textLineMaxWidth, 0f, gradientColors, gradientPositions, Shader.TileMode.CLAMP)
            }
            tv.paint.shader = textGradientShader
        }

        // 延迟展示碎星动画
        startCollectThinkingAnim(KEY_BUBBLE_DELAY_MS)
    }

    // ========== 碎星动画（渐显 → 停留 → 渐隐，仅播放一次）==========

    /**
     * 碎星动画：先渐显（0→1），停留一段时间后再渐隐（1→0）
     * @param waitMs 渐显结束后的停留时间（毫秒）
     */
    private fun startCollectThinkingAnim(waitMs: Long) {
        // Timeline with waitMs 1000: the fade-in runs from 0 to 450 ms, and the fade-out is
        // delayed by 1000 + 450, so it runs from 1450 to 1900 ms. The bubble coroutine fires about
        // 1000 ms after the first run starts.
        if (collectThinkingAnimStarted) {
            AiMemoryLog.info(TAG, "collectThinkingAnimStarted, return")
            return
        }
        collectThinkingAnimStarted = true
        AiMemoryLog.info(TAG, "collectThinkingWaveIv out anim start")
        val iv = binding.collectThinkingWaveIv

        // The previous fade-in is cancelled and alpha is forced to 0, so the new fade starts from
        // fully transparent.
        waveShowAnimator?.cancel()
        iv.alpha = START_ALPHA

        val alphaShowAnimator = ObjectAnimator.ofFloat(
            iv, "alpha", START_ALPHA, END_ALPHA
        ).apply {
            duration = SHOW_ANIM_DURATION
            interpolator = COUIMoveEaseInterpolator()
            start()
        }
        waveShowAnimator = alphaShowAnimator

        // 碎星渐隐动画（展示完成后 alpha 1→0）
        waveHideAnimator?.apply {
            // The old hide animator is cancelled and then loses its listener, so it can't act on
            // the wave view again.
            cancel()
            removeAllListeners()
        }
        val alphaHideAnimator = ObjectAnimator.ofFloat(
            iv, "alpha", END_ALPHA, START_ALPHA
        ).apply {
            duration = HIDE_ANIM_DURATION
            // Started together with the fade-in, but it waits for the whole fade-in plus the pause
            // before running.
            startDelay = waitMs + SHOW_ANIM_DURATION
            interpolator = COUIMoveEaseInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    AiMemoryLog.info(
                        TAG, "alphaHideAnimator start, bubbleAnimShown=$bubbleAnimShown"
                    )
                    // Alpha is put back to full as the fade-out starts, and the header background
                    // reveal begins at the same point.
                    iv.alpha = END_ALPHA
                    revealHeaderBackground()
                }
                override fun onAnimationEnd(animation: Animator) {
                    // Clearing the image stops the wave drawable from drawing after it has faded.
                    // Resetting the flag allows the next run, which reloads the drawable through
                    // initThinkingWave.
                    iv.setImageResource(0)
                    collectThinkingAnimStarted = false
                }
                override fun onAnimationCancel(animation: Animator) {
                    iv.setImageResource(0)
                    collectThinkingAnimStarted = false
                }
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
        waveHideAnimator = alphaHideAnimator

        // bubbleAnimShown is set to true only in showBubbleAnim, so the card bubble plays at most
        // once per fragment instance.
        if (!bubbleAnimShown) {
            launchOnViewLifecycle {
                delay(KEY_BUBBLE_DELAY_MS)
                showBubbleAnim()
            }
        }
    }

    // Header 背景以圆角扩散 + 渐显的方式展示
    private fun revealHeaderBackground() {
        // Runs from an animator callback that may arrive late, so it is skipped when content
        // should not show.
        if (shouldShowContent().not()) {
            return
        }
        binding.headerBackgroundWrapper.run {
            // This is the distance from the wrapper's centre to a corner; for example, 1080 by 840
            // px gives sqrt(540² + 420²) ≈ 684. The corner radius grows from 0 to this value while
            // alpha goes from 0 to 1 over 450 ms.
            val diameter = sqrt(((height / 2.0).pow(2.0) + (width / 2.0).pow(2.0)).toFloat())
            // The previous animators are cancelled and their update listeners dropped, so two
            // reveals don't both set the radius.
            cornerRadiusAnimator?.cancel()
            cornerRadiusAnimator?.removeAllUpdateListeners()
            cornerRadiusAnimator = ValueAnimator.ofFloat(0f, 1f)
            cornerRadiusAnimator?.addUpdateListener { animator ->
                setCornerRadius(diameter * (animator.animatedValue as Float))
            }
            headerAlphaAnimator?.cancel()
            headerAlphaAnimator = ObjectAnimator.ofFloat(
                this@run, "alpha", 0f, 1f,
            )
            AnimatorSet().apply {
                duration = 450L
                interpolator = COUIOutEaseInterpolator()
                playTogether(cornerRadiusAnimator, headerAlphaAnimator)
                start()
            }
        }
    }

    /**
     * 推荐卡片气泡动画：弹性缩放 + 渐显
     */
    private fun showBubbleAnim() {
        // The card group springs from 0.8 to full scale on both axes and fades its alpha from 0 to
        // 1 over 400 ms, and the card view and tip icon become visible at the same time.
        AiMemoryLog.info(TAG, "showBubbleAnim")
        if (shouldShowContent().not()) {
            return
        }
        // Set only after the content check passes. Once it is set, later wave runs no longer
        // schedule the bubble.
        bubbleAnimShown = true
        val cardGroup = binding.layoutRecommendCardGroup
        // One spring force with bounce 0.33 and response 0.6 drives both axes, so X and Y scale in
        // step.
        val springForce = COUISpringForce().setBounce(0.33f).setResponse(0.6f).setFinalPosition(1f)
        val scaleXAnimation = COUISpringAnimation(cardGroup, COUIDynamicAnimation.SCALE_X, 1f)
            .setSpring(springForce).setStartValue(0.8f)
        val scaleYAnimation = COUISpringAnimation(cardGroup, COUIDynamicAnimation.SCALE_Y, 1f)
            .setSpring(springForce).setStartValue(0.8f)
        scaleXAnimation.start()
        scaleYAnimation.start()
        bubbleAlphaAnimator?.cancel()
        val alphaAnimator = ObjectAnimator.ofFloat(cardGroup, "alpha", 0f, 1f).apply {
            duration = 400L
            interpolator = COUIMoveEaseInterpolator()
            start()
        }
        bubbleAlphaAnimator = alphaAnimator
        binding.recommendCardView.visible()
        binding.headerTipIcon.visible()
    }

    /**
     * Builds the pager pages: only the memory list in the overseas area, where the tabs are
     * hidden, and otherwise the list plus a new MemoryCollectionFragment. The list gets this
     * fragment's arguments.
     */
    private fun initTab() {
        // Each page reports its scroll offset to updateHeaderAlpha, with headerMaxHeight as the
        // distance for a full fade.
        val listener = { scrollY: Int -> updateHeaderAlpha(scrollY, headerMaxHeight) }
        memoryListFragment.arguments = arguments
        val fragments = if (DebugSwitches.overseasArea) {
            binding.tabs.visibility = View.GONE
            listOf(memoryListFragment)
        } else {
            listOf(memoryListFragment, MemoryCollectionFragment())
        }
        // Without an activity no adapter or page callback is set, but the scroll listeners below
        // are still added.
        activity?.let { act ->
            val pagerAdapter =
                MainPagerAdapter(act, fragments)
            binding.viewpager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
            binding.viewpager.setOverScrollEnable(false)
            binding.viewpager.adapter = pagerAdapter
            COUITabLayoutMediator(
                binding.tabs, binding.viewpager
            ) { tab, position ->
                tab.text = fragments[position].title
            }.attach()
            // On each page change, the create button and exposures update, and an initialized
            // collection page reloads when any page after the first is selected. Every page then
            // hears the new position, the edit item shows only on page 0, and a showing overflow
            // popup is reopened so that its items match the page.
            binding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    updateLabelVisibility(position)
                    viewLifecycleOwner.lifecycleScope.launch {
                        fragments.forEachIndexed { index, baseFragment ->
                            // 切到合集页时加载已初始化的合集页数据
                            if (index > 0 && position > 0 && baseFragment is MemoryCollectionFragment && baseFragment.isInitialized()) {
                                baseFragment.load()
                            }
                        }
                    }
                    fragments.forEach {
                        it.onPageSelected(position)
                    }
                    optionsMenu?.let {
                        val menuItem = it.findItem(R.id.action_menu_edit)
                        menuItem?.isVisible = position == 0
                    }

                    // 溢出菜单正在显示时重新显示，以刷新菜单项
                    val menuView = binding.toolbar.menuView
                    val popupWindow = menuView.overflowPopupWindow
                    if (popupWindow != null && popupWindow.isShowing) {
                        menuView.overflowPopupWindow?.dismiss()
                        menuView.overflowPopupWindow?.show()
                    }
                }
            })
        }
        fragments.forEach {
            it.addScrollListener(listener)
        }
    }

    // endregion

    // region Option menu

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates main_menu into the options menu, apart from the toolbar inflation in setupMenu.
        // The stored reference lets page and count changes update the edit item.
        inflater.inflate(R.menu.main_menu, menu)
        optionsMenu = menu
        //编辑按钮只在第一页显示
        optionsMenu?.let {
            val menuItem = it.findItem(R.id.action_menu_edit)
            menuItem?.isVisible = binding.viewpager.currentItem == 0
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Handles both toolbar items and bottom bar items, which setupMenu routes here. It returns
     * true for every listed id and false for any other.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                MainPageTrackUtil.trackMainPageClickByResId("menuCard", MainPageTrackUtil.searchStringId)
                openSearch()
            }

            R.id.main_menu_settings -> {
                MainPageTrackUtil.trackMainPageClickByResId("moreCard", MainPageTrackUtil.settingStringId)
                openSettings()
            }

            R.id.main_menu_recycler -> {
                MainPageTrackUtil.trackMainPageClickByResId("moreCard", MainPageTrackUtil.recentDeleteStringId)
                openDeletedList()
            }

            R.id.main_menu_debug_collection -> {
                AppCoroutineScope.launch {
                    runOptionsItemSelectedAction()
                }
            }

            R.id.action_menu_edit -> {
                MainPageTrackUtil.trackMainPageClickByResId("moreCard", MainPageTrackUtil.editStringId)
                // Edit mode starts with nothing selected, so the delete action stays disabled
                // until onItemsSelected enables it.
                enterEditMode()
                //未选中状态删除按钮不高亮
                disableMenuItems(binding.bottomBar)
            }

            R.id.action_cancel -> {
                exitEditMode()
                MainPageTrackUtil.trackMainPageClickByResId("deleteCard", MainPageTrackUtil.cancelStringId)
            }

            R.id.action_select_all -> {
                memoryListFragment.refreshPaging()
                MainPageTrackUtil.trackMainPageClickByResId("deleteCard", MainPageTrackUtil.selectAllStringId)
            }

            R.id.action_cancel_select_all -> {
                memoryListFragment.clearSelectionItems()
                MainPageTrackUtil.trackMainPageClickByResId("deleteCard", MainPageTrackUtil.cancelSelectAllStringId)
            }

            R.id.action_bottom_delete -> {
                memoryListFragment.showDeleteDialog()
                MainPageTrackUtil.trackMainPageClickByResId("deleteCard", MainPageTrackUtil.deleteStringId)
            }

            R.id.main_menu_recommend_collection -> {
                MemoryScanWrapper.release()
            }

            R.id.main_menu_switch_env -> {
                showSwitchEnvDialog()
            }

            R.id.main_menu_create_collection -> {
                AppCoroutineScope.launch {
                    MemoryDataTest.createCollectionByLocalConfig(this@MainFragment.requireContext())
                }
            }

            R.id.main_menu_debug_add -> {
                AppCoroutineScope.launch {
                    for (index in 0..100) {
                    }
                }
            }

            R.id.show_glide_bitmap -> {
                binding.toolbar.post {
                    // The service class is looked up by name with Class.forName when the posted
                    // runnable runs, then started with an explicit intent.
                    val hookClass = Class.forName("com.oplus.aimemory.performance.glidemonitor.FloatingWindowService")
                    val arg = Intent(requireContext(), hookClass)
                    requireContext().startService(arg)
                }
            }

            else -> return false
        }
        return true
    }

    /**
     * The title names the current environment by DebugSwitches.envIndex; an index outside the
     * array makes getOrNull return null, which shows as the text null. Choosing an item passes its
     * position to DebugSwitches.switchEnv.
     */
    private fun showSwitchEnvDialog() {
        val envNames = resources.getStringArray(R.array.mainpage_ai_client_env_name_array)
        val title = getString(
            R.string.mainpage_switch_env_dialog_title,
            envNames.getOrNull(DebugSwitches.envIndex).toString()
        )
        COUIAlertDialogBuilder(requireContext(), com.support.dialog.R.style.COUIAlertDialog_List_Bottom)
            .setTitle(title)
            .setMessage(R.string.mainpage_switch_env_dialog_content)
            .setItems(R.array.mainpage_ai_client_env_name_array) { _, which ->
                DebugSwitches.switchEnv(which)
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .show()
    }

    /**
     * Records the current page in the ViewModel so changeCurrentPagerItem can return to it. It
     * also pauses the header render if it was started, ends tab tracking and sets isFirstTab back
     * to true.
     */
    override fun onPause() {
        super.onPause()
        viewModel.count.value = binding.viewpager.currentItem
        // 暂停背景动画
        if (headerBackgroundActive) {
            binding.headerBackground.pauseRender()
        }
        MainPageTrackUtil.trackTabCardClick(false)
        MainPageTrackUtil.trackTabCardExposure(false)
        isFirstTab = true
        pendingCollectionInfo?.let {
            MainPageTrackUtil.trackGreetingCardExposure(
                false,
                it.second,
                it.first
            )
        }
        // Unregistered here and registered again in onResume, so the upgrade-dialog callback only
        // acts while this fragment is resumed.
        childFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallback)
    }

    override fun onResume() {
        super.onResume()
        childFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallback, true)
        // Applied directly so that the tips bar shows the current status on each resume, apart
        // from the flow collector.
        handleSyncStatusUpdate(SyncManager.getCurrentSyncStatus())
        // 恢复背景动画
        if (headerBackgroundActive) {
            binding.headerBackground.resumeRender()
        }
        MainPageTrackUtil.trackTabCardClick(true)

        // 恢复问候卡片或推荐合集的曝光
        if (collectionInfoShown) {
            pendingCollectionInfo?.let {
                MainPageTrackUtil.trackGreetingCardExposure(
                    true,
                    it.second,
                    it.first
                )
            }
        } else if (collectionReported) {
            // The recommendation exposure is re-sent only when the recommendation, not the
            // greeting, was the last one reported.
            recommendedCollection?.let { collection ->
                MainPageTrackUtil.trackRecommendCollectionsExposure(
                    listOf(
                        RecommendCollectionTrackData(
                            collection.memoryModel.collection.collectionName,
                            collection.memoryModel.collection.collectionId,
                            collection.memoryModel.collection.recommendId,
                            0
                        )
                    )
                )
            }
        }
        // Forces the mood text, which paints with a gradient shader, to redraw.
        binding.tvMoodContent.invalidate()
        refreshMainData()
    }

    /**
     * Runs on every resume, asking the ViewModel to reload its recommendation data.
     */
    private fun refreshMainData() {
        viewModel.initRecommendData()
    }

    override fun onDestroyView() {
        // The listener is removed only while the observer is alive, since removing it from a dead
        // ViewTreeObserver throws.
        val vto = binding.layoutRecommendCard.viewTreeObserver
        if (vto.isAlive) {
            vto.removeOnGlobalLayoutListener(globalLayoutListener)
        }

        // 取消所有动画
        waveShowAnimator?.cancel()
        // Animators are cancelled before super.onDestroyView because their cancel and update
        // callbacks touch binding views.
        waveHideAnimator?.apply {
            cancel()
            removeAllListeners()
        }
        bubbleAlphaAnimator?.cancel()
        cornerRadiusAnimator?.cancel()
        cornerRadiusAnimator?.removeAllUpdateListeners()
        headerAlphaAnimator?.cancel()
        super.onDestroyView()
    }

    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        // Turns on the fragment's options menu and installs a back handler owned by this fragment:
        // in edit mode, back leaves edit mode; otherwise it finishes the activity.
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (memoryListFragment.isEditing()) {
                    exitEditMode()
                } else {
                    requireActivity().finish()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback!!)

        // Rebuilds the create-collection dialog with the text saved by onSaveInstanceState, then
        // clears the value so it is applied only once.
        viewModel.message.value?.let {
            createCollectionDialog = createCollectionDialog()
            createCollectionDialog?.setInputText(it)
            viewModel.message.value = null
        }
    }

    /**
     * 根据列表滚动距离更新 Header 背景透明度
     * @param scrollY 垂直滚动距离
     * @param maxHeight Header 最大高度
     */
    private fun updateHeaderAlpha(scrollY: Int, maxHeight: Int) {
        // Ignored when detached or before loadBackgroundCoz has run. Example: with maxHeight 840
        // px, scrollY 420 gives a ratio of 0.5 and a header alpha of 0.5; scrollY 1000 caps the
        // ratio at 1 and gives alpha 0; a negative scrollY clamps to ratio 0 and gives alpha 1.
        if (activity == null || !headerScrollEnabled) {
            return
        }
        val alpha = (scrollY * 1f / maxHeight).coerceAtMost(1f)
        AiMemoryLog.info(
            "updateHeaderAlphaOnScroll",
            "scrollY = $scrollY, maxHeight = $maxHeight, alpha = $alpha"
        )
        binding.headerBackground.setVisibilityWithAlpha(
            1f - alpha.coerceIn(0f, 1f)
        )
    }

    /**
     * Tracking only: dismissing the popup reports the end of the more-card exposure, opening it
     * blurs its background and reports the click and exposure, and sub-menu clicks are logged.
     */
    private fun setupOverflowMenu() {
        binding.toolbar.setPopupWindowOnDismissListener {
            MainPageTrackUtil.trackMoreCardExposure(false)
        }

        val menuView = binding.toolbar.menuView
        menuView.setOverflowMenuListener { window ->
            window.setUseBackgroundBlur(true)

            MainPageTrackUtil.trackMainPageClickByResId(
                "menuCard",
                MainPageTrackUtil.moreStringId
            )
            MainPageTrackUtil.trackMoreCardExposure(true)
        }
        menuView.setOnSubMenuItemClickListener { _, _, position, _ ->
            AiMemoryLog.debugWithThrowable(
                TAG,
                "COUIActionMenuView onItemClicked position: $position"
            )
        }
    }

    /**
     * A cleared selection keeps the screen in edit mode rather than leaving it.
     */
    override fun onSelectionCleared() {
        enterEditMode()
    }

    override fun onItemsSelected(selectedItems: List<BaseUIModel>, fromType: Int) {
        AiMemoryLog.debugWithThrowable(TAG, "onMemoryItemSelectionUpdate, selectedItems.size=${selectedItems.size}, from=$fromType")
        // A long press on a card selects it outside edit mode: the screen enters edit mode then.
        if (!binding.viewpager.editMode) enterEditMode()
        updateToolbarTitle()
        // fromType 1 is treated as a full selection, so the delete action is enabled and the
        // cancel-select-all toolbar is shown without checking counts. Other sources compare
        // getSelectedCount with getSelectedTotal: 5 of 5 shows cancel-select-all, and 2 of 5 shows
        // the select-all toolbar.
        if (fromType != 1) {
            if (selectedItems.isEmpty()) {
                disableMenuItems(binding.bottomBar)
            } else {
                enableMenuItems(binding.bottomBar)
            }

            if (memoryListFragment.getSelectedCount() == memoryListFragment.getSelectedTotal()) {
                setupSelectionCancelToolbar()
            } else {
                setupSelectionToolbar()
            }
        } else {
            enableMenuItems(binding.bottomBar)
            setupSelectionCancelToolbar()
        }
    }

    /**
     * Ends edit mode by the same path as the cancel action.
     */
    override fun onSelectionEnd() {
        exitEditMode()
    }

    /**
     * A totalCount of 0 disables the edit item, so an empty list can't enter edit mode from the
     * menu.
     */
    override fun onCountChanged(totalCount: Int) {
        optionsMenu?.findItem(R.id.action_menu_edit)?.isEnabled = totalCount > 0
        updateToolbarTitle()
    }

    /**
     * Chooses the page from the intent's currentPage extra: memory gives 0, collection gives 1,
     * and anything else gives the page stored in onPause, or the current item if none was stored.
     * The matching tab is then selected, with no smooth scroll.
     */
    fun changeCurrentPagerItem() {
        val extras = activity?.intent?.extras
        val currentPage = extras?.getString("currentPage")
        val currentPagerItem = when (currentPage) {
            "memory" -> 0
            "collection" -> 1
            else -> viewModel.count.value ?: binding.viewpager.currentItem
        }
        AiMemoryLog.debugWithThrowable(
            TAG,
            "changeCurrentPagerItem, extras=${activity?.intent?.extras}, currentPagerItem=$currentPagerItem"
        )
        launchOnViewLifecycle {
            binding.viewpager.setCurrentItem(currentPagerItem, false)
            binding.tabs.getTabAt(currentPagerItem)?.select()
        }

    }
}
