/*
 * Checks successful HTTP responses for a body-level code 301 that carries new domain settings.
 * When it finds one, it stores the settings through DomainManager and sends the same request down
 * the chain a second time. The check runs only after the first response comes back. Only a
 * status-200 body that parses, with code 301, non-empty error data, a non-empty domain config map
 * and a non-empty redirect URL, leads to the update and resend. Every other case hands back the
 * first response untouched.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oplus.account.netrequest.bean.CommonResponse;
import com.oplus.account.netrequest.bean.Error301Data;
import com.oplus.account.netrequest.bean.ErrorInfo;
import com.oplus.account.netrequest.mgr.DomainManager;
import com.oplus.account.netrequest.utils.LogUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 301跳转拦截器
 */
public class DomainRedirectInterceptor extends BaseInterceptor {
    private Context context;
    private Gson gson;

    public DomainRedirectInterceptor(Context context) {
        this.context = context;
        this.gson = new Gson();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originRequest = chain.request();
        //是否需要拦截
        if (isIgnoreIntercept(originRequest)) {
            LogUtils.info("AcIntercept.Code301", "ignore intercept!");
            return chain.proceed(originRequest);
        }
        // The request is always sent first; the redirect check only inspects the response that
        // comes back.
        Response originResponse = chain.proceed(originRequest);
        // Only HTTP 200 is examined, because the 301 signal lives in the response body; a null
        // response or any other status goes to the final branch unchanged.
        if (originResponse != null && HttpURLConnection.HTTP_OK == originResponse.code()) {
            Type type = new TypeToken<CommonResponse<Object, Error301Data>>() {
            }.getType();
            CommonResponse<Object, Error301Data> commonResponse = null;
            try {
                // A parse failure is only logged and leaves commonResponse null, so the original
                // response is returned.
                commonResponse = preParseResponse(originResponse, type);
            } catch (Exception e) {
                LogUtils.info("AcIntercept.Code301", "parse CommonResponse in 301 error:" + e.getMessage());
            }
            ErrorInfo error = null;
            if (commonResponse != null) {
                error = commonResponse.error;
            }
            // The 301 tested here is the code field of the parsed body, not the HTTP status.
            if (error != null && error.errorData != null && 301 == commonResponse.code) {
                //get error data
                Error301Data errorData = (Error301Data) error.errorData;
                if (null == errorData) {
                    LogUtils.info("AcIntercept.Code301", "errorData parse failed return response: " + commonResponse.error.errorData);
                    return originResponse;
                }
                Map<String, String> domainConfigMap = errorData.domainConfigMap;
                if (domainConfigMap == null || domainConfigMap.isEmpty()) {
                    LogUtils.info("AcIntercept.Code301", "domainConfigMap null or empty return response!");
                    return originResponse;
                }
                if (TextUtils.isEmpty(errorData.redirectUrl)) {
                    LogUtils.info("AcIntercept.Code301", "errorData301 empty return response!");
                    return originResponse;
                }
                // Scheme and host are joined with no separator, and port and path are dropped; for
                // example "https" and host "a.b" give "httpsa.b".
                String originUrl = originRequest.url().scheme() + originRequest.url().host();
                LogUtils.info("AcIntercept.Code301", "redirect request go to update url by originUrl:" + originUrl);
                // The domain configuration is updated before the resend, so whatever reads
                // DomainManager on the second pass sees the new mapping.
                DomainManager.getInstance().updateDomainConfig(context, originUrl, errorData.redirectUrl, errorData.domainConfigMap);
                // The first response is closed before proceed is called again, releasing its body
                // and connection.
                originResponse.close();
                //继续请求
                return chain.proceed(originRequest);
            } else {
                LogUtils.info("AcIntercept.Code301", "response or error, errorData null return response! " + (commonResponse != null ? commonResponse.code : ""));
                return originResponse;
            }
        } else {
            LogUtils.info("AcIntercept.Code301", "response null or code: " + (originResponse != null ? originResponse.code() : "") + " return response!");
            return originResponse;
        }
    }


}
