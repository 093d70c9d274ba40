/*
 * Rewrites an OkHttp request's scheme and host to a region-specific base URL from AppProvider.
 * intercept first lets needIntercept and the NoDynamicHost annotation stop the rewrite. It then
 * looks up the host config by the tag from getHostKey and picks the URL for the configured region,
 * or the default URL when no region is set. Only that URL's scheme and host are copied onto the
 * original URL, and whenever a step yields nothing the request proceeds unchanged.
 */
package com.calvatro;

import android.text.TextUtils;

import com.platform.account.net.netrequest.annotation.NoDynamicHost;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CloudReplaceHostInterceptor extends BaseHostInterceptor {
    private String getDefaultHost(String tag) {
        // 返回默认host
        if (AppProvider.getHostConfig(tag) == null) return null;
        return AppProvider.getHostConfig(tag).getDefaultUrl();
    }

    /**
     * Returns null when there is no request or no host config for tag, and falls back to the
     * default URL when the global config or its region is missing or empty.
     */
    private String getRegionalHost( String tag,Request request) {
        if (request == null) {
            return null;
        }
        if (AppProvider.getHostConfig(tag) == null){
            return null;
        }
        if (AppProvider.getConfig() == null || TextUtils.isEmpty(AppProvider.getConfig().getRegion())) return getDefaultHost(tag);
        String region = AppProvider.getConfig().getRegion();
        return AppProvider.getHostConfig(tag).getUrl(region);
    }

    /**
     * Requests carrying the NoDynamicHost annotation keep their original host.
     */
    private boolean shouldReplaceHost(Request request) {
        return CloudAnnotationUtil.getAnnotation(request, NoDynamicHost.class) == null;
    }

    /**
     * A parse failure is logged and gives null, which makes intercept skip the rewrite.
     */
    private String extractHost(String originUrl) {
        if (!TextUtils.isEmpty(originUrl)) {
            try {
                HttpUrl httpUrl = HttpUrl.parse(originUrl);
                return httpUrl != null ? httpUrl.host() : null;
            } catch (Exception e) {
                NetRequestLogger.info("CloudReplaceHostInterceptor", "exception = " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * When a global config exists and isHttps() is false, the scheme is forced to http whatever
     * the URL says; otherwise the URL's own scheme is used.
     */
    private String extractScheme(String originUrl) {
        if (!TextUtils.isEmpty(originUrl)) {
            if (AppProvider.getConfig() == null || AppProvider.getConfig().isHttps()) {
                try {
                    HttpUrl httpUrl = HttpUrl.parse(originUrl);
                    return httpUrl != null ? httpUrl.scheme() : null;
                } catch (Exception e) {
                    NetRequestLogger.info("CloudReplaceHostInterceptor", "exception = " + e.getMessage());
                }
            } else {
                return "http";
            }
        }
        return null;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (!needIntercept(request)) {
            NetRequestLogger.info("CloudReplaceHostInterceptor", "no need intercept");
            return chain.proceed(request);
        }

        if (!shouldReplaceHost(request)) {
            NetRequestLogger.debug("CloudReplaceHostInterceptor", "not intercept, no need change host");
            return chain.proceed(request);
        }
        String tag = getHostKey(request);
        String url = getRegionalHost(tag,request);
        NetRequestLogger.info("CloudReplaceHostInterceptor", "url = " + url);
        if (TextUtils.isEmpty(url)) {
            return chain.proceed(request);
        }

        String newScheme = extractScheme(url);
        String newHost = extractHost(url);
        if (!TextUtils.isEmpty(newScheme) && !TextUtils.isEmpty(newHost)) {
            HttpUrl newUrl = request.url().newBuilder().scheme(newScheme).host(newHost).build();
            NetRequestLogger.info("CloudReplaceHostInterceptor", "final url = " + newUrl.toString());
            return chain.proceed(request.newBuilder().url(newUrl).build());
        }

        return chain.proceed(request);
    }
}
