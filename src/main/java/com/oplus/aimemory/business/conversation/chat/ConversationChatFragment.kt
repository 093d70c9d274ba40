/*
 * Runs a chat page that opens either as a welcome screen with recommended queries or as the chat
 * list of an existing session, chosen in initData by whether a session id argument is present. On
 * the welcome path, the first send or recommend tap plays the enter animation and calls
 * initDataChat, which rebinds the send button, wires the view-model observers and builds the list
 * through initChatList. Shared fields tie the parts together: isContenting turns the send button
 * into a stop button, contentingCount decides when the list's layout listener is cleared, and the
 * search layout's height sets the list's bottom padding. Keyboard height arrives from outside
 * through updateKeyboardHeight and onImeAnimationEnd. Edit mode (1 for save, 2 for delete) swaps
 * the toolbar menu and bottom bar and hides the search layout. initData relies on onBeforeSetup
 * having already assigned toolbar, chatText and the other inherited view fields.
 */
package com.oplus.aimemory.business.conversation.chat

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.marginBottom
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.baseview.util.SystemBarUtil
import com.garberex.appcompat.textview.COUITextView
import com.garberex.appcompat.toolbar.COUIToolbar
import com.garberex.appcompat.uiutil.ShadowUtils
import com.garberex.appcompat.utils.COUIDisplayUtil
import com.google.gson.GsonBuilder
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.disableMenuItems
import com.oplus.aimemory.base.enableMenuItems
import com.oplus.aimemory.business.conversation.ConversationActivity
import com.oplus.aimemory.business.conversation.FadeItemAnimator
import com.oplus.aimemory.business.conversation.R
import com.oplus.aimemory.business.conversation.base.BaseSearchBarFragment
import com.oplus.aimemory.business.conversation.databinding.FragmentChatBinding
import com.oplus.aimemory.business.conversation.recommend.RecommendAdapter
import com.oplus.aimemory.business.conversation.recommend.RecommendBean
import com.oplus.aimemory.business.conversation.fadeOutChatList
import com.oplus.aimemory.business.conversation.playEnterAnimation
import com.oplus.aimemory.business.conversation.widget.ConversationAnswerView
import com.oplus.aimemory.business.conversation.widget.CreateMemoryReferManager
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setVisible
import com.oplus.aimemory.foundation.uikit.widget.AlphaVideoView
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.utils.IntervalChecker
import com.oplus.aimemory.utils.ViewAnimUtils
import com.oplus.aimemory.widget.ToastUtil
import com.oplus.aimemory.business.conversation.utils.findViewAtPosition
import com.oplus.aimemory.business.conversation.utils.findViewNearBottom
import com.oplus.aimemory.business.conversation.utils.isAtBottom
import com.oplus.aimemory.business.conversation.utils.isAtTop

/**
 * The inherited fields searchBar, searchImageView, chatText, switchText, switchTextBg and
 * searchBgAnim, and the hasBinding flag, come from BaseSearchBarFragment; onBeforeSetup fills the
 * view fields from this fragment's binding.
 */
class ConversationChatFragment :
    BaseSearchBarFragment<ConversationChatViewModel, FragmentChatBinding>() {

    /**
     * The activity's toolbar, looked up in onBeforeSetup; edit mode rewrites its menu and title,
     * and savedTitle holds what it showed before.
     */
    private lateinit var toolbar: COUIToolbar
    /**
     * Created only in initChatList, which runs only once the chat path is taken; code that can run
     * earlier, such as refreshMaskLayer and the back callback, checks isInitialized first.
     */
    private lateinit var chatAdapter: ChatAdapter

    /**
     * Toolbar title captured by enterEditMode before updateSelection overwrites it with a
     * selection count; cancel, back and save put it back.
     */
    private var savedTitle: String = ""
    /**
     * Horizontal padding recorded after the first layout in initDataChat, so that
     * updateChatListPadding changes only the bottom padding when edit mode toggles.
     */
    private var chatListPaddingLeft = 0
    private var chatListPaddingRight = 0

    /**
     * Kept so that onDestroyView can remove exactly this listener from the search layout.
     */
    private var layoutChangeListener: View.OnLayoutChangeListener? = null
    /**
     * Last search-layout height the layout listener saw; it starts at 0, so the first measured
     * nonzero height counts as a change.
     */
    private var searchLayoutHeight = 0

    companion object {
        private const val TAG = "ConversationChatFragment"
    }

    /**
     * Assigned only when updateHintAndSubtitle builds the highlighted collection subtitle.
     */
    private var subtitleView: COUITextView? = null
    /**
     * Gates the reset and pause in stopPlaying; videoView itself is passed to the enter animation
     * and released in onDestroyView.
     */
    private var isVideoPrepared = false
    private var videoView: AlphaVideoView? = null
    /**
     * Sum of the search layout's bottom-padding dimension and the navigation-bar height, computed
     * in the insets listener under gesture navigation.
     */
    private var searchLayoutBottomPadding = 0

    /** 处于生成内容状态、尚未移除布局监听的次数 */
    private var contentingCount = 0

    /** Whether an answer is being generated; the send button then stops it. */
    private var isContenting = false

    // 保存Observer引用，用于在onDestroyView中正确取消订阅
    private var chatListObserver: Observer<List<ChatBean>>? = null
    /**
     * Non-null only after initRecommendList has run; on the chat-only path it stays null and
     * onDestroyView skips its removal.
     */
    private var recommendObserver: Observer<List<RecommendBean>>? = null

    /**
     * Switches the page into chat mode: it passes the arguments and queryMessage to initChatData,
     * sets the hint, replaces the send listener, defers padding until layout, wires observers and
     * finally builds the list. It is called from initData with key_query for an existing session,
     * and from the welcome send button or a recommend tap with the text just sent. Missing
     * arguments become empty strings, and an exception from initChatData is swallowed so that the
     * view setup below still runs.
     */
    private fun initDataChat(queryMessage: String) {
        try {
            AiMemoryLog.debugWithThrowable(
                TAG,
                "initDataChat, sessionID: ${arguments?.getString("key_session_id", "")}"
            )
            // When reached from the welcome page, the session-id argument is null or empty (that
            // is how initData chose the welcome path), so the view model gets an empty session id
            // together with the query.
            viewModel.initChatData(
                queryMessage,
                arguments?.getString("key_session_id", "") ?: "",
                arguments?.getString("key_session_type") ?: "",
                arguments?.getString("key_collection_id") ?: "",
                arguments?.getString("key_collection_name") ?: "",
                arguments?.getBoolean("key_empty_memory", false) == true,
                arguments?.getString("key_session_summary") ?: "",
            )
        } catch (_: Exception) {
        }
        // Same hint rule as updateHintAndSubtitle, based on the collectionName the view model
        // holds after initChatData.
        if (viewModel.collectionName.isEmpty()) {
            chatText.setDelegateHint(getString(R.string.search_bar_hit_in_mian))
        } else {
            chatText.setDelegateHint(getString(R.string.search_bar_hint, viewModel.collectionName))
        }
        if (viewModel.pendingText.isNotEmpty()) {
            (requireActivity() as ConversationActivity).setToolbarTitle(viewModel.pendingText, null)
        }
        // setOnClickListener replaces the welcome listener. While an answer is generating, a tap
        // only stops it. Unlike the welcome listener, there is no empty-text check here, so
        // whatever is in chatText goes to chat.
        searchImageView.setOnClickListener {
            if (isContenting) {
                viewModel.stopChat()
                return@setOnClickListener
            }
            // The text is read before the clear at the end of the listener, which would otherwise
            // leave nothing to send or to use as the title.
            val s = chatText.text.toString()
            AiMemoryLog.debugLazy(TAG) {
                "initDataChat searchImageView.setOnClickListener before viewModel.chat"
            }
            viewModel.chat(s)
            viewModel.traceInputSend(s, "text")
            hideKeyboard()
            chatText.clearFocus()
            chatText.text?.clear()
            (requireActivity() as ConversationActivity).setToolbarTitle(s, null)
        }
        // Posted so that it runs after layout, when searchLayout.height is measured; hasBinding is
        // checked because the view may be destroyed before the runnable runs. The bottom padding
        // equals the search layout's height, so the last message can scroll clear of the search
        // bar.
        binding.chatList.post {
            if (!hasBinding) {
                return@post
            }
            val chatList = binding.chatList
            chatList.setPadding(
                chatList.paddingLeft,
                chatList.paddingTop,
                chatList.paddingRight,
                binding.searchLayout.height
            )
            // Recorded here, after layout, so that updateChatListPadding can reapply the same left
            // and right padding.
            chatListPaddingLeft = chatList.paddingLeft
            chatListPaddingRight = chatList.paddingRight
            val list = viewModel.getChatList().value
            if (list != null) {
                // Scrolls to position list.size, the end of the current list, so that a restored
                // session opens at its latest message.
                chatList.scrollToPosition(list.size)
            }
        }
        viewModel.sessionIdChanged.observe(this) { s ->
            (requireActivity() as ConversationActivity).setSessionId(s)
        }
        // Targets the view that findViewNearBottom(true) returns; if no answer view is bound
        // there, the update is dropped. The first value of the pair is converted to Long before it
        // is passed.
        viewModel.getThinkDuration().observe(this) { pair ->
            val view = binding.chatList.findViewNearBottom(true)
            view?.findViewById<ConversationAnswerView>(R.id.answer_view)
                ?.updateAnswer(pair.first.toLong(), pair.second)
        }
        // The popup is anchored at the row for bean.chatBeanIndex; if that row isn't laid out,
        // answerView is null and is passed to show as it is. Show, click and dismiss are each
        // reported to the view model, and a click also opens the memory's detail page.
        viewModel.getPopUpReferMemory().observe(this) { bean ->
            val referMemory = bean.referMemory
            val view = binding.chatList.findViewAtPosition(bean.chatBeanIndex)
            val answerView = view?.findViewById<ConversationAnswerView>(R.id.answer_view)
            val clickListener = View.OnClickListener {
                viewModel.onReferMemoryClick(bean)
                CreateMemoryReferManager.go2MemoryDetail(referMemory.memoryId, viewModel.sessionId, this)
            }
            viewModel.onReferMemoryShow(bean)
            ReferMemoryPopup(requireContext()).show(
                answerView,
                referMemory.memoryTitle,
                referMemory.source,
                clickListener
            ) {
                viewModel.onReferMemoryDismiss(bean)
            }
        }
        // The search-background animation stays paused until the generating-state observer resumes
        // it when an answer starts.
        searchBgAnim.pauseRender()
        // initChatList runs last, after the send listener and the popup observers are in place.
        initChatList()
    }

    /**
     * Welcome-mode setup: no chat list exists yet. The send listener ignores empty text, and the
     * first real send hands over to initDataChat, which replaces this listener.
     */
    private fun initDataWelcome() {
        try {
            viewModel.initWelcomeData(
                arguments?.getString("key_session_id") ?: "",
                arguments?.getString("key_session_type") ?: "",
                arguments?.getString("key_collection_id") ?: "",
                arguments?.getString("key_collection_name") ?: "",
                arguments?.getString("key_session_summary") ?: "",
            )
        } catch (_: Exception) {
        }
        updateHintAndSubtitle()
        val chatBinding = binding
        searchImageView.setOnClickListener {
            val s = chatText.text.toString()
            if (s.isEmpty()) {
                return@setOnClickListener
            }
            AiMemoryLog.debugLazy(TAG) {
                "initDataWelcome searchImageView.setOnClickListener before startChatAnim"
            }
            viewModel.traceInputSend(s, "text")
            // The enter animation starts before initDataChat, so the list is built while the
            // transition plays.
            chatBinding.playEnterAnimation(videoView)
            hideKeyboard()
            chatText.clearFocus()
            chatText.text?.clear()

            initDataChat(s)

            (requireActivity() as ConversationActivity).setToolbarTitle(s, null)
        }
        searchBgAnim.pauseRender()
        // Preference "app_conversation_recommend" defaults to true; when it is false, the
        // recommend container is hidden and no recommend request is made.
        if (SpHelper.getBoolean(key = "app_conversation_recommend", defValue = true)) {
            initRecommendList()
        } else {
            binding.recommendQueryContainer.setGone()
        }
        // The welcome page shows the app name with a subtitle; sending a message later replaces
        // the title and passes a null subtitle.
        val appName = getStringRes(com.oplus.aimemory.base.R.string.app_name)
        val toolbarSubtitle = resources.getString(R.string.toolbar_subtitle_in_mian)
        (requireActivity() as ConversationActivity).setToolbarTitle(appName, toolbarSubtitle)
    }

    /**
     * Builds the recommend list: it requests fresh queries, binds an adapter whose tap behaves
     * like sending that query, throttles the refresh button, and shows or hides the container as
     * results arrive.
     */
    private fun initRecommendList() {
        viewModel.refreshRecommendQuery()
        // The tap path mirrors the welcome send button: it records the click, plays the enter
        // animation, hides the keyboard and starts chat with bean.query. Any text already typed in
        // chatText is left untouched.
        val adapter = RecommendAdapter { bean, position ->
            viewModel.onRecommendClick(bean, position)
            binding.playEnterAnimation(videoView)
            hideKeyboard()
            initDataChat(bean.query)
            (requireActivity() as ConversationActivity).setToolbarTitle(bean.query, null)
        }
        binding.rvQueryList.apply {
            // Turning off nested scrolling, together with the layout manager below that refuses
            // vertical scrolling, keeps the recommend list from scrolling on its own.
            isNestedScrollingEnabled = false
            this.adapter = adapter
            // 推荐列表禁止竖向滑动
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean = false
            }
        }
        ViewAnimUtils.bindPressFeedbackSelf(binding.btnRefresh)
        binding.btnRefresh.setOnClickListener {
            // clickGuard is built with a 1000L interval; taps it rejects are logged and dropped.
            if (!clickGuard.isIntervalPassed()) {
                AiMemoryLog.info(TAG, "Fast click detected, ignored")
                return@setOnClickListener
            }
            // The fade animator is installed only on a refresh, so the first load of
            // recommendations appears without it.
            binding.rvQueryList.itemAnimator = FadeItemAnimator()
            viewModel.onRecommendRefresh()
        }

        // 加载推荐列表
        recommendObserver = Observer<List<RecommendBean>> { result: List<RecommendBean> ->
            if (result.isEmpty()) {
                binding.recommendQueryContainer.setGone()
            } else {
                binding.recommendQueryContainer.setVisible()
                adapter.submitItems(result)
            }
        }
        // observeForever ties the observer to no lifecycle, so it stays registered until
        // onDestroyView removes it.
        viewModel.getRecommendList().observeForever(recommendObserver!!)
    }

    /**
     * Registers a layout listener that reacts only when the search layout's height differs from
     * the stored value. Changes to position or width are ignored. For example, when the input
     * grows from one line to two, the taller layout triggers onSearchLayoutHeightChanged once.
     */
    private fun initSearchLayoutListener() {
        // Captured because, inside the anonymous listener, this refers to the listener rather than
        // the fragment.
        val fragment = this
        layoutChangeListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                if (fragment.binding.searchLayout.height != fragment.searchLayoutHeight) {
                    fragment.searchLayoutHeight = fragment.binding.searchLayout.height
                    fragment.onSearchLayoutHeightChanged()
                }
            }
        }
        binding.searchLayout.addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * Sets the input hint and the welcome subtitle. With a collection name, the name inside the
     * subtitle is coloured with the theme blue through a span.
     */
    private fun updateHintAndSubtitle() {
        var subtitleText: String
        if (viewModel.collectionName.isEmpty()) {
            chatText.setDelegateHint(getString(R.string.search_bar_hit_in_mian))
            subtitleText = resources.getString(R.string.subtitle_in_main)
            binding.subtitle.text = subtitleText
        } else {
            chatText.setDelegateHint(
                getString(
                    R.string.search_bar_hint,
                    viewModel.collectionName
                )
            )
            subtitleText = resources.getString(R.string.subtitle_in_collect, viewModel.collectionName)
            // indexOf is the start of the name in the formatted subtitle, and length is its end
            // index. For example, with subtitle "Ask about Trips" and name "Trips", the span
            // covers [10, 15).
            val indexOf = subtitleText.indexOf(viewModel.collectionName)
            val length = viewModel.collectionName.length + indexOf
            val subtitle = binding.subtitle
            val spannableString = SpannableString(subtitleText)
            spannableString.setSpan(
                ForegroundColorSpan(
                    subtitle.resources.getColor(
                        com.support.appcompat.R.color.coui_color_label_theme_blue,
                        null
                    )
                ),
                indexOf,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            subtitle.text = spannableString
            subtitleView = subtitle
        }
    }

    /**
     * Decides whether the quick-scroll button shows; in selection mode it never does.
     */
    private fun hasScrollableOverflow(): Boolean {
        if (chatAdapter.isSelectionMode) {
            return false
        } else {
            val layoutManager = binding.chatList.layoutManager
            val linearLayoutManager =
                if (layoutManager is LinearLayoutManager) layoutManager else null
            // If the list has no LinearLayoutManager, overflow can't be measured and false is
            // returned.
            if (linearLayoutManager == null) return false
            else {
                val findLastVisibleItemPosition =
                    linearLayoutManager.findLastVisibleItemPosition()
                val spaceAboveSearch: Int =
                    binding.chatList.height - binding.searchLayout.height
                val view: View? =
                    linearLayoutManager.findViewByPosition(findLastVisibleItemPosition)
                // If the last visible position has no view, its overflow counts as 0, and only the
                // item-count test below can give true.
                val overflowBelowList: Int = if (view != null) {
                    view.bottom - binding.chatList.height
                } else {
                    0
                }
                // Reports overflow when at least 3 items lie past the last visible one, or when
                // the last visible view sticks out below the list by more than the space above the
                // search layout. For example, with 10 items and the last visible at index 6, 10 -
                // 1 - 6 = 3 gives true; with list height 2000 and search layout 300, spaceAboveSearch is 1700,
                // and a view bottom of 3800 gives overflowBelowList 1800, which is also true.
                return linearLayoutManager.itemCount - 1 - findLastVisibleItemPosition >= 3 || overflowBelowList > spaceAboveSearch
            }
        }
    }

    /**
     * With the keyboard hidden, the mask follows the scroll position instead of being forced
     * visible.
     */
    private fun onImeHidden() {
        refreshMaskLayer()
    }

    /**
     * Updates the title count and enables the bottom bar only when at least one item is selected.
     * When every item is selected, the toolbar switches to the cancel-selection menu; for example,
     * 3 of 3 selected gives the cancel menu, and 2 of 3 gives the select-all menu.
     */
    private fun updateSelection(items: Int, total: Int, mode: Int) {
        updateSelectTitle(items)
        val bottomBar = binding.bottomBar
        if (items == 0) {
            disableMenuItems(bottomBar)
        } else {
            enableMenuItems(bottomBar)
        }
        updateToolbarMenu(mode, items == total)
    }

    /**
     * Zero selected items uses its own string; any other count goes through the plural resource,
     * with the count also passed as a string argument.
     */
    private fun updateSelectTitle(items: Int) {
        val title = if (items == 0) {
            getStringRes(R.string.business_conversation_select_chat_zero)
        } else {
            resources.getQuantityString(
                R.plurals.business_conversation_select_chat_other,
                items,
                items.toString()
            )
        }
        toolbar.setTitle(title)
    }

    /** After the keyboard animation: the mask stays while the keyboard lifts the search layout. */
    fun onImeAnimationEnd() {
        if (!hasBinding) return
        // A positive bottom margin means updateKeyboardHeight lifted the search layout by the
        // keyboard height, so the keyboard counts as shown.
        if (binding.searchLayout.marginBottom > 0) onImeShown() else onImeHidden()
    }

    /**
     * While the keyboard is up, the mask is always visible, whatever the scroll position.
     */
    private fun onImeShown() {
        binding.maskLayer.setVisibility(View.VISIBLE)
    }

    private fun setKeyboardMaskHeight(height: Int) {
        val layoutParams = binding.keyboardMask.layoutParams
        // Clamped to at least 1 pixel; updateKeyboardHeight passes 1 to collapse the mask, and a
        // height of 0 also becomes 1.
        layoutParams.height = Math.max(1, height)
        binding.keyboardMask.layoutParams = layoutParams
    }

    private fun setSearchBgBottomMargin(height: Int) {
        val view = searchBgAnim
        val layoutParams = view.layoutParams
        // Only ConstraintLayout params get the margin. Assigning the params back makes the view
        // pick up the change.
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.bottomMargin = height
        }
        view.layoutParams = layoutParams
    }

    private fun setSearchLayoutBottomMargin(height: Int) {
        val searchLayout = binding.searchLayout
        val layoutParams = searchLayout.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.bottomMargin = height
        }
        searchLayout.layoutParams = layoutParams
    }

    /**
     * The search background animation view is shown and hidden together with the search layout.
     */
    private fun setSearchLayoutVisible(visible: Boolean) {
        if (visible) {
            binding.searchLayout.setVisible()
            binding.animSearchBackground.setVisible()
        } else {
            binding.searchLayout.setGone()
            binding.animSearchBackground.setGone()
        }
    }

    private fun refreshMaskLayer() {
        // Guarded because this can run from the insets listener or onImeAnimationEnd on the
        // welcome page, before initChatList has created the adapter.
        if (::chatAdapter.isInitialized) {
            val maskLayer = binding.maskLayer
            maskLayer.setVisibility(
                if (!isAtBottom(chatAdapter, binding.chatList)) View.VISIBLE else View.GONE
            )
        }
    }

    private fun stopPlaying() {
        val fragment = this
        AiMemoryLog.debugLazy(TAG) {
            "stopPlaying isVideoPrepared:${fragment.isVideoPrepared} isPlaying:${fragment.videoView?.isPlaying()}"
        }
        // Nothing is reset or paused unless isVideoPrepared is true.
        if (isVideoPrepared) {
            val player = videoView
            player?.resetPlayer()
            if (videoView?.isPlaying() == true) {
                videoView?.pause()
            }
        }
    }

    /**
     * Enters selection mode (1 save, 2 delete), starting with the one bean passed in counted as
     * selected. It saves the current title first, because updateSelection replaces it. It hides
     * the search layout, pads the list to the bottom bar's height instead, and hides the
     * quick-scroll button.
     */
    private fun enterEditMode(chatBean: ChatBean, mode: Int) {
        savedTitle = toolbar.title.toString()
        chatAdapter.setMode(mode, chatBean)
        val total = chatAdapter.countUserItems()
        updateSelection(1, total, mode)
        updateBottomBar(mode)
        setSearchLayoutVisible(false)
        updateChatListPadding(true)
        binding.ivChatQuickView.setShow(false)
    }

    /**
     * Returns to mode 0 and restores the search layout and its padding. The title is not reset
     * here; callers that need the old one set it from savedTitle.
     */
    private fun exitEditMode() {
        chatAdapter.setMode(0)
        updateToolbarMenu(0)
        updateBottomBar()
        setSearchLayoutVisible(true)
        updateChatListPadding(false)
        // The quick-scroll button is recomputed, since selection mode forced it off.
        binding.ivChatQuickView.setShow(hasScrollableOverflow())
    }

    private fun updateToolbarMenu(mode: Int, selectAll: Boolean = false) {
        // Selection modes use a centred title with no back arrow; the menu shows cancel-selection
        // only when everything is selected. Any other mode restores the back arrow and the session
        // menu.
        if (mode == 1 || mode == 2) {
            toolbar.clearMenu()
            toolbar.setIsTitleCenterStyle(true)
            toolbar.setNavigationIcon(null)
            toolbar.inflateMenu(
                if (selectAll) R.menu.menu_conversation_edit_cancel_selection
                else R.menu.menu_conversation_edit_selection
            )
        } else {
            toolbar.clearMenu()
            toolbar.setIsTitleCenterStyle(false)
            toolbar.setNavigationIcon(com.support.appcompat.R.drawable.coui_back_arrow)
            toolbar.inflateMenu(R.menu.menu_session_action)
        }
    }

    /**
     * Back in selection mode leaves edit mode and restores the title. Otherwise the callback
     * disables itself before calling onBackPressed again, so that the second dispatch skips it and
     * reaches the next handler instead of looping back here.
     */
    private fun initBackPressed() {
        requireActivity().onBackPressedDispatcher.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (this@ConversationChatFragment::chatAdapter.isInitialized) {
                        if (chatAdapter.isSelectionMode) {
                            exitEditMode()
                            toolbar.setTitle(savedTitle)
                            return
                        }
                    }

                    isEnabled = false
                    requireActivity().onBackPressed()
                }
            })
    }

    /**
     * 初始化对话列表及其滚动、数据监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initChatList() {
        // The adapter takes four callbacks: a row action (position, type, value), a reference
        // click, a provider of the search layout's current height, and a selection-count change.
        chatAdapter = ChatAdapter(
            { position: Int, type: Int, value: String ->
                when (type) {
                    // Action type 20 carries a ChatBean as JSON; if it parses, the save-as-memory
                    // flow starts and edit mode 1 opens. A parse failure is logged, returns null,
                    // and no mode change happens.
                    20 -> {
                        val gson = GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
                        val chatBean: ChatBean? = try {
                            gson.fromJson(value, ChatBean::class.java)
                        } catch (e: Exception) {
                            AiMemoryLog.error(
                                "GsonExt",
                                "type:${ChatBean::class.java.name} toJsonElement error,",
                                e
                            )
                            null
                        }
                        if (chatBean != null) {
                            AiMemoryLog.verbose(TAG, "initChatList() -> save memory $chatBean")
                            viewModel.showSaveAsMemory(chatBean)
                            enterEditMode(chatBean, 1)
                        }
                    }

                    // Action type 21 does the same with the delete flow and edit mode 2; any other
                    // type goes straight to onChatAction.
                    21 -> {
                        val gson = GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
                        val chatBean: ChatBean? = try {
                            gson.fromJson(value, ChatBean::class.java)
                        } catch (e: Exception) {
                            AiMemoryLog.error(
                                "GsonExt",
                                "type:${ChatBean::class.java.name} toJsonElement error,",
                                e
                            )
                            null
                        }
                        if (chatBean != null) {
                            AiMemoryLog.verbose(TAG, "initChatList() -> delete chat $chatBean")
                            viewModel.showDeleteDialog(chatBean)
                            enterEditMode(chatBean, 2)
                        }
                    }

                    else -> viewModel.onChatAction(position, type, value)
                }
            },
            { list, bean: ChatBean ->
                viewModel.onReferenceClick(list, bean)
            },
            {
                // Read each time the adapter calls it, so the adapter always gets the search
                // layout's current height.
                binding.searchLayout.height
            },
            { selected: Int, total: Int ->
                AiMemoryLog.verbose(
                    TAG,
                    "initChatList() -> select $selected, $total, ${chatAdapter.mode}"
                )
                // Uses the adapter's mode at the moment of the callback, so the same callback
                // serves both save and delete selection.
                updateSelection(selected, total, chatAdapter.mode)
            }
        )
        chatAdapter.query = viewModel.collectionName

        // A non-empty list opens the refer-memory panel; an empty list does nothing. Close from
        // the menu saves the list, then releases and dismisses the manager. The last callback
        // reports the list as changed before dismissing.
        viewModel.getReferMemories().observe(this) { list ->
            if (list.isNotEmpty()) {
                CreateMemoryReferManager.show(
                    this,
                    viewModel.sessionId,
                    list,
                    { menuItem: MenuItem ->
                        if (menuItem.itemId == R.id.action_close) {
                            viewModel.onReferMemoriesSave(list)
                            CreateMemoryReferManager.release()
                            CreateMemoryReferManager.dismiss()
                        }
                        true
                    },
                    { memoryId: String, index: Int ->
                        viewModel.onReferMemoryItemClick(memoryId, index, list)
                    },
                    {
                        viewModel.onReferMemoriesChanged(list)
                        CreateMemoryReferManager.dismiss()
                    }
                )
            }
        }

        val chatBinding = binding
        // While the list is not at the bottom and is idle, this hides the mask and jumps to the
        // end, so the list keeps up with growing content. It is installed as myLayoutListener
        // while an answer is generating, and is handed to tryEnableLayoutListener when a scroll
        // comes to rest.
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // Skips the work once the fragment is detached or has no context.
            if (!isDetached && context != null) {
                if (!isAtBottom(chatAdapter, chatBinding.chatList)) {
                    val list = viewModel.getChatList().value
                    if (list != null) {
                        val size = list.size
                        // The jump happens only when the list is idle, so a drag in progress is
                        // not overridden.
                        if (chatBinding.chatList.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                            chatBinding.maskLayer.setVisibility(View.GONE)
                            AiMemoryLog.debugWithThrowable(TAG, "OnGlobalLayoutListener scrollToLast")
                            chatBinding.chatList.scrollToPosition(size)
                        }
                    }
                }
            }
        }

        val chatList = chatBinding.chatList
        // While the keyboard lifts the search layout, a touch on the list hides the keyboard and
        // returns true; otherwise it returns false.
        chatList.onInterceptTouchEventListener = { e: MotionEvent ->
            AiMemoryLog.debugLazy(TAG) {
                "onInterceptTouchEventListener marginBottom:${binding.searchLayout.marginBottom}"
            }
            if (binding.searchLayout.marginBottom > 0) {
                hideKeyboard()
                true
            } else {
                false
            }
        }
        chatList.layoutManager = LinearLayoutManager(requireContext())
        chatList.adapter = chatAdapter
        chatList.setItemViewCacheSize(10)
        // Shared by the two scroll callbacks: the direction of the last onScrolled step, which
        // onScrollStateChanged reads when the list comes to rest.
        var scrollingDown = false
        chatList.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The activity's divider line is shown whenever the list is scrolled away from the
                // top.
                val view = requireActivity().findViewById<View>(R.id.divider_line_activity)
                view.setVisibility(if (!isAtTop(chatBinding.chatList)) View.VISIBLE else View.GONE)

                scrollingDown = dy > 0
                refreshMaskLayer()
                binding.ivChatQuickView.setShow(hasScrollableOverflow())
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only while generating and once the list is at rest: after a fling the layout
                // listener is offered with true, after a downward drag without it, and after an
                // upward drag it is not offered at all.
                if (viewModel.getGeneratingState().value == true && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (chatList.isFlinging) {
                        val adapter = chatList.adapter as ChatAdapter
                        AiMemoryLog.debugWithThrowable(
                            TAG,
                            "onScrollStateChange fling ${
                                isAtBottom(
                                    adapter,
                                    chatBinding.chatList
                                )
                            }"
                        )
                        chatList.tryEnableLayoutListener(layoutListener, true)
                    } else if (scrollingDown) {
                        AiMemoryLog.debugWithThrowable(
                            TAG,
                            "onScrollStateChange scrollDown"
                        )
                        chatList.tryEnableLayoutListener(layoutListener)
                    }
                }
                // Every time scrolling stops, the mask is rechecked against the bottom position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshMaskLayer()
                }
            }
        })
        // Item animations are turned off for the chat list.
        chatBinding.chatList.itemAnimator = null
        // Every insertion scrolls to the end, including when the user has scrolled up.
        chatAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                AiMemoryLog.debugWithThrowable(TAG, "onItemRangeInserted")
                val list = viewModel.getChatList().value
                if (list != null) {
                    chatBinding.chatList.scrollToPosition(list.size)
                }
            }
        })

        // When generation starts, this resumes the background animation, counts the start and
        // installs the layout listener. When it ends, it pauses the animation, stops typing in the
        // bottom answer, and 300 ms later clears the listener only if no newer start is counted.
        // For example: a start makes the count 1, an end follows, and a new start makes it 2
        // before the delay expires; the delayed check then sees 2, keeps the listener and drops
        // the count to 1.
        viewModel.getGeneratingState().observe(this) { contenting ->
            AiMemoryLog.debugLazy(TAG) { "initChatList isContenting:$contenting" }
            if (contenting) {
                searchBgAnim.resumeRender()
                contentingCount++
                chatBinding.chatList.myLayoutListener = layoutListener
            } else {
                searchBgAnim.pauseRender()
                val view = chatBinding.chatList.findViewNearBottom(true)
                view?.findViewById<ConversationAnswerView>(R.id.answer_view)?.stopTyping()
                chatBinding.chatList.postDelayed({
                    if (contentingCount <= 1) {
                        chatBinding.chatList.myLayoutListener = null
                    }
                    contentingCount--
                }, 300L)
            }
            // Set last, so that the send button switches between stop and send only after the list
            // state has been updated.
            isContenting = contenting
        }
        // Smooth-scrolls to the last adapter item; an empty or missing adapter is ignored.
        chatBinding.ivChatQuickView.setOnClickListener {
            val adapter = chatBinding.chatList.adapter
            if (adapter != null && adapter.itemCount > 0) {
                chatBinding.chatList.smoothScrollToPosition(adapter.itemCount - 1)
            }
        }
        // Each emission replaces the adapter's data with the full current list.
        chatListObserver = Observer<List<ChatBean>> { result: List<ChatBean> ->
            chatAdapter.updateData(result)
        }
        viewModel.getChatList().observeForever(chatListObserver!!)
    }

    /**
     * Mode 1 shows the save menu; any other nonzero mode shows the delete menu. Bottom-bar items
     * are routed to onOptionsItemSelected. Under gesture navigation, the bottom layout is padded
     * by the navigation-bar inset, with 0 when the root has no insets yet. Mode 0 hides the bar
     * and, under gesture navigation, resets that padding to 0.
     */
    private fun updateBottomBar(mode: Int = 0) {
        if (mode != 0) {
            val bottomBar = binding.bottomBar
            bottomBar.menu.clear()
            bottomBar.inflateMenu(
                if (mode == 1) R.menu.menu_conversation_save_bottom
                else R.menu.menu_conversation_delete_bottom
            )
            bottomBar.setOnItemSelectedListener(this::onOptionsItemSelected)
            binding.bottomLayout.setVisible()
            binding.bottomBar.setVisible()
            if (SystemBarUtil.isGestureNavigation(requireContext())) {
                val insets = ViewCompat.getRootWindowInsets(binding.root)
                val navigationInsets = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())
                binding.bottomLayout.setPadding(
                    binding.bottomLayout.paddingLeft,
                    binding.bottomLayout.paddingTop,
                    binding.bottomLayout.paddingRight,
                    navigationInsets?.bottom ?: 0
                )
            }
        } else {
            binding.bottomLayout.setGone()
            binding.bottomBar.setGone()
            if (SystemBarUtil.isGestureNavigation(requireContext())) {
                binding.bottomLayout.setPadding(
                    binding.bottomLayout.paddingLeft,
                    binding.bottomLayout.paddingTop,
                    binding.bottomLayout.paddingRight,
                    0
                )
            }
        }
    }

    /**
     * Posted so that the bottom layout, just made visible, has a measured height. The saved
     * horizontal padding is reused, and the bottom padding follows whichever bar is showing.
     */
    private fun updateChatListPadding(editMode: Boolean) {
        val fragment = this
        fragment.binding.chatList.post {
            if (!fragment.hasBinding) {
                return@post
            }
            val chatList = fragment.binding.chatList
            chatList.setPadding(
                fragment.chatListPaddingLeft,
                chatList.paddingTop,
                fragment.chatListPaddingRight,
                if (editMode) fragment.binding.bottomLayout.height else fragment.binding.searchLayout.height
            )
        }
    }

    /**
     * Two ways of making room for the keyboard. With needBackground, the search layout stays at
     * margin 0 and the keyboard mask grows to the height. Without it, the search layout is lifted
     * by the height and the mask collapses to 1. For example, height 800 without background gives
     * margin 800, mask 1 and background margin 800, and onImeAnimationEnd then takes the shown
     * path.
     */
    fun updateKeyboardHeight(height: Int, needBackground: Boolean = false) {
        if (hasBinding) {
            if (needBackground) {
                setSearchLayoutBottomMargin(0)
                setKeyboardMaskHeight(height)
            } else {
                setSearchLayoutBottomMargin(height)
                setKeyboardMaskHeight(1)
            }
            setSearchBgBottomMargin(height)
        }
    }

    fun getPageType(): String = "dialog"

    /**
     * Child clipping is on only while the search layout is not lifted. The bottom padding follows
     * the new height and the list jumps to its end.
     */
    fun onSearchLayoutHeightChanged() {
        if (hasBinding) {
            val chatList = binding.chatList
            chatList.clipChildren = binding.searchLayout.marginBottom <= 0
            chatList.setPadding(
                chatList.paddingLeft,
                chatList.paddingTop,
                chatList.paddingRight,
                binding.searchLayout.height
            )
            val list = viewModel.getChatList().value
            if (list != null) {
                chatList.scrollToPosition(list.size)
            }
        }
    }

    fun getPageName(): String = "dialogPage"

    @SuppressLint("ClickableViewAccessibility")
    override fun initData() {
        super.initData()
        // Prefilled input text applies to both the welcome and the chat path.
        arguments?.getString("query_input_text")?.let {
            chatText.setText(it)
        }
        val sessionId = arguments?.getString("key_session_id", "")
        // A null or empty session id means a new conversation, so the welcome layout and
        // recommendations are shown instead of the list.
        if (sessionId.isNullOrEmpty()) {
            binding.chatList.setGone()
            binding.layoutWelcome.setVisible()
            binding.recommendQueryContainer.setVisible()
            initDataWelcome()
        } else {
            // Only a non-empty collection name is reported, together with the session id.
            arguments?.getString("key_collection_name")?.takeIf { it.isNotEmpty() }
                ?.let { viewModel.updateCollectionEnterSessionId(it, sessionId) }
            binding.layoutWelcome.setGone()
            binding.recommendQueryContainer.setGone()
            binding.chatList.setVisible()
            initDataChat(arguments?.getString("key_query", "") ?: "")
            // Runs after initDataChat so that the hint and subtitle use the collection name set by
            // initChatData.
            updateHintAndSubtitle()
        }
        // Title changes from the view model go through titleCallback, which ignores them while
        // pending text exists.
        viewModel.setListener(titleCallback)
    }

    fun needKeyboardListener(): Boolean {
        return true
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): FragmentChatBinding {
        return FragmentChatBinding.inflate(inflater, container, false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation: Int = newConfig.orientation
        // Either orientation drops the keyboard-lift margins back to 0.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT) {
            setSearchLayoutBottomMargin(0)
            setSearchBgBottomMargin(0)
        }
    }

    /**
     * Tear-down happens before super.onDestroyView, while the binding is still usable: it clears
     * the list's layout listener, removes the search-layout listener and both forever observers,
     * dismisses the refer-memory manager, and stops then releases the video.
     */
    override fun onDestroyView() {
        binding.chatList.myLayoutListener = null

        binding.searchLayout.removeOnLayoutChangeListener(layoutChangeListener)
        CreateMemoryReferManager.dismiss()

        // 取消LiveData订阅
        if (chatListObserver != null) {
            viewModel.getChatList().removeObserver(chatListObserver!!)
        }
        if (recommendObserver != null) {
            viewModel.getRecommendList().removeObserver(recommendObserver!!)
        }

        stopPlaying()

        videoView?.release()
        viewModel.onDestroyView()
        super.onDestroyView()
    }

    /**
     * Handles both the toolbar menu and the bottom bar, which routes here. Unknown ids return
     * false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        var handled = false
        if (itemId == R.id.action_cancel) {
            viewModel.onDeleteMode(chatAdapter.mode)
            handled = true
            exitEditMode()
            toolbar.setTitle(savedTitle)
        } else if (itemId == R.id.action_select_all) {
            viewModel.onSelectAllMode(chatAdapter.mode)
            handled = true
            chatAdapter.selectAll()
        } else if (itemId == R.id.action_cancel_select_all) {
            viewModel.onCancelSelectAllMode(chatAdapter.mode)
            handled = true
            chatAdapter.clearSelection()
        } else if (itemId == R.id.action_bottom_save) {
            viewModel.saveAsMemory(chatAdapter.selectedKeys)
            handled = true
            ToastUtil.showShortToast(getStringRes(R.string.business_conversation_memory_saved))
            exitEditMode()
            toolbar.setTitle(savedTitle)
        } else if (itemId == R.id.action_bottom_delete) {
            viewModel.confirmDelete()
            handled = true
            val fragmentDialogHelper = FunctionDialogHelper(binding.root)
            val size = chatAdapter.selectedKeys.size
            fragmentDialogHelper.showDeleteDialog(size, chatAdapter.countUserItems(), {
                // The keys are copied into a new list when the user confirms. If every user item
                // is selected, the delete is flagged as whole-session and the activity switches
                // session; for example, 4 of 4 passes true, and 3 of 4 passes false.
                val list = ArrayList<String>()
                list.addAll(chatAdapter.selectedKeys)
                if (chatAdapter.selectedKeys.size == chatAdapter.countUserItems()) {
                    viewModel.deleteChat(list, true)
                    (requireActivity() as ConversationActivity).switchSession()
                } else {
                    viewModel.deleteChat(list, false)
                }
                exitEditMode()
                ToastUtil.showShortToast(getStringRes(R.string.business_conversation_delete_dialog_toast))
            }, {
                viewModel.cancelDeleteDialog()
            })
        }
        return handled
    }

    /**
     * Leaving the page hides the activity's divider line and turns auto-scroll off; onResume turns
     * auto-scroll back on.
     */
    override fun onPause() {
        super.onPause()
        requireActivity().findViewById<View>(R.id.divider_line_activity).setGone()
        viewModel.disableAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        viewModel.enableAutoScroll()
    }

    fun resetAnim() {
        binding.fadeOutChatList()
    }

    /**
     * Binds the inherited view fields to this binding. Window types 2 and 3 cap the input at 84
     * dp, and other types at 5 lines. It then installs the insets listener, hides the bottom bar
     * (mode 0), and registers the back and search-layout listeners. All of this is skipped without
     * a binding.
     */
    override fun onBeforeSetup() {
        if (hasBinding) {
            toolbar = requireActivity().findViewById(R.id.toolbar)
            searchBar = binding.searchBar
            searchImageView = binding.search
            chatText = binding.searchText
            switchText = binding.tvSwitchText
            switchTextBg = binding.bgSwitchText
            searchBgAnim = binding.animSearchBackground
            when (COUIDisplayUtil.getWindowType(AppContextHolder.context)) {
                2, 3 -> {
                    chatText.setMaxHeight(COUIDisplayUtil.dpToPx(84))
                }

                else -> {
                    chatText.setMaxLines(5)
                }
            }

            ShadowUtils.setElevationToView(searchBar, 1)
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets: WindowInsetsCompat ->
                val gestureNavigation = SystemBarUtil.isGestureNavigation(requireActivity())
                val navigationBarVisible = insets.isVisible(WindowInsetsCompat.Type.navigationBars())
                val navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                // Under gesture navigation with a visible navigation bar of nonzero height, the
                // search layout's bottom padding is the dimension plus that height (for example 24
                // + 48 = 72 px), and the bottom layout is padded by the height alone.
                if (gestureNavigation && navigationBarVisible && navigationBarHeight > 0) {
                    val searchLayout = binding.searchLayout
                    searchLayoutBottomPadding = searchLayout.context.resources
                        .getDimension(R.dimen.chat_search_layout_bottom_padding).toInt() + navigationBarHeight
                    searchLayout.setPadding(
                        searchLayout.paddingLeft,
                        searchLayout.paddingTop,
                        searchLayout.paddingRight,
                        searchLayoutBottomPadding
                    )
                    val bottomLayout = binding.bottomLayout
                    bottomLayout.setPadding(
                        bottomLayout.paddingLeft,
                        bottomLayout.paddingTop,
                        bottomLayout.paddingRight,
                        navigationBarHeight
                    )
                }
                // Keyboard visibility from the insets drives the mask. The insets are returned
                // unchanged.
                if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    onImeShown()
                } else {
                    onImeHidden()
                }
                insets
            }
            updateBottomBar()

            initBackPressed()
            initSearchLayoutListener()
        }
    }

    /**
     * Throttles the recommend refresh button to one accepted tap per 1000L interval.
     */
    private val clickGuard = IntervalChecker(1000L)

    private val titleCallback = object : TitleListener {
        override fun onTitleChanged(title: String, subTitle: String?) {
            // View-model title updates are ignored while pending text is non-empty, so a title set
            // from the user's own query is not overwritten.
            if (viewModel.pendingText.isEmpty()) {
                (requireActivity() as ConversationActivity).setToolbarTitle(title, subTitle)
            }
        }
    }
}
