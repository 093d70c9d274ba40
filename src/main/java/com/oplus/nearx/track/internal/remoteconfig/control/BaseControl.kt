/*
 * Base for cloud-config controls. A subclass supplies a parser and its entity classes, and the
 * shared CloudConfigCtrl is built from them lazily on first access to control. Construction picks
 * the environment, the log hook, device parameters, a 30-second retry policy and, for
 * international builds, an area code. checkUpdate limits network checks to one per two minutes.
 * updateVersion passes version notices only for this productId, and release destroys the
 * controller.
 */
package com.oplus.nearx.track.internal.remoteconfig.control

import android.content.Context
import android.os.SystemClock
import com.oplus.common.LogLevel
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.Env
import com.oplus.nearx.cloudconfig.api.AreaCode
import com.oplus.nearx.cloudconfig.api.ConfigParser
import com.oplus.nearx.cloudconfig.device.DeviceParams
import com.oplus.nearx.cloudconfig.retry.DefaultRetryPolicy
import com.oplus.nearx.track.internal.common.TrackEnv
import com.oplus.nearx.track.internal.common.content.ContentConfig
import com.oplus.nearx.track.internal.remoteconfig.CloudHttpClient
import com.oplus.nearx.track.internal.remoteconfig.LogDelegate
import com.oplus.nearx.track.internal.utils.LogHelper
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.track.internal.utils.toTrackAreaCode

internal abstract class BaseControl constructor(
    appId: Long,
    private val productId: String,
    private val enableRandomTimeRequest: Boolean = false
) {

    //保存上次检查的时间戳
    private var lastCheckTime: Long = 0

    //暴露控制器给子类使用
    protected val control: CloudConfigCtrl by lazy {
        // Because this runs lazily, createConfigParser and getServiceClasses are called on first
        // access, after the subclass is constructed, so subclass fields such as keys are already
        // set.
        newCloudConfigCtrl(
            ContentConfig.context,
            productId,
            CloudHttpClient(appId),
            createConfigParser(),
            *getServiceClasses().toTypedArray()
        )
    }

    /**
     * 获取Env配置
     */
    private fun resolveEnv(): Env {
        // Only TrackEnv.TEST maps to the test environment; every other value uses RELEASE.
        return when (val env = ContentConfig.env()) {
            TrackEnv.TEST -> {
                Env.TEST
            }
            else -> {
                Env.RELEASE
            }
        }
    }

    /**
     * 创建 CloudConfigCtrl
     */
    private fun newCloudConfigCtrl(
        context: Context,
        productId: String,
        cloudHttpClient: CloudHttpClient,
        configParser: ConfigParser,
        vararg clazz: Class<*>
    ): CloudConfigCtrl {
        // The controller's builder has no debug-provider, random-time or SDK-version settings:
        // the environment above decides debug mode, and requests are not spread in time.
        val builder = CloudConfigCtrl.Builder()
            //区分测试、线上环境
            .setEnv(resolveEnv())
            //日志打印等级
            .setLogLevel(LogLevel.LEVEL_VERBOSE)
            //日志桥接
            .setLogHook(LogDelegate())
            //业务productId
            .setProductId(productId)
            //解析策略
            .setConfigParser(configParser, *clazz)
            //请求参数
            .setDeviceParams(
                DeviceParams(
                    extraParams = mapOf(
                        "C_OS_VERSION" to (PhoneMsgUtil.getOsVersion() ?: "")
                    )
                )
            )
            //重试策略
            .setRetryPolicy(DefaultRetryPolicy(30_000L))
        // 业务地区配置: international builds take the area of the device's region (CN otherwise).
        if (ContentConfig.isUseINTL()) {
            // The track area code's value is matched against AreaCode names. If there is no match,
            // the area falls back to SEA.
            val area = toTrackAreaCode(ContentConfig.region()).value
            builder.setAreaCode(AreaCode.values().firstOrNull { it.name == area } ?: AreaCode.SEA)
        }
        return builder
            //自定义网络请求(HTTP)
            .setHttpClient(cloudHttpClient)
            .build(context)
    }

    /**
     * 检查一次拉取，返回结果是否拉取成功。
     * 这里会进行间隔检查，如果超过120s则会重新拉取
     */
    fun checkUpdate(): Boolean {
        val realTimeMillis = SystemClock.elapsedRealtime()
        // The interval is 2 * 60_000 = 120000 ms. With lastCheckTime 1_000_000 and now 1_100_000,
        // the gap of 100000 is not above it, so no fetch happens. lastCheckTime starts at 0 and
        // elapsedRealtime counts from boot, so the first call only fetches once the device has
        // been up more than two minutes.
        val isTimeToUpdate = Math.abs(realTimeMillis - lastCheckTime) > 2 * 60_000
        LogHelper.getLogger().debug(
            tag = "BaseControl",
            msg = "[$productId] [${javaClass.simpleName}] checkUpdate lastCheckTime=$lastCheckTime, " +
                    "interval =${Math.abs(realTimeMillis - lastCheckTime)}, isTimeToUpdate=$isTimeToUpdate"
        )
        if (isTimeToUpdate) {
            // The timestamp is stored before the fetch, so a failed fetch also waits the full two
            // minutes before the next try.
            lastCheckTime = realTimeMillis
            val result = control.checkUpdate()
            if (result) {
                LogHelper.getLogger().debug(tag = "BaseControl", msg = "[$productId] [${javaClass.simpleName}] checkUpdate productId of [$productId], checkUpdate success!")
                return true
            } else {
                LogHelper.getLogger().debug(tag = "BaseControl", msg = "[$productId] [${javaClass.simpleName}] checkUpdate productId of [$productId], checkUpdate fail!")
            }
        }
        // false covers both a throttled call and a failed fetch.
        return false
    }

    /**
     * 子类实现,提供配置解析器
     */
    abstract fun createConfigParser(): ConfigParser

    /**
     * 子类实现,返回业务config实体类
     */
    abstract fun getServiceClasses(): List<Class<*>>

    fun getConfigVersion(): Pair<String, Int> = control.productVersion()

    fun updateVersion(productId: String, version: Int) {
        // Version notices for another product are ignored.
        if (this.productId == productId) {
            control.notifyProductUpdated(version)
        }
    }

    /**
     * 资源销毁
     */
    open fun release() {
        control.destroy()
    }

    /**
     * Debug 设置
     */
    class DebugFlagProvider {
        /**
         * Reports the debug flag from ContentConfig.
         */
        fun isDebug(): Boolean {
            return ContentConfig.isDebug()
        }
    }

    companion object {
    }

}
