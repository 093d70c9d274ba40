/*
 * Adds a large set of CLOUD-KIT-* headers to each outgoing OkHttp request, describing the device,
 * app, account and runtime state, and signs the request with HMAC-SHA1. Values such as init time,
 * schr, trace id, process state and the force-allow flag live in static fields, so a setter
 * affects every instance and every later request. intercept takes one timestamp and uses it for
 * both the timestamp header and buildSignature. buildSignature hashes the first 1024 body bytes
 * through calculateBodyMd5 and signs the sorted parameter string with the app secret key. Requests
 * that CloudAnnotationUtil marks to skip pass through untouched.
 */
package com.calvatro;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudForceAllow;
import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudNeedEncrypt;
import com.heytap.cloudkit.libcommon.netrequest.bean.ICloudRequestBody;
import com.heytap.cloudkit.libcommon.utils.CloudDeviceInfoUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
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
import okio.BufferedSink;
import okio.Okio;

/**
 * The type Cloud header interceptor.
 */
public class CloudHeaderInterceptor implements Interceptor {
    /**
     * The constant INFO_TAG.
     */
    public static final String INFO_TAG = "Interceptor.CloudHeader";
    /**
     * Shared by all instances and sent as CLOUD-KIT-INIT-TIME; it stays 0 until setInitTime is
     * called.
     */
    private static long initTime = 0;
    /**
     * Sent unchanged as CLOUD-KIT-SCHR on every request that gets headers; starts as an empty
     * string.
     */
    private static volatile String schr = "";
    private static int procState = 0;
    /**
     * Sent as CLOUD-KIT-TRACEID only while it is non-empty.
     */
    private static volatile String traceId = "";
    /**
     * Process-wide flag that is ORed with the per-request CloudForceAllow annotation.
     */
    private static volatile boolean forceAllow = false;
    private Context appContext;

    /**
     * Instantiates a new Cloud header interceptor.
     *
     * @param context the context
     */
    public CloudHeaderInterceptor(Context context) {
        // Keeps the application context rather than the caller's context, so a passed-in Activity
        // is not held.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Gets os uid.
     *
     * @return the os uid
     */
    public static int getOsUid() {
        // An Android UID is userId * 100000 + appId, so the division gives the user number; for
        // example, 1010123 / 100000 = 10.
        return android.os.Process.myUid() / 100000;
    }

    /**
     * Gets init time.
     *
     * @return the init time
     */
    public static long getInitTime() {
        return initTime;
    }

    /**
     * Sets init time.
     *
     * @param time the time
     */
    public static void setInitTime(long time) {
        initTime = time;
    }

    /**
     * Gets schr.
     *
     * @return the schr
     */
    public static String getSchr() {
        return schr;
    }

    /**
     * Sets schr.
     *
     * @param schr the schr
     */
    public static void setSchr(String schr) {
        CloudHeaderInterceptor.schr = schr;
    }

    /**
     * Sets trace id.
     *
     * @param traceId the trace id
     */
    public static void setTraceId(String traceId) {
        CloudHeaderInterceptor.traceId = traceId;
    }

    /**
     * Sets proc state.
     *
     * @param procState the proc state
     */
    public static void setProcState(int procState) {
        CloudHeaderInterceptor.procState = procState;
    }

    /**
     * Is force allow boolean.
     *
     * @return the boolean
     */
    public static boolean isForceAllow() {
        return forceAllow;
    }

    /**
     * Sets force allow.
     *
     * @param forceAllow the force allow
     */
    public static void setForceAllow(boolean forceAllow) {
        CloudHeaderInterceptor.forceAllow = forceAllow;
    }

    /**
     * Build signature string.
     *
     * @param request       the request
     * @param algorithm     the algorithm
     * @param timeInSeconds the time in seconds
     * @return the string
     */
    public static String buildSignature(Request request, String algorithm, String timeInSeconds) {
        List<String> pathSegments = request.url().pathSegments();
        // The second path segment becomes resourceId; for example, /api/files/upload gives files.
        // With fewer than two segments no signature is built and the header value is empty.
        if (pathSegments.size() < 2) {
            CloudKitLog.debug(INFO_TAG, "singStr is empty ! pathSegments < 2");
            return "";
        }
        String resourceId = pathSegments.get(1);

        String appId = AppContextHolder.getInstance().getAppId();
        String appPkgId = AppContextHolder.getInstance().getAppPkgId();

        // TreeMap keeps its keys sorted, so the joined string always lists appId, appPkgId,
        // requestBody, requestTime, resourceId and signAlgorithm in that order, whatever order
        // they were put in.
        Map<String, String> params = new TreeMap<>();
        params.put("appId", appId);
        params.put("appPkgId", appPkgId);
        params.put("signAlgorithm", algorithm);
        params.put("resourceId", resourceId);
        String requestBodyMd5 = calculateBodyMd5(request.body());
        params.put("requestBody", requestBodyMd5);
        params.put("requestTime", timeInSeconds);

        // Entries with a null value are dropped, so a missing appId leaves out the whole appId=
        // pair instead of writing null. Pairs are joined with &, as in
        // appId=a&appPkgId=b&requestBody=...
        String singStr = params.entrySet().stream()
                .filter(item -> item.getValue() != null)
                .map(item -> (item.getKey() + "=" + item.getValue()))
                .collect(Collectors.joining("&"));

        // For HMAC1_SK the app key is appended right after the last pair, with no separator,
        // before signing.
        if ("HMAC1_SK".equalsIgnoreCase(algorithm)) {
            singStr += AppContextHolder.getInstance().getAppKey();
        }
        return hmacSha1Encrypt(singStr, AppContextHolder.getInstance().getAppSecretKey());

    }

    private static String calculateBodyMd5(RequestBody requestBody) {
        final int maxLength = 1024;
        boolean isRequestBodyValid = false;
        // An ICloudRequestBody is put into head-write mode with the 1024-byte limit before
        // writing, and the flag is cleared again after the bytes are read, so the body is not left
        // in that mode.
        if (requestBody instanceof ICloudRequestBody) {
            ICloudRequestBody iCloudRequestBody = (ICloudRequestBody) requestBody;
            isRequestBodyValid = true;
            iCloudRequestBody.setWriteForHead(true);
            iCloudRequestBody.setWriteLengthForHead(maxLength);
        }

        byte[] hashBytes = null;
        // A null body skips hashing and gives an empty requestBody value. An IOException while
        // writing is logged and also gives an empty value, so the request does not fail.
        if (requestBody != null) {
            try {
                // BufferWriter gets the same 1024 limit. The buffered sink must be flushed before
                // reading, or bytes still held in the sink would be left out of the hash.
                BufferWriter writer = new BufferWriter(maxLength);
                BufferedSink sink = Okio.buffer(writer);
                requestBody.writeTo(sink);
                sink.flush();
                Buffer buffer = writer.getBuffer();
                hashBytes = buffer.readByteArray();
                writer.close();
            } catch (IOException e) {
                CloudKitLog.error(INFO_TAG, "calculateBodyMd5 Exception " + e.getMessage());
            }
        }

        if (isRequestBodyValid) {
            ((ICloudRequestBody) requestBody).setWriteForHead(false);
        }

        if (hashBytes != null) {
            String md5 = MD5Utils.digestMd5(hashBytes);
            CloudKitLog.info(INFO_TAG, "calculate  bytes.length:" + hashBytes.length + ", md5:" + md5);
            return md5;
        } else {
            CloudKitLog.error(INFO_TAG, "calculateBodyMd5 readByteArray empty");
            return "";
        }
    }

    private static String hmacSha1Encrypt(String singStr, String key) {
        // Returns the Base64 form (NO_WRAP, so no line breaks in the header) of the HMAC-SHA1 of
        // the UTF-8 string, keyed with the UTF-8 key bytes. Any failure, including a null key, is
        // logged and returns an empty string.
        String baseSigned = "";
        try {
            byte[] secretKey = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKeySpec);
            byte[] hmacBytes = mac.doFinal(singStr.getBytes(StandardCharsets.UTF_8));
            baseSigned = Base64.encodeToString(hmacBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            CloudKitLog.error(INFO_TAG, "hmacSHA1Encrypt Exception " + e.getMessage());
        }
        return baseSigned;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Requests flagged by shouldSkip go on unchanged, with no CLOUD-KIT headers and no
        // signature.
        if (CloudAnnotationUtil.shouldSkip(this, chain)) {
            return chain.proceed(chain.request());
        }
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();

        // Computed once, so CLOUD-KIT-TIMESTAMP and the signed requestTime carry the same value.
        String timeInSeconds = String.valueOf(TimeProvider.now());

        CloudNeedEncrypt needEncryptAnnotation = CloudAnnotationUtil.getAnnotation(originalRequest, CloudNeedEncrypt.class);
        CloudForceAllow forceAllowAnnotation = CloudAnnotationUtil.getAnnotation(originalRequest, CloudForceAllow.class);

        // The envelope version is v1 unless the request carries CloudNeedEncrypt, whose version()
        // then wins.
        String version = "v1";
        boolean isForceAllow = false;
        if (needEncryptAnnotation != null) {
            version = needEncryptAnnotation.version();
        }
        if (forceAllowAnnotation != null) {
            isForceAllow = forceAllowAnnotation.value();
        }

        builder.addHeader("CLOUD-KIT-OS-VERSION", CloudDeviceInfoUtil.getOsRomVersion());
        builder.addHeader("CLOUD-KIT-OTA-VERSION", CloudDeviceInfoUtil.getOsOtaVersion());

        builder.addHeader("CLOUD-KIT-INIT-TIME", getInitTime() + "");
        builder.addHeader("CLOUD-KIT-TIMESTAMP", timeInSeconds);
        // The nonce is a new random integer from 0 to 99999999 for each request.
        builder.addHeader("CLOUD-KIT-NONCE", String.valueOf(new SecureRandom().nextInt(100000000)));
        builder.addHeader("CLOUD-KIT-VERSION", CloudDeviceInfoUtil.getCloudKitVersionName());
        builder.addHeader("CLOUD-KIT-APP-VERSIONNAME", CloudDeviceInfoUtil.getIntegrationAppVersionName(appContext));
        builder.addHeader("CLOUD-KIT-APP-VERSION", CloudDeviceInfoUtil.getIntegrationAppVersionCode(appContext));

        // URL-encoding keeps values that may hold spaces or non-ASCII characters acceptable to
        // OkHttp, which rejects header values outside printable ASCII; a space, for example,
        // becomes +.
        builder.addHeader("CLOUD-KIT-MODEL", URLEncoder.encode(CloudDeviceInfoUtil.getDeviceName(), StandardCharsets.UTF_8.name()));
        builder.addHeader("CLOUD-KIT-BUILD-MODEL", CloudDeviceInfoUtil.getDeviceModel());
        builder.addHeader("CLOUD-KIT-REGION", CloudDeviceInfoUtil.getDeviceRegionMark(appContext));
        builder.addHeader("CLOUD-KIT-BRAND", CloudDeviceInfoUtil.getDeviceBrand());
        builder.addHeader("CLOUD-KIT-LANGUAGE", CloudDeviceInfoUtil.getDeviceLocaleLanguage());
        builder.addHeader("CLOUD-KIT-LANGTAG", CloudDeviceInfoUtil.getDeviceLanguageTag());
        builder.addHeader("CLOUD-KIT-APP-PACKAGE", CloudDeviceInfoUtil.getIntegratedAppPackagename(appContext));
        builder.addHeader("CLOUD-KIT-STDID-GUID", StdIdProvider.getGuid(appContext));
        builder.addHeader("CLOUD-KIT-STDID-OUID", StdIdProvider.getOuid(appContext));
        builder.addHeader("CLOUD-KIT-STDID-DUID", StdIdProvider.getDuid(appContext));
        builder.addHeader("CLOUD-KIT-OS-UID", String.valueOf(getOsUid()));

        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        // The token header is always present and is empty when the account has no token. The four
        // CLOUD-KIT-ID-* headers below are added only for non-empty values.
        builder.addHeader("CLOUD-KIT-TOKEN", TextUtils.isEmpty(userInfo.getToken()) ? "" : userInfo.getToken());
        if (!TextUtils.isEmpty(userInfo.getDeviceId())) {
            builder.addHeader("CLOUD-KIT-ID-DEVICEID", userInfo.getDeviceId());
        }
        if (!TextUtils.isEmpty(userInfo.getBrand())) {
            builder.addHeader("CLOUD-KIT-ID-BRAND", userInfo.getBrand());
        }
        if (!TextUtils.isEmpty(userInfo.getCountry())) {
            builder.addHeader("CLOUD-KIT-ID-COUNTRY", userInfo.getCountry());
        }
        if (!TextUtils.isEmpty(userInfo.getUid())) {
            builder.addHeader("CLOUD-KIT-ID-UID", userInfo.getUid());
        }
        builder.addHeader("CLOUD-KIT-SCHR", schr);
        builder.addHeader("CLOUD-KIT-APP-ID", AppContextHolder.getInstance().getAppId());
        builder.addHeader("CLOUD-KIT-APP-PKGID", AppContextHolder.getInstance().getAppPkgId());

        builder.addHeader("CLOUD-KIT-SIGN-ALGORITHM", "HMAC1_SK");
        // Signed with the algorithm name sent in CLOUD-KIT-SIGN-ALGORITHM and with the shared
        // timestamp; the signature reads the original request's body.
        builder.addHeader("CLOUD-KIT-SIGN", buildSignature(originalRequest, "HMAC1_SK", timeInSeconds));
        builder.addHeader("CLOUD-KIT-ENVELOPE", version);

        // 追加是否放行接口调用
        builder.addHeader("CLOUD-KIT-FORCE-ALLOW", "" + (isForceAllow || isForceAllow()));

        builder.addHeader("CLOUD-KIT-ANDROID-OS", CloudDeviceInfoUtil.getAndroidVersion());
        builder.addHeader("CLOUD-KIT-NETSTATE", NetworkStateMonitor.getNetworkState(AppContextHolder.getContext()) + "");
        // Sent as a decimal number, 0 until setProcState is called.
        builder.addHeader("CLOUD-KIT-PROCSTATE", procState + "");
        builder.addHeader("CLOUD-KIT-APP-NAME", URLEncoder.encode(CloudDeviceInfoUtil.getIntegratedAppName(appContext), StandardCharsets.UTF_8.name()));
        builder.addHeader("CLOUD-KIT-OTA-ROM-ID", URLEncoder.encode(CloudDeviceInfoUtil.getRomDisplayId(), StandardCharsets.UTF_8.name()));
        builder.addHeader("CLOUD-KIT-OTA-ROM-NAME", URLEncoder.encode(CloudDeviceInfoUtil.getRomDisplayOTA(), StandardCharsets.UTF_8.name()));
        String deviceId = CloudDeviceInfoUtil.getDeviceId(appContext);
        builder.addHeader("CLOUD-KIT-DEVICE-ID", deviceId);
        if (!TextUtils.isEmpty(traceId)) {
            builder.addHeader("CLOUD-KIT-TRACEID", traceId);
        }
        // getSwitchState gives null or an empty string when there is nothing to send, so this
        // header is added only for a non-empty encoded value.
        String switchState = getSwitchState();
        if (!TextUtils.isEmpty(switchState)) {
            builder.addHeader("CLOUD-KIT-SWITCH-STATE", switchState);
        }
        return chain.proceed(builder.build());
    }


    private String getSwitchState() {
        // Returns the switch JSON Base64-encoded with NO_WRAP so it fits in one header value.
        // Empty or null JSON is returned as is, and an encoding error gives null.
        String switchJson = SwitchConfigManager.getInstance().getSwitchJson();
        CloudKitLog.info(INFO_TAG, "switchJson:" + switchJson);
        try {
            if (TextUtils.isEmpty(switchJson)) {
                return switchJson;
            }
            return android.util.Base64.encodeToString(switchJson.getBytes(), Base64.NO_WRAP);
        } catch (Throwable e) {
            CloudKitLog.error(INFO_TAG, "encodeToString:" + e.getMessage());
        }
        return null;
    }
}
