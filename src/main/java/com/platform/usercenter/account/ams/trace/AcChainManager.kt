/*
 * Collects trace events into in-progress chains keyed by trace id and batches finished chains for
 * upload. The normal path is getOrCreateChain, then addTraceEvent for each event, then
 * finishChain, which queues the chain on a thread pool. On that thread the chain is merged with
 * the persisted chains and capped. It is then either uploaded with the whole batch or saved to
 * storage. The pending list, the last upload time and the failure window are shared state,
 * mirrored in trace storage config keys. setTraceStorage must be called first, or nothing is
 * persisted.
 */
package com.platform.usercenter.account.ams.trace

import android.content.Context
import com.calvatro.LogUploadApi
import com.calvatro.NetworkBase
import com.calvatro.RegionUtil
import com.calvatro.SignUtil
import com.calvatro.TimeZoneHelper
import com.calvatro.TraceStorage
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcThreadPoolUtils

object AcChainManager {

    /**
     * Null until setTraceStorage is called; every persistence step uses a safe call, so without it
     * chains and counters live only in memory.
     */
    private var traceStorage: TraceStorage? = null

    /**
     * Finished chains awaiting upload, oldest first, capped at 30 by trimChainList and cleared
     * after a successful upload.
     */
    private val chainList by lazy { mutableListOf<Chain>() }

    /**
     * In-progress chains keyed by trace id; finishChain removes an entry.
     */
    private val currentChainMap by lazy { HashMap<String, Chain>() }

    /**
     * -1 means not yet read from storage; shouldUpload loads it lazily.
     */
    private var lastUploadTime: Long = -1L
    /**
     * lastFailTime and uploadFailCount form a one-day failure window; -1 means not loaded or no
     * failure recorded.
     */
    private var lastFailTime: Long = -1L
    private var uploadFailCount: Long = 0

    fun setTraceStorage(traceStorage: TraceStorage) {
        this.traceStorage = traceStorage
    }

    /**
     * 往需要监测的链路里面添加事件
     */
    @JvmStatic
    fun addTraceEvent(
        traceId: String?,
        context: Context,
        map: MutableMap<String, Any>,
        startMillis: Long,
        endMillis: Long,
        methodId: String,
        eventId: String?,
        requestBody: String?,
        responseBody: String?,
        result: Boolean? = null,
    ) {
        // A null or unknown trace id finds no chain, so the event is dropped without notice.
        val chain = getChain(traceId)
        chain?.add(
            context, map, startMillis, endMillis, methodId, eventId, requestBody, responseBody, result
        )
    }

    /**
     * 保存链路或上传链路
     */
    private fun scheduleUpload(
        context: Context,
        networkManager: NetworkBase,
        chain: Chain,
        forceUpload: Boolean
    ) {
        // finishChain has already removed the chain from the map, so outside this region it is
        // neither saved nor uploaded.
        if (!isChinaRegion()) {
            return
        }
        AcThreadPoolUtils.pool.execute {
            addChainInternal(chain, forceUpload, context, networkManager)
        }
    }

    private fun addChainInternal(
        chain: Chain,
        forceUpload: Boolean,
        context: Context,
        networkManager: NetworkBase,
    ) {
        // Merges persisted chains first, so the batch and the trimming also cover chains left by
        // earlier processes.
        loadCachedChains()
        AcLogUtil.s("AcChainManager", "add chain $chain")
        chainList.add(chain)
        // Trimming runs before shouldUpload, so its size check sees the capped list.
        trimChainList()
        AcLogUtil.i("AcChainManager", "add chain, size: ${chainList.size}, forceUpload: $forceUpload")
        val needUpload = shouldUpload(context, forceUpload)
        if (needUpload) {
            // On success storage is cleared and the new chain is never saved; it is saved only
            // when the upload fails, so it survives for a later batch.
            uploadChains(networkManager, context) {
                traceStorage?.saveTraceChain(chain)
            }
        } else {
            traceStorage?.saveTraceChain(chain)
        }
    }

    /**
     * 单天失败次数超过 5 次时不上报
     * 强制上报或积累超过 10 条链路时直接上报
     * 否则距上次上报超过 12 小时才上报
     */
    private fun shouldUpload(context: Context, forceUpload: Boolean): Boolean {
        var needUpload = false

        val curTime = System.currentTimeMillis()

        // lastFailTime 根据 uploadFailCount 联动
        if (lastFailTime == -1L) {
            // Both values are reloaded only while lastFailTime is -1, such as on the first call in
            // a process.
            lastFailTime = traceStorage?.getTraceConfig("SP_KEY_UPLOAD_FAIL_TIME", -1L) ?: -1L
            uploadFailCount = traceStorage?.getTraceConfig("SP_KEY_UPLOAD_FAIL_COUNT", 0L) ?: uploadFailCount
        }

        // 失败记录超过一天后清除
        if (lastFailTime > 0L && curTime - lastFailTime >= 86400000L) {
            traceStorage?.removeTraceConfig("SP_KEY_UPLOAD_FAIL_TIME")
            traceStorage?.removeTraceConfig("SP_KEY_UPLOAD_FAIL_COUNT")
            lastFailTime = -1L
            uploadFailCount = 0L
        }

        // The count must exceed 5, so a sixth failure in one window blocks all uploads until the
        // window expires.
        if (uploadFailCount > 5L) {
            AcLogUtil.e("AcChainManager", "failed counts bigger than MAX_FAIL_COUNT_ONE_DAY")
        } else if (!forceUpload && chainList.size <= 10) {
            if (lastUploadTime == -1L) {
                lastUploadTime = traceStorage?.getTraceConfig("SP_KEY_UPLOAD_TIME", -1L) ?: -1L
                // With no stored time, the clock starts now, so a time-based upload happens 12
                // hours later rather than immediately.
                if (lastUploadTime == -1L) {
                    lastUploadTime = System.currentTimeMillis()
                    traceStorage?.saveTraceConfig("SP_KEY_UPLOAD_TIME", lastUploadTime)
                }
            }
            // Example: a last upload at T and now at T + 43,200,001 ms gives true; exactly 12
            // hours gives false.
            needUpload = curTime - lastUploadTime > 43200000L
        } else {
            needUpload = true
        }

        return needUpload
    }


    private fun isChinaRegion() = "CN" == RegionUtil.getRegion()


    /**
     * 用于检查缓存内是否有未上传的 chain 数据
     */
    @JvmStatic
    fun scheduleCheckUpload(context: Context, networkManager: NetworkBase) {
        if (!isChinaRegion()) {
            return
        }
        AcThreadPoolUtils.pool.execute {
            checkUploadInternal(context, networkManager)
        }
    }

    private fun checkUploadInternal(context: Context, networkManager: NetworkBase) {
        loadCachedChains()
        val needUpload = shouldUpload(context, false)
        if (needUpload) {
            AcLogUtil.i("AcChainManager", "checkUpload -> upload")
            uploadChains(networkManager, context) {}
        }
    }

    /**
     * 结束链路
     */
    @JvmStatic
    fun finishChain(context: Context, networkManager: NetworkBase, traceId: String, forceUpload: Boolean) {
        // Removing before scheduling means a second finishChain for the same id does nothing, and
        // later events for that id are dropped.
        val chain = currentChainMap.remove(traceId)
        if (chain != null) {
            // 保存链路或上传链路
            scheduleUpload(context, networkManager, chain, forceUpload)
        }
    }

    /**
     * 获取或创建当前链路
     */
    @JvmStatic
    fun getOrCreateChain(traceId: String, businessId: String, logParentId: String = "0"): Chain {
        // An existing chain is reused; businessId and logParentId from later calls are ignored.
        var chain = currentChainMap[traceId]
        if (chain == null) {
            chain = Chain(traceId, businessId, logParentId)
            currentChainMap[traceId] = chain
        }
        return chain
    }

    /**
     * 获取当前链路
     */
    @JvmStatic
    fun getChain(traceId: String?): Chain? {
        return currentChainMap[traceId]
    }

    private fun loadCachedChains() {
        // Storage is read only when the in-memory list is empty, so pending chains are never read
        // twice.
        if (chainList.isEmpty()) {
            traceStorage?.let {
                val chainList = it.getTraceChainAll() ?: return
                // Sorting by creation time puts the oldest chain at index 0, which trimChainList
                // removes first.
                if (chainList.size > 1) {
                    chainList.sortWith(compareBy { chain -> chain.timestamp })
                }
                AcChainManager.chainList.addAll(chainList)
                AcLogUtil.i("AcChainManager", "read all cache in sp, size ${chainList.size}")
            }
        }
    }

    private fun trimChainList() {
        if (chainList.size > 30) {
            AcLogUtil.i("AcChainManager", "trimSize from ${chainList.size} to 30")
            val trimSize = chainList.size - 30
            // Example: 33 chains removes the 3 oldest, from memory and from storage.
            for (i in 1..trimSize) {
                val removeChain = chainList.removeAt(0)
                traceStorage?.removeTraceChain(removeChain.traceId)
            }
        }
    }

    /**
     * onFail runs only when the server call fails, not when the list is empty or the API cannot be
     * created, and those early returns do not count as failures.
     */
    private fun uploadChains(networkManager: NetworkBase, context: Context, onFail: () -> Unit) {
        if (chainList.isEmpty()) {
            AcLogUtil.e("AcChainManager", "uploadChains failed, chainStrList is empty")
            return
        }

        val curTime = System.currentTimeMillis()
        val offset = TimeZoneHelper.of(curTime).offset
        val pkgName = context.packageName
        // The signature covers the literal version tag, the package name and the same timestamp
        // sent in the request.
        val sign = SignUtil.sign("v1.0" + "," + pkgName + "," + curTime)
        val logUploadApi: LogUploadApi = try {
            val retrofit = networkManager.getRetrofit(null) ?: return
            retrofit.create(LogUploadApi::class.java)
        } catch (e: Exception) {
            AcLogUtil.i("AcChainManager", "create logUpLoadApi error")
            return
        }
        val logList = mutableListOf<String>()
        // Each chain is serialized to JSON through Chain.toString.
        chainList.forEach {
            logList.add(it.toString())
        }
        val call = if (networkManager.isOpen()) {
            logUploadApi.uploadLogWithOpen(curTime, offset, pkgName, sign, logList)
        } else {
            logUploadApi.uploadLog(curTime, offset, pkgName, sign, logList)
        }
        AcLogUtil.i("AcChainManager", "uploadChains at $curTime")
        call.let {
            val response = networkManager.retrofitCallSync(it, null)
            if (response.isSuccess) {
                AcLogUtil.i("AcChainManager", "uploadChains success")
                lastUploadTime = System.currentTimeMillis()
                traceStorage?.saveTraceConfig("SP_KEY_UPLOAD_TIME", lastUploadTime)
                // Memory and storage are cleared together, so uploaded chains are not reloaded.
                chainList.clear()
                traceStorage?.clearTraceChain()
            } else {
                // The count is saved on every failure, but the time only on the first, so the
                // window is measured from the first failure.
                uploadFailCount++
                traceStorage?.saveTraceConfig("SP_KEY_UPLOAD_FAIL_COUNT", uploadFailCount)
                if (lastFailTime == -1L) {
                    lastFailTime = System.currentTimeMillis()
                    traceStorage?.saveTraceConfig("SP_KEY_UPLOAD_FAIL_TIME", lastFailTime)
                }
                AcLogUtil.e("AcChainManager", "uploadChains error, code ${response.code}, msg ${response.msg} , curFailCount $uploadFailCount, preFailTime $lastFailTime")
                onFail.invoke()
            }
        }
    }

}
