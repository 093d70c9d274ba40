/*
 * Hosts the conversation screen: a toolbar with new-session and history actions, a right-hand
 * drawer listing past sessions, and a container holding one ConversationChatFragment, which is
 * replaced whenever the session changes. Session fields live in ConversationActivityViewModel and
 * are copied into the fragment's arguments by showChatFragment, so each setter must run before
 * that call. Drawer row callbacks arrive as an integer action id plus two strings and are routed
 * by handleDrawerAction to reporting, renaming, deleting or switching. Keyboard height reaches the
 * fragment from two sources, the window-insets listener and an insets animation callback, and the
 * isAnimating flag decides which one is active.
 */
package com.oplus.aimemory.business.conversation

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.baseview.util.SystemBarUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.google.gson.GsonBuilder
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import com.oplus.aimemory.base.BaseFragment
import com.oplus.aimemory.base.BaseOrientationActivity
import com.oplus.aimemory.base.StatusBarUtils
import com.oplus.aimemory.business.conversation.chat.ConversationChatFragment
import com.oplus.aimemory.business.conversation.chat.ConversationChatViewModel
import com.oplus.aimemory.business.conversation.databinding.ActivityConversationBinding
import com.oplus.aimemory.business.conversation.drawer.DrawerMenuAdapter
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.getLocalizedString
import com.oplus.aimemory.ext.gone
import com.oplus.aimemory.ext.visible
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.widget.ToastUtil
import com.support.appcompat.R as SupportR
import com.oplus.aimemory.base.R as BaseR
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.oplus.aimemory.business.conversation.utils.isAtTop

/**
 * 会话主页面（Activity）
 *
 * 负责承载会话相关的 UI 与整体流程，包含：
 * - Toolbar：标题、会话操作菜单（新建/历史）
 * - DrawerLayout：右侧抽屉历史会话列表
 * - Fragment 容器：承载 [ConversationChatFragment] 进行对话页展示与输入交互
 *
 * 页面生命周期内保存与恢复 `sessionId`，并在抽屉/窗口插入等场景下协调 UI 交互与布局适配。
 */
class ConversationActivity : BaseOrientationActivity() {

    companion object {
        /**
         * Tag shared by every debug and verbose log call in this activity.
         */
        private const val TAG = "ConversationActivity"
        /**
         * Bundle key that onSaveInstanceState writes and that both onCreate and
         * onRestoreInstanceState read back into the view model.
         */
        private const val KEY_SESSION_ID = "session_id"
        /**
         * Preference flag that is read with a default of true, so the new-session confirmation
         * dialog shows until either dialog button writes false.
         */
        private const val NEW_SESSION_GUIDE_SP_KEY = "new_session_guide"
    }

    /**
     * Set in onCreate before any other setup, so every helper below can only run after onCreate
     * has started.
     */
    private lateinit var binding: ActivityConversationBinding

    private val viewModel by viewModels<ConversationActivityViewModel>()

    /**
     * 会话信息入口点击回调
     *
     * 触发后执行：
     * 1. 上报点击：`chatState().reportSessionInfoClick()`
     * 2. 收起抽屉菜单：`drawerLayout.closeDrawer(Gravity.END)`
     * 3. 新建会话/切换到新会话页面：`switchSession()`
     *
     * @param _v 触发点击的 View
     */
    private fun onSessionInfoClick(_v: View) {
        // Reporting runs before the drawer closes and the switch begins. switchSession() is called
        // with its defaults, so it asks for an empty, brand-new session and may show the guide
        // dialog.
        viewModel.chatState().reportSessionInfoClick()
        binding.drawerLayout.closeDrawer(Gravity.END)
        switchSession()
    }

    /**
     * 处理抽屉菜单图标点击事件（来自 [DrawerMenuAdapter] 的回调）
     *
     * 功能：根据抽屉项的 `id` 分发到不同的处理逻辑，如删除/重命名弹层显示与取消、会话重命名/删除、会话切换等。
     * 其中 id=0 表示点击某个历史会话项，会执行切换会话并恢复聊天页。
     *
     * @param id 抽屉项标识，用于分发业务处理
     * @param text 与抽屉项关联的文本数据（语义由 `id` 决定）
     * @param button 与抽屉项关联的按钮数据（语义由 `id` 决定）
     */
    private fun handleDrawerAction(id: Int, text: String, button: String) {
        // Ids 1 to 7 and 9 to 11 only report UI events. Id 0 switches session, 8 renames and 12
        // deletes. In id 3, text carries the menu index; in ids 8 and 12, text and button carry
        // arguments for the view model.
        when (id) {
            0 -> {
                binding.drawerLayout.closeDrawer(Gravity.END)
                // The lenient adapter factory is registered so loosely typed JSON from the adapter
                // can still map onto DrawerMenuItem. Parse failures are logged and turned into a
                // null entity instead of propagating.
                val gson = GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
                val entity = try {
                    gson.fromJson(text, DrawerMenuAdapter.DrawerMenuItem::class.java)
                } catch (e: Exception) {
                    AiMemoryLog.error(
                        "GsonExt",
                        "type:" + DrawerMenuAdapter.DrawerMenuItem::class.java.name + " toJsonElement error,",
                        e,
                    )
                    // A null entity means no session fields are applied and the switch below falls
                    // back to an empty session id, i.e. a new session.
                    null
                }
                // For id 0, the button string carries the clicked row position, which is used only
                // for reporting.
                val clickPosition = button.toInt()
                // 先写入会话摘要，再切换会话
                val entitySummary = entity?.let { item ->
                    item.title
                        ?.let { anchor ->
                            anchor.removePrefix(item.titlePrefix)
                        }
                }.orEmpty()
                // Example: with title "Chat: Trip" and titlePrefix "Chat: ", the summary is
                // "Trip". A title without that prefix is kept whole, and a null entity or title
                // gives "". The summary must be stored before switchSession, because
                // showChatFragment reads it into key_session_summary.
                viewModel.setSummary(entitySummary)
                // Session id, collection id and name are written before the switch, so the
                // fragment built after the 250 ms delay receives them.
                applySessionItem(entity)
                // A non-empty id skips the already-new and guide-dialog checks in switchSession.
                // Only the generating-content check can still block it.
                switchSession(entity?.sessionId.orEmpty())
                viewModel.chatState()
                    .reportSessionItemClick(
                        viewModel.sessionList.value
                            ?.filter {
                                // Only rows of item type 1 or 2 are reported. The same filter is
                                // used in onDrawerSessionsLoaded.
                                it.itemType == 1 ||
                                        it.itemType == 2
                            },
                        entity,
                        clickPosition,
                    )
            }
            1 -> viewModel.chatState()
                .reportMoreMenuShown(
                    true,
                )
            2 -> viewModel.chatState()
                .reportMoreMenuShown(
                    false,
                )
            3 -> {
                viewModel.chatState()
                    .reportMoreMenuClick(
                        when (text.toInt()) {
                            0 -> {
                                "rename"
                            }
                            1 -> {
                                "delete"
                            }
                            else -> {
                                ""
                            }
                        },
                    )
            }
            4 -> viewModel.chatState()
                .reportRenameDialogShown(
                    true,
                )
            5 -> viewModel.chatState()
                .reportRenameDialogShown(
                    false,
                )
            6 -> viewModel.chatState()
                .reportRenameDialogClick(
                    "cancel",
                )
            7 -> viewModel.chatState()
                .reportRenameDialogClick(
                    "save",
                )
            // text and button are passed to renameSession unchanged, in that order.
            8 -> viewModel.renameSession(text, button)
            9 -> viewModel.chatState()
                .reportDeleteDialogShown(
                    true,
                )
            10 -> viewModel.chatState()
                .reportDeleteDialogShown(
                    false,
                )
            11 -> viewModel.chatState()
                .reportDeleteDialogClick(
                    "cancel",
                )
            12 -> {
                viewModel.chatState()
                    .reportDeleteDialogClick("delete")
                // Deletion is requested first. Then, if the deleted id is the session currently
                // shown, the drawer closes, the chat is stopped, and the screen moves to a new
                // session.
                viewModel.deleteSession(text)
                if (text == viewModel.getSessionId()) {
                    binding.drawerLayout.closeDrawer(Gravity.END)
                    val fragment =
                        supportFragmentManager.fragments
                            .lastOrNull() as? ConversationChatFragment
                    // The view model is cast to ConversationChatViewModel with a nullable cast, so
                    // a missing view model skips stopChat.
                    fragment?.let {
                        (it.viewModel as ConversationChatViewModel?)
                            ?.stopChat(true)
                    }
                    // needCheckGuide is false so a forced move after deletion never waits on the
                    // confirmation dialog. The empty id still goes through the generating and
                    // already-new checks.
                    switchSession(needCheckGuide = false)
                }
            }
        }
    }

    /**
     * 打开抽屉前加载历史会话列表后的回调
     *
     * 将类型为 1、2 的会话条目交给聊天状态上报。
     *
     * 参数：
     * @param list 最新的抽屉历史列表全量数据
     */
    private fun onDrawerSessionsLoaded(list: List<DrawerMenuAdapter.DrawerMenuItem>) {
        // Called from the loadSessionList callback that onOptionsItemSelected passes when the
        // history action opens the drawer.
        viewModel.chatState()
            .reportSessionListExposure(
                true,
                list.filter {
                        // Type 1 and 2 filtering here matches id 0 in handleDrawerAction. The
                        // close-time exposure report in setupDrawer sends the unfiltered list
                        // instead.
                        it.itemType == 1 ||
                                it.itemType == 2
                    },
            )
    }

    /**
     * 根据抽屉当前展示的历史列表数据来刷新 UI（列表项多于 1 项时隐藏空态视图）
     *
     * 由 [ConversationActivityViewModel.sessionList] 的变化触发，`list` 为最新的抽屉历史列表全量数据。
     *
     * @param adapter 抽屉列表的 RecyclerView Adapter（负责渲染抽屉项）
     * @param list 最新的抽屉历史列表数据（全量刷新）
     */
    private fun updateSessionList(
        adapter: DrawerMenuAdapter,
        list: List<DrawerMenuAdapter.DrawerMenuItem>,
    ) {
        // Example: an empty list or a list of one item shows llNoSession; two or more items hide
        // it. The whole list is then handed to the adapter.
        binding.llNoSession.visibility = if (list.size > 1) View.GONE else View.VISIBLE
        adapter.setItems(list)
    }

    /**
     * 打开会话页面并切换到指定 `sessionId`
     *
     * 功能：隐藏对话页键盘、延迟 250ms 后重新创建 [ConversationChatFragment] 并切换到新的 `sessionId`。
     *
     * @param chatFragment 当前 Fragment 实例，为 `null` 时跳过键盘隐藏
     * @param sessionId 需要切换的会话 id（空串表示新会话）
     */
    private fun openNewPageIntent(chatFragment: ConversationChatFragment?, sessionId: String) {
        // The keyboard is hidden before the delay so the fragment swap happens after the IME
        // starts closing.
        chatFragment?.hideKeyboard()
        // Because lifecycleScope is used, the delayed replacement is cancelled if the activity is
        // destroyed within the 250 ms.
        lifecycleScope.launch {
            delay(250)
            // isCreate defaults to false here, so any saved input title is cleared on every
            // switch.
            showChatFragment(sessionId)
        }
    }

    /**
     * 创建并挂载 [ConversationChatFragment]（用于显示对话内容），可选在首次挂载时携带 `query_input_text`
     *
     * 生成：`key_session_id`、`key_session_type`、`key_collection_id`、`key_collection_name`、`key_empty_memory`、`key_session_summary`，
     * 以及在 [isCreate] 为 `true` 时额外携带 `query_input_text`，否则清空已保存的输入内容。
     *
     * @param sessionId 需要切换的会话 id
     * @param isCreate 是否携带输入框初始内容
     */
    private fun showChatFragment(sessionId: String, isCreate: Boolean = false) {
        // The view model's session id is updated before the bundle is built, so getSessionId and
        // the fragment arguments agree.
        viewModel.setSessionId(sessionId)
        val queryBundle = Bundle().apply {
            putString("key_session_id", sessionId)
            putString("key_session_type", viewModel.getSessionType())
            putString("key_collection_id", viewModel.getCollectionId())
            putString("key_collection_name", viewModel.getCollectionName())
            putBoolean("key_empty_memory", viewModel.isEmptyMemory())
            putString("key_session_summary", viewModel.getSummary())
            if (isCreate) {
                // Only the first fragment created in onCreate receives the title stored through
                // setInputText, as its initial input text.
                putString("query_input_text", viewModel.getTitle())
            } else {
                // On later switches the stored title is cleared, so an earlier input text is never
                // carried into another session.
                viewModel.setTitle("")
            }
        }
        val chatFragment = BaseFragment.newInstanceWithArgs(
            queryBundle,
            ConversationChatFragment::class.java,
        )
        // replace is committed without addToBackStack, so the chat fragment swap adds no entry
        // that the home handler could pop. Every lookup using
        // supportFragmentManager.fragments.lastOrNull() finds this fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, chatFragment)
            .commit()
    }

    /**
     * 应用当前选中的会话数据（写入状态），用于后续加载或刷新聊天页
     *
     * @param entity 会话条目实体，为 `null` 时保持原状态不变
     */
    private fun applySessionItem(entity: DrawerMenuAdapter.DrawerMenuItem?) {
        // Only these three fields are applied. Summary and session type are left as they were.
        entity?.let {
            viewModel.setSessionId(it.sessionId)
            viewModel.setCollectionId(it.collectionId)
            viewModel.setCollectionName(it.collectionName)
        }
    }

    /**
     * 创建抽屉历史列表的 Header（占位 View）
     *
     * @return 本 Activity 为抽屉列表 Adapter 提供的 Header View
     */
    private fun createDrawerHeader(): View {
        // The invisible placeholder still takes up drawer_list_header_height at the top of the
        // drawer list, pushing the first row down.
        return View(this).apply {
            visibility = View.INVISIBLE
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelOffset(R.dimen.drawer_list_header_height),
            )
        }
    }

    /**
     * 初始化窗口插入处理的监听，并在回调中动态调整内容区域与导航栏高度
     *
     */
    private fun setupWindowInsets() {
        // Runs on every insets dispatch to the root view and returns the insets unchanged, so
        // other listeners still receive them.
        binding.root.setOnApplyWindowInsetsListener { _, insets ->
            val statusInsets = findViewById<View>(android.R.id.content)
            // The bottom padding of the content view is forced to 0 on each pass, while top and
            // sides are kept.
            statusInsets?.let {
                it.setPadding(
                    it.paddingLeft,
                    it.paddingTop,
                    it.paddingRight,
                    0,
                )
            }

            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val bottomInset = imeInsets.bottom
            val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Example: an IME bottom of 900 and a navigation bar of 48 give 900 - 48 - 3 = 849.
            // With the keyboard closed, 0 - 48 - 3 is clamped to 0.
            val finalH = (bottomInset - navInsets.bottom - 3).coerceAtLeast(0)

            // Under gesture navigation the spacer view is hidden. Otherwise it takes exactly the
            // navigation bar's bottom inset as its height, e.g. 126 px.
            if (SystemBarUtil.isGestureNavigation(this)) {
                binding.navigationHeightView.gone()
            } else {
                binding.navigationHeightView.visible()
                val params = binding.navigationHeightView.layoutParams
                params.height = navInsets.bottom
                binding.navigationHeightView.layoutParams = params
            }

            // 动画中由动画回调负责更新，避免与初始 inset 设置竞争
            val chatFragment = supportFragmentManager.fragments
                .lastOrNull() as? ConversationChatFragment
            // isAnimating starts true, so this path stays idle until a keyboard animation ends or
            // state is restored. From then on it pushes the height with the second argument true.
            if (!isAnimating && chatFragment != null) {
                chatFragment.updateKeyboardHeight(finalH, true)
            }

            insets
        }
    }

    /**
     * 隐藏键盘
     *
     */
    private fun hideKeyboard() {
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Only when the input method manager reports active is a hide requested. The token comes
        // from the current focus and is null if nothing has focus.
        val isShowing = imm.isActive
        if (isShowing) {
            val v = currentFocus
            imm.hideSoftInputFromWindow(v?.windowToken, 0)
        }
    }

    /**
     * 初始化抽屉：遮罩颜色与开关监听
     */
    private fun setupDrawer() {
        // The drawer scrim uses the support library mask colour.
        binding.drawerLayout.setScrimColor(
            resources.getColor(SupportR.color.coui_color_mask, null),
        )
        binding.drawerLayout.addDrawerListener(object: DrawerLayout.SimpleDrawerListener(){
            override fun onDrawerClosed(drawerView: View) {
                // On close, drawer state and list exposure are both reported as false, with
                // whatever sessionList currently holds.
                viewModel.chatState()
                    .reportDrawerState(false)
                viewModel.chatState()
                    .reportSessionListExposure(
                        false,
                        viewModel.sessionList.value
                    )
            }
            // Only the open state is reported here. List exposure on open is reported later, once
            // the history list loads.
            override fun onDrawerOpened(drawerView: View) {
                viewModel.chatState()
                    .reportDrawerState(true)
            }
        })
    }

    /**
     * 键盘动画是否进行中
     */
    private var isAnimating = true

    /**
     * 初始化键盘动画回调与顶部 Toolbar
     */
    private fun setupToolbar() {
        // The callback is attached to the fragment container. DISPATCH_MODE_STOP keeps the
        // animation from also being dispatched to that container's children.
        ViewCompat.setWindowInsetsAnimationCallback(
            findViewById<View>(R.id.fragment_container),
            object : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
                override fun onPrepare(animation: WindowInsetsAnimationCompat) {
                    super.onPrepare(animation)
                    // Set in onPrepare, before any progress frames arrive, so the insets listener
                    // stops competing with per-frame updates.
                    isAnimating = true
                }

                override fun onStart(
                    animation: WindowInsetsAnimationCompat,
                    bounds: WindowInsetsAnimationCompat.BoundsCompat,
                ): WindowInsetsAnimationCompat.BoundsCompat {
                    AiMemoryLog.debugLazy(TAG) { "onStart" }
                    return super.onStart(animation, bounds)
                }

                override fun onProgress(
                    insets: WindowInsetsCompat,
                    runningAnimations: MutableList<WindowInsetsAnimationCompat>,
                ): WindowInsetsCompat {
                    val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    val navigationHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                    // Same formula as the insets listener. Example: ime 600 and navigation 48 give
                    // 549; values below zero clamp to 0.
                    val finalHeight =
                        (imeHeight - navigationHeight - 3).coerceAtLeast(0)

                    AiMemoryLog.verboseLazy(TAG) {
                        "onProgress imeHeight:$imeHeight navigationHeight:$navigationHeight finalHeight:$finalHeight"
                    }

                    val chatFragment =
                        supportFragmentManager.fragments
                            .lastOrNull() as? ConversationChatFragment

                    // Called for every animation frame with the default second argument, unlike
                    // the listener's call, which passes true.
                    chatFragment?.updateKeyboardHeight(finalHeight)

                    return insets
                }

                override fun onEnd(animation: WindowInsetsAnimationCompat) {
                    super.onEnd(animation)
                    AiMemoryLog.debugLazy(TAG) { "onEnd" }
                    // Cleared before the fragment is told the animation ended, so later insets
                    // dispatches update the height through the listener again.
                    isAnimating = false
                    val chatFragment =
                        supportFragmentManager.fragments
                            .lastOrNull() as? ConversationChatFragment
                    chatFragment?.onImeAnimationEnd()
                }
            },
        )

        setSupportActionBar(binding.toolbar)
        StatusBarUtils.applyImmersiveStatusBar(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // The coordinator gets a top padding equal to the status bar height, so toolbar content
        // stays below the immersive status bar.
        findViewById<ViewGroup>(R.id.coordinator)
            ?.let { headRoot ->
                val contentTopPadding = StatusBarUtils.getStatusBarHeight(this)
                headRoot.setPadding(
                    headRoot.paddingLeft,
                    contentTopPadding,
                    headRoot.paddingRight,
                    headRoot.paddingBottom,
                )
            }
        // Title and subtitle set here are defaults. setToolbarTitle can replace both later.
        binding.toolbar.title = getLocalizedString(BaseR.string.app_name)
        binding.toolbar.subtitle =
            resources.getString(R.string.toolbar_subtitle_in_mian)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Updates only the stored id. No new fragment is created, so the visible chat stays as it is.
     */
    fun setSessionId(sessionId: String) {
        viewModel.setSessionId(sessionId)
    }

    /**
     * 新建/切换会话（入口函数）
     *
     * 如果对话页正在生成内容，提示稍后重试；
     * 如果没有指定 id 且当前已在新会话，提示“已经是新会话页面”；
     * 需要时向用户请求确认是否想要新建会话。
     *
     * @param sessionId 需要切换的会话 id（默认空串表示创建新会话）
     * @param needCheckGuide 是否需要显示确认弹窗
     */
    fun switchSession(sessionId: String = "", needCheckGuide: Boolean = true) {
        val chatFragment =
            supportFragmentManager.fragments
                .lastOrNull() as? ConversationChatFragment
        // A fragment whose view model reports generating blocks every switch, including to a
        // specific session id, and shows a toast.
        if (chatFragment?.viewModel?.let {
                (it as ConversationChatViewModel).getGeneratingState()?.value ?: false
            } == true
        ) {
            ToastUtil.show(R.string.generating_content)
            return
        }

        // The checks below apply only to new-session requests. Switching to an existing id goes
        // straight to openNewPageIntent.
        if (sessionId.isEmpty()) {
            val viewModel = chatFragment?.viewModel as ConversationChatViewModel?
            val currentSessionId = viewModel?.sessionId
            // Example: if the shown fragment's view model already has session id "", asking for
            // another new session only shows a toast and a report.
            if (chatFragment != null && viewModel != null &&
                currentSessionId != null && currentSessionId.isEmpty()
            ) {
                ToastUtil.show(R.string.already_new_session)
                this.viewModel.chatState().reportAlreadyNewSession()
                return
            }

            // needCheckGuide is the receiver. A true result means the dialog is now showing and
            // its OK button will do the switch, so nothing more happens here.
            if (needCheckGuide.showDialogHasNotSp(chatFragment, sessionId)) {
                return
            }
        }

        // Reached for specific ids, for new sessions with the guide not needed, or when the guide
        // was already confirmed.
        openNewPageIntent(chatFragment, sessionId)
    }

    /**
     * Cancel also writes false, so after either button is pressed once the dialog no longer
     * appears. Dismissing it any other way leaves the flag unchanged.
     */
    private class GuideDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            SpHelper.putBoolean(
                key = NEW_SESSION_GUIDE_SP_KEY,
                value = false,
            )
        }
    }

    /**
     * 需要引导且未确认过时弹出新建会话确认框
     *
     * @return 是否已弹出确认框
     */
    private fun Boolean.showDialogHasNotSp(
        chatFragment: ConversationChatFragment?,
        sessionId: String,
    ): Boolean {
        // The dialog shows only when the caller asked for the guide and the stored flag is still
        // true or unset.
        if (this &&
            (
                    SpHelper.getBoolean(
                        key = NEW_SESSION_GUIDE_SP_KEY,
                        defValue = true,
                    )
                    )
        ) {
            COUIAlertDialogBuilder(this@ConversationActivity)
                .apply {
                    setTitle(R.string.close_session)
                    setMessage(R.string.info_close_session)
                    setBlurBackgroundDrawable(true)
                    setNeutralButton(
                        R.string.ok,
                        object :
                            DialogInterface.OnClickListener {
                            override fun onClick(
                                dialog: DialogInterface?,
                                which: Int,
                            ) {
                                // The page switch is done here, after confirmation. The flag is
                                // cleared afterwards, so the dialog is not shown again.
                                openNewPageIntent(
                                    chatFragment,
                                    sessionId,
                                )
                                SpHelper.putBoolean(
                                    key = NEW_SESSION_GUIDE_SP_KEY,
                                    value = false,
                                )
                            }
                        },
                    )
                    setNegativeButton(R.string.cancel, GuideDismissListener())
                    show()
                }
            // Returning true tells switchSession to stop. Cancel closes the dialog without
            // switching.
            return true
        }
        return false
    }

    /**
     * 设置Toolbar的标题与副标题
     *
     * @param title 主标题
     * @param subTitle 副标题
     */
    fun setToolbarTitle(title: String, subTitle: String?) {
        // A null subTitle clears the subtitle.
        binding.toolbar.title = title
        binding.toolbar.subtitle = subTitle
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        super.dispatchKeyEvent(event)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConversationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        binding.sessionInfo.setOnClickListener { onSessionInfoClick(it) }

        try {
            // Intent extras are read with empty-string or false defaults and stored together
            // before the first fragment is built.
            val collectionId = intent.getStringExtra("collection_id").orEmpty()
            val collectionName = intent.getStringExtra("collection_name").orEmpty()
            val sessionId = intent.getStringExtra("session_id").orEmpty()
            val sessionType = intent.getStringExtra("session_type").orEmpty()
            val emptyMemory = intent.getBooleanExtra("empty_memory", false)
            viewModel.updateSession(collectionId, collectionName, sessionId, sessionType, emptyMemory)
        } catch (e: Exception) {
        }

        // A saved id overrides the one from the intent. The same key is restored again in
        // onRestoreInstanceState.
        savedInstanceState?.getString(KEY_SESSION_ID, "")?.let {
            viewModel.setSessionId(it)
        }

        // The only call that passes isCreate as true, so the initial input text travels only with
        // the first fragment.
        showChatFragment(viewModel.getSessionId(), true)

        setupDrawer()
        setSupportActionBar(binding.toolbar)
        SystemBarUtil.setStatusBarTransparentAndBlackFont(this)

        val drawerHeader = createDrawerHeader()
        // The adapter's three callback values are forwarded in order as action id, text and
        // button.
        val drawerAdapter = DrawerMenuAdapter(drawerHeader) {
                buttonIdsheda, buttonIdsha, buttonIdshed ->
            // 处理抽屉菜单图标点击事件
            handleDrawerAction(
                buttonIdsheda,
                buttonIdsha,
                buttonIdshed,
            )
        }

        binding.drawerList.apply {
            layoutManager =
                COUILinearLayoutManager(context)
            adapter = drawerAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The divider is shown only once the list has scrolled away from its top.
                    binding.dividerLine.visibility = if (isAtTop(recyclerView)) {
                        View.GONE // 顶部隐藏分割线
                    } else {
                        View.VISIBLE // 滚动后显示分割线
                    }
                }
            })
        }
        // Observed with the activity as lifecycle owner. Each emission redraws the whole drawer
        // list and the empty-state view.
        viewModel.sessionList.observe(this) { list ->
            updateSessionList(drawerAdapter, list)
        }

        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                /**
                 * 返回键处理：优先关闭抽屉
                 */
                override fun handleOnBackPressed() {
                    // The open drawer is closed first. Otherwise this callback disables itself for
                    // one dispatch, so back reaches the next enabled callback or the dispatcher's
                    // fallback, and then re-enables itself.
                    when {
                        binding.drawerLayout.isDrawerOpen(Gravity.END) -> {
                            binding.drawerLayout.closeDrawer(Gravity.END)
                        }
                        onBackPressedDispatcher.hasEnabledCallbacks() -> {
                            isEnabled = false
                            onBackPressedDispatcher.onBackPressed()
                            isEnabled = true
                        }
                        else -> finish()
                    }
                }
            },
        )
        // Installed last, after the toolbar's animation callback and the first fragment exist.
        setupWindowInsets()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated straight into the toolbar, and the call then defers to super.
        binding.toolbar.inflateMenu(R.menu.menu_session_action)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val chatFragment =
            supportFragmentManager.fragments
                .lastOrNull() as? ConversationChatFragment
        // The chat fragment gets the first chance at every item. Only items it does not consume
        // reach the activity's handling.
        val selectedInFragment = chatFragment?.onOptionsItemSelected(item) ?: false
        if (selectedInFragment) {
            return true
        }
        when (item.itemId) {
            R.id.session_add -> {
                viewModel.chatState().reportAddSessionClick()
                switchSession()
            }

            R.id.session_history -> {
                viewModel.chatState().reportHistoryClick()
                // The keyboard is hidden and focus is cleared before the drawer opens, so no input
                // field stays focused behind it.
                hideKeyboard()

                // 打开抽屉前清除对话页中的焦点
                val focusedView = binding.fragmentContainer.findFocus()
                if (focusedView != null) {
                    focusedView.clearFocus()
                }else{
                    AiMemoryLog.warn(TAG, "mBinding.fragmentContainer.findFocus() is null")
                }

                // Loading is asynchronous from this side. The drawer opens at once, and the
                // exposure report runs when the callback delivers the list.
                viewModel.loadSessionList {
                    onDrawerSessionsLoaded(it)
                }

                binding.drawerLayout.openDrawer(Gravity.END)
            }

            android.R.id.home -> {
                viewModel.chatState().reportBackClick()
                val fragmentManager = supportFragmentManager
                val actionBar =
                    supportActionBar
                // 4：返回箭头显示选项
                if ((actionBar!!.displayOptions and 4) != 0) {
                    // A back-stack entry is popped only when the up-arrow option bit is set.
                    // Otherwise control falls to super after reporting.
                    if (fragmentManager.backStackEntryCount > 0) {
                        fragmentManager.popBackStack()
                        return true
                    }
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Hidden state is reported before super.onPause.
        viewModel.chatState().reportPageVisible(
            false,
        )
        super.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The id saved in onSaveInstanceState is written back into the view model, with a missing
        // value becoming "".
        viewModel.setSessionId(
            savedInstanceState.getString(
                KEY_SESSION_ID,
            ).orEmpty(),
        )
        // Cleared so that, after recreation, the insets listener updates the keyboard height
        // without waiting for an IME animation to end.
        isAnimating = false
    }

    override fun onResume() {
        viewModel.chatState().reportPageVisible()
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved after super, so the id is in the bundle on recreation.
        outState.putString(KEY_SESSION_ID, viewModel.getSessionId())
    }

    fun setInputText(inputText: String) {
        // Stored as the view model title. showChatFragment sends it as query_input_text only when
        // isCreate is true and clears it on every other call.
        viewModel.setTitle(inputText)
    }
}
