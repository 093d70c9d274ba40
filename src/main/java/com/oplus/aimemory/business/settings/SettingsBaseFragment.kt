/*
 * Supplies the shared setup for settings sub-screens: each subclass names its preference XML, gets
 * a RecyclerView from a custom layout, and has its toolbar back arrow wired to the activity's back
 * handling. onCreateView lets the parent build the list and only then calls onSettingsReady, so
 * subclasses can look up their preferences there. This runs again each time the view is recreated.
 */
package com.oplus.aimemory.business.settings

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.preference.COUIPreferenceWithAppbarFragment

/**
 * 设置子页面基类 Fragment
 *
 * 封装了设置页面通用的初始化流程：
 * RecyclerView 配置、Toolbar 返回点击、preferences.xml 资源 ID 绑定等
 */
abstract class SettingsBaseFragment : COUIPreferenceWithAppbarFragment() {
    /** 宿主 Activity 引用 */
    private var hostActivity: AppCompatActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The host must be an AppCompatActivity; any other activity type throws here.
        hostActivity = activity as AppCompatActivity
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // rootKey is ignored, so the whole XML is always loaded.
        addPreferencesFromResource(getPreferenceResId())
    }

    /**
     * 获取子页面对应的 preferences.xml 资源 ID
     */
    protected abstract fun getPreferenceResId(): Int

    /**
     * Preferences 设置完成后的回调，子类可在此完成特定初始化逻辑
     */
    open fun onSettingsReady() {}

    override fun onCreateRecyclerView(
        inflater: LayoutInflater,
        parent: ViewGroup,
        savedInstanceState: Bundle?
    ): RecyclerView {
        // The layout must inflate to a COUIRecyclerView, because the next line casts to it.
        val recyclerView: RecyclerView = inflater
            .inflate(R.layout.setting_width_recyclerview, parent, false) as COUIRecyclerView
        (recyclerView as COUIRecyclerView).setEnablePointerDownAction(false)
        recyclerView.setLayoutManager(onCreateLayoutManager())
        COUIDarkModeUtil.setForceDarkAllow(recyclerView, false)

        return recyclerView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        onSettingsReady()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // toolbar is set up by the parent class, so it is used only after super.onViewCreated.
        toolbar.setNavigationOnClickListener { v ->
            requireActivity().onBackPressed()
        }
    }
}
