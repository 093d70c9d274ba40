/*
 * Coordinates cloud configuration data by checking for updates over the network, installing
 * configs bundled with the app and collecting configs already stored locally. A lazily built
 * CloudConfigUpdater performs the requests and gets finished downloads back through onResult. It
 * exists only when the controller supplies a ConfigSource, so update calls do nothing without one.
 * ConfigStateNotifier updateChecker is the shared record of tracked config ids, fed with
 * deletions, updates, loads and errors. validateLocalConfigs runs the local pipeline: drop the
 * listed ids, copy the assets, then load and hand the result to the caller.
 */
package com.oplus.nearx.cloudconfig.datasource

import android.content.Context
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.ByteSource
import com.oplus.nearx.cloudconfig.api.ConfigSource
import com.oplus.nearx.cloudconfig.api.ResultCallback
import com.oplus.nearx.cloudconfig.bean.ConfigIdInfo
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.cloudconfig.datasource.task.DatabaseHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.FileHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.LocalSourceCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.LogicDispatcher
import com.oplus.nearx.cloudconfig.datasource.task.PluginFileHandlerCloudTask
import com.oplus.nearx.cloudconfig.device.DeviceInfo2
import com.oplus.nearx.cloudconfig.impl.ConfigStateNotifier
import com.oplus.nearx.cloudconfig.retry.DefaultRetryPolicy
import com.oplus.nearx.cloudconfig.retry.RetryPolicy
import com.oplus.nearx.cloudconfig.stat.TaskStat
import com.oplus.nearx.cloudconfig.util.NetworkUtil
import com.oplus.nearx.env.EnvironmentUrls
import com.oplus.nearx.net.ICloudHttpClient

/**
 * Instances come only from create, since the constructor is private. The manager is passed as this
 * to both the notifier and the updater, serving as result callback, logger, tracker and TaskStat
 * factory.
 */
class DataSourceManager private constructor(
  private val controller: CloudConfigCtrl,
  private val productId: String,
  private val sampleRatio: Int,
  private val dirConfig: DirConfig,
  private val matchConditions: DeviceInfo2
) : ResultCallback<ConfigIdInfo>, ConfigDataSource {

  private var cacheVersion: Int = dirConfig.getConditionsDimen()

  /**
   * Holds the config ids that checkUpdate adds to its request and that failTimedOutConfigs marks
   * as failed.
   */
  val updateChecker = ConfigStateNotifier(this, dirConfig, controller.getLogger())

  /**
   * Built on first use. It is null when no ConfigSource service is registered, which makes
   * checkUpdate return false and checkConfigUpdate and onResult do nothing.
   */
  private val configsLogic: CloudConfigUpdater? by lazy {

    // Falls back to the default client, and below to DefaultRetryPolicy, when the controller
    // registers none.
    val httpClient = controller.getService(ICloudHttpClient::class.java) ?: ICloudHttpClient.get()

    val configSource = controller.getService(ConfigSource::class.java)

    val retryStrategy = controller.getService(RetryPolicy::class.java)?:DefaultRetryPolicy()

    if (configSource != null) {
      CloudConfigUpdater(
        dirConfig,
        controller.getLogger(),
      updateChecker,
      httpClient,
      configSource,
        retryStrategy,
        CheckUpdateDataSource(httpClient,controller.getLogger() ,productId, matchConditions),
        signatureKey(),
        this
      )
    } else null

  }

  private fun signatureKey() = EnvironmentUrls.get(controller)


  fun checkUpdate(context: Context, keyList: List<String>): Boolean {
    // Joins the requested keys with the ids the notifier already tracks, keeping duplicates, e.g.
    // [a] plus [a, b] sends [a, a, b].
    val checkingList = keyList + updateChecker.getConfigIdList()
    val networkEnable = NetworkUtil.isNetworkAvailable(context)
    logMessage("正在请求更新 方法：checkUpdate  网路状态 ： ${networkEnable}   ")
    // An empty list or no network gives false without any request. Otherwise the result is the
    // updater's answer, or false when there is no updater.
    return if (checkingList.isNotEmpty() && networkEnable) {
      return configsLogic?.requestUpdateConfigs(context, checkingList.toList()) ?: false
    } else false
  }


  fun checkConfigUpdate(context: Context, configId: String, networkEnable: Boolean) {
    val version = dirConfig.getConfigVersion(configId)
    // Only configs with no local version (0 or below) that no dispatcher task is already fetching
    // are requested, so a config that already has a version is not fetched here.
    if (version <= 0 && !LogicDispatcher.getInstance().isRunning(configId)) {
      // When offline, the failure is reported through the notifier with code -4 instead of making
      // a request.
      if (!networkEnable) {
        updateChecker.onConfigError(
          0,
          configId,
          -4,
          IllegalStateException("request configs failed [timeInterval or network Useless] when checking update..")
        )
      } else {
        configsLogic?.requestUpdateConfigs(context, listOf(configId))
      }
    }
  }

  /**
   * Each bundled source is checked by LocalSourceCloudTask and then unpacked by config type: 1 to
   * the database, 2 to a file, 3 to a plugin zip. Other types are only recorded. An exception in
   * one source is logged and the remaining sources are still processed.
   */
  private fun copyAssetConfigs(context: Context, localConfigs: List<ByteSource>): MutableList<ConfigIdInfo> {
    val itemList: MutableList<ConfigIdInfo> = mutableListOf()
    localConfigs.forEach {
      try {
        val result = LocalSourceCloudTask(dirConfig, it.readBytes().inputStream(), signatureKey()) { configId -> trace(configId) }.getResult()
        if (result.isDataValid) {
          when(result.updateConfig?.configType) {
            2 -> {
              logMessage("Local unzip ConfigItem[${result.updateConfig?.configId}] and copy to file dir: $result", "Asset")
              FileHandleCloudTask(dirConfig, result, null).getResult()
            }
            1 -> {
              logMessage("Local unzip ConfigItem[${result.updateConfig?.configId}] and copy to database dir: $result", "Asset")
              DatabaseHandleCloudTask(dirConfig, result, null).getResult()
            }

            3 -> {
              logMessage("Local unzip ConfigItem[${result.updateConfig?.configId}] and copy to ZipFile dir: $result" ,"Asset" )
              PluginFileHandlerCloudTask(dirConfig, result, null).execute()
            }

            else ->  {

            }
          }
          // Each valid result is returned, including unknown types, whatever its handler task
          // produced.
          result.updateConfig?.let(itemList::add)
        } else {
          logMessage("Local ConfigItem[${result.updateConfig?.configId}] ," +
              "$result taskName:LocalSourceCloudTask checkFileFailed", "Asset")
        }
      } catch (exp: Exception) {
        logMessage("copy default assetConfigs failed: $exp", "Asset")
        controller.log(exp.message ?: "copy default assetConfigs failed: ", exp)
      }
    }

    return itemList
  }

  /**
   * Order matters: the ids in defaultConfigs are dropped first, then the copied assets are
   * reported as updates before loadLocalConfigs reads the directory. onConfigsLoaded fires only
   * when the callback invokes the lambda it is given.
   */
  fun validateLocalConfigs(
    context: Context,
    localConfigs: List<ByteSource>,
    defaultConfigs:List<String>,
    callback: (List<ConfigIdInfo>,()->Unit) -> Unit
  ) {
    updateChecker.onConfigIdsDeleted(defaultConfigs)
    val currentInfo = copyAssetConfigs(context, localConfigs)
    updateChecker.onConfigsUpdated(currentInfo)
    val newConfigList =  loadLocalConfigs()
    callback(newConfigList) {
      updateChecker.onConfigsLoaded(newConfigList)
    }

  }

  /**
   * Forwards the id, type and version of a finished download to the updater.
   */
  override fun onResult(result: ConfigIdInfo) {
    val configId = result.configId
    val configType = result.configType
    val version = result.version
    configsLogic?.onDownloadFinished(configId, configType, version)
  }

  override fun onError(t: Throwable) {
    logMessage("on config Data loaded failure: $t")
  }

  override fun log(msg: String, throwable: Throwable) {
    controller.log(msg, throwable)
  }

  /**
   * Marks every tracked id as failed with code -4. Null entries are only logged.
   */
  fun failTimedOutConfigs() {
    val updateCheckingList = updateChecker.getConfigIdList()
    updateCheckingList.forEach {
      if (it != null) {
        updateChecker.onConfigError(0, it, 
            -4, 
            IllegalStateException("request configs failed [timeInterval or network Useless]" +
            " when checking update.."))
      } else {
        logMessage("Exception State checkingList[] configId:$it is null ")
      }
    }
  }

  fun reportConfigVersion(configId: String, configType: Int, version: Int) {
    controller.onConfigChecked(configType, configId, version)
  }

  override fun track(context: Context, categoryId: String, eventId: String, map: Map<String, String>) {
    controller.track(context, categoryId, eventId, map)
  }

  /**
   * Passes the list to onConfigIdsDeleted, the same call validateLocalConfigs makes first.
   */
  fun registerConfigs(configList: List<String>) {
    updateChecker.onConfigIdsDeleted(configList)
  }

  /**
   * A missing code becomes empty, a missing type 0 and a missing version -1. Task messages are
   * logged under the tag TASK.
   */
  override fun createTaskStat(configItem: UpdateConfigItem): TaskStat {
    return TaskStat.createTaskStat(sampleRatio, productId, configItem.configCode ?: "",
        configItem.type?.toInt() ?: 0, configItem.version?.toInt() ?: -1, matchConditions.packageName,
        matchConditions.appVersion, controller, updateChecker) { logMessage(it, "TASK") }
  }



  private fun logMessage(any: Any?, tag: String = "DataSource") {
    controller.getLogger().d(tag, any.toString())
  }

  private fun trace(configId: String) = updateChecker.getOrCreateTrace(configId)

  /**
   * Any exception while collecting local configs is logged and replaced by an empty list, so
   * validateLocalConfigs always receives a list.
   */
  private fun loadLocalConfigs(): List<ConfigIdInfo> {
    logMessage("start checkout local configFiles and do merge when duplicated.")

    var newConfigList: MutableList<ConfigIdInfo>
    try {
      newConfigList = dirConfig.collectLocalConfigs()
    } catch (e: Exception) {
      logMessage("checkUpdateRequest failed, reason is $e", "Request")
      controller.log(e.message ?: "", e)
      newConfigList = mutableListOf()
    }


    logMessage("refresh local configs and newConfigList is $newConfigList")

    return newConfigList
  }

  companion object {
    fun create(controller: CloudConfigCtrl,
               productId: String,
               sampleRatio: Int,
               dirConfig: DirConfig,
               matchConditions: DeviceInfo2): DataSourceManager =
      DataSourceManager(controller, productId, sampleRatio, dirConfig, matchConditions)
  }

}
