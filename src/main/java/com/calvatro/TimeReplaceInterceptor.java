/*
 * Retries a request once when an HTTP 200 response carries body code 402 with a positive server
 * time. The time source is reset to that value, the request is re-signed with a new timestamp and
 * signature, and the retry's response is returned. Every other case returns the first response
 * unchanged.
 */
package com.calvatro;

import com.google.gson.reflect.TypeToken;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Time Replace interceptor
 */
public class TimeReplaceInterceptor extends CloudPreParseInterceptor {


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (CloudAnnotationUtil.shouldSkip(this, chain)) {
            return chain.proceed(chain.request());
        }
        Request request = chain.request();
        //发起请求
        Response response = chain.proceed(request);
        if (200 != response.code()) {
            return response;
        }
        //读取response的body
        CloudBaseResponse<Object> preParse = preParseResponse(request, response, new TypeToken<CloudBaseResponse<Object>>() {
        }.getType());
        if (preParse != null && 402 == preParse.code) {
            long time = 0;
            // The body is parsed a second time with a Long data type to read the server time; a
            // missing value leaves the time at 0.
            CloudBaseResponse<Long> preParseResp = preParseResponse(request, response, new TypeToken<CloudBaseResponse<Long>>() {
            }.getType());
            if (preParseResp != null && preParseResp.data != null) {
                time = preParseResp.data;
            }
            CloudKitLog.info("Interceptor.Code402", " Server return 402 need to replace time:" + time);
            if (time <= 0) {
                return response;
            }
            // 替换时间
            TimeProvider.replaceTime(time, 0);
            // addSignHeaders runs after replaceTime, so the timestamp it reads is taken after the
            // replacement.
            Request newRequest = addSignHeaders(request);
            CloudKitLog.info("Interceptor.Code402", " send new request after replace request and sign");
            Response newResponse = chain.proceed(newRequest);
            response.close();
            return newResponse;
        }
        return response;
    }

    /**
     * header() replaces any existing timestamp and signature values, so the retry carries one
     * fresh pair rather than two.
     */
    private Request addSignHeaders(Request oldRequest) {
        String timeStamp = String.valueOf(TimeProvider.currentTime());
        return oldRequest
                .newBuilder()
                .header("CLOUD-KIT-TIMESTAMP", timeStamp)
                .header("CLOUD-KIT-SIGN",
                        CloudHeaderInterceptor.buildSignature(oldRequest, "HMAC1_SK",
                                timeStamp))
                .build();
    }
}
