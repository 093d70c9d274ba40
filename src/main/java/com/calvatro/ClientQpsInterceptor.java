/*
 * Limits outgoing requests with a sliding window kept in a static list of request timestamps
 * shared by every instance. Each intercepted request is checked against that list. Once the list
 * holds at least the configured count and its oldest entry is newer than the configured window,
 * the request is refused with a locally built error response and never reaches the network.
 * Checking and pruning run under one static lock behind an unlocked pre-check. Accepted requests
 * are appended and passed down the chain. Either force flag bypasses the limit, and a missing
 * config or a count of zero turns it off.
 */
package com.calvatro;

import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 客户端流控拦截器 Client limits the number of requests per unit time
 */
public class ClientQpsInterceptor extends CloudKitInterceptor {
    // 请求时间列表，用于统计单位时间内的请求数量
    private static volatile CopyOnWriteArrayList<Long> requestTimes = new CopyOnWriteArrayList<>();
    /**
     * Guards appends together with the check-then-prune sequence, so no thread can add a timestamp
     * between another thread's check and its pruning.
     */
    private static Object lock = new Object();

    /**
     * 记录请求时间
     */
    private void recordRequest(long currentTime){
        // Failures are only logged, so the request is still sent even if its time was not
        // recorded.
        try {
            synchronized (lock) {
                getRequestTimes().add(currentTime);
            }
        } catch (Exception e) {
            CloudKitLog.info(getTag(), Thread.currentThread() + ", addError:" + e.getMessage());
        }
    }

    /**
     * Returns true only when limiting is active, the request is not forced and the window is full;
     * any exception is logged and yields false, which lets the request through.
     */
    private boolean isOverLimit(boolean isForceAllowed, long currentTime){
        boolean isUserForceMark = CloudHeaderInterceptor.isForceAllow();
        int clientQpsCount = getClientQpsCount();
        boolean isExceedCount = false;
        try {
            // This unlocked pre-check skips the lock while the list is below the count. Pruning
            // also only happens past this point, so the list simply grows until it reaches the
            // count.
            if (getRequestTimes().size() >= clientQpsCount && clientQpsCount > 0 && !isForceAllowed && !isUserForceMark) {
                CloudKitLog.info(getTag(),  Thread.currentThread() + ", match qps , isForceAllow:" + isForceAllowed + ", isUserForceMark:" + isUserForceMark + ", listSize: " + getRequestTimes().size() + ", clientQpsCount:" + clientQpsCount);
                synchronized (lock) {
                    // Re-checked under the lock because another thread may have pruned the list
                    // since the pre-check.
                    if (getRequestTimes().size() >= clientQpsCount && clientQpsCount > 0 && !isForceAllowed && !isUserForceMark) {
                        CloudKitLog.info(getTag(),  Thread.currentThread() + ",got lock!!!, match qps , isForceAllow:" + isForceAllowed + ", isUserForceMark:" + isUserForceMark + ", listSize: " + getRequestTimes().size() + ", clientQpsCount:" + clientQpsCount);
                        // 检查当前时间和最早的请求时间，如果在指定时间内请求数量超过上限，拦截请求
                        isExceedCount = checkExceedCount(currentTime);
                    }
                    CloudKitLog.info(getTag(),  Thread.currentThread() + ", isExceedCount：" + isExceedCount);
                    // Pruning runs only for a request that will be accepted, which opens room
                    // before intercept records its time; refused requests leave the list
                    // untouched.
                    if (!isExceedCount) {
                        // 移除已过期的请求时间
                        removeExpiredRequests(currentTime);
                    }
                }
            }
        } catch (Exception e) {
            CloudKitLog.info(getTag(),  Thread.currentThread() + ", error:" + e.getMessage());
        }
        return isExceedCount;
    }

    public static void clearRequestTimes(){
        // Clears without taking the lock, which resets the window for every instance that uses the
        // static list.
        requestTimes.clear();
    }

    private CloudBaseResponse<String> buildTooFrequentResponse() {
        CloudBaseResponse<String> info = new CloudBaseResponse<>();
        info.code = 100000;
        info.data = null;
        info.errmsg = "request too frequently, client qps limit";
        return info;
    }

    /**
     * Only the oldest entry at index 0 is compared. Example with count 3 and window 1000 ms: list
     * [100, 600, 900] at now 1050 gives gap 950 < 1000, so the window is exceeded; at now 1150 the
     * gap is 1050 and the request passes.
     */
    private boolean checkExceedCount(long currRequestTime) {
        long clientQpsTime = getClientQpsTime();
        int clientQpsCount = getClientQpsCount();
        boolean isExceedCount = false;
        if (getRequestTimes().size() >= clientQpsCount && clientQpsCount > 0) {
            // 获取最早的请求时间
            long preRequestTime = getRequestTimes().get(0);
            long gapTime = currRequestTime - preRequestTime;
            if (gapTime < clientQpsTime) {
                CloudKitLog.info(getTag(), Thread.currentThread() + ", match qps , set ExceedCount true, currRequestTime:" + currRequestTime + ", preRequestTim" + preRequestTime + ", timeGap:" + gapTime + ", clientQpsTime:" + clientQpsTime);
                isExceedCount = true;
            } else {
                CloudKitLog.info(getTag(), Thread.currentThread() + ", match qps , not exceed!" + gapTime);
            }
        }
        return isExceedCount;
    }

    /**
     * 移除已过期的请求时间
     */
    private void removeExpiredRequests(long currTime){
        // Walks from the newest entry back to the first one at least a window old, then drops it
        // and every older entry; this relies on the list being in ascending time order. Example
        // with window 1000: list [100, 600, 900] at now 1150 gives gaps 250 and 550 at indexes 2
        // and 1, then 1050 at index 0, so only index 0 is removed and [600, 900] remains.
        long clientQpsTime = getClientQpsTime();
        // 从最新的请求往前找第一个已过期的位置，移除该位置及之前的请求时间
        int toRemoveIndex = getRequestTimes().size() - 1;
        for (; toRemoveIndex >= 0; toRemoveIndex--) {
            long currGapTime = currTime - getRequestTimes().get(toRemoveIndex);
            boolean isGapAcceptable = currGapTime >= clientQpsTime;
            // Only the first and last positions examined are logged, keeping output short for long
            // lists.
            if (toRemoveIndex == 0 || getRequestTimes().size() - 1 == toRemoveIndex) {
                CloudKitLog.info(getTag(), Thread.currentThread() + ", isTimeExceedGap:" + isGapAcceptable + ", index: " + toRemoveIndex + ", timeGap:" + currGapTime);
            }
            if (isGapAcceptable) {
                CloudKitLog.info(getTag(), Thread.currentThread() + "break, isExceedGap:" + isGapAcceptable + ", &index: " + toRemoveIndex + ", timeGap:" + currGapTime);
                break;
            }
        }
        CloudKitLog.info(getTag(), Thread.currentThread() + ", finalToRemovedIndex:" + toRemoveIndex);
        // An index of -1 means no entry has expired, so nothing is removed; the upper bound guards
        // against the list having shrunk meanwhile.
        if (toRemoveIndex >= 0 && toRemoveIndex < getRequestTimes().size()) {
            List<Long> expired = getRequestTimes().subList(0, toRemoveIndex + 1);
            getRequestTimes().removeAll(expired);
            CloudKitLog.info(getTag(), Thread.currentThread() + "list has toRemoved [0~" + (toRemoveIndex + 1) + ") nowsize is: " + getRequestTimes().size());
        }
    }

    /**
     * With no server config or no clientQps entry this returns 0, and every limit check requires a
     * count above 0, so limiting is then off.
     */
    protected int getClientQpsCount() {
        if (AppContextHolder.getServerConfig() != null && AppContextHolder.getServerConfig().clientQps != null) {
            return AppContextHolder.getServerConfig().clientQps.count;
        }
        return 0;
    }

    protected long getClientQpsTime() {
        if (AppContextHolder.getServerConfig() != null && AppContextHolder.getServerConfig().clientQps != null) {
            return AppContextHolder.getServerConfig().clientQps.time;
        }
        return 0L;
    }

    protected String getTag() {
        return "Interceptor.ClientQps";
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (CloudAnnotationUtil.shouldSkip(this, chain)) {
            return chain.proceed(chain.request());
        }

        Request request = chain.request();
        boolean isForceAllowed = isForceAllowed(request);
        boolean isUserForceMark = CloudHeaderInterceptor.isForceAllow();
        // The same timestamp is used for the check and for the recorded entry, so the stored time
        // matches the one compared.
        long currRequestTime = System.currentTimeMillis();

        // 检查当前时间和最早的请求时间，如果在指定时间内请求数量超过上限，拦截请求
        boolean isExceedCount = isOverLimit(isForceAllowed, currRequestTime);

        CloudKitLog.info(getTag(), Thread.currentThread() + ", release lock or never unlock, isForceAllow:" + isForceAllowed + ", isUserForceMark:" + isUserForceMark + ", isExceedCount:" + isExceedCount
                + ", listSize: " + getRequestTimes().size() + ", currRequestTime:" + currRequestTime + ", clientQpsTime:" + getClientQpsTime());

        // Forced requests are recorded even when over the limit, so the list can grow past the
        // count.
        if (isForceAllowed || isUserForceMark || !isExceedCount) {
            recordRequest(currRequestTime);
            Response response = chain.proceed(request);
            CloudKitLog.info(getTag(), Thread.currentThread() + "not intercept");
            return response;
        } else {
            CloudKitLog.info(getTag(), Thread.currentThread() + "intercept!!!!!!!!!");
            // The refused request never calls chain.proceed, and its time is not recorded.
            return buildResponse(request, buildTooFrequentResponse());
        }
    }

    protected CopyOnWriteArrayList<Long> getRequestTimes() {
        return requestTimes;
    }

}
