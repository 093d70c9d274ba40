/*
 * Holds the app icon blacklist and answers whether a package is allowed. updateBlackList saves a
 * received entity as JSON in the pref_cloud preferences on a background coroutine. getBlackList
 * reads that JSON back, parses it and caches the list. isAllowed checks a package against the
 * cached list. The list is parsed only on the first getBlackList call, and updateBlackList does
 * not touch the cached copy.
 */
package com.oplus.aimemory.update.appicon

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.fromJson
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.info.AppInfoUtils
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.storage.edit
import com.oplus.aimemory.utils.GsonUtil
import kotlinx.coroutines.launch

object AppIconConfig {

    /**
     * Null until the first getBlackList call returns; after that it is a non-null list, which is
     * empty when nothing was stored or parsed.
     */
    private var blackList: List<AppIcon>? = null

    /**
     * 读取并缓存云端下发的应用图标黑名单
     */
    fun getBlackList(): List<AppIcon> {
        if (blackList == null) {
            try {
                val entity = SpHelper.getPrefs("pref_cloud").getString("app_icon", "")
                    ?.fromJson<AppIconEntity>()
                // packageList is itself a JSON string, so it is parsed a second time into AppIcon
                // entries; a null string makes Gson return null here.
                blackList = GsonUtil.getGson().fromJson(
                    entity?.packageList, object : TypeToken<List<AppIcon>>() {}.type
                )
            } catch (e: JsonSyntaxException) {
                AiMemoryLog.error("AppIconConfig", "getAppIconBlackListConfig parse error")
            }
            // Covers both a parse error and a missing or empty stored value, so the parse is not
            // retried on later calls.
            if (blackList == null) {
                blackList = ArrayList()
            }
        }
        return blackList ?: ArrayList()
    }

    /**
     * 命中黑名单时返回false
     */
    fun isAllowed(packageName: String?): Boolean {
        val list = getBlackList()
        if (list.isEmpty()) return true
        // A stored entry with packageName "all" and no versions blocks every package.
        val all = AppIcon(AppIcon.Companion.PACKAGE_ALL)
        // An entry giving only the package name blocks every version of that package.
        val packageAll = AppIcon(packageName)
        // Each version key fills one version field and leaves the other null, so a blacklist
        // entry matches by version only when it gives that one field.
        val versionNameAll = AppIcon(
            packageName, AppInfoUtils.getVersionNameByPackage(packageName)
        ) // 根据版本name进行配置
        val versionCodeAll = AppIcon(
            packageName, versionCode = AppInfoUtils.getVersionCodeByPackage(packageName)
        ) // 根据版本号进行配置
        // Example: for a package at version name 2.1 and code 21, an entry giving name 2.1 alone
        // matches. An entry giving both 2.1 and 21 matches none of the four keys.
        if (list.contains(all) || list.contains(packageAll) || list.contains(
                versionNameAll
            ) || list.contains(versionCodeAll)
        ) {
            AiMemoryLog.debugLazy("AppIconConfig") { "shouldViewBeVisible appIcon shouldViewBeVisible: false" }
            return false
        }
        return true
    }

    /**
     * 保存云端下发的黑名单配置
     */
    fun updateBlackList(entity: AppIconEntity) {
        // Only persists the entity; the write runs asynchronously and the in-memory blackList
        // keeps its old value.
        AppCoroutineScope.launch {
            // 写入SharedPreferences
            SpHelper.getPrefs("pref_cloud").edit {
                putString(
                    "app_icon",
                    entity.toJson()
                )
            }
        }
    }
}
