/*
 * Lays out where one product's cloud configs live on the device and keeps that storage consistent.
 * Storage is keyed by product id, process name, debug flag and a hash of the conditions string.
 * Configs of type 1 are databases, type 2 are files and type 3 are directories, each named with
 * the config id and version after an "@"; any other type gets a unique temp file.
 * collectLocalConfigs scans these names, keeps only the newest version per id and deletes older
 * copies. Version numbers and applied flags are kept in one SharedPreferences file, and
 * cleanOtherConditionsData removes storage left by other condition hashes.
 */
package com.oplus.nearx.cloudconfig.datasource

import android.content.Context
import com.oplus.common.CloudLog
import com.oplus.nearx.cloudconfig.Env
import com.oplus.nearx.cloudconfig.api.PathResolver
import com.oplus.nearx.cloudconfig.bean.ConfigIdInfo
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.cloudconfig.util.HashUtils
import com.oplus.nearx.cloudconfig.util.ProcessUtils
import java.io.File
import java.io.FileFilter
import java.io.FilenameFilter
import java.util.UUID

class DirConfig(
    private val context: Context,
    env: Env,
    productId: String,
    configRootDir: String,
    conditions: String,
    private val logger: CloudLog?,
    val isNetworkChangeUpdateSwitch: Boolean
) : PathResolver {

    /**
     * Each distinct conditions string gets its own tag, so data from different condition sets
     * lands in separate directories, databases and preference files.
     */
    private val conditionsTag = "Nearx${HashUtils.hash(conditions)}"

    var statusCode = -2

    /**
     * For example, product "p1" in process "com.x" under a debug env gives "p1_com.x_test"; if the
     * process name is null, "app" is used.
     */
    private val productKey =
            "${productId}_${ProcessUtils.processName(context) ?: "app"}${if (env.isDebug()) "_test" else ""}"

    /**
     * Database names are this prefix followed by "id@version"; parseConfigKey strips exactly this
     * many characters for type 1.
     */
    private val filePrefix = "Nearx_${productKey}_${conditionsTag}_"

    /**
     * 记录产品最新版本信息
     */
    private val sharedPrefsName =
            "CloudConfig@Nearx_${HashUtils.hash(productKey)}_$conditionsTag"
    /**
     * Holds per-config version ints, the "id_version" applied flags, "ProductVersion" and
     * "ConditionsDimen".
     */
    private val spConfig by lazy {
        context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE)
    }

    /**
     * Only read by cleanOtherConditionsData, to find preference XML files that belong to other
     * condition tags.
     */
    private val sharedPreferenceDir by lazy {
        File(context.dataDir, "shared_prefs")
    }

    private val configDir by lazy {
        val configDir = if (configRootDir.isNotEmpty()) {
            val file = File(configRootDir + File.separator + productKey)
            // If the custom root cannot be created, falls back to the private app directory named
            // after productKey.
            if (!file.exists() && !file.mkdirs()) {
                log("create Dir[$file] failed.., use Default Dir")
                context.getDir(productKey, Context.MODE_PRIVATE)
            } else file
        } else context.getDir(productKey, Context.MODE_PRIVATE)
        configDir
    }

    private val conditionDir by lazy {
        // A single mkdir is enough here because configDir already exists once it has been
        // resolved.
        File("$configDir${File.separator}${conditionsTag}").apply { if (!exists()) mkdir() }
    }

    /**
     * 存放非temp文件的地址
     */
    private val fileConfigDir by lazy {
        File("$conditionDir${File.separator}files")
            .apply { if (!exists()) mkdir() }
    }

    /**
     * 临时文件
     */
    private val tempConfigDir by lazy {
        File(conditionDir.toString() + File.separator + "temp")
            .apply { if (!exists()) mkdirs() }
    }

    private fun log(msg: String, tag: String = "DirData") {
        logger?.log(tag, msg)
    }

    private fun addConfigEntry(type: Int, configList: MutableList<ConfigIdInfo>, file: File) {
        val (configId, configVersion) = parseConfigKey(type, file)
        val oldInfo = configList.find { it.configId == configId }
        if (oldInfo == null) {
            configList.add(ConfigIdInfo(configId, type, configVersion))
        } else if (oldInfo.configVersion < configVersion) {
            val oldFile = File(resolvePath(configId, oldInfo.configVersion, type))
            deleteConfigFile(type, oldFile)
            log("delete old data source($type): $oldFile")
            configList.add(0, ConfigIdInfo(configId, type, configVersion))
        } else {
            log("delete old data source($type): $oldInfo")
            deleteConfigFile(type, file)
        }
    }

    /**
     * The key combines id and version, so applying a new version starts out unmarked.
     */
    fun isConfigApplied(configId: String, configVersion: Int): Boolean {
        return spConfig.getBoolean("${configId}_$configVersion", false)
    }

    fun markConfigApplied(configId: String, configVersion: Int) {
        spConfig.edit().putBoolean("${configId}_$configVersion", true).apply()
    }

    fun saveConfigVersion(configId: String, versionCode: Int) {
        spConfig.edit().putInt(configId, versionCode).apply()
    }

    fun saveProductVersion(productMaxVersion: Int) {
        spConfig.edit().putInt("ProductVersion", productMaxVersion).apply()
        log(
            "update product version. {ProductVersion -> $productMaxVersion}",
            "DataSource"
        )
    }

    /**
     * Scans files and directories first, then databases, and finally keeps the first entry per
     * configId, which after addConfigEntry is the newest one found.
     */
    fun collectLocalConfigs(): MutableList<ConfigIdInfo> {
        val list = mutableListOf<ConfigIdInfo>()

        fileConfigDir.listFiles(ConfigDirFilter)?.forEach { file ->
            log(">> local cached fileConfig is $file")
            if (file.isFile) {
                addConfigEntry(2, list, file)
            } else {
                addConfigEntry(3, list, file)
            }

        }
        // File(it) is built only so parseConfigKey can read the database name.
        context.databaseList().filter { it.matches("^${filePrefix}\\S+@\\d+$".toRegex()) }
            .forEach {
                log(">> find local config database is [$it]")
                addConfigEntry(1, list, File(it))
            }

        return mutableSetOf<String>().let { idFilter ->
            val distList = mutableListOf<ConfigIdInfo>()
            list.forEach {
                if (idFilter.add(it.configId)) distList.add(it)
            }
            distList
        }
    }

    /**
     * Example: id "abc", version 7, type 2 gives "<fileConfigDir>/Nearx_abc@7". The else branch
     * adds a random UUID, so each call returns a fresh temp path.
     */
    override fun resolvePath(
        configId: String,
        configVersion: Int,
        configType: Int,
        endfix: String
    ) = "$configId@$configVersion".let { srcName ->
        when (configType) {
            1 -> {
                context.getDatabasePath(filePrefix + srcName).absolutePath
            }
            2 -> {
                "$fileConfigDir${File.separator}Nearx_$srcName"
            }
            3 -> {
                "$fileConfigDir${File.separator}${File.separator}Nearx_$srcName"
            }
            else -> {
                "${getTempDir()}${File.separator}Nearx_${srcName}_${UUID.randomUUID()}_${endfix}"
            }
        }
    }

    /**
     * Deletes every version of the id, including configFile itself when its name matches, and then
     * drops the stored version so getConfigVersion falls back to its default.
     */
    fun deleteOldConfigData(configId: String, configType: Int, configFile: File) {
        if (configType != 1) {
            configFile.parentFile?.listFiles(
                ConfigNameFilter(
                    configId
                )
            )?.forEach {
                it.delete()
                log("delete old data source($configType): $it")
            }
        } else {
            context.databaseList()
                .filter { it.matches("^${filePrefix}$configId@\\d+$".toRegex()) }
                .forEach {
                    context.deleteDatabase(it)
                    log("delete old data source($configType): $it")
                }
        }
        spConfig.edit().remove(configId).apply()
    }

    fun cleanOtherConditionsData(configDatas: List<UpdateConfigItem>) {
        /**清除DirConfig目录下不是本地conditionsTag的文件夹*/
        configDir.listFiles().filterTo(mutableListOf()) {
            // Any entry in configDir whose name starts with "Nearx" but differs from the current
            // tag belongs to another condition set and is removed with all its contents.
            it.name.startsWith("Nearx") && it.name != conditionsTag
        }.forEach {
            log("delete other conditions file source: $it")
            deleteRecursive(it)
        }
        /** 清除敏感区域文件 */
        fileConfigDir.listFiles()?.forEach { file ->
            cleanOtherConditions(configDatas, file)
        }
        /** 清除敏感区域数据库*/
        context.databaseList().filter {
            // Because the last two tests are negations of each other, this filter keeps every
            // database matching the first pattern, whichever condition tag it carries.
            it.matches("Nearx_${productKey}_\\S+@\\d+$".toRegex()) && (it.matches(
                "^${filePrefix}\\S+@\\d+$".toRegex()
            )
                || !it.matches("^${filePrefix}\\S+@\\d+$".toRegex()))
        }.forEach { dbName ->
            cleanOtherConditions(configDatas, dbName)
        }
        /**清楚SharedPrefs*/
        (sharedPreferenceDir.listFiles { _, name ->
            name.startsWith("CloudConfig@Nearx_${HashUtils.hash(productKey)}_") && name != "$sharedPrefsName.xml"
        })?.forEach {
            log("delete other conditions sharedPreference: $it")
            // The preferences are cleared through the SharedPreferences API before the XML file is
            // deleted, so an instance already loaded in memory is emptied as well.
            clearSharedPrefs(it.nameWithoutExtension)
            it.delete()
        }
    }

    fun getConfigVersion(configId: String, defaultVersion: Int = 0) =
        spConfig.getInt(configId, defaultVersion)

    fun getConditionsDimen() = spConfig.getInt("ConditionsDimen", 0)

    private fun getTempDir() = File(conditionDir.toString() + File.separator + "temp")
        .apply { if (!exists()) mkdirs() }

    private fun deleteConfigFile(configType: Int, configFile: File) {
        if (configType == 1) {
            context.deleteDatabase(configFile.name)
        } else {
            configFile.delete()
        }
    }

    /**
     * A String argument is a database name and a File is an entry in fileConfigDir. Local data is
     * deleted only when the online list has the same id with a null or different version; ids
     * missing from the list are kept.
     */
    private fun cleanOtherConditions(configDatas: List<UpdateConfigItem>, config: Any) {
        val isDatabase = config is String
        val localInfo = if (isDatabase) {
            parseConfigKey(1, context.getDatabasePath(config as String))
        } else {
            parseConfigKey(2, config as File)
        }
        configDatas.filter { it.configId == localInfo.first }.forEach { onlineInfo ->
            if (onlineInfo.configVersion == null || onlineInfo.configVersion != localInfo.second) {
                log("delete other conditions data source: $config")
                if (isDatabase) {
                    context.deleteDatabase(config as String)
                } else {
                    deleteRecursive(config as File)
                }
            }
        }
    }

    /**
     * Children are deleted first, because File.delete fails on a directory that is not empty.
     */
    private fun deleteRecursive(file: File) {
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                deleteRecursive(it)
            }
        }
        file.delete()
    }

    /**
     * Example: "Nearx_abc@12" as type 2 gives ("abc", 12). A version that is not a number becomes
     * 0.
     */
    private fun parseConfigKey(type: Int, config: File): Pair<String, Int> {
        val prefixLength = when (type) {
            2, 3 ->
                "Nearx_".length
            else -> filePrefix.length
        }
        val fields = config.name.substring(prefixLength).split("@")
        return fields.first() to (fields.last().toIntOrNull() ?: 0)
    }

    private fun clearSharedPrefs(name: String) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().let {
            it.clear()
            // commit writes synchronously, so the clear is on disk before the caller deletes the
            // file.
            it.commit()
        }
    }

    /**
     * Matches every version of one id, for example "Nearx_abc@1" and "Nearx_abc@9" for "abc".
     */
    private class ConfigNameFilter constructor(private val configId: String) : FilenameFilter {
        override fun accept(dir: File?, name: String): Boolean {
            return name.matches("^Nearx_${configId}@\\d+$".toRegex())
        }
    }

    private object ConfigDirFilter : FileFilter {
        override fun accept(file: File): Boolean {
            return namePattern.matches(file.name)
        }
    }

    companion object {
        /**
         * Ids may contain only letters, digits, "_" and "-", followed by "@" and a numeric
         * version.
         */
        private val namePattern = "^Nearx_[A-Za-z0-9_-]+@\\d+$".toRegex()
    }
}
