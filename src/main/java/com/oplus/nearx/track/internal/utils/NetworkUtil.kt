/*
 * Reports whether the device is connected, whether the active network is Wi-Fi, and a
 * 2G/3G/4G/5G/WIFI label, all read from the active NetworkInfo. It can also notify one listener of
 * network changes. registerNetworkListener tries a default-network callback first and falls back
 * to a connectivity broadcast receiver if that registration throws. Each path keeps its
 * registration in a field of this singleton, so later calls are ignored. getNetworkTypeName checks
 * connectivity, turns Wi-Fi into -101 and mobile into its subtype, then maps that through
 * toGeneration to a name. Failures are logged and give false, 0 or "UNKNOWN" instead of throwing.
 */
package com.oplus.nearx.track.internal.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * @desc Network connection status listening and state retrieval tool class
 */
object NetworkUtil {

    /**
     * Set once by registerStateReceiver and never cleared here, so the receiver is registered at
     * most once and keeps the first listener it was given.
     */
    private var stateReceiver: NetworkStateReceiver? = null

    /**
     * Assigned before registration is attempted, so it stays non-null even if
     * registerDefaultNetworkCallback throws and the receiver fallback is used; later calls then
     * register nothing.
     */
    private var networkCallback: ConnectivityCallback? = null

    interface ConnectListener {
        fun onNetworkChanged()
    }

    /**
     * 判断WIFI是否连接。
     */
    fun isWifiNetwork(context: Context?): Boolean {
        if (context == null) {
            Logger.d(
                    LogHelper.getLogTag(),
                    "NetworkUtil",
                    "isWifiNetwork, context is null, return it."
            )
            return false
        }
        // A null connectivity service, no active network or a non-WIFI type name all yield a
        // transport type other than 2, and so false.
        return (2 == getTransportType(context))
    }

    /**
     * 获取网络类型。2 表示 WIFI，1 表示移动网络，0 表示其他。
     */
    @SuppressLint("MissingPermission")
    private fun getTransportType(context: Context?): Int {
        // 0 remains for a null context, no active network, or a type name that is neither WIFI nor
        // MOBILE (compared ignoring case).
        var transportType = 0
        if (context == null) {
            return transportType
        }
        val mConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = mConnectivityManager?.activeNetworkInfo
        if (info != null) {
            when {
                "WIFI".equals(info.typeName, ignoreCase = true) -> {
                    transportType = 2
                }
                "MOBILE".equals(info.typeName, ignoreCase = true) -> {
                    transportType = 1
                }
            }
        }
        return transportType
    }

    /**
     * 判断网络是否连接
     *
     * @param context 上下文
     * @return true 已连接
     */
    @SuppressLint("MissingPermission")
    fun isNetworkConnected(context: Context): Boolean {
        var available = false
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val networkInfo = cm?.activeNetworkInfo
            if (networkInfo != null) {
                // Either flag is enough, so an available but not yet connected network counts as
                // connected; any exception leaves the result false.
                available = networkInfo.isAvailable || networkInfo.isConnected
            }
        } catch (e: Exception) {
            Logger.d(
                    LogHelper.getLogTag(),
                    "NetworkUtil",
                    "isNetworkConnected exception"
            )
        }
        return available
    }

    private fun registerStateReceiver(context: Context, connectListener: ConnectListener) {
        // A second call while a receiver exists does nothing, even with a different listener.
        if (stateReceiver == null) {
            stateReceiver = NetworkStateReceiver(connectListener)
            val intentFilter = IntentFilter()
            // 添加网络状态广播的对应action
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            // CONNECTIVITY_ACTION broadcasts then reach NetworkStateReceiver.onReceive, which
            // forwards them to the listener.
            context.registerReceiver(stateReceiver, intentFilter)

            Logger.info(
                    LogHelper.getLogTag(),
                    "TrackUpload",
                    "Register BroadcastReceiver"
            )
        }
    }

    fun registerNetworkListener(context: Context, connectListener: ConnectListener) {
        try {
            val cm =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (networkCallback == null) {
                networkCallback = ConnectivityCallback(connectListener)
                // If cm is null nothing is registered and no exception occurs, yet networkCallback
                // is already set, so the receiver fallback is not used either.
                cm?.registerDefaultNetworkCallback(networkCallback!!)

                Logger.info(
                        LogHelper.getLogTag(),
                        "TrackUpload",
                        "Register ConnectivityManager"
                )
            }
        } catch (e: Exception) {
            Logger.info(
                    LogHelper.getLogTag(),
                    "TrackUpload",
                    "registerNetworkListener exception: ${e.message}, use registerReceiver way replace."
            )
            // Reached on any exception from the callback path, so the listener is then driven by
            // broadcasts instead.
            registerStateReceiver(context, connectListener)
        }
    }

    /**
     * NetworkCallback
     */
    class ConnectivityCallback(private var connectListener: ConnectListener?) :
            ConnectivityManager.NetworkCallback() {

        /**
         * Only logs; capability changes never reach the listener.
         */
        override fun onCapabilitiesChanged(
          network: Network,
          networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)

            Logger.info(
                    LogHelper.getLogTag(),
                    "TrackUpload",
                    "onCapabilitiesChanged is calling."
            )
        }

        override fun onAvailable(network: Network) {
            super.onAvailable(network)

            Logger.info(
                    LogHelper.getLogTag(),
                    "TrackUpload",
                    "onAvailable is calling, The network status changes, upload data."
            )
            // This is the only callback that notifies the listener; onLost and
            // onCapabilitiesChanged only log.
            connectListener?.onNetworkChanged()
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            Logger.info(
                    LogHelper.getLogTag(),
                    "TrackUpload",
                    "onLost is calling."
            )
        }
    }

    /**
     * 网络状态广播接收者实现类
     */
    class NetworkStateReceiver(private var connectListener: ConnectListener?) :
            BroadcastReceiver() {
        /**
         * A null context returns early, since isNetworkConnected needs one for the log message.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            /* 如果相等的话就说明网络状态发生了变化 */
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent?.action) {
                Logger.info(
                        LogHelper.getLogTag(),
                        "TrackUpload",
                        "The network status changes, upload data. NetworkConnectedStatus = " +
                                isNetworkConnected(
                                        context
                                )
                )
                // Called for every connectivity broadcast, whether the network came up or went
                // down.
                connectListener?.onNetworkChanged()
            }
        }
    }

    /**
     * 将移动网络子类型映射为代数：1=2G，2=3G，3=4G，4=5G，0=未知；-101 表示 WIFI
     */
    private fun toGeneration(networkType: Int): Int {
        // Worked cases: subtype 13 gives 3, shown as "4G"; 20 gives 4, "5G"; 2 gives 1, "2G"; an
        // unlisted value such as 0 gives 0, "UNKNOWN". -101 passes through unchanged so the Wi-Fi
        // marker survives.
        return when (networkType) {
            -101 -> -101
            20 -> 4
            1, 2, 4, 7, 11 ->
                1
            3, 5, 6, 8, 9, 10, 12, 14, 15 ->
                2
            13 -> {
                3
            }
            else -> 0
        }
    }

    /**
     * 获取网络类型的String描述，如2G/3G/4G/5G/WIFI
     */
    fun getNetworkTypeName(context: Context): String {
        var typeName = "UNKNOWN"
        // 判断是否无网络
        if (!isNetworkConnected(context)) return typeName

        try {
            // 获取NetworkType
            var networkType = 0
            // A non-null cast here: if the service were null the cast throws and the catch leaves
            // "UNKNOWN".
            val connectMgr = context.getSystemService(
              Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val networkInfo = connectMgr.activeNetworkInfo
            val type: Int? = networkInfo?.type
            Logger.info(
              LogHelper.getLogTag(), "NetworkUtil",
                    "getNetworkType type=[${networkInfo?.type}], subtype=[${networkInfo?.subtype}], =[${networkInfo?.subtypeName}]"
            )


            // Any type other than Wi-Fi or mobile, including a null networkInfo, leaves
            // networkType at 0 and so ends as "UNKNOWN".
            when (type) {
                // -101 标记 WIFI
                ConnectivityManager.TYPE_WIFI ->
                    networkType = -101
                // networkInfo cannot be null here, because its type matched TYPE_MOBILE.
                ConnectivityManager.TYPE_MOBILE ->
                    networkType = networkInfo!!.subtype
            }


            // 获取network类型
            val trackNetworkType = toGeneration(networkType)
            typeName = when (val gType = trackNetworkType) {
                1 -> "2G"
                2 -> "3G"
                3 -> "4G"
                4 -> "5G"
                else -> {
                    // Of the remaining codes only -101 is named "WIFI"; 0 and anything else become
                    // "UNKNOWN".
                    if (gType == -101) {
                        "WIFI"
                    } else {
                        "UNKNOWN"
                    }
                }
            }
        } catch (e: Exception) {
            // The label stays "UNKNOWN" if any step above throws.
            Logger.d(
                    LogHelper.getLogTag(),
                    "NetworkUtil",
                    "getNetworkType error=[${LogHelper.getStackTraceString(e)}]"
            )
        }
        return typeName
    }
}
