/*
 * Coalesces concurrent async requests that share a methodId: the first caller starts run on a
 * request thread, later callers within the timeout only queue their callbacks, and the single
 * result is sent to every queued callback. The three maps are keyed by methodId, and executeAsync
 * and requestFinish reach them only through tasks posted with runOnSchedulerThread. finishRequest
 * clears all three maps for the key, so the next call for that methodId starts a fresh request.
 */
package com.calvatro

import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcThreadPoolUtils

/**
 * 按 methodId 合并同时发起的异步请求，结果分发给所有等待的回调；超时后可重新发起
 */
class AsyncApiInvoker(private val tag: String, private val baseAppId: String) {
    /**
     * Milliseconds, compared with differences of System.currentTimeMillis in isExecuting; it is
     * read on every call, so a new value applies from the next call on.
     */
    var timeout: Long = AcAccountConfig.DEFAULT_REQ_TIMEOUT
    /**
     * Callbacks waiting for each methodId, in arrival order; finishRequest removes the whole list
     * at once.
     */
    private val pendingCallbacks: HashMap<String, ArrayList<PendingCallback>> = HashMap()
    /**
     * Start time of the request in flight for each methodId; a present entry is what makes later
     * calls join instead of starting a new request.
     */
    private val startTimes: HashMap<String, Long> = HashMap()
    /**
     * The internalCall of the request currently running for each methodId; handleTimeout and
     * finishRequest drop it.
     */
    private val activeCallbacks: HashMap<String, AcCallback<Any>> = HashMap()

    fun executeAsync(methodId: String,
                         traceId: String,
                         callback: AcCallback<*>,
                         run: (AcCallback<Any>) -> Unit): Unit {
        AcLogUtil.i(tag, "executeAsync $methodId , appId: $baseAppId, traceId: $traceId")
        // The work is posted to the scheduler thread and this call returns at once.
        AcThreadPoolUtils.runOnSchedulerThread {
            this.executeAsyncImpl(methodId, traceId, callback, run)
        }
    }

    fun executeAsyncImpl(methodId: String,
                             traceId: String,
                             callback: AcCallback<*>,
                             run: (AcCallback<Any>) -> Unit) {
        // Must run before addCallback, because isExecuting may call handleTimeout, which flushes
        // the pending list; adding first would hand the new caller the timeout error meant for the
        // old waiters.
        val isExecuting = isExecuting(methodId)
        AcLogUtil.i(tag, "executeAsyncImpl $methodId , isExecuting: $isExecuting, appId: $baseAppId, traceId: $traceId")
        // The unchecked cast lets all waiters share one list; each of them later receives the same
        // result object.
        addCallback(methodId, traceId, callback as AcCallback<Any>)
        if (!isExecuting) {
            // Bound to the first caller's traceId, so requestFinish logs only that traceId, though
            // the result reaches every waiter.
            val internalCall = object : AcCallback<Any> {
                override fun call(result: Any) {
                    this@AsyncApiInvoker.requestFinish(traceId, methodId, result)
                }
            }
            activeCallbacks[methodId] = internalCall
            // The request itself runs on a request thread and reports back through
            // internalCall.
            AcThreadPoolUtils.runOnRequestThread {
                AcLogUtil.i(tag, "executeAsyncImpl $methodId on ${Thread.currentThread().id}, appId: $baseAppId")
                run.invoke(internalCall)
            }
        }
    }

    private fun addCallback(methodId: String, traceId: String, callback: AcCallback<Any>) {
        var entry = PendingCallback(traceId, callback)
        val callbackList = pendingCallbacks[methodId]
        if (callbackList != null) {
            callbackList.add(entry)
        } else {
            pendingCallbacks[methodId] = ArrayList<PendingCallback>().apply { add(entry) }
        }
    }

    /**
     * Example with timeout 10000: a first call at 1000 stores 1000 and returns false; a call at
     * 5000 sees 4000 elapsed and returns true; a call at 12000 sees 11000 elapsed, times out the
     * old waiters, stores 12000 and returns false.
     */
    private fun isExecuting(methodId: String): Boolean {
        val currentTime = System.currentTimeMillis()
        // A first call records its start time but counts as not yet running
        val pre = if (startTimes[methodId] == null) {
            startTimes[methodId] = currentTime
            0L
        } else {
            startTimes[methodId] ?: 0L
        }
        AcLogUtil.i(tag, "isExecuting pre = $pre, current = $currentTime , timeout = $timeout")
        // A start time later than now, meaning the clock went backwards, is handled the same way
        // as an expired request.
        if (pre.toLong() > 0 && (((currentTime - pre.toLong()) > timeout) || (pre.toLong() > currentTime))) {
            handleTimeout(methodId)
            startTimes[methodId] = currentTime
        } else if (pre.toLong() > 0) {
            return true
        }
        return false
    }

    /**
     * Answers every waiting callback with an ERROR_REQUEST_TIMEOUT response through finishRequest,
     * which also clears startTimes; isExecuting then stores the new start time.
     */
    private fun handleTimeout(methodId: String) {
        AcLogUtil.e(tag, "onAsyncTimeout, methodId: $methodId, appId: $baseAppId")
        activeCallbacks.remove(methodId)
        val re = ResponseEnum.ERROR_REQUEST_TIMEOUT
        finishRequest(methodId, AcApiResponse<Any?>(re.code, re.remark))
    }

    private fun requestFinish(traceId: String, methodId: String, result: Any) {
        AcLogUtil.i(tag, "requestFinish response traceId:$traceId $methodId on ${Thread.currentThread().id},appId: $baseAppId}")
        // Finishing is posted to the scheduler thread, the same entry used by executeAsync.
        AcThreadPoolUtils.runOnSchedulerThread {
            this.finishRequest(methodId, result)
        }
    }

    /**
     * The result must be an AcApiResponse; any other object from run makes this cast throw
     * ClassCastException.
     */
    private fun finishRequest(methodId: String, result: Any): Unit {
        val re = result as AcApiResponse<Any>
        AcLogUtil.i(tag, "requestFinishImpl response $methodId on ${Thread.currentThread().id}, code: ${re.code}, appId: $baseAppId, size: ${pendingCallbacks[methodId]?.size}")
        // The list is removed before dispatch, so callers arriving afterwards build a new list
        // instead of joining this one.
        val callbackList = pendingCallbacks.remove(methodId)
        if (callbackList != null) {
            val iterator = callbackList.iterator()
            while (iterator.hasNext()) {
                val bean = iterator.next()
                AcLogUtil.i(tag, "requestFinishImpl callback traceId: ${bean.traceId}")
                // Each callback is posted separately to the callback thread.
                AcThreadPoolUtils.runOnSchedulerCallBackThread {
                    AcLogUtil.i(tag, "runOnSchedulerCallBackThread callback call traceId: ${bean.traceId}")
                    bean.callback.call(result)
                    AcLogUtil.i(tag, "runOnSchedulerCallBackThread callback finish traceId: ${bean.traceId}")
                }
            }
        }
        activeCallbacks.remove(methodId)
        // Without this entry, the next isExecuting for methodId treats the call as the first one.
        startTimes.remove(methodId)
    }
}
