/*
 * Checks a set of config codes against a remote update endpoint, then downloads, stores or clears
 * each config the reply lists. checkUpdate pairs each code with its local version from dirConfig
 * and hands the batch to doCheckUpdate. doCheckUpdate claims the codes in the shared checkingCodes
 * set while the request runs, validates the reply with isResponseMatching, and passes the returned
 * list to handleUpdateList. handleUpdateList picks an action per item from its new and local
 * versions and calls downloadConfig, which runs the network task and then a storage task chosen by
 * the item's h() value. Failures go to stateListener.onConfigError and iRetryPolicy, and
 * downloadFlags gathers marks that decide the value passed to dirConfig.E.
 */
package com.dalreren.perftest

import android.content.Context
import android.util.Log

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.bean.CheckUpdateConfigItem
import com.heytap.nearx.cloudconfig.bean.CheckUpdateConfigResponse
import com.heytap.nearx.cloudconfig.bean.UpdateConfigItem
import com.heytap.nearx.cloudconfig.datasource.DirConfig
import com.heytap.nearx.cloudconfig.datasource.task.DatabaseHandleCloudTask
import com.heytap.nearx.cloudconfig.datasource.task.FileHandleCloudTask
import com.heytap.nearx.cloudconfig.datasource.task.NetSourceDownCloudTask
import com.heytap.nearx.cloudconfig.datasource.task.PluginFileHandlerCloudTask
import com.heytap.nearx.cloudconfig.device.DeviceInfo
import com.heytap.nearx.cloudconfig.observable.Scheduler
import com.heytap.nearx.cloudconfig.stat.TaskStat
import com.heytap.nearx.net.ICloudHttpClient

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 检查更新管理
 *
 */
class ConfigUpdateManager constructor(
    private val dirConfig: DirConfig,
    private val controller: CloudConfigCtrl,
    private val stateListener: ConfigListener,
    private val httpClient: ICloudHttpClient,
    private val areaHost: AreaHost,
    private val iRetryPolicy: CloudConfigTask,
    private val checkUpdateRequest: CheckUpdateClient,
    private val signatureKey: String,
    private val iLogic: ConfigLogic

) {
    /**
     * Codes whose download was started by handleUpdateList; they are added and removed under lock,
     * onDownloadFinished removes them by configId, and clearCaches empties the list.
     */
    private val downloadingConfigs: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()
    /**
     * Zero-length array used only as the monitor for updates to downloadingConfigs.
     */
    private val lock = ByteArray(0)
    /**
     * Codes with a check request in flight; doCheckUpdate skips any code already here, so one code
     * is not sent by two overlapping checks, and it releases the codes in a finally block.
     */
    private val checkingCodes: CopyOnWriteArraySet<String?> = CopyOnWriteArraySet()

    /**
     * 0 = 网络状态未知 , 1 = 仅wifi
     */
    private val downloadFlags: CopyOnWriteArrayList<Int> = CopyOnWriteArrayList()

    /**
     * Logger taken from controller.M(); logMessage writes debug lines through it, and the invalid
     * and disabled reports write warnings through it.
     */
    private val logger: Logger = controller.M()

    /**
     * cleanCaches
     */
    fun clearCaches() {
        // Empties both in-flight records, so codes cleared here can be checked or downloaded again
        // at once.
        downloadingConfigs.clear()
        checkingCodes.clear()
    }

    /**
     * Removes configId from the downloading list under lock; an id that is not present leaves the
     * list unchanged.
     */
    fun onDownloadFinished(configId: String, configType: Int, version: Int) {
        synchronized(lock) {
            if (downloadingConfigs.contains(configId)) {
                downloadingConfigs.remove(configId)
            }
        }
    }

    /**
     * Null or empty keys are dropped first, so an all-empty keyList yields an empty batch, which
     * doCheckUpdate returns from early. The method returns true whatever the Runnable's outcome.
     */
    fun checkUpdate(context: Context, productId: String, keyList: List<String>): Boolean {
        Scheduler.f.a(Runnable {
            val keys = keyList.filter { !it.isNullOrEmpty() }

            // Each item pairs the code with its local version from dirConfig.m; for example, code
            // "a" stored at version 3 becomes CheckUpdateConfigItem("a", 3).
            val willCheckList = keys.map { CheckUpdateConfigItem(it, getLocalVersion(it)) }
            if (!areaHost.host().isNullOrEmpty()) {
                doCheckUpdate(context, willCheckList, productId)
            } else {
                // With no host no request is made; every item is reported with error -101, and
                // reportCheckUpdateError records one retry failure even when the batch is empty.
                stateListener.onHostUnavailable(DeviceInfo.b(context))
                reportCheckUpdateError(willCheckList)
            }
            // Runs after both the request branch and the no-host branch.
            controller.n0(AtomicBoolean(false))
        })

        return true
    }

    /**
     * 拉取最新配置文件 ,并判断下载
     */
    private fun doCheckUpdate(context: Context, checkUpdateList: List<CheckUpdateConfigItem>, pid: String) {

        // Any Exception from the request or from response handling is caught below, logged, and
        // passed to iLogic.onUnexpectedException, so it does not leave the Runnable.
        try {

            //过滤正在检测更新的列表
            val willCheckList: List<CheckUpdateConfigItem>
            // Filtering and claiming happen in one block synchronized on the set, so two
            // concurrent checks cannot both claim the same code; if every code is already claimed,
            // no request is sent.
            synchronized(checkingCodes) {
                willCheckList =
                    checkUpdateList.filterNot { checkingCodes.contains(it.c()) }
                if (willCheckList.isEmpty()) {
                    return
                }
                checkingCodes.addAll(willCheckList.map {
                    val configCode = it.c()
                    stateListener.onConfigChecking(configCode.toString())
                    configCode
                })
            }

            logMessage("will checking $willCheckList", "Request")

            // A host that already contains "/v2/checkUpdate" is used as is; otherwise the product
            // id is inserted, e.g. host "h" with pid "p1" gives "h/v2/p1/checkUpdate".
            val url = areaHost.host().let {
                if (!it.contains("/v2/checkUpdate")) {
                    return@let it + "/v2/" + pid + "/checkUpdate"
                } else {
                    return@let it
                }
            }

            if (DebugConfig.isDebug()) {
                Log.d("CloudConfig", LogFormatter.format("checkupdate:" + pid + " ver:" + dirConfig.D().toString()))
            }
            val response = try {
                checkUpdateRequest.checkUpdate(
                    url,
                    willCheckList, dirConfig.q()
                )
            } finally {
                // Codes are released before the response is validated, and also when the request
                // throws, so a mismatched or failed reply does not block the next check of those codes.
                synchronized(checkingCodes) {
                    checkingCodes.removeAll(willCheckList.map { it.c() })
                }
            }
            // A reply that omits any requested code stops here with no further report, because
            // isResponseMatching has already sent the -11 error.
            if (!isResponseMatching(willCheckList, response)) {
                return
            }
            // Only 200 from response.c() leads to processing; any other value reports every
            // requested item with -101 and records one retry failure.
            when (response.c()) {
                200 -> {
                    // An empty list with 200 is still reported as a check error for every item,
                    // but a positive g() is still passed to dirConfig.G.
                    if (response.d().isNullOrEmpty()) {
                        logMessage(
                            "config update list is empty, need not to pull new configs",
                            "Request"
                        )
                        reportCheckUpdateError(willCheckList)
                        response.g()?.let {
                            if (it > 0) {
                                dirConfig.G(it)
                            }
                        }
                        return
                    }
                    // A non-empty list is processed only when g() is positive; a null or
                    // non-positive g() falls through to the invalid-item reports below.
                    response.g()?.let {
                        if (it > 0) {
                            // Cleared before the downloads start, so the flags describe only this
                            // batch.
                            downloadFlags.clear()
                            // On full success dirConfig.G gets g(), E(-1) is set and the retry
                            // policy is reset. On failure E gets 1 if any flag 1 was added, else
                            // 0; e.g. one WIFI-only item refused on a non-WIFI network gives E(1).
                            if (handleUpdateList(context, response.d(), pid)) {
                                dirConfig.G(response.g()!!)
                                dirConfig.E(-1)
                                iRetryPolicy.reset()
                            } else {
                                if (downloadFlags.contains(1)) {
                                    dirConfig.E(1)
                                } else {
                                    dirConfig.E(0)
                                }
                                // A retry failure is recorded unless dirConfig.x() equals 1 and
                                // dirConfig.w() is true at the same time.
                                if (dirConfig.x() != 1 || !dirConfig.w()) {
                                    iRetryPolicy.recordFailure(System.currentTimeMillis().toString())
                                }
                            }
                            // dirConfig.j() runs after both outcomes, and the return that follows
                            // skips the invalid-item reports.
                            dirConfig.j()
                            return
                        }
                    }
                    //信息错误，上报告知
                    logMessage("unavailable checkUpdate Request, maxVersion is 0", "Request")
                    // Items whose l() is not positive are reported with -2; a null l() throws here
                    // and is caught by the outer handler.
                    val invalidUpdateList = response.d().filter { it.l()!! <= 0 }
                    invalidUpdateList.forEach { updateItem ->
                        reportInvalidConfig(updateItem.c()!!, updateItem.h())
                    }
                }
                else -> {
                    logMessage(
                        "request failed, errorCode is ${response.c()}. please check network , request params or server response",
                        "Request"
                    )
                    reportCheckUpdateError(willCheckList)
                }
            }
        } catch (ex: Exception) {
            logMessage("checkUpdateRequest failed, reason is $ex", "Request")
            iLogic.onUnexpectedException(ex.message ?: "", ex)

        }
    }

    /**
     * 上报配置项已删除或下发条件变更
     * @param updateConfigItem UpdateConfigItem 配置项
     * @param currentVersion Int
     */
    private fun reportDeletedConfig(updateConfigItem: UpdateConfigItem, currentVersion: Int) {
        // Sends error -8 with the given version in the message; callers pass the local version, or
        // -1 from the clean-up branch when no local file is found.
        val errorMsg =
            "后台已删除停用配置或者下发条件发生变更，配置项code [${updateConfigItem.c()!!}]，配置项Version [${currentVersion}]，请检查对应配置项是否正确！！"
        stateListener.onConfigError(
            updateConfigItem.h()!!,
            updateConfigItem.c()!!,
            -8, IllegalArgumentException(errorMsg)
        )
    }

    /**
     * 配置项已存在
     *
     * @param updateConfigItem UpdateConfigItem 配置项
     */
    private fun reportAlreadyExists(updateConfigItem: UpdateConfigItem) {
        // Sends error -5; handleUpdateList uses it for an equal version, and for a local version
        // newer than the offered one when h() is not 3.
        stateListener.onConfigError(
            updateConfigItem.h()!!,
            updateConfigItem.c()!!,
            -5,
            IllegalArgumentException("配置项已存在。")
        )
    }

    /**
     * 检查报错
     *
     * @param checkUpdateList List<CheckUpdateConfigItem>
     */
    private fun reportCheckUpdateError(checkUpdateList: List<CheckUpdateConfigItem>) {
        // Records one retry failure per call, whatever the list size, then sends one -101 error
        // per item with 0 as the first argument.
        iRetryPolicy.recordFailure(System.currentTimeMillis().toString())
        checkUpdateList.forEach {
            stateListener.onConfigError(
                0,
                it.c()!!,
                -101,
                IllegalStateException("配置项 ：${it.c()} 请求检查更新出错.....")
            )
        }

    }

    /**
     * 无效的config
     */
    private fun reportInvalidConfig(configCode: String, configType: Int?) {
        // Logged as a warning and sent with code -2; a null configType is sent as 0.
        val errorMsg = "非法的产品id 或 配置项code [${configCode}]，请检查配置后台对应配置项是否正确！！"
        logger.warn("DataSource", errorMsg)
        stateListener.onConfigError(
            configType ?: 0,
            configCode, -2, IllegalArgumentException(errorMsg)
        )
    }

    /**
     * 校验响应
     *
     * @param willCheckList List<CheckUpdateConfigItem> 请求列表
     * @param response CheckUpdateConfigResponse         响应映射
     * @return Boolean
     */
    private fun isResponseMatching(
        willCheckList: List<CheckUpdateConfigItem>,
        response: CheckUpdateConfigResponse
    ): Boolean {
        // An empty or null list counts as matching and is left to the 200 branch. Otherwise every
        // requested code must appear in the reply, and the first missing one raises -11 and ends
        // the check; e.g. request [a, b] with reply [a] reports only b. Extra codes in the reply
        // are accepted.
        val responseKeys = CopyOnWriteArrayList<String?>()

        if (!response.d().isNullOrEmpty()) {
            response.d().forEach {
                responseKeys.add(it.c()!!)
            }
            for (cfg in willCheckList) {
                if (!responseKeys.contains(cfg.c())) {
                    stateListener.onConfigError(
                        0, cfg.c()!!, -11,
                        IllegalStateException(
                            "response config_code:$responseKeys no match request config_code:${cfg.c()}, response data:${response.d()}"
                        )
                    )
                    return false
                }
            }
        }
        return true
    }

    /**
     * 执行下载操作
     */
    private fun handleUpdateList(context: Context, updateList: List<UpdateConfigItem>, pid: String): Boolean {
        // success becomes false only through downloadConfig; items reported as existing, deleted,
        // invalid or disabled leave it unchanged.
        var success = true
        for (configItem in updateList) {
            // A null l() counts as 0 and takes the disabled branch; values below -2 match no
            // branch and are skipped without a report.
            val newVersion = configItem.l() ?: 0
            val configCode = configItem.c()!!
            val currentVersion = getLocalVersion(configCode)
            when {
                /**
                 * 正常流程
                 */
                newVersion > 0 -> {
                    // Equal versions are reported as already present. A local version above
                    // newVersion is reported as existing, or as deleted when h() is 3. Only a
                    // strictly newer version is downloaded, e.g. local 2 and new 5.
                    if (currentVersion == newVersion) {
                        //重复版本
                        reportAlreadyExists(configItem)
                    } else {
                        //大于当前版本号，同时非删除状态则开始下载
                        if (currentVersion > newVersion) {
                            if (configItem.h() != 3) {
                                reportAlreadyExists(configItem)
                            } else {
                                reportDeletedConfig(configItem, currentVersion)
                            }
                        } else {
                            logMessage("start download ConfigItem: $configItem", "Down[${configItem.c()}]")
                            stateListener.onConfigLoading(configItem.h()!!, configItem.c()!!, newVersion)
                            // The code is recorded as downloading before the task starts.
                            synchronized(lock) {
                                downloadingConfigs.add(configItem.c()!!)
                            }
                            // Kotlin's and is not short-circuit, so the remaining items are still
                            // downloaded after an earlier failure.
                            success = success and downloadConfig(context, configItem)
                        }
                    }
                }

                /**
                 * 配置删除清理逻辑
                 */
                newVersion == -1 -> {
                    // With h() other than 3, the path for the current local version is resolved.
                    // An existing file is passed to dirConfig.i and announced through
                    // onConfigCleared with version -1; a missing file is reported as deleted.
                    if (configItem.h() != 3) {
                        val configCode = configItem.c()!!
                        //配置项在本地已下载则进行删除处理
                        val path: String = dirConfig.a(
                            configCode,
                            getLocalVersion(configCode),
                            configItem.h()!!
                        )
                        val file = File(path)
                        if (file.exists()) {
                            dirConfig.i(
                                configCode,
                                configItem.h()!!,
                                file
                            )
                            logMessage("start delete local ConfigItem: $file", "Clean")
                            stateListener.onConfigCleared(configItem.h()!!, configItem.c()!!, newVersion, file.path)
                        } else {
                            logMessage("unavailable module was found $configCode", "Clean")
                            reportDeletedConfig(configItem, newVersion)
                        }
                    } else {
                        reportDeletedConfig(configItem, currentVersion)
                    }
                }

                /**
                 * 可能是非法的 productId
                 */
                newVersion == -2 -> {
                    reportInvalidConfig(configItem.c()!!, configItem.h())
                }
                // A 0 is logged as a warning and sent with code -3, and a null h() is sent as 0.
                newVersion == 0 -> {
                    val errorMsg =
                        "后台已停用配置，配置项code [${configItem.c()!!}]，请检查对应配置项是否正确！！"
                    logger.warn("DataSource", errorMsg)
                    stateListener.onConfigError(
                        configItem.h() ?: 0,
                        configItem.c()!!,
                        -3, IllegalArgumentException(errorMsg)
                    )
                }
            }
        }

        if (success) {
            val currentTime = System.currentTimeMillis()
            // The time key is "<pid>-lastCheckUpdateTime", and it is written only when no download
            // in the batch failed.
            controller.K().i("$pid-lastCheckUpdateTime", currentTime)
        }

        return success
    }


    /**
     * 开始下载
     */
    private fun downloadConfig(context: Context, configItem: UpdateConfigItem): Boolean {
        // Items with d() equal to 1 are refused when the network string is not "WIFI". Flag 1 is
        // added, stat.h(-12) is set, and the error carries stat.c(). The early return comes before
        // the try, so neither the stat event nor reportDownloadFailure runs.
        val networkType = DeviceInfo.b(context)
        val stat: TaskStat = iLogic.newTaskStat(configItem)
        val tag = "Down[${configItem.c()}]"
        logMessage(
            "检查网络状态: 当前为「${if (configItem.d() == 1) "仅Wifi下载" else "有网络均可下载"}」",
            tag
        )

        //状态判断，只允许对应的类型下载,做单独的检查
        if (configItem.d() == 1 && networkType != "WIFI") {
            downloadFlags.add(1)

            stat.h(-12)
            stateListener.onConfigError(
                configItem.h()!!,
                configItem.c()!!, stat.c(), IllegalStateException(
                    "当前设备网络类型 [$networkType] 与下载配置项：${configItem.c()} 设置网络类型 [WIFI] 不匹配" +
                            " ,请检查当前设置网络..."
                )
            )
            return false
        }

        try {

            // The download's retry count comes from iRetryPolicy.retryTimes(), converted to Int.
            val task = NetSourceDownCloudTask(
                dirConfig,
                httpClient,
                stat,
                configItem,
                signatureKey,
                iRetryPolicy.retryTimes().toInt()
            )

            val store = task.e()

            // After a successful download, the stored result goes to a second task picked by h(),
            // one each for 2, 1 and 3; other values are only logged.
            if (store.isSuccess()) {
                logMessage("配置项 [${store.configInfo()?.configId()}]下载校验成功，文件目录为: ${store.path()}", tag)

                when (configItem.h()) {
                    /**
                     * 文件型
                     */
                    2 -> {
                        logMessage("解压配置项[${store.configInfo()?.configId()}] 并存放至文件目录", tag)
                        FileHandleCloudTask(dirConfig, store, stat).e()
                    }
                    /**
                     * SDK型
                     */
                    1 -> {
                        logMessage("解压配置项[${store.configInfo()?.configId()}] 并存放至 数据库", tag)
                        DatabaseHandleCloudTask(dirConfig, store, stat).e()
                    }
                    /**
                     * 插件型
                     */
                    3 -> {
                        logMessage("解压配置项[${store.configInfo()?.configId()}] 存放至插件包目录", tag)
                        PluginFileHandlerCloudTask(dirConfig, store, stat).f()
                    }
                    else -> {
                        logMessage(
                            "未知的配置项${store.configInfo()?.configId()}]，解压失败",
                            tag
                        )
                    }
                }
            } else {
                logMessage("配置项 [${store.configInfo()?.configId()}] 下载失败...", tag)
            }
            // The result comes from stat.d(), read after both tasks, rather than from
            // store.isSuccess().
            return stat.d()
        } catch (exc: Throwable) {
            // A throw is recorded on stat through stat.e, and after the finally block the method
            // reaches return false.
            stat.e(exc)
        } finally {
            // The finally block runs on both the normal return and the catch path:
            // reportDownloadFailure runs whenever stat.d() is false, and a non-null
            // stat.i(context) is recorded as event "10010"/"10011".
            if (!stat.d()) {
                reportDownloadFailure(context, configItem, stat, tag)
            }
            //上报行为
            stat.i(context)?.let {
                iLogic.recordEvent(context, "10010", "10011", it)
            }
        }
        return false
    }

    private fun reportDownloadFailure(
        context: Context,
        configItem: UpdateConfigItem,
        stat: TaskStat,
        tag: String
    ) {

        // The error carries stat.c() as its code and stat.b() in its message.
        stateListener.onConfigError(
            configItem.h()!!, configItem.c()!!, stat.c(),
            IllegalStateException("下载失败异常配置项：${configItem.c()}, 错误信息 ：message-> ${stat.b()}")
        )

        // The network string is read again at failure time, so it can differ from the one checked
        // before the download. Flag 0 is added for "UNKNOWN", and flag 1 for "WIFI" when d() is 1.
        // Other cases add no flag.
        val currentType = DeviceInfo.b(context)
        logMessage("cloudConfig:[${configItem.c()!!}].... 下载失败了,当前网络状态：$currentType", tag)
        // 有网络类型的下载模式，则加入下载完成与否列表中
        if (currentType == "UNKNOWN") {
            downloadFlags.add(0)
        }
        if (currentType == "WIFI" && configItem.d() != null && configItem.d()!! == 1) {
            downloadFlags.add(1)
        }
    }


    /**
     * Local version for a code, read from dirConfig.m; it is used both for the request items and
     * for the download decisions.
     */
    private fun getLocalVersion(configCode: String): Int {
        return dirConfig.m(configCode)
    }

    /**
     * Every debug message goes through the logger with the given tag; a null message is logged as
     * "null".
     */
    private fun logMessage(message: Any?, tag: String) {
        logger.debug(tag, message.toString())
    }

}
