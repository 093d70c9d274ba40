/*
 * Rewrites the responses to requests whose Retrofit method carries AcNeedEncrypt. The request
 * first goes down the chain; then the response body is read as a string, decrypted with
 * AES/CTR/NoPadding using the static key and IV from CryptoUtils, and placed into a copy of the
 * response as a JSON body. Requests caught by the base class's ignore or debug-skip checks pass
 * through untouched, as do responses with status 233 or 222.
 */
package com.oplus.account.netrequest.intercepter;

import android.text.TextUtils;

import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.utils.CryptoUtils;
import com.oplus.account.netrequest.utils.LogUtils;
import com.oplus.account.netrequest.utils.RequestAnnotationUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 解密拦截器
 */
public class DecryptResponseInterceptor extends BaseInterceptor {
    /**
     * This is the same static key and IV that EncryptRequestInterceptor wraps with RSA and sends
     * with each encrypted request body.
     */
    private static byte[] aesKey = CryptoUtils.aesKey;
    private static byte[] aesIv = CryptoUtils.aesIv;
    private final MediaType jsonMediaType = MediaType.parse("application/json; charset=UTF-8");
    private final String transformation = "AES/CTR/NoPadding";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (isIgnoreIntercept(request)) {
            LogUtils.info("AcIntercept.Decrypt", "ignore intercept!");
            return chain.proceed(request);
        }
        // The request proceeds before the annotation check, so every later path returns this one
        // response rather than calling the chain again.
        Response response = chain.proceed(request);
        AcNeedEncrypt annotation = RequestAnnotationUtils.findAnnotation(request, AcNeedEncrypt.class);
        if (annotation == null) {
            LogUtils.info("AcIntercept.Decrypt", "ignore intercept! AcNeedEncrypt null");
            return response;
        }
        if (isDebugSkipInterceptor(request)) {
            LogUtils.info("AcIntercept.Decrypt", "ignore intercept! debug skip");
            return response;
        }
        // A null response and status 233 skip decryption; when there is no response, the log
        // prints "null" in place of the code.
        if (response == null || 233 == response.code()) {
            LogUtils.info("AcIntercept.Decrypt", new StringBuilder().append("not intercept!, response http code is: ").append(response != null ? (Integer) response.code() : "null").toString());
            return response;
        }
        if (222 != response.code()) {
            // Any status other than 222 is treated as an encrypted body. string() consumes the
            // original body, so only the rebuilt body can be read after this.
            String encryptedResult = CryptoUtils.decrypt(transformation, response.body().string(), aesKey, aesIv);
            // An empty result is only logged, and the response is still rebuilt around it.
            if (TextUtils.isEmpty(encryptedResult)){
                LogUtils.error("AcIntercept.Decrypt", "intercept decryptedBody is empty");
            }
            ResponseBody body = ResponseBody.create(jsonMediaType, encryptedResult);
            return response.newBuilder().body(body).build();
        }
        return response;
    }
}
