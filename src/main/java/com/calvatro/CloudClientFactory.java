/*
 * Builds OkHttp clients for network requests by putting four interceptors in a list and passing it
 * to OkHttpClientFactory2. The business-header interceptor takes its header manager from
 * AppProvider when one is available. The logging interceptor picks its detail level from the app
 * environment and writes its lines to NetRequestLogger under the tag Net. Each call to
 * createOkHttpClient or getDefaultClient builds a new client.
 */
package com.calvatro;

import com.platform.account.net.app.AppEnv;
import com.platform.account.net.netrequest.interceptor.CloudLoggingInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * create netrequest client
 */
public class CloudClientFactory {

    /**
     * create biz header interceptor
     *
     * @return biz header interceptor
     */
    private static BizHeaderInterceptor createBizHeaderInterceptor() {
        // Falls back to DefaultBizHeaderManager when AppProvider has no instance or returns no
        // manager, so the interceptor always gets a non-null manager.
        BizHeaderManager bizHeaderManager = null;
        if (AppProvider.getInstance() != null) {
            bizHeaderManager = AppProvider.getInstance().getBizHeaderManager();
        }
        if (bizHeaderManager == null) {
            bizHeaderManager = new DefaultBizHeaderManager();
        }
        return new BizHeaderInterceptor(AppProvider.getAppContext(), bizHeaderManager);
    }

    private static CloudLoggingInterceptor createLoggingInterceptor() {
        CloudLoggingInterceptor cloudServerLoggingInterceptor = new CloudLoggingInterceptor(CloudClientFactory::logNetMessage);

        // A missing AppProvider counts as a release build and gets only BASIC logging; every other
        // environment gets BODY.
        if (AppProvider.getInstance() == null || AppProvider.getInstance().getAppEnv() == AppEnv.RELEASE) {
            cloudServerLoggingInterceptor.h(CloudLoggingInterceptor.Level.BASIC);
        } else {
            cloudServerLoggingInterceptor.h(CloudLoggingInterceptor.Level.BODY);
        }

        return cloudServerLoggingInterceptor;
    }

    /**
     * create okhttpclient
     *
     * @return okhttpclient
     */
    public static OkHttpClient createOkHttpClient() {
        List<Interceptor> interceptors = new ArrayList<>();
        BizHeaderInterceptor bizHeaderInterceptor = createBizHeaderInterceptor();
        CloudCommonInterceptor cloudCommonInterceptor = new CloudCommonInterceptor();
        CloudReplaceHostInterceptor cloudReplaceHostInterceptor = new CloudReplaceHostInterceptor();
        CloudLoggingInterceptor cloudLoggingInterceptor = createLoggingInterceptor();

        // This list order is the order handed to OkHttpClientFactory2, with logging added last.
        interceptors.add(bizHeaderInterceptor);
        interceptors.add(cloudCommonInterceptor);
        interceptors.add(cloudReplaceHostInterceptor);
        interceptors.add(cloudLoggingInterceptor);

        return OkHttpClientFactory2.create(OkHttpClientFactory2.OkHttpConfig.of(interceptors));
    }

    /**
     * get default client
     *
     * @return the client
     */
    public static OkHttpClient getDefaultClient() {
        return createOkHttpClient();
    }

    private static void logNetMessage(String msg) {
            NetRequestLogger.debug("Net", msg);
    }
}
