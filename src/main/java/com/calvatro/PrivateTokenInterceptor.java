/*
 * Declares an abstract interceptor that first lets CloudAnnotationUtil.shouldSkip bypass it, then
 * checks whether the URL's fourth path segment is private. In every branch the same request is
 * passed to chain.proceed unchanged. Private requests also log a delay flag and a retry count.
 */
package com.calvatro;

import com.heytap.cloudkit.libcommon.netrequest.bean.CloudServerConfig;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 第四段路径不是 private 的请求直接放行，其余请求记录日志后继续
 */
public abstract class PrivateTokenInterceptor extends CloudKitInterceptor {

    public PrivateTokenInterceptor(int order, String tag) {
        this.order = order;
        this.tag = tag;
    }

    private final int order;

    /**
     * Used as the log tag for both messages.
     */
    private final String tag;

    private final static Object LOCK = new Object();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (CloudAnnotationUtil.shouldSkip(this, chain)) {
            return chain.proceed(chain.request());
        }
        Request request = chain.request();
        List<String> pathSegments = request.url().pathSegments();
        // pathSegments is zero-based, so index 3 is the fourth segment, and fewer than four
        // segments gives an empty string that never matches. CloudReportApi's report path has
        // public there, so its call passes straight through.
        String apiType = pathSegments.size() < 4 ? "" : pathSegments.get(3);
        boolean isPrivate = "private".equalsIgnoreCase(apiType);
        if (!isPrivate) {
            CloudKitLog.info(tag, "not intercept  isPrivate:" + isPrivate);
            return chain.proceed(request);
        }
        // 当前使用的token
        String currentToken = request.header("CLOUD-KIT-TOKEN");

        boolean needDelay = false;
        int retryNum = 0;
        CloudServerConfig serverPrivateConfig = AppContextHolder.getServerConfig();
        if (serverPrivateConfig != null) {

        }

        CloudKitLog.info(tag, "not intercept config active:" + needDelay + ", maxCount:" + retryNum);

        return chain.proceed(request);

    }
}
