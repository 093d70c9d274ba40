/*
 * Sends text to the remote analyze service through a Bundle-based content provider connector and
 * returns the service's answer as a string. Each call is a single synchronous request on the
 * shared connector.
 */
package com.oplus.dmp.sdk.connector;

import android.os.Bundle;

import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.connector.impl.AbsConnector;
import com.oplus.dmp.sdk.connector.impl.provider.ProviderBundleConnector;

/**
 * AnalyzeServiceProxy.
 *
 */
public class AnalyzeServiceProxy {

    private static final String METHOD_ANALYZE = "query_analyze";
    private static final String PARAM_QUERY = "query";
    private static final String TAG = AnalyzeServiceProxy.class.getSimpleName();
    private final AbsConnector<Bundle> mConnectorImpl;

    /**
     * AnalyzeServiceProxy.
     */
    public AnalyzeServiceProxy() {
        // The connector targets the "analyze" endpoint of the server package, so every request
        // from this proxy goes there.
        mConnectorImpl = new ProviderBundleConnector("com.oplus.dmp.server", "analyze");
    }

    /**
     * 向 DMP 服务端请求 “/analyze” 服务
     * 需要将要分析的 query 的值存放到 {@code extras} 中，键为 {@link #PARAM_QUERY}
     *
     * @param extras 请求参数
     * @return 分析的词典，请求失败时返回空字符串
     */
    public String analyze(Bundle extras) {
        // An empty string signals a failed request, while "{}" below signals a successful reply
        // without a result.
        String result = "";
        Bundle response = mConnectorImpl.request(METHOD_ANALYZE, extras);
        if (response != null) {
            // A reply lacking the "result" key yields "{}", an empty JSON object, so callers can
            // still parse it.
            result = response.getString("result", "{}");
        } else {
            Logger.w(TAG, "analyze request failed.");
        }
        return result;
    }
}
