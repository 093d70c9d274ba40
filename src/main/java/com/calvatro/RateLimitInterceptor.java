/*
 * Throttles requests per URL path after the server's response body carries code 429. A static map,
 * shared by every instance, keeps the time each path's limit began and its length in milliseconds.
 * While a path is inside that window, intercept answers locally with a built response and does not
 * call the network, unless the request or the global force-allow mark overrides it. Once the
 * window has passed, the entry is dropped and the call goes through. A server 429 is replaced by a
 * built response and starts a new window.
 */
package com.calvatro;

import com.google.gson.reflect.TypeToken;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RateLimitInterceptor extends CloudKitInterceptor {
    /**
     * Keyed by the encoded path alone, so different query strings share one limit; a concurrent
     * map lets parallel intercept calls read and write it.
     */
    private static ConcurrentHashMap<String, LimitRecord> limitMap = new ConcurrentHashMap<>();

    /**
     * Body of a local reply: no data, a message giving the wait, and delayRetryTime in
     * milliseconds so the caller can back off.
     */
    private CloudBaseResponse<String> createLimitResponse(int code, long delayRetryTime) {
        CloudBaseResponse<String> cloudBaseResponse = new CloudBaseResponse<>();
        cloudBaseResponse.code = code;
        cloudBaseResponse.data = null;
        cloudBaseResponse.errmsg = "request too frequently, still in delay duration, please retry after " + delayRetryTime + " millseconds";
        cloudBaseResponse.delayRetryTime = delayRetryTime;
        return cloudBaseResponse;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Skipped requests bypass the limit check and also never record a new limit.
        if (CloudAnnotationUtil.shouldSkip(this, chain)) {
            return chain.proceed(chain.request());
        }
        Request request = chain.request();
        String encodedPath = request.url().encodedPath();
        boolean forceAllowed = isForceAllowed(request);
        boolean userForceMark = CloudHeaderInterceptor.isForceAllow();
        LimitRecord limitRecord = limitMap.get(encodedPath);
        if (limitRecord != null) {
            long startTime = limitRecord.startTime;
            long duration = limitRecord.duration;
            long currentTimeMillis = System.currentTimeMillis();
            // The window is half-open: with start 1000 and duration 5000, a request at 5999 is
            // blocked and one at 6000 is not.
            boolean inDelayDuration = currentTimeMillis < startTime + duration;
            CloudKitLog.info("Interceptor.Code429", "Url in limitMap, isForceAllow:" + forceAllowed + "  isUserForceMark:" + userForceMark + "  isInDelayDuration:" + inDelayDuration);
            // Either override lets the request reach the network inside the window; the record
            // stays, because only an expired window removes it.
            if (!forceAllowed && !userForceMark && inDelayDuration) {
                // The remaining wait comes from a fresh clock reading; for example start 1000,
                // duration 5000 and now 3000 give 3000.
                CloudBaseResponse localLimitResponse = createLimitResponse(100002, (startTime + duration) - System.currentTimeMillis());
                Response response = buildResponse(request, localLimitResponse);
                CloudKitLog.info("Interceptor.Code429", "return locallimitResponse:" + localLimitResponse.toString());
                return response;
            }
            if (!inDelayDuration) {
                limitMap.remove(encodedPath);
                CloudKitLog.info("Interceptor.Code429", "removed in limitmap: " + encodedPath);
            }
        }
        Response responseProceed = chain.proceed(request);
        CloudBaseResponse baseResponse = preParseResponse(request, responseProceed, new TypeToken<CloudBaseResponse<Object>>() {
        }.getType());
        // Only a parsed body with code 429 starts a limit; a body that can't be parsed (null) or
        // any other code returns the real response untouched.
        if (baseResponse == null || baseResponse.code != 429) {
            return responseProceed;
        }
        // The body is parsed again with Long data to read the window length.
        CloudBaseResponse cloudBaseResponse = preParseResponse(request, responseProceed, new TypeToken<CloudBaseResponse<Long>>() {
        }.getType());
        LimitRecord newLimitRecord = new LimitRecord();
        Object data = cloudBaseResponse != null ? cloudBaseResponse.data : null;
        // Missing data gives a zero-length window, which has already expired by the next request,
        // so that request removes the record and proceeds.
        newLimitRecord.duration = data != null ? ((Long) data).longValue() : 0L;
        newLimitRecord.startTime = System.currentTimeMillis();
        // put replaces any earlier record for the path, so the newest 429 sets the window.
        limitMap.put(encodedPath, newLimitRecord);
        Response limitResponse = buildResponse(request, createLimitResponse(429, newLimitRecord.duration));
        // The real response is closed once the built one is ready, since it is no longer returned
        // and its body must be released.
        responseProceed.close();
        CloudKitLog.info("Interceptor.Code429", "Server return 429 prepare to limit:" + encodedPath + "  limitStartTime:" + newLimitRecord.startTime + "  limitDuration:" + newLimitRecord.duration);
        return limitResponse;
    }

    /**
     * Window start in epoch milliseconds from currentTimeMillis, and window length in
     * milliseconds.
     */
    private static class LimitRecord {
        public long startTime;
        public long duration;
    }
}
