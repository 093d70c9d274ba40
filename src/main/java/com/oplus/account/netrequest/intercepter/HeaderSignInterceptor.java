/*
 * Adds device, system, app and locale headers to every request and then signs it.
 * generateSignature puts the algorithm name, the MD5 of the body bytes and the timestamp into a
 * sorted map. It joins them as key=value pairs with '&', appends signKey for HMAC1_SK, and returns
 * the Base64 HMAC-SHA1 of that text under secretKey. signKey, secretKey and overseaClient are
 * static and shared by all instances, so the setters must run before requests are sent. Unlike the
 * other interceptors, no ignore check is made here.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.utils.DeviceInfoUtils;
import com.oplus.account.netrequest.utils.Md5Utils;
import com.oplus.account.netrequest.utils.RequestAnnotationUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 设置请求头的拦截器
 *
 */
public class HeaderSignInterceptor extends BaseInterceptor{
    private static final String TAG = "AcIntercept.AcHeader";

    /**
     * Sent as both X-Sign-Key and X-App-AcAppKey, and appended to the signed text under HMAC1_SK.
     */
    private static String signKey;
    /**
     * Used only as the HMAC-SHA1 key for X-Sign; it is never placed in a header.
     */
    private static String secretKey;

    private static boolean overseaClient = false;
    private Context context;

    public HeaderSignInterceptor(Context context) {
        this.context = context;
    }

    /**
     * Returns the Md5Utils hash of the raw body bytes. It returns an empty string when there is no
     * body or writing it fails; hasValue keeps that empty string, so "requestBody=" is still
     * signed.
     */
    private static String calculateBodyMd5(RequestBody body) {
        byte[] byteArray = null;
        if (body != null) {
            try {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                // Reads every byte that writeTo put into the buffer.
                byteArray = buffer.getBuffer().readByteArray();
                buffer.close();
            } catch (IOException e) {
                Log.e(TAG, "calculateBodyMd5 Exception " + e.getMessage());
            }
        }
        if (byteArray != null) {
            String md5 = Md5Utils.md5(byteArray);
            Log.i(TAG, "calculate  bytes.length:" + byteArray.length + ", md5:" + md5);
            return md5;
        } else {
            Log.e(TAG, "calculateBodyMd5 readByteArray empty");
            return "";
        }
    }

    /**
     * Defaults to V1 when the method has no AcNeedEncrypt, so unencrypted requests also send
     * X-Envelope-Version V1.
     */
    private String getEnvelopeVersion(Request request) {
        AcNeedEncrypt findAnnotation = RequestAnnotationUtils.findAnnotation(request, AcNeedEncrypt.class);
        String version = "V1";
        if (findAnnotation != null)
            version = findAnnotation.version();
        return version;
    }

    public static String generateSignature(Request original, String algorithm, String signTimestamp) {
        // TreeMap sorts keys alphabetically, so the joined text is always in the order
        // requestBody, requestTime, signAlgorithm. For example:
        // requestBody=abc&requestTime=1700&signAlgorithm=HMAC1_SK, followed by signKey.
        TreeMap map = new TreeMap();
        map.put("signAlgorithm", algorithm);
        String bodyMd5 = calculateBodyMd5(original.body());
        map.put("requestBody", bodyMd5);
        map.put("requestTime", signTimestamp);
        String result = (String) map.entrySet().stream().filter(HeaderSignInterceptor::hasValue).map(HeaderSignInterceptor::formatEntry).collect(Collectors.joining("&"));
        // The match ignores case; any other algorithm signs the joined pairs without signKey.
        if ("HMAC1_SK".equalsIgnoreCase(algorithm)) {
            result = result + signKey;
        }
        return hmacSha1Base64(result, secretKey);
    }

    /**
     * Any failure, including a null key string throwing on getBytes, is logged and gives an empty
     * signature.
     */
    private static String hmacSha1Base64(String contentStr, String keyStr) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(keyStr.getBytes(StandardCharsets.UTF_8), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] digest = mac.doFinal(contentStr.getBytes(StandardCharsets.UTF_8));
            String sign = Base64.encodeToString(digest, Base64.NO_WRAP);
            return sign;
        } catch (Exception e) {
            Log.e(TAG, "hmacSHA1Encrypt Exception " + e.getMessage());
        }
        return "";
    }

    /**
     * Drops only entries whose value is null; empty strings are kept.
     */
    private static boolean hasValue(Map.Entry entry) {
        return entry.getValue() != null;
    }

    private static String formatEntry(Map.Entry entry) {
        return (String) entry.getKey() + "=" + (String) entry.getValue();
    }

    public static void setSignKey(String key) {
        signKey = key;
    }

    public static void setSecretKey(String secret) {
        secretKey = secret;
    }

    public static void setOverseaClient(boolean isOverseaClient) {
        overseaClient = isOverseaClient;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();

        // Values that may contain spaces or non-ASCII text are URL-encoded as UTF-8. Prefixing
        // with "" turns a null result into the text "null" before encoding.
        builder.addHeader("X-Device-Model", URLEncoder.encode("" + DeviceInfoUtils.getDeviceModel(), StandardCharsets.UTF_8.name()));
        builder.addHeader("X-Device-HT", "" + DeviceInfoUtils.getHt(context));
        builder.addHeader("X-Device-WD", "" + DeviceInfoUtils.getWd(context));
        builder.addHeader("X-Device-Brand", URLEncoder.encode("" + DeviceInfoUtils.getBrand(), StandardCharsets.UTF_8.name()));
        builder.addHeader("X-Device-HardwareType", URLEncoder.encode("" + DeviceInfoUtils.getHardwareType(context), StandardCharsets.UTF_8.name()));
        builder.addHeader("X-Device-LSD", "" + DeviceInfoUtils.getLsd(context));
        builder.addHeader("X-Context-Country", DeviceInfoUtils.getCountry());
        builder.addHeader("X-Context-TimeZone", DeviceInfoUtils.getTimeZone());
        builder.addHeader("X-Context-MaskRegion", DeviceInfoUtils.getMaskRegion());
        builder.addHeader("X-Context-Locale", DeviceInfoUtils.getLocale());
        builder.addHeader("X-Sys-RomVersion", URLEncoder.encode("" + DeviceInfoUtils.getRomVersion(), StandardCharsets.UTF_8.name()));
        builder.addHeader("X-Sys-OsVersion", DeviceInfoUtils.getOsVersion());
        builder.addHeader("X-Sys-AndroidVersion", DeviceInfoUtils.getAndroidVersion());
        builder.addHeader("X-Sys-OsVersionCode", "" + DeviceInfoUtils.getOsVersionCode());
        builder.addHeader("X-Sys-OsBuildTime", "" + DeviceInfoUtils.getOsBuildTime());
        builder.addHeader("X-Sys-RpName", URLEncoder.encode("" + DeviceInfoUtils.getRpName(), StandardCharsets.UTF_8.name()));
        builder.addHeader("X-Sys-Rotaver", URLEncoder.encode("" + DeviceInfoUtils.getRotaver(), StandardCharsets.UTF_8.name()));
        builder.addHeader("X-App-AcPackage", "" + DeviceInfoUtils.getAcPackage(context));
        builder.addHeader("X-App-AcVersion", "" + DeviceInfoUtils.getAcVersion(context));

        builder.addHeader("X-App-OverseaClient", "" + overseaClient);
        builder.addHeader("X-App-HostPackage", DeviceInfoUtils.getHostPackage(context));
        builder.addHeader("X-App-HostVersion", DeviceInfoUtils.getHostVersion(context));
        builder.addHeader("X-App-FoldMode", DeviceInfoUtils.getFoldMode(context));

        builder.addHeader("X-Safety-DeviceName", URLEncoder.encode("" + DeviceInfoUtils.getDeviceName(context), StandardCharsets.UTF_8.name()));
        builder.addHeader("X-Safety-MarketName", URLEncoder.encode("" + DeviceInfoUtils.getMarketName(), StandardCharsets.UTF_8.name()));
        builder.addHeader("X-Envelope-Version", getEnvelopeVersion(original));
        // The static signKey is read at call time, so it holds whatever the last setSignKey call
        // stored.
        builder.addHeader("X-Sign-Key", signKey);
        builder.addHeader("X-App-AcAppKey", signKey);
        String signAlgorithm = "HMAC1_SK";
        builder.addHeader("X-Sign-Algorithm", signAlgorithm);
        // The same timestamp goes into X-RequestTime and into the signature, so both must come
        // from this one value.
        long signTimestamp = System.currentTimeMillis();
        builder.addHeader("X-RequestTime", "" + signTimestamp);

        // The MD5 is taken from the body of the request this interceptor receives, not from any
        // body that later interceptors produce.
        String signature = generateSignature(original, signAlgorithm, "" + signTimestamp);
        builder.addHeader("X-Sign", "" + signature);

        builder.addHeader("X-LanguageTag", "" + DeviceInfoUtils.getLanguageTag());
        // The value is looked up with overseaClient as well as the context.
        builder.addHeader("Accept-Language", "" + DeviceInfoUtils.getAcceptLanguage(context, overseaClient));
        Request request = builder.build();
        return chain.proceed(request);
    }
}
