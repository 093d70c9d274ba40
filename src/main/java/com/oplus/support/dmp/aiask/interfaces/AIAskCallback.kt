/*
 * Default hooks for AI Ask, so an implementer overrides only what it needs. By default, state
 * changes are ignored, no query or reference click is intercepted and no default scopes are given.
 * Every scope is offered, except that SETTINGS is left out for apps that are not listed.
 */
package com.oplus.support.dmp.aiask.interfaces

import com.oplus.dmp.sdk.GlobalContext
import com.oplus.dmp.sdk.aiask.AIAskState
import com.oplus.dmp.sdk.aiask.data.QueryScope
import com.oplus.dmp.sdk.aiask.data.Reference
import com.oplus.support.dmp.aiask.R

/**
 * AIAsk回调接口
 */
interface AIAskCallback {
    /**
     * AIAsk状态变更回调
     */
    fun onAIAskStateChanged(state: AIAskState<*, *>) {
    }

    /**
     * 拦截AIAsk输入
     */
    fun interceptQuery(query: String): Boolean {
        return false
    }

    /**
     * AIAsk引用中的信息被点击
     */
    fun onReferenceSelected(reference: Reference, isShare: Boolean): Boolean {
        return false
    }

    /**
     * 获取AI Ask默认搜索的数据空间
     */
    fun getDefaultScopes(): Array<QueryScope> {
        return emptyArray()
    }

    /**
     * 获取AI Ask可搜索的数据空间
     * 不在支持列表中的应用不包含SETTINGS搜索空间
     */
    fun getAvailableScopes(): Array<QueryScope> {
        val supportSettingPackage = GlobalContext.getContext().resources.getStringArray(
            R.array.support_setting_data
        )
        // The SETTINGS scope is kept only when the host app's package name appears in the
        // support_setting_data string array.
        return if (GlobalContext.getContext().packageName in supportSettingPackage) {
            QueryScope.entries.toTypedArray()
        } else {
            QueryScope.entries.filter { it != QueryScope.SETTINGS }.toTypedArray()
        }
    }
}
