/*
 * Gives every screen fragment shared lifecycle logging, an optional options menu, page-exposure
 * tracking, status-bar padding and coroutines tied to the view. Tracking turns on when a subclass
 * returns a non-empty trackPageId: onStart sends the start of an exposure, onResume resets the
 * page start time, and onStop sends the end of the exposure and resets the start id. After the
 * view is created, onViewCreated registers the menu and then calls the onPostViewCreated hook.
 * onCreateView passes any view from the base implementation to onViewInflated.
 */
package com.oplus.aimemory.base

import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.track.TrackIdManager
import com.oplus.aimemory.track.TrackInfoProvider
import com.oplus.aimemory.track.TrackerBaseUtil
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 基础Fragment类，提供通用功能
 */
open class BaseFragment : Fragment(), TrackInfoProvider {

    /** 日志 TAG：简单类名 */
    private val simpleName: String = javaClass.simpleName

    /** 日志 TAG：子类可覆写 */
    protected open val logTag: String
        get() = simpleName

    /**
     * Zero means no menu, and setSupportActionBar returns early.
     */
    open val menuRes = 0

    companion object {
        /**
         * 创建新实例（带参数）
         */
        fun <T : BaseFragment> newInstanceWithArgs(arguments: Bundle, fragmentCla: Class<T>): T {
            // Reflection needs a no-argument constructor; if it is missing, the exception goes to
            // the caller.
            val fragment = fragmentCla.getDeclaredConstructor().newInstance()
            fragment.arguments = arguments
            return fragment
        }

        /**
         * 创建新实例（无参数）
         */
        fun <T : BaseFragment> newInstance(fragmentCla: Class<T>): T {
            return fragmentCla.getDeclaredConstructor().newInstance()
        }
    }

    /**
     * 应用状态栏高度的插入器
     */
    private fun applyStatusBarInsets(v: View, insets: WindowInsets): WindowInsets {
        // Only the top padding changes. The insets are returned unconsumed, so child views still
        // receive them.
        val barInsets = insets.getInsets(WindowInsets.Type.statusBars())
        v.updatePadding(top = barInsets.top)
        return insets
    }

    /**
     * 视图初始化后的扩展点
     */
    open fun onPostViewCreated() {}

    /**
     * 初始化菜单
     */
    private fun setSupportActionBar() {
        // A menu is added only when the host is an AppCompatActivity and menuRes is non-zero.
        val appCompatActivity = activity as? AppCompatActivity ?: return
        val menuResId = menuRes
        if (menuResId == 0) return

        // Binding to viewLifecycleOwner with RESUMED shows the items only while the view is
        // resumed and removes the provider when the view is destroyed.
        appCompatActivity.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                AiMemoryLog.d(logTag, "initMenu onCreateMenu")
                menuInflater.inflate(menuResId, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Sends the click to the fragment's overridable handler, so subclasses need not
                // touch the MenuProvider.
                return this@BaseFragment.onMenuItemSelected(menuItem)
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * 处理菜单项选择
     */
    open fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // By default every item counts as handled.
        return true
    }

    /**
     * 处理返回事件
     */
    open fun handleBack() {
        // Pops this fragment manager's own back stack first and only falls back to the activity
        // when the stack is empty.
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        } else {
            requireActivity().onBackPressed()
        }
    }

    override fun onAttach(context: Context) {
        AiMemoryLog.debugLazy(logTag) { "onAttach" }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AiMemoryLog.d(logTag, "onCreate savedInstanceState=$savedInstanceState")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AiMemoryLog.debugLazy(logTag) { "onCreateView" }
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // onViewInflated is skipped when the base implementation returns no view.
        if (view != null) {
            onViewInflated(view, savedInstanceState)
        }

        return view
    }

    override fun onDestroy() {
        AiMemoryLog.debugLazy(logTag) { "onDestroy" }
        super.onDestroy()
    }

    override fun onDestroyView() {
        AiMemoryLog.debugLazy(logTag) { "onDestroyView" }
        super.onDestroyView()
    }

    override fun onDetach() {
        AiMemoryLog.debugLazy(logTag) { "onDetach" }
        super.onDetach()
    }

    /**
     * 视图创建完成后的回调
     */
    open fun onViewInflated(view: View, savedInstanceState: Bundle?) {}

    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        super.onInflate(context, attrs, savedInstanceState)
        // A fragment declared in XML takes the host activity's intent extras as its arguments;
        // this is null when there is no activity or no extras.
        arguments = activity?.intent?.extras
        AiMemoryLog.d(logTag, "onInflate arguments=$arguments")
    }

    override fun onPause() {
        AiMemoryLog.debugLazy(logTag) { "onPause" }
        super.onPause()
    }

    /** The page id of the page-exposure events; none: the page is not tracked. */
    open val trackPageId: String?
        get() = null

    /** The module name sent with the page-exposure events. */
    open val trackPageName: String?
        get() = null

    /**
     * Turning this off stops exposure events but not the start-id reset in onStop.
     */
    open val isTrackEnabled: Boolean
        get() = true

    override fun onResume() {
        AiMemoryLog.debugLazy(logTag) { "onResume" }
        super.onResume()

        // 重置页面开始时间（每次页面可见时调用）
        val pageId = trackPageId
        // For example, trackPageId "p1" with tracking enabled resets the start time on each
        // resume, while null or "" skips it.
        if (!pageId.isNullOrEmpty() && isTrackEnabled) {
            TrackIdManager.resetPageStartTime(pageId)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        AiMemoryLog.debugLazy(logTag) { "onSaveInstanceState" }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        AiMemoryLog.debugLazy(logTag) { "onStart" }
        super.onStart()

        // 页面曝光埋点（在页面可见时调用）
        val pageId = trackPageId
        if (!pageId.isNullOrEmpty() && isTrackEnabled) {
            val pageName = trackPageName
            // An empty page name is sent as null.
            TrackerBaseUtil.trackPageExposure(pageId, true, if (pageName.isNullOrEmpty()) null else pageName)
        }
    }

    override fun onStop() {
        AiMemoryLog.debugLazy(logTag) { "onStop" }
        super.onStop()

        // 页面退出埋点（在页面不可见时调用，无论是否启用埋点都要重置缓存）
        val pageId = trackPageId
        // The start id is reset for any non-empty page id, so a cached id does not outlive the
        // visible period even when tracking is off.
        if (!pageId.isNullOrEmpty()) {
            if (isTrackEnabled) {
                val pageName = trackPageName
                TrackerBaseUtil.trackPageExposure(pageId, false, if (pageName.isNullOrEmpty()) null else pageName)
            }

            // 重置页面开始ID（从可用变为不可用时调用）
            TrackIdManager.resetPageStartId(pageId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AiMemoryLog.d(logTag, "onViewCreated initView")
        // The menu is registered before the subclass hook runs.
        setSupportActionBar()
        onPostViewCreated()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        AiMemoryLog.debugLazy(logTag) { "onViewStateRestored" }
        super.onViewStateRestored(savedInstanceState)
    }

    open fun setupWindowInsets(view: View) {
        // This replaces any listener already set on the view.
        view.setOnApplyWindowInsetsListener { v, insets ->
            applyStatusBarInsets(v, insets)
        }
        // 立即请求应用insets
        view.requestApplyInsets()
    }

    /**
     * 在视图生命周期内启动协程
     * 自动处理视图销毁时的取消
     */
    fun launchOnViewLifecycle(callback: suspend CoroutineScope.() -> Unit) {
        // viewLifecycleOwner cannot be read without a view, so the call is dropped before the view
        // exists or after it is destroyed. Launched work is cancelled when the view lifecycle
        // ends.
        if (view == null) return
        viewLifecycleOwner.lifecycleScope.launch {
            callback()
        }
    }
}
