/*
 * Replaces the body of AcNeedEncrypt POST requests with an envelope. The plain body is AES/CTR
 * encrypted with the static key and IV from CryptoUtils, and that key and IV are each RSA/OAEP
 * encrypted with a public key that RsaUtils reads through the Context. intercept decides which
 * requests qualify, using the same ignore, annotation and debug-skip checks as the other
 * interceptors, and encryptV1Body builds the envelope string. Annotated GET requests are forwarded
 * with their body removed.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.util.Base64;

import retrofit2.http.GET;
import retrofit2.http.POST;
import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.utils.CryptoUtils;
import com.oplus.account.netrequest.utils.KeyUtils;
import com.oplus.account.netrequest.utils.LogUtils;
import com.oplus.account.netrequest.utils.RequestAnnotationUtils;
import com.oplus.account.netrequest.utils.RsaUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 加密拦截器
 */
public class EncryptRequestInterceptor extends BaseInterceptor {
    /**
     * Handed to RsaUtils.readPublicKey each time a body is encrypted.
     */
    private Context context;

    public EncryptRequestInterceptor(Context context) {
        this.context = context;
    }

    /**
     * Returns encKey.encIv.encText, where the first two parts are Base64 with no line wraps and
     * the third is whatever CryptoUtils.encrypt returns. Any exception while reading or encrypting
     * yields an empty string, and intercept still sends that string as the new body.
     */
    private String encryptV1Body(RequestBody body) {
        LogUtils.info("AcIntercept.Encrypt", "generateEncryptV1Body begin!!!!");
        final byte[] key = CryptoUtils.aesKey;
        final byte[] iv = CryptoUtils.aesIv;
        String rsaTransformation = "RSA/NONE/OAEPPadding";
        try {
            Buffer buffer = new Buffer();
            // writeTo serializes the body into the buffer so it can be read back as UTF-8 text.
            body.writeTo(buffer);
            String input = buffer.readString(StandardCharsets.UTF_8);
            buffer.close();
            LogUtils.info("AcIntercept.Encrypt", "read body content length is:" + input.length());

            String pkContent = RsaUtils.readPublicKey(context);
            // KeyUtils turns the key text from readPublicKey into raw bytes, which both RSA calls
            // then reuse.
            byte[] pkBytes = KeyUtils.decodeKey(pkContent);
            String encKey = Base64.encodeToString(RsaUtils.encrypt(rsaTransformation, key, pkBytes), Base64.NO_WRAP);
            String encIv = Base64.encodeToString(RsaUtils.encrypt(rsaTransformation, iv, pkBytes), Base64.NO_WRAP);
            String encText = CryptoUtils.encrypt("AES/CTR/NoPadding", input, key, iv);

            // Each char is appended as text after the String on its left, so "K" + '.' + "I" + '.'
            // + "T" gives "K.I.T".
            String encrypted = encKey + '.' + encIv + '.' + encText;
            LogUtils.info("AcIntercept.Encrypt", "body length is:" + input.length() + ",Encrypt result is:" + encrypted);
            return encrypted;

        } catch (Exception e) {
            LogUtils.info("AcIntercept.Encrypt", "generateEncryptV1Body error：" + e.getMessage());
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (isIgnoreIntercept(request)) {
            LogUtils.info("AcIntercept.Encrypt", "ignore intercept!");
            return chain.proceed(request);
        }

        AcNeedEncrypt annotation = RequestAnnotationUtils.findAnnotation(request, AcNeedEncrypt.class);
        if (annotation == null) {
            LogUtils.info("AcIntercept.Encrypt", "ignore intercept! AcNeedEncrypt null");
            return chain.proceed(request);
        }
        // GET is checked first, so it wins if both annotations are present; when GET is found,
        // findAnnotation is called twice for it.
        Annotation httpMethodAnno = RequestAnnotationUtils.findAnnotation(request, GET.class) != null
                ? RequestAnnotationUtils.findAnnotation(request, GET.class)
                : RequestAnnotationUtils.findAnnotation(request, POST.class);
        if (httpMethodAnno == null) {
            LogUtils.info("AcIntercept.Encrypt", "ignore intercept! httpMethodAnno null");
            return chain.proceed(request);
        }
        if (isDebugSkipInterceptor(request)) {
            LogUtils.info("AcIntercept.Encrypt", "ignore intercept! debug skip");
            return chain.proceed(request);
        }


        // get() resets the method, so an annotated GET leaves with no body even if one was
        // attached.
        if (httpMethodAnno instanceof GET) {
            LogUtils.info("AcIntercept.Encrypt", "ignore intercept! Get Method Request");
            // GET 请求直接去掉body
            Request newRequest = request.newBuilder().get().build();
            return chain.proceed(newRequest);
        }
        LogUtils.info("AcIntercept.Encrypt", "Post Method Request prepare to encrypt body:" + request.body());
        // A POST with a null body falls through to the unchanged request at the end.
        if (httpMethodAnno instanceof POST && request.body() != null) {
            LogUtils.info("AcIntercept.Encrypt", "begin encrypt........");
            MediaType mediaTypeJson = MediaType.parse("application/json; charset=UTF-8");
            // The envelope is always labelled as JSON, whatever media type the original body had.
            RequestBody body = RequestBody.create(mediaTypeJson, encryptV1Body(request.body()));
            Request newRequest = request.newBuilder().post(body).build();
            return chain.proceed(newRequest);
        }
        return chain.proceed(request);
    }
}
