/*
 * Shows AI Ask results, grouped by query scope, in a bottom sheet dialog. showDialog inflates the
 * panel and launches a coroutine in the view model's scope that collects displayDataFlow. Each
 * completed result either refreshes the existing adapter or builds a new adapter and sets up the
 * grid. The dialog, its RecyclerView and its adapter are kept in fields shared by dismissDialog,
 * the close menu and updateSpanCount. Closing the dialog cancels the collection and all thumbnail
 * work.
 */
package com.oplus.support.dmp.aiask.panel

import com.oplus.support.dmp.aiask.utils.dpToPxFloat
import com.oplus.support.dmp.aiask.utils.dpToPxInt
import com.oplus.support.dmp.aiask.utils.groupByScope
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.GridLayoutManager
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.dmp.sdk.common.log.Logger
import com.oplus.support.dmp.aiask.R
import com.oplus.support.dmp.aiask.adapter.PanelResultAdapter
import com.oplus.support.dmp.aiask.viewmodel.AIAskViewModel
import com.oplus.support.dmp.aiask.widget.BottomSpaceDecoration
import com.oplus.support.dmp.aiask.widget.DividerDecoration
import com.oplus.support.dmp.aiask.widget.RoundedGroupDecoration
import com.oplus.support.dmp.aiask.work.ThumbnailManager
import com.support.appcompat.R.attr
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AIAskResultPanel {

    /**
     * Holds the most recently shown dialog; showDialog replaces it at the end of each call.
     */
    private var dialog: COUIBottomSheetDialog? = null
    private var resultRecyclerView: COUIRecyclerView? = null
    private var resultAdapter : PanelResultAdapter? = null

    companion object {
        private const val TAG = "AIAskResultPanel"
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * Returns true so the menu click counts as handled.
     */
    private fun onCloseMenuClicked(it: MenuItem): Boolean {
        dialog?.dismiss()
        return true
    }

    fun showDialog(context: Context, mViewModel: AIAskViewModel) {
        // Dismissing an already showing dialog runs its dismiss listener, which cancels that
        // dialog's own collection job and all thumbnail work.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        val bottomSheetDialog = COUIBottomSheetDialog(context, R.style.AIAskCustomBottomSheetDialog)
        // Declared before the dismiss listener so the listener can cancel the job that is assigned
        // later.
        var collectJob: Job? = null
        val inflate = LayoutInflater.from(context).inflate(
            R.layout.ai_ask_layout_panel, null,
            false
        )
        bottomSheetDialog.apply {
            setContentView(inflate)
            contentView.isForceDarkAllowed = false
            contentView.findViewById<COUIToolbar>(R.id.ai_ask_panel_toolbar).also {
                it.title = context.getString(R.string.ai_ask_title_default)
                it.visibility = View.VISIBLE
                it.setIsTitleCenterStyle(true)
                it.inflateMenu(R.menu.ai_ask_menu_panel_item)
                val colorUnusualMenu =
                    it.menu.findItem(R.id.ai_ask_menu_close)
                colorUnusualMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
                    onCloseMenuClicked(
                        menuItem
                    )
                }
            }
            // Thumbnail work and the data collection stop when the panel closes, whatever the reason.
            setOnDismissListener {
                collectJob?.cancel()
                ThumbnailManager.cancelAll()
            }
            // The field now points at the new dialog's list, while dialog still refers to the
            // previous dialog until the end of this method.
            resultRecyclerView =
                contentView.findViewById<COUIRecyclerView>(R.id.ai_ask_panel_result_rv)
        }
        collectJob = mViewModel.scope.launch {
            // 底部弹窗显示搜索结果
            mViewModel.displayDataFlow.collect { data ->
                if (!data.hasCompleted) {
                    return@collect
                }
                // 按照资源组分组
                val scopePartition = data.references.groupByScope(mViewModel.aiAskInterface.getDefaultScopes())
                val columns = context.resources.getInteger(R.integer.ai_ask_picture_panel_column)

                // When the current dialog is showing and its list already uses this adapter, only
                // the items are updated, so decorations and the layout manager are not set up
                // again.
                if (dialog?.isShowing == true && resultAdapter != null && resultRecyclerView?.adapter == resultAdapter) {
                    resultAdapter?.updateItems(
                        scopePartition,
                        mViewModel.aiAskInterface.getDefaultScopes().isNotEmpty()
                    )
                    return@collect
                }
                // Otherwise a new adapter is built from the grouped references, along with whether
                // the callback gives any default scopes.
                resultAdapter = PanelResultAdapter(
                    mViewModel,
                    scopePartition,
                    mViewModel.aiAskInterface.getDefaultScopes().isNotEmpty()
                ).also {
                    it.setInPanel(true)
                }
                resultRecyclerView?.apply {
                    itemAnimator = null
                    layoutManager = GridLayoutManager(
                        context,
                        columns,
                        GridLayoutManager.VERTICAL,
                        false
                    )
                    setItemViewCacheSize(15)
                    // The numbers are adapter item view types. Only these types get the rounded
                    // card background, and type 7 gets a background but no divider.
                    addItemDecoration(
                        RoundedGroupDecoration(
                            cornerRadius = 12.0f,
                            lineTopSize = 16,
                            lineBottomSize = 16,
                            lineLeftSize = 16,
                            lineRightSize = 16,
                            bgColor = COUIContextUtil.getAttrColor(
                                context,
                                attr.couiColorCard
                            )
                        ).also {
                            // 需要绘制分组圆角背景的条目类型
                            it.addItemTypes(
                                listOf(4, 6, 7, 5, 8, 3)
                            )
                        }
                    )
                    addItemDecoration(
                        DividerDecoration(
                            context = context,
                            leftMargin = 32f.dpToPxFloat(),
                            rightMargin = 32f.dpToPxFloat()
                        ).also {
                            // 需要绘制分割线的条目类型
                            it.addItemTypes(
                                listOf(4, 6, 5, 8, 3)
                            )
                        }
                    )
                    adapter = resultAdapter
                    // 给RecyclerView添加底部间隔
                    if (itemDecorationCount == 0) {
                        this.addItemDecoration(BottomSpaceDecoration(spacing = 16.dpToPxInt()))
                    }
                }
            }
        }
        // An Activity, or a ContextWrapper around one, can show the dialog directly. Otherwise,
        // when overlay permission is granted, the window is turned into an application overlay.
        if (context is Activity || (context as? ContextWrapper)?.baseContext is Activity) {
            bottomSheetDialog.show()
        } else if (Settings.canDrawOverlays(context)
            && bottomSheetDialog.window != null
        ) {
            bottomSheetDialog.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            bottomSheetDialog.show()
        } else {
            // Without an Activity or overlay permission, show may throw. Any failure is swallowed,
            // and the debug line is logged whether or not show succeeded.
            runCatching {
                bottomSheetDialog.show()
            }
            Logger.d(
                TAG,
                "showAIAskResultSheetDialog maybe failed, because context is [${context.javaClass}]"
            )
        }
        // Saved after show so dismissDialog and the close menu act on this dialog.
        dialog = bottomSheetDialog
    }

    /**
     * Reads the column count from resources again and applies it to the existing grid. Does
     * nothing before the grid's layout manager has been set.
     */
    fun updateSpanCount(context: Context){
        val columns = context.resources.getInteger(R.integer.ai_ask_picture_panel_column)
        val gridLayoutManager = (resultRecyclerView?.layoutManager as? GridLayoutManager)
        gridLayoutManager?.setSpanCount(columns)
    }
}
