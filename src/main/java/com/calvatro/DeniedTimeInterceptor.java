/*
 * Decides for each request in an OkHttp chain whether to call the server or return a locally built
 * denial. The window's start and end are read from the server config on every call. When the
 * config or its forbidden section is absent they fall back to 0, which leaves no current time
 * inside the window. A request that is force-allowed, or a set global force-allow flag, lets the
 * call through even inside the window, and skipped requests bypass every check.
 */
package com.calvatro;

import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;

import java.io.IOException;
import java.util.Random;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * While the current time lies inside the client forbidden period, answers requests
 * with a local denial response instead of contacting the server, unless forced.
 */
public class DeniedTimeInterceptor extends CloudKitInterceptor {
    public DeniedTimeInterceptor() {
    }

    private CloudBaseResponse<String> createDeniedResponse() {
        CloudBaseResponse<String> cloudBaseResponse = new CloudBaseResponse<>();
        cloudBaseResponse.code = 100001;
        cloudBaseResponse.data = null;
        cloudBaseResponse.errmsg = "in server deny duration time";
        // Retry delay is the window length plus random jitter below 14,400,000 ms; with start
        // 1000, end 5000 and a draw of 200 it is 4200.
        cloudBaseResponse.delayRetryTime = (new Random().nextInt(14400000) + this.getDeniedEndTime()) - this.getDeniedStartTime(); // 4H!!!!!!!
        return cloudBaseResponse;
    }

    private long getDeniedStartTime() {
        return AppContextHolder.getServerConfig() != null && AppContextHolder.getServerConfig().clientForbidden != null ? AppContextHolder.getServerConfig().clientForbidden.startTime : 0L;
    }

    private long getDeniedEndTime() {
        return AppContextHolder.getServerConfig() != null && AppContextHolder.getServerConfig().clientForbidden != null ? AppContextHolder.getServerConfig().clientForbidden.endTime : 0L;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (CloudAnnotationUtil.shouldSkip(this, chain)) {
            return chain.proceed(chain.request());
        } else {
            Request request = chain.request();
            boolean forceAllow = isForceAllowed(request);
            boolean userForceMark = CloudHeaderInterceptor.isForceAllow();
            long now = System.currentTimeMillis();
            long begin = this.getDeniedStartTime();
            long end = this.getDeniedEndTime();
            // Both ends are inclusive, so a request at exactly the end time is still denied.
            boolean inDeniedDuration = now >= begin && now <= end;
            CloudKitLog.info("Interceptor.DeniedTime", "isForceAllow :" + forceAllow + ", isUserForceMark:" + userForceMark + ", isInDeniedDuration:" + inDeniedDuration + ", begin\uff1a" + begin + ", end:" + end + ", curr:" + now);
            // Either force flag alone is enough to proceed, however the window is set.
            if (!forceAllow && !userForceMark && inDeniedDuration) {
                CloudBaseResponse deniedResponse = this.createDeniedResponse();
                Response response = this.buildResponse(request, deniedResponse);
                CloudKitLog.info("Interceptor.DeniedTime", "intercept !!!!!!!!! :" + deniedResponse.toString());
                return response;
            } else {
                return chain.proceed(request);
            }
        }
    }
}
