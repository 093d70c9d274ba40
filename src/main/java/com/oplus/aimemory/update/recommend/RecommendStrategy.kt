/*
 * Loads per-card-type advance and timeout windows once, on first access to the object. A bundled
 * asset JSON and a JSON file whose path sits in a key-value store are both parsed, and the higher
 * version wins, with the local file winning a tie. Built-in defaults apply only when the asset and
 * the local file both give nothing usable. Both readers return an empty JSONObject on failure, and
 * parseStrategy turns that into null because it has no version. CardExpire.state reads the chosen
 * map through getStrategies.
 */
package com.oplus.aimemory.update.recommend

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.storage.SpHelper
import com.oplus.okvrw.OKVRW
import org.json.JSONObject
import java.io.File
import java.io.InputStreamReader

object RecommendStrategy {
    private const val DEFAULT_VERSION = 0
    /**
     * Within this object it is assigned only by init.
     */
    private var strategies = mapOf<String, CardExpireTime>()

    init {
        val assetStrategy = loadAssetStrategy()
        val localStrategy = loadLocalStrategy()
        // Asset version 3 and local version 5 pick local. Equal versions also pick local. A
        // missing local file picks the asset.
        strategies = when {
            // 没有assets配置 选择local或默认
            assetStrategy == null -> localStrategy ?: getDefaultStrategies()
            // 有assets并且有local, 比较版本后取较高版本
            localStrategy != null && assetStrategy.second <= localStrategy.second -> localStrategy
            else -> assetStrategy
        }.first
    }

    // 默认推荐配置
    private fun getDefaultStrategies(): Pair<Map<String, CardExpireTime>, Int> {
        // Passports open reminders 270 days before expiry. Admission tickets have timeout 0, so
        // once expired they go straight to STATE_EXPIRED_LONG and are never reminded after expiry.
        return Pair(
            mapOf(
                "passport" to CardExpireTime("passport", 270, 15),
                "idCard" to CardExpireTime("idCard", 90, 15),
                "driverCard" to CardExpireTime("driverCard", 90, 15),
                "hkMacaoPermit" to CardExpireTime("hkMacaoPermit", 90, 15),
                "bankCard" to CardExpireTime("bankCard", 90, 15),
                "businessLicense" to CardExpireTime("businessLicense", 90, 15),
                "residencePermit" to CardExpireTime("residencePermit", 90, 15),
                "socialSecurity" to CardExpireTime("socialSecurity", 90, 15),
                "admissionTicket" to CardExpireTime("admissionTicket", 90, 0),
            ), DEFAULT_VERSION
        )
    }

    // assets配置
    private fun loadAssetStrategy(): Pair<Map<String, CardExpireTime>, Int>? {
        return parseStrategy(readAssetJson())
    }

    private fun readAssetJson(): JSONObject {
        return try {
            AppContextHolder.getContext().assets
                .open("recommend_strategy.json")
                .use {
                    InputStreamReader(it).use { reader ->
                        JSONObject(reader.readText())
                    }
                }
        } catch (ex: Throwable) {
            AiMemoryLog.error("RecommendStrategy", "getAssetsObject exception! ${ex.message}")
            // 返回空的Json对象，避免异常
            JSONObject()
        }
    }

    private fun readLocalJson(): JSONObject {
        val key = "recommend_strategy_path"
        // The file path is read from the common store. A missing or empty value yields an empty
        // JSON object.
        val spPath = OKVRW.get("common")
            .getString(key, "")
        // 判断配置是否存在
        if (spPath.isNullOrEmpty()) {
            AiMemoryLog.warn("RecommendStrategy", "getLocalObject not exist!")
            return JSONObject()
        }
        val file = File(spPath)
        // 判断配置是否可读
        if (file.exists() && file.canRead()) {
            // 返回配置的Json对象，失败返回空对象
            return try {
                JSONObject(file.readText())
            } catch (ex: Throwable) {
                AiMemoryLog.error("RecommendStrategy", "getLocalObject parse failed! ${ex.message}")
                JSONObject()
            }
        }
        AiMemoryLog.warn("RecommendStrategy", "getLocalObject $spPath can not read!")
        return JSONObject()
    }

    // 本地配置
    private fun loadLocalStrategy(): Pair<Map<String, CardExpireTime>, Int>? {
        return parseStrategy(readLocalJson())
    }

    private fun parseStrategy(json: JSONObject): Pair<Map<String, CardExpireTime>, Int>? {
        // A version that is absent or negative makes the whole source invalid.
        val version = json.optInt("version", -1)
        // 没有版本字段说明配置无效
        if (version < 0) {
            return null
        }
        // The version is stored before cardExpire is checked. init parses the asset first and the
        // local file second, so when both have versions the local one is left stored, even if the
        // asset wins.
        SpHelper.putInt(
            "memory_recommend_strategy", "version",
            version
        )
        val cardExpire = json.optJSONObject("cardExpire") ?: return null
        val map = LinkedHashMap<String, CardExpireTime>()
        for (type in cardExpire.keys()) {
            // 每种卡片类型单独配置
            val item = cardExpire.optJSONObject(type)
            // Entries that are not objects, or that lack a field, fall back to 90 days advance and
            // 15 days timeout.
            val advanceDay = item?.optInt("advance", 90) ?: 90
            val timeoutDay = item?.optInt("timeout", 15) ?: 15
            // LinkedHashMap keeps the JSON key order.
            map[type] = CardExpireTime(type, advanceDay, timeoutDay)
        }
        return map to version
    }

    fun getStrategies(): Map<String, CardExpireTime> {
        // The first call triggers init, which reads the asset and the file on the calling thread.
        return strategies
    }

}
