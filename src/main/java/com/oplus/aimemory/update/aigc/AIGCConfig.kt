/*
 * Keeps the AIGC package list received from cloud config. updateConfig stores the entity as JSON
 * in the pref_cloud preferences, and getPackageConfigs reads it back, parses the nested
 * packageList JSON into AIGC entries and caches them in memory. isPackageVisible checks a package
 * against that list.
 */
package com.oplus.aimemory.update.aigc

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.info.AppInfoUtils
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.storage.edit
import com.oplus.aimemory.utils.GsonUtil
import kotlinx.coroutines.launch

object AIGCConfig {

    /**
     * Stays null until a parse yields a list; while it is null, each getPackageConfigs call reads
     * the preferences again.
     */
    private var cachedList: List<AIGC>? = null

    fun getPackageConfigs(): List<AIGC> {
        if (cachedList == null) {
            val entityJson = SpHelper.getPrefs("pref_cloud").getString("aigc", "")
            val data = if (entityJson != null) {
                val gson = GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
                try {
                    gson.fromJson(entityJson, AIGCEntity::class.java)
                } catch (e: Exception) {
                    AiMemoryLog.errorWithThrowable(
                        "GsonExt",
                        "type:${AIGCEntity::class.java.name} toJsonElement error,",
                        e
                    )
                    null
                }
            } else {
                null
            }
            val type = object : TypeToken<List<AIGC>>() {}.type
            cachedList = GsonUtil.gson.fromJson(data?.packageList, type)
        }
        // With no stored or parsable data, the caller gets a new empty list, which
        // isPackageVisible treats as no restriction.
        return cachedList ?: ArrayList()
    }

    fun isPackageVisible(packageName: String?): Boolean {
        val packageConfigs = getPackageConfigs()
        // An empty list places no restriction on any package.
        if (packageConfigs.isEmpty()) {
            return true
        }

        // Hidden when listed for all packages, for the package itself or for one of its versions.
        if (!(packageConfigs.contains(AIGC(AIGC.PACKAGE_ALL))
                    || packageConfigs.contains(AIGC(packageName))
                    || packageConfigs.contains(AIGC(packageName, AppInfoUtils.getVersionNameByPackage(packageName)))
                    || packageConfigs.contains(AIGC(packageName, versionCode = AppInfoUtils.getVersionCodeByPackage(packageName))))
        ) {
            // No entry matched. Matching uses data class equality over all three fields, so
            // AIGC("x") equals only an entry with no version set, while an entry for x with
            // versionName "2.1" matches only when x's installed version name is "2.1".
            return true
        }

        AiMemoryLog.debugLazy("AIGCConfig") {
            "CloudConfig AIGC shouldViewBeVisible: false"
        }

        return false
    }

    /**
     * Writes on the app scope without waiting. getPackageConfigs reads the preferences only while
     * its cached list is null.
     */
    fun updateConfig(entity: AIGCEntity) {
        AppCoroutineScope.launch {
            SpHelper.getPrefs("pref_cloud").edit {
                putString("aigc", entity.toJson())
            }
        }
    }


}
