/*
 * OkHttp interceptor that looks inside HTTP 200 responses for a server code of 428 and then
 * retries, at most three rounds per thread. Each round either resends with fresh auth headers,
 * when the request carried an outdated schr, or first sends an init request using the static
 * token. The attempt count lives in a thread-local that is reset after success or exhaustion.
 * After a failed run, the parsed body is edited with diagnostics or the init result and rebuilt
 * into the returned response.
 */
package com.calvatro;

import com.google.gson.reflect.TypeToken;
import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.netrequest.CloudCommonService;
import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.utils.CloudDeviceInfoUtil;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RefreshInterceptor extends CloudKitInterceptor {

    private static final String TAG = "Interceptor.Code428";

    /**
     * Per-thread attempt counter starting at 0. It is read on entry and set back to 0 when a retry
     * succeeds and when the loop ends.
     */
    private ThreadLocal<Integer> sRetryCount = ThreadLocal.withInitial(RefreshInterceptor::initialCount);

    /**
     * Static token shared by all instances; it is sent with every init request and set through
     * setToken.
     */
    private static String token;

    private Request addAuthHeaders(Request request) {
        // A single timestamp feeds both the header and the signature, so the two agree.
        String timestamp = String.valueOf(TimeProvider.now());
        String schr = CloudHeaderInterceptor.getSchr();
        String hmac = CloudMgcManager.getMgc();
        String sign = CloudHeaderInterceptor.buildSignature(request, "HMAC1_SK", timestamp);
        return request.newBuilder()
                .header("CLOUD-KIT-SCHR", schr)
                .header("CLOUD-KIT-TIMESTAMP", timestamp)
                .header("CLOUD-KIT-MAGIC", hmac)
                .header("CLOUD-KIT-SIGN", sign)
                .build();
    }

    private boolean isRefreshRequired(Request request, Response response) {
        // A body that preParseResponse cannot turn into a CloudBaseResponse counts as needing no
        // refresh.
        CloudBaseResponse<Object> cloudResponse = preParseResponse(request, response,new TypeToken<CloudBaseResponse<Object>>(){}.getType());
        if (cloudResponse != null) {
            int serverCode = cloudResponse.code;
            if (428 == serverCode) {
                CloudKitLog.info(TAG, "intercept " + Thread.currentThread() + ", ServerCode:" + serverCode);
                return true;
            }
        }
        return false;
    }

    private static Integer initialCount() {
        return 0;
    }

    private CloudBaseResponse<String> requestInit() {
        return InitRequestSender.sendInitRequest(TAG, ServiceFactory.create(CloudCommonService.class), token, true);
    }

    public static void setToken(String token) {
        RefreshInterceptor.token = token;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (CloudAnnotationUtil.shouldSkip(this, chain)) {
            return chain.proceed(chain.request());
        }
        boolean init = false;
        Request originalRequest = chain.request();
        Response originalResponse = chain.proceed(originalRequest);
        // Only HTTP 200 responses are inspected, because 428 arrives as the code inside the body.
        if (200 != originalResponse.code()) {
            CloudKitLog.info(TAG, "not intercept, " + Thread.currentThread() + ", Code:" + originalResponse.code());
            return originalResponse;
        }
        if (isRefreshRequired(originalRequest, originalResponse)) {
            Integer tempCount = sRetryCount.get();
            // Continuing from the stored count means, for example, that a stored 2 leaves one
            // round before the cap of 3.
            int count = tempCount == null ? 0 : tempCount;
            CloudBaseResponse<String> response = null;
            boolean isSchrChanged = false;
            while (count < 3) {
                sRetryCount.set(++count);
                CloudKitLog.info(TAG, Thread.currentThread() + " got refresh init, currentValue:" + count);
                String schr = originalRequest.header("CLOUD-KIT-SCHR");
                if (!Objects.equals(schr, CloudHeaderInterceptor.getSchr()) && !isSchrChanged) {
                    // The request carries an older schr; retry once with current headers before sending init.
                    init = true;
                } else {
                    response = requestInit();
                    // Init counts as successful only with code 200 and non-empty data.
                    init = 200 == response.code
                            && !TextUtils.isEmpty(response.data);
                    CloudKitLog.warn(TAG, Thread.currentThread() + "sendInitRequest result:" + init);
                }
                if (init) {
                    Request rebuildRequest = addAuthHeaders(originalRequest);
                    // The previous response is closed before the chain is called again.
                    originalResponse.close();
                    originalResponse = chain.proceed(rebuildRequest);
                    // Success needs a 2xx status and no 428 code inside the new body.
                    if (originalResponse.isSuccessful() && !isRefreshRequired(originalRequest, originalResponse)) {
                        CloudKitLog.warn(TAG, Thread.currentThread() + ", isInitSucess and retry originalRequest success");
                        sRetryCount.set(0);
                        return originalResponse;
                    } else {
                        // Marks the stale-schr shortcut as used, so the next round sends an init
                        // request instead.
                        isSchrChanged = true;
                        CloudKitLog.warn(TAG, Thread.currentThread() + ", isInitSucess and retry originalRequest still 428");
                    }
                } else if (response.code == CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError()) {
                    CloudKitLog.warn(TAG, Thread.currentThread() + " network error, no need to sendInitRequest");
                    break;
                }
            }
            sRetryCount.set(0);
            CloudKitLog.info(TAG, Thread.currentThread() + "retry init failed,, return isInitSuccess:" + init);
            CloudBaseResponse<Object> cloudResponse = preParseResponse(originalRequest, originalResponse,new TypeToken<CloudBaseResponse<Object>>(){}.getType());
            if (cloudResponse == null) {
                return originalResponse;
            }
            // If init succeeded but the server still answers 428, the message is replaced with the
            // current schr, token, init time and app version. If the last init failed, its code
            // and message replace the server's.
            if (init && cloudResponse.code == 428) {
                cloudResponse.errmsg =
                        "schr:" + CloudHeaderInterceptor.getSchr() +
                                ", token: " + AccountManager.getInstance().getToken() +
                                ", init-time:" + CloudHeaderInterceptor.getInitTime() +
                                ", appversion:" + CloudDeviceInfoUtil.getIntegrationAppVersionCode(AppContextHolder.getContext());
            } else if (!init && response != null) {
                cloudResponse.code = response.code;
                cloudResponse.errmsg = response.errmsg;
            }
            return buildResponse(originalRequest, cloudResponse);
        }
        return originalResponse;
    }


}
