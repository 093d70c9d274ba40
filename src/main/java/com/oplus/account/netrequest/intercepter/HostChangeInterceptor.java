/*
 * Points requests at the global domain held by DomainManager, keeping the path and query but
 * replacing the scheme, host and port. Each request that isIgnoreIntercept lets through first has
 * its original scheme and host recorded. When no global domain is set, the request goes out
 * unchanged.
 */
package com.oplus.account.netrequest.intercepter;

import android.text.TextUtils;

import com.oplus.account.netrequest.mgr.DomainManager;
import com.oplus.account.netrequest.utils.LogUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 修改域名拦截器
 *
 */
public class HostChangeInterceptor extends BaseInterceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (isIgnoreIntercept(request)) {
            LogUtils.info("AcIntercept.Host", "ignore intercept!");
            return chain.proceed(request);
        }

        // Scheme and host are joined with no separator, so https and a.com give httpsa.com.
        String currentDomain = request.url().scheme() + request.url().host();
        DomainManager.getInstance().recordHost(currentDomain);
        String globalDomain = DomainManager.getInstance().getGlobalDomain();
        if (TextUtils.isEmpty(globalDomain)) {
            LogUtils.info("AcIntercept.Host", "ignore intercept: global domain empty!");
            return chain.proceed(request);
        }
        LogUtils.info("AcIntercept.Host", "change host to : " + globalDomain);

        Request.Builder builder = request.newBuilder();
        HttpUrl httpUrl = request.url();
        // globalDomain must parse as a full URL. The port comes from it, so a domain with no
        // explicit port gets its scheme's default port.
        HttpUrl newUrl = HttpUrl.parse(globalDomain);
        return chain.proceed(builder.url(httpUrl.newBuilder()
                .scheme(newUrl.scheme())
                .host(newUrl.host())
                .port(newUrl.port())
                .build()).build());
    }
}
