/*
 * Runs a cloud-config update cycle: caller-supplied codes are paired with locally cached versions
 * on a Scheduler thread and sent to the check-update source. The response then decides, item by
 * item, whether to download, report, or delete local data. Downloads pass through a network task
 * and then a type-specific handler (database, file or plugin), and results go to the
 * ConfigListener and a stats tracker. checkingIds stops concurrent checks from sending the same
 * code twice, and downloadingIds, under lock, holds codes until onDownloadFinished. pendingRetries
 * gathers download failure reasons, which requestCheckUpdate turns into dirConfig.statusCode.
 */
package com.oplus.nearx.cloudconfig.datasource

import android.content.Context
import com.oplus.common.CloudLog
import com.oplus.nearx.cloudconfig.api.ConfigListener
import com.oplus.nearx.cloudconfig.api.ConfigSource
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigItem
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigResponse
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.cloudconfig.datasource.task.DatabaseHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.FileHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.NetSourceDownCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.PluginFileHandlerCloudTask
import com.oplus.nearx.cloudconfig.device.DeviceInfo
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.nearx.cloudconfig.retry.RetryPolicy
import com.oplus.nearx.cloudconfig.stat.StatCenter
import com.oplus.nearx.net.ICloudHttpClient
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

class CloudConfigUpdater internal constructor(private val dirConfig: DirConfig,
                           private val logger: CloudLog,
                           private val stateListener: ConfigListener,
                           private val httpClient: ICloudHttpClient,
                           private val areaHost: ConfigSource,
                           private val iRetryPolicy: RetryPolicy,
                           private val checkUpdateRequest: CheckUpdateDataSource,
                           private val signatureKey: String,
                           private val iLogic: ConfigDataSource) {

  private val TAG: String = CloudConfigUpdater::class.java.simpleName

  /**
   * Codes are added just before downloadConfig runs and removed only by onDownloadFinished, so a
   * failed download leaves its code here; all access is under lock.
   */
  private val downloadingIds = mutableListOf<String>()
  /**
   * Empty array used only as the monitor for downloadingIds.
   */
  private val lock = ByteArray(0)

  /**
   * Returns true on every path, even when nothing is scheduled, because the check runs
   * asynchronously; the result says nothing about whether an update happened.
   */
  fun requestUpdateConfigs(context: Context, keyList: List<String?>): Boolean {
    val host = areaHost.getConfigName()
    logInfo("正在请求更新 方法：requestUpdateConfigs  请求Host ： $host   ", TAG)
    if (!StatCenter.getInstance().isAllowed(host)) {
      return true
    }

    Scheduler.execute {
      val willCheckIdList = ArrayList<String>()
      keyList
          .filter { !it.isNullOrEmpty() }
          .mapTo(willCheckIdList) { it!! }

      // Each code is paired with the version dirConfig reports when the task runs, so the server
      // can compare it against its own maximum.
      val willCheckList = willCheckIdList.map { CheckUpdateConfigItem(it, getCacheVersion(it)) }
      requestCheckUpdate(context, willCheckList)
    }
    return true
  }

  /**
   * Holds codes whose check request is in flight; the test-and-add runs under
   * synchronized(checkingIds) so two threads cannot both claim one code.
   */
  private val checkingIds = CopyOnWriteArraySet<String?>()
  /**
   * 发起 检查更新 请求
   */
  private fun requestCheckUpdate(context: Context, checkUpdateList: List<CheckUpdateConfigItem>) {
    try {
      val willCheckList = ArrayList<CheckUpdateConfigItem>()
      synchronized(checkingIds) {
        // If A is already being checked and this call passes [A, B], only B is sent; if every code
        // is filtered out, no request is made.
        checkUpdateList.filter { !checkingIds.contains(it.configCode) }.mapTo(willCheckList) { it }
        if (willCheckList.isEmpty()) {
          return
        }
        val idList = ArrayList<String?>(willCheckList.size)
        willCheckList.forEach {
          val moduleId = it.configCode
          // Marks the config's trace as being checked (ConfigStateNotifier: state 10); nothing is
          // deleted.
          stateListener.onConfigDeleted(moduleId.toString())
          idList.add(moduleId)
        }
        checkingIds.addAll(idList)
      }

      logInfo("will checking $willCheckList", "Request")
      val checkUpdateResponse = try {
        checkUpdateRequest.checkUpdate(areaHost.getConfigName(),
            willCheckList, dirConfig.getConditionsDimen())
      } catch (e: Exception) {
        // Codes are released on failure so a later call can check them again; the rethrown
        // exception is caught and logged by the outer catch.
        checkingIds.removeAll(willCheckList.map { it.configCode })
        throw e
      }
      val idList = ArrayList<String?>(willCheckList.size)
      willCheckList.forEach {
        idList.add(it.configCode)
      }
      // Codes are released once any response arrives, whatever its content.
      checkingIds.removeAll(idList)
      // A mismatch stops all further handling; checkResponseMatches has already reported the first
      // unmatched code.
      if (!checkResponseMatches(willCheckList, checkUpdateResponse)) {
        return
      }

      // A non-200 errorCode reports -101 for every requested code and stamps lastCheckTime.
      if (checkUpdateResponse.errorCode != 200) {
        logInfo("request failed, errorCode is ${checkUpdateResponse.errorCode}. please check network , request params or server response",
            "Request")
        reportCheckUpdateFailure(willCheckList)
        return
      }
      // A null productMaxVersion becomes -1, which skips the download branch below.
      val productVersion = checkUpdateResponse.productMaxVersion ?: -1
      val updateConfigs = checkUpdateResponse.itemList
      // An empty item list is still reported as a failure for each code, but a positive product
      // version is saved.
      if (updateConfigs.isNullOrEmpty()) {
        logInfo("config update list is empty, need not to pull new configs", "Request")
        reportCheckUpdateFailure(willCheckList)
        productVersion.run {
          if (productVersion > 0)
            dirConfig.saveProductVersion(productVersion)
        }
        return
      }

      if (productVersion > 0) {
        // Cleared so that statusCode reflects only the downloads of this batch.
        pendingRetries.clear()
        // False as soon as any download failed; only full success saves the product version, sets
        // statusCode to -1 and resets the retry policy.
        if (handleUpdateList(context, updateConfigs)) {
          checkUpdateResponse.productMaxVersion?.run {
            dirConfig.saveProductVersion(this)
          }
          dirConfig.statusCode = -1
          iRetryPolicy.reset()
        } else {
          // 1 wins when both reasons occur: pendingRetries [0, 1] gives statusCode 1, and [0] or
          // [] gives 0.
          if (pendingRetries.contains(1))
            dirConfig.statusCode = 1
          else
            dirConfig.statusCode = 0
          // lastCheckTime is stamped unless statusCode is 1 and isNetworkChangeUpdateSwitch is on.
          if (dirConfig.statusCode != 1 || !dirConfig.isNetworkChangeUpdateSwitch) {
            iRetryPolicy.lastCheckTime = System.currentTimeMillis().toString()
          }
        }
        // 清理本地多余配置项
        dirConfig.cleanOtherConditionsData(updateConfigs)
        return
      }

      logInfo("unavailable checkUpdate Request, maxVersion is 0", "Request")
      // Reached when productVersion is not positive but items exist; only items whose maxVersion
      // is null or not positive are reported as -2, and the rest are ignored.
      val unavailableList = ArrayList<UpdateConfigItem>()
      updateConfigs.filter { (it.maxVersion ?: -1) <= 0 }
          .mapTo(unavailableList) { it }

      unavailableList
          .forEach {
            reportInvalidConfig(it.configCode ?: "", it.configType)
          }

    } catch (ex: Exception) {
      // Every exception, including the rethrown check failure, ends here; it is logged and passed
      // to iLogic.log, not propagated.
      logInfo("checkUpdateRequest failed, reason is $ex", "Request")
      iLogic.log(ex.message ?: "", ex)
    }
  }

  /**
   * 检查响应用responseItemList和确保responseItemList是否异常或无效，返回false终止之后统计检查更新信息
   */
  private fun checkResponseMatches(willCheckList: List<CheckUpdateConfigItem>,
                                   response: CheckUpdateConfigResponse): Boolean {
    val configCodeList = ArrayList<String>()
    val responseConfigList = response.itemList
    // A null or empty response list counts as a match, leaving the following checks to handle it.
    if (responseConfigList == null || responseConfigList.isEmpty()) return true
    responseConfigList.mapTo(configCodeList) {
      it.configCode ?: ""
    }
    willCheckList.let {
      for (configItem in it) {
        // Each requested code must appear among the response codes, while extra response codes are
        // allowed; a null requested code never matches, since null codes in the response become
        // "".
        if (!configCodeList.contains(configItem.configCode)) {
          stateListener.onConfigError(
              0,
              configItem.configCode ?: "",
              -11,
              IllegalStateException(
                  "response config_code:" + "$configCodeList no match request config_code:" + "${configItem.configCode}" + ", response data:${response.itemList}"))
          return false
        }
      }
      return true
    }
  }

  /**
   * 处理更新列表
   */
  private fun handleUpdateList(context: Context, updateList: List<UpdateConfigItem>): Boolean {
    // Only a failed download turns this false; reported existing, disabled or invalid items leave
    // it unchanged.
    var isSuccess = true
    updateList.forEach { configItem ->
      val configVersion = configItem.maxVersion ?: 0
      val configType = configItem.configType ?: 0
      // A missing configCode gives a cache version of -1.
      val cacheVersion = configItem.configCode?.let { getCacheVersion(it) } ?: -1
      val configCode = configItem.configCode ?: ""
      // Server 5 with cache 3 downloads; cache 5 reports -5; cache 7 reports -8 for type 3 and -5
      // otherwise. Versions below -2 match no branch and are skipped.
      when {
        configVersion > 0 -> {
          when {
            cacheVersion == configVersion -> {
              reportConfigExists(configItem)
            }
            cacheVersion > configVersion -> {
              if (configItem.configType == 3) {
                reportDisabledConfig(configItem, cacheVersion)
              } else {
                reportConfigExists(configItem)
              }
            }
            else -> {
              logInfo("start download ConfigItem: $configItem", "Down[${configItem.configCode}]")
              stateListener.onConfigUpdated(configType, configCode, configVersion)
              synchronized(lock) {
                downloadingIds.add(configCode)
              }
              val ret = downloadConfig(context, configItem)
              // downloadConfig is evaluated first, so every item is still downloaded after an
              // earlier failure.
              isSuccess = ret && isSuccess
            }
          }
        }
        configVersion == -1 -> {
          if (configItem.configType == 3) {
            reportDisabledConfig(configItem, cacheVersion)
          } else {
            // The path uses the current cached version; an existing file is deleted and the
            // listener is told through onConfigDownloaded with version -1.
            val localFile = File(dirConfig.resolvePath(configCode,
                getCacheVersion(configCode), configType))
            if (localFile.exists()) {
              dirConfig.deleteOldConfigData(configCode, configType, localFile)
              logInfo("start delete local ConfigItem: $localFile", "Clean")
              stateListener.onConfigDownloaded(configType, configCode, configVersion, localFile.path)
            } else {
              logInfo("unavailable module was found $configCode", "Clean")
              reportDisabledConfig(configItem, configVersion)
            }
          }
        }
        configVersion == -2 -> {
          reportInvalidConfig(configCode, configItem.configType)
        }
        configVersion == 0 -> {
          val errorMsg = "后台已停用配置，配置项code [$configCode]，请检查对应配置项是否正确！！"
          logger.d("DataSource", errorMsg)
          stateListener.onConfigError(configType, configCode, -3, IllegalArgumentException(errorMsg))
        }
      }
    }

    return isSuccess
  }

  /**
   * 下载配置
   */
  private fun downloadConfig(context: Context, updateConfig: UpdateConfigItem): Boolean {
    val deviceInfo = DeviceInfo
    val netType = deviceInfo.getNetworkType(context)
    val stat = iLogic.createTaskStat(updateConfig)
    val logTag = "Down[${updateConfig.configCode}]"

    logInfo("检查网络状态: 当前为「${if (updateConfig.networkType == 1) "仅Wifi下载" else "有网络均可下载"}」", logTag)
    // 判断当前下载策略
    if (updateConfig.networkType == 1 && netType != "WIFI") {
      // A Wi-Fi-only item on another network is not downloaded: it records reason 1 and result
      // -12, and returns before stats are tracked.
      pendingRetries.add(1)
      stat.setResultCode(-12)
      // 检查当前网络是否符合指定网络 错误上传
      stateListener.onConfigError(
              updateConfig.configType ?: 0,
              updateConfig.configCode ?: "",
              stat.getResultCode(),
              IllegalStateException("当前设备网络类型 [$netType] 与下载配置项：${updateConfig.configCode} 设置网络类型 [WIFI] 不匹配 ,请检查当前设置网络..."))
      return false
    }

    // runCatching captures any throwable from the download or its handler and records it into
    // stat; success is then judged by stat.isSuccess.
    val error: Throwable? = kotlin.runCatching {
      val downloader = NetSourceDownCloudTask(dirConfig, httpClient, stat,
              updateConfig, signatureKey, iRetryPolicy.retryTimeout.toInt())
      val downloadResLocalItem = downloader.getResult()
      val local = downloadResLocalItem.updateConfig
      // Invalid data is only logged here; the failure reaches callers through stat.
      if (downloadResLocalItem.isDataValid) {
        logInfo("配置项 [${local?.configCode}]下载校验成功，文件目录为: ${downloadResLocalItem.tempConfigFile}", logTag)
        when (updateConfig.configType) {
          // 下载完成后根据不同的业务处理不同的事件
          1 -> {
            logInfo("解压配置项[${local?.configCode}] 并存放至 数据库", logTag)
            DatabaseHandleCloudTask(dirConfig, downloadResLocalItem, stat).getResult()
          }
          2 -> {
            logInfo("解压配置项[${local?.configCode}] 并存放至文件目录", logTag)
            FileHandleCloudTask(dirConfig, downloadResLocalItem, stat).getResult()
          }
          3 -> {
            logInfo("解压配置项[${local?.configCode}] 存放至插件包目录", logTag)
            val extractTask = PluginFileHandlerCloudTask(dirConfig, downloadResLocalItem, stat)
            extractTask.getResult()
          }
          else -> {
            logInfo("未知的配置项${local?.configCode}]，解压失败", logTag)
          }
        }
      } else {
        logInfo("配置项 [${local?.configCode}] 下载失败...", logTag)
      }
    }.exceptionOrNull()
    error?.run {
      stat.recordException(error)
    }

    // After a failure the network is read again: UNKNOWN adds reason 0, and Wi-Fi with a
    // Wi-Fi-only item adds 1. Any other case adds nothing, which leads to statusCode 0.
    if (!stat.isSuccess()) {
      // 下载失败
      stateListener.onConfigError(
          updateConfig.configType ?: 0,
          updateConfig.configCode ?: "",
          stat.getResultCode(),
          IllegalStateException("下载失败异常配置项：${updateConfig.configCode}, 错误信息 ：message-> ${stat.getErrorMessage()}"))

      val netStatus = deviceInfo.getNetworkType(context)

      logInfo("cloudConfig:[${updateConfig.configCode}].... 下载失败了,当前网络状态：$netStatus", logTag)

      if (netStatus == "UNKNOWN")
        pendingRetries.add(0)

      if (netStatus == "WIFI" && updateConfig.networkType == 1) {
        pendingRetries.add(1)
      }
    }

    // Stats are tracked for success and failure alike, whenever buildReportMap returns a map.
    val params = stat.buildReportMap(context)
    if (params != null) {
      iLogic.track(context, "10010", "10011", params)
    }
    // True only when nothing was thrown and stat reports success.
    return error == null && stat.isSuccess()
  }

  /**
   * 处理配置已存在异常
   */
  private fun reportConfigExists(configItem: UpdateConfigItem) {
    // Reported as -5 when the local version already matches the server or is newer.
    stateListener.onConfigError(configItem.configType
        ?: 0, configItem.configCode
        ?: "", -5, IllegalArgumentException("配置项已存在。"))
  }

  /**
   * 非法的产品id 或 配置项code 异常上报
   */
  private fun reportInvalidConfig(configId: String, configType: Int?) {
    // Reported as -2 and logged as a warning.
    val errorMsg = "非法的产品id 或 配置项code [$configId]，请检查配置后台对应配置项是否正确！！"
    logger.warn("DataSource", errorMsg)
    stateListener.onConfigError(configType ?: 0, configId, -2, IllegalArgumentException(errorMsg))
  }

  /**
   * 执行检查更新时请求失败异常上报
   */
  private fun reportCheckUpdateFailure(checkUpdateList: List<CheckUpdateConfigItem>) {
    // Stamps lastCheckTime once, then reports -101 with type 0 for each requested code.
    iRetryPolicy.lastCheckTime = System.currentTimeMillis().toString()

    checkUpdateList.forEach {
      stateListener.onConfigError(
          0,
          it.configCode ?: "",
          -101,
          IllegalStateException("配置项 ：${it.configCode} 请求检查更新出错.....")
      )
    }
  }

  /**
   * 停用配置项异常上报
   */
  private fun reportDisabledConfig(updateConfigItem: UpdateConfigItem, configCacheVersion: Int) {
    // Reported as -8; the version in the message is whatever the caller passes, either the cache
    // version or -1.
    val errorMsg = "后台已删除停用配置，配置项code [${updateConfigItem.configCode}]，配置项Version [$configCacheVersion]，请检查对应配置项是否正确！！"
    stateListener.onConfigError(updateConfigItem.configType ?: 0, updateConfigItem.configCode
        ?: "", -8, IllegalArgumentException(errorMsg))
  }

  /**
   * Only removes configId from downloadingIds under lock; no other state changes.
   */
  fun onDownloadFinished(configId: String, configType: Int, version: Int) {
    synchronized(lock) {
      if (downloadingIds.contains(configId)) {
        downloadingIds.remove(configId)
      }
    }
  }

  /**
   * 获取缓存版本
   */
  private fun getCacheVersion(configId: String): Int {
    return dirConfig.getConfigVersion(configId)
  }

  /**
   * Download failure reasons: 0 for an UNKNOWN network after a failure, 1 for a Wi-Fi-only
   * mismatch or failure. Duplicates are kept, and only the presence of 1 is read.
   */
  private val pendingRetries = CopyOnWriteArrayList<Int>()

  private fun logInfo(message: Any?, tag: String) {
    // A null message is logged as "null".
    logger.info(tag, message.toString())
  }

}
