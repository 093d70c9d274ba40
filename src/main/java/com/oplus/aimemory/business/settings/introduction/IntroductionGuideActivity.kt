/*
 * Runs a first-use guide. On creation it either shows a bottom dialog with a swipeable pager of
 * video cards, or it forwards straight to the memory list and finishes. The pager adapter binds
 * each page's text, image and raw video. Each view holder owns a MediaPlayer that starts once its
 * TextureView surface exists and stops when that surface is destroyed or the activity stops. A
 * page-change callback records the current holder, so onStart and onStop act on that one player,
 * and it emits card_in/card_out exposure events with the time spent on each card. onStop always
 * calls finish(), so leaving the screen ends the guide.
 */
package com.oplus.aimemory.business.settings.introduction

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.textutil.COUIChangeTextUtil
import com.garberex.appcompat.utils.COUIDisplayUtil
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.BaseOrientationActivity
import com.oplus.aimemory.business.settings.R
import com.oplus.aimemory.business.settings.databinding.LayoutGuideContentBinding
import com.oplus.aimemory.business.settings.databinding.LayoutIntroductionDialogGuideBinding
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.track.TrackIdManager
import com.oplus.aimemory.utils.AuthorizationUtils
import com.oplus.aimemory.utils.GuideTypeUtils
import com.oplus.wrapper.os.SystemProperties
import com.oplus.aimemory.base.R as BaseR
import com.support.dialog.R as DialogR

/**
 * 打开 AI 记忆时的引导 Activity
 *
 * 功能：
 * 1. 显示引导卡片
 * 2. 处理用户交互
 */
class IntroductionGuideActivity : BaseOrientationActivity(),
    ViewTreeObserver.OnPreDrawListener {
    /**
     * Card names are identifiers for exposure tracking only. Page 0 gets one of the two usage
     * names depending on hasMagicKey (true only when the system property reads exactly 1, with 0
     * as the default). Every later page reports CARD_NAME_MEMORY.
     */
    companion object {
        private const val TAG = "IntroductionGuideActivity_"
        private const val CARD_NAME_MEMORY = "viewMemoryCard"
        private const val CARD_NAME_USAGE_WITH_MAGIC_KEY = "cubeKeyUsageGuideCard"
        private const val CARD_NAME_USAGE_WITHOUT_KEY = "fingerUpUsageGuideCard"
    }

    private var binding: LayoutIntroductionDialogGuideBinding? = null
    /**
     * Holds the last dialog shown; showIntroDialog dismisses it if it is still showing, so only
     * one guide dialog is visible.
     */
    private var dialog: AlertDialog? = null

    private var currentPosition: Int = 0
    /**
     * Set only by onPageSelected. It stays null until a selected page's view can be found, and
     * onStart/onStop skip playback control while it is null.
     */
    private var currentHolder: GuidePagerAdapter.GuideViewHolder? = null
    /**
     * Stays -1 when the launching intent has no from_channel extra. It is forwarded unchanged to
     * the memory list intent.
     */
    private var fromChannel = -1
    /**
     * Becomes true when any page after the first is selected, or when page 0's first video
     * finishes. Nothing sets it back to false, so from then on new players loop and the
     * auto-advance is disabled.
     */
    private var pageSwiped = false

    /**
     * 是否具有魔法键
     */
    private val hasMagicKey: Boolean =
        SystemProperties.getInt("ro.oplus.key.actionbutton", 0) == 1
    /**
     * cardName is the card currently on screen; previousCardName is captured just before each page
     * change so the card being left can be closed out with a duration.
     */
    private var cardName: String? = null
    private var previousCardName: String? = null
    /**
     * Start of the current exposure interval. It is reset in onStart and after every page
     * selection; card_out durations subtract it from the current time.
     */
    private var enterTime: Long = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        val barType = COUIDisplayUtil.getWindowType(AppContextHolder.getContext())
        // 大屏跟随用户方向，其余锁定竖屏
        requestedOrientation = if (barType >= 2) {
            ActivityInfo.SCREEN_ORIENTATION_USER
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = LayoutIntroductionDialogGuideBinding.inflate(layoutInflater)

        // 初始化 Channel 标识
        fromChannel = intent.getIntExtra("from_channel", -1)
        // The channel is converted to a type name before it goes to the tracker, so the tracking
        // id is set even when the extra is missing.
        TrackIdManager.setFromChannel(GuideTypeUtils.getTypeName(fromChannel))

        // 检查引导页面显示条件
        if (AuthorizationUtils.isAiMemoryIntroductionDisabled()) {
            // The guide is shown only when isAiMemoryIntroductionDisabled() returns true.
            // Otherwise the dialog is never built and the activity forwards at once.
            showGuide()
        } else {
            jumpToMainInterface()
        }
    }

    /**
     * The listener is registered just before the dialog is shown. Returning true lets the frame
     * draw normally; the only effect is that it removes itself on the first pre-draw pass.
     */
    override fun onPreDraw(): Boolean {
        // 只监听一次，绘制前移除监听
        window.decorView.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }

    override fun onStart() {
        super.onStart()
        AiMemoryLog.debugWithThrowable(TAG, "onStart, currentViewHolder=$currentHolder")
        // Starts a new trace page id and a new exposure interval on each start. Playback resumes
        // only for the holder recorded by the last page selection.
        IntroductionGuideTraceUtil.updatePageStartId()
        enterTime = System.currentTimeMillis()
        currentHolder?.startPlayback()
    }

    override fun onStop() {
        super.onStop()
        AiMemoryLog.debugWithThrowable(TAG, "onStop")
        // The player is stopped before the card_out event, and the event reuses enterTime from
        // onStart or the last page change. finish() follows unconditionally, so a backgrounded
        // guide is never resumed.
        currentHolder?.stopPlayback()
        val currentCardName = cardName
        currentCardName?.let {
            val duration = System.currentTimeMillis() - enterTime
            IntroductionGuideTraceUtil.trackGuideCardExposure(it, "card_out", duration)
        }
        finish()
    }

    /**
     * 展示引导
     */
    private fun showGuide() {
        registerPreDrawListener()
        showIntroDialog()
    }

    /**
     * 跳转到应用主界面
     */
    private fun jumpToMainInterface() {
        AiMemoryLog.info(TAG, "jumpAppMainInterface: from $fromChannel")
        // Uses an implicit action, so the target is resolved by the system. isFromIntro lets the
        // receiver tell that it came from this guide.
        val intent = Intent("com.oplus.aimemory.action.VIEW_MEMORY_LIST")
        intent.putExtra("from_channel", fromChannel)
        intent.putExtra("isFromIntro", true)
        startActivity(intent)
        // Finishing here keeps the guide off the back stack for both the direct-forward path and
        // the start-button path.
        finish()
    }

    // 允许自动闪记时多出一页
    private fun getPagerCount(): Int {
        // This value sizes both the adapter and, through itemCount, the indicator dots. Page index
        // 2 is bound only under the same check, so the two stay consistent.
        return if (AuthorizationUtils.isAutoFlashMemoryAllowed()) 3 else 2
    }

    /**
     * 展示引导对话框
     */
    private fun showIntroDialog() {
        dialog?.let { d ->
            if (d.isShowing) {
                d.dismiss()
            }
        }

        val contentBinding = LayoutGuideContentBinding.inflate(layoutInflater)
        // The pager must be set up before the indicator, because setupIndicator reads the
        // adapter's itemCount; with no adapter it would show 0 dots.
        setupContentPager(contentBinding)
        setupIndicator(contentBinding)

        val builder = COUIAlertDialogBuilder(this, DialogR.style.COUIAlertDialog_Bottom)
        builder.setView(contentBinding.root)
        // The introduction flag is cleared first, so the next launch takes the forward path.
        // jumpToMainInterface already finishes the activity before the click is tracked and the
        // dialog is dismissed.
        builder.setPositiveButton(BaseR.string.introduce_guide_start) { di, _ ->
            // 用户点击了开始使用按钮。
            AuthorizationUtils.setAiMemoryIntroductionFlag(false)
            jumpToMainInterface()
            cardName?.let { IntroductionGuideTraceUtil.trackStartCardClick(it) }
            di.dismiss()
        }
        builder.setOnCancelListener {
            dialog?.dismiss()
            finish()
        }
        // With the dialog non-cancelable, back presses and outside touches do not close it, so the
        // start button is the normal way out besides the activity stopping.
        builder.setCancelable(false)
        dialog = builder.show()
    }

    private fun registerPreDrawListener() {
        val viewTreeObserver = window.decorView.viewTreeObserver
        viewTreeObserver.addOnPreDrawListener(this@IntroductionGuideActivity)
    }

    private fun setupContentPager(contentBinding: LayoutGuideContentBinding) {
        val viewPager = contentBinding.guideContentContainer
        // The adapter is an inner class, so it reads hasMagicKey and pageSwiped and changes pages
        // through this viewPager.
        viewPager.adapter = GuidePagerAdapter(getPagerCount(), viewPager)
        viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    contentBinding.guideContentIndicator.onPageScrollStateChanged(state)
                }

                // Scroll progress is mirrored to the indicator so its dots move with the drag.
                // currentPosition holds the leftmost visible page index.
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    contentBinding.guideContentIndicator.onPageScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels
                    )
                    currentPosition = position
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    AiMemoryLog.debugWithThrowable(TAG, "onPageSelected, position=$position")
                    // ViewPager2 keeps its RecyclerView as child 0. findViewByPosition returns
                    // null when the page is not laid out yet, and in that case currentHolder keeps
                    // its old value.
                    val recyclerView = viewPager.getChildAt(0)
                    if (recyclerView is RecyclerView) {
                        val layoutManager = recyclerView.layoutManager
                        val view = layoutManager?.findViewByPosition(position)
                        view?.let {
                            val viewHolder = recyclerView.getChildViewHolder(it)
                            if (viewHolder is GuidePagerAdapter.GuideViewHolder) {
                                viewHolder.let { holder -> currentHolder = holder }
                            }
                        }
                    }

                    // Example: after 5000 ms on page 0 without the key, a swipe to page 1 sets
                    // previousCardName to fingerUpUsageGuideCard and cardName to viewMemoryCard.
                    // It logs card_in for viewMemoryCard and card_out for the usage card with a
                    // duration of 5000, then restarts the timer. On the first selection
                    // previousCardName is null, so only card_in is sent.
                    previousCardName = cardName
                    if (position > 0) {
                        pageSwiped = true
                        cardName = CARD_NAME_MEMORY
                    } else {
                        cardName = if (hasMagicKey) {
                            CARD_NAME_USAGE_WITH_MAGIC_KEY
                        } else {
                            CARD_NAME_USAGE_WITHOUT_KEY
                        }
                    }

                    cardName?.let {
                        IntroductionGuideTraceUtil.resetCardStartId(it)
                        IntroductionGuideTraceUtil.trackGuideCardExposure(it, "card_in")
                    }

                    previousCardName?.let {
                        val duration = System.currentTimeMillis() - enterTime
                        IntroductionGuideTraceUtil.trackGuideCardExposure(it, "card_out", duration)
                    }

                    enterTime = System.currentTimeMillis()
                }
            }
        )
    }

    private fun setupIndicator(contentBinding: LayoutGuideContentBinding) {
        val pagerIndicator = contentBinding.guideContentIndicator
        val contentAdapter = contentBinding.guideContentContainer.adapter
        // Tapping a dot sets currentItem, which triggers the same onPageSelected tracking as a
        // swipe.
        pagerIndicator.setDotsCount(contentAdapter?.itemCount ?: 0)
        pagerIndicator.setOnDotClickListener { position ->
            contentBinding.guideContentContainer.currentItem = position
        }
    }

    /**
     * 引导页Adapter
     *
     * @param count 页面数量
     * @param viewPager 所属的 ViewPager2
     */
    inner class GuidePagerAdapter(
        private val count: Int,
        private val viewPager: ViewPager2
    ) : RecyclerView.Adapter<GuidePagerAdapter.GuideViewHolder>() {

        /**
         * There is one view type, so every page inflates the same layout and differs only in what
         * onBindViewHolder puts into it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
            val context = parent.context
            val view = LayoutInflater.from(context).inflate(
                R.layout.layout_item_panel_guides_pager,
                parent,
                false
            )
            return GuideViewHolder(view)
        }

        override fun getItemCount(): Int {
            return count
        }

        override fun onBindViewHolder(holder: GuideViewHolder, position: Int) {
            // Page 0 picks its title, description and video by hasMagicKey. Page 1 is fixed. For
            // pages 0 and 1 a color resource is passed as the image.
            when (position) {
                0 -> {
                    if (hasMagicKey) {
                        holder.titleView.text = resources.getString(BaseR.string.introduce_guide_title_first_key)
                        holder.descriptionView.text = resources.getString(BaseR.string.introduce_guide_content_first_with_magic_key)
                        bindVideoPage(holder, R.raw.introduce_guide_one, BaseR.color.black)
                    } else {
                        holder.titleView.text = resources.getString(BaseR.string.introduce_guide_title_first)
                        holder.descriptionView.text = resources.getString(BaseR.string.introduce_guide_content_first_without_magic_key)
                        bindVideoPage(holder, R.raw.introduce_guide_two, BaseR.color.black)
                    }
                }

                1 -> {
                    holder.titleView.text = resources.getString(BaseR.string.introduce_guide_title_second)
                    holder.descriptionView.text = resources.getString(BaseR.string.introduce_guide_content_second)
                    bindVideoPage(holder, R.raw.introduce_guide_three, BaseR.color.black)
                }

                // This page exists only when getPagerCount returned 3, which uses the same check.
                // It is also the only page that supplies a drawable for the image.
                2 -> {
                    if (AuthorizationUtils.isAutoFlashMemoryAllowed()) {
                        holder.titleView.text = resources.getString(BaseR.string.app_automatic_recording_less)
                        holder.descriptionView.text = resources.getString(BaseR.string.app_auto_recording_description)
                        bindVideoPage(holder, R.raw.introduce_guide_auto_flash_note, R.drawable.introduce_guide_auto_flash_note)
                    }
                }
            }
        }

        /**
         * Playback is not started here. A listener is installed so the video URI is set and
         * playback starts only once the TextureView has a surface to render into.
         */
        private fun bindVideoPage(holder: GuideViewHolder, videoRes: Int, imageRes: Int) {
            val resourceUriPrefix =
                "android.resource://" + AppContextHolder.getContext().applicationContext?.packageName + "/"
            holder.imageView.setImageResource(imageRes)
            holder.videoView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    AiMemoryLog.debugWithThrowable(TAG, "onSurfaceTextureAvailable")
                    holder.videoUri = Uri.parse(resourceUriPrefix + videoRes)
                    holder.startPlayback()
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                    AiMemoryLog.debugWithThrowable(TAG, "onSurfaceTextureSizeChanged")
                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    AiMemoryLog.debugWithThrowable(TAG, "onSurfaceTextureDestroyed")
                    // Returning true tells TextureView to release the SurfaceTexture itself, so
                    // the player is stopped first to stop it rendering into a released surface.
                    holder.stopPlayback()
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                }
            }
        }

        /**
         * Ties one page's views to at most one MediaPlayer. videoUri stays null until the surface
         * is available, and that blocks startPlayback until then.
         */
        inner class GuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val videoView: TextureView
            val imageView: ImageView
            var videoUri: Uri? = null
            private var mediaPlayer: MediaPlayer? = null
            val titleView: TextView = itemView.findViewById(R.id.guide_tips_title)
            val descriptionView: TextView = itemView.findViewById(R.id.guide_tips_description)

            init {
                videoView = itemView.findViewById(R.id.introduction_guide_video)
                imageView = itemView.findViewById(R.id.introduction_guide_im)
                COUIChangeTextUtil.adaptFontSize(titleView, COUIChangeTextUtil.G4)
                COUIChangeTextUtil.adaptFontSize(descriptionView, COUIChangeTextUtil.G4)
            }

            fun startPlayback() {
                AiMemoryLog.debugWithThrowable(TAG, "startPlayback, mediaPlayer=$mediaPlayer, videoUri=$videoUri")
                // The null check makes repeated calls harmless: the surface callback and onStart
                // can both call this method without creating a second player.
                if (mediaPlayer == null && videoUri != null) {
                    // 创建一个新的 MediaPlayer
                    mediaPlayer = MediaPlayer().apply {
                        try {
                            setDataSource(videoView.context, videoUri!!)
                            setSurface(Surface(videoView.surfaceTexture))
                            // The first playback on page 0 does not loop, so its completion can
                            // auto-advance to page 1. Players created after pageSwiped is set
                            // loop.
                            isLooping = pageSwiped
                            setOnCompletionListener {
                                AiMemoryLog.debugWithThrowable(TAG, "startPlayback, video completed")
                                // Completion moves the pager only from page 0 and only once,
                                // because pageSwiped is set before currentItem changes.
                                if (adapterPosition == 0 && !pageSwiped) {
                                    pageSwiped = true
                                    viewPager.currentItem = 1
                                }
                            }
                            // prepare() blocks the calling thread until the resource is ready, so
                            // start() can follow at once.
                            prepare() // 同步准备播放
                            start()
                        } catch (e: Throwable) {
                            AiMemoryLog.error(TAG, "startPlayback error ${e.message}")
                        }
                    }
                }
            }

            /**
             * mediaPlayer is set to null even if stop or release throws, so the next startPlayback
             * builds a fresh player against the current surface.
             */
            fun stopPlayback() {
                mediaPlayer?.let {
                    try {
                        it.stop()
                        it.release()
                    } catch (e: Throwable) {
                        AiMemoryLog.error(TAG, "stopPlayback error ${e.message}")
                    }
                }
                mediaPlayer = null
            }
        }
    }
}
