/*
 * Sends account requests to the device's account app through ContentResolver.call and keeps auth
 * responses in one private preferences file. sendRequest and sendRequestWithRef pass straight to
 * sendIpcRequest, which packs the request into a Bundle, goes through callProvider and turns the
 * answer Bundle into one AcApiResponse for the callback. Auth responses are stored as JSON under
 * "AuthLocal_" plus the app id. Before saving, a missing id is filled from the id token's payload.
 * clearAuthCache removes only those keys; clearData empties the whole file.
 */
package com.platform.usercenter.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.calvatro.JsonUtil;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.apis.beans.IdTokenPayload;
import com.platform.usercenter.account.ams.ipc.AuthResponse;
import com.platform.usercenter.account.ams.ipc.BasicInfoBean;
import com.platform.usercenter.account.ams.ipc.IpcRequest;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

/**
 * IPC path of the account SDK to the device's account app (its provider at {@link #AUTHORITY}), and
 * the local cache of auth responses per app id.
 */
public final class AcRequestHelper {
    public static final String AUTHORITY = "com.usercenter.authorities.provider.open";
    private static final String METHOD_REQUEST = "request";
    private static final String SP_NAME = "ac_sdk_cache";
    private static final String TAG = "AcRequestHelper";

    private AcRequestHelper() {
    }

    /** Calls the account app's provider; null when it is not there, is not a system app's, or fails. */
    public static Bundle callProvider(Context context, String method, Bundle extras) {
        try {
            ProviderInfo provider = context.getPackageManager().resolveContentProvider(AUTHORITY, 0);
            // The provider must resolve and belong to an app with FLAG_SYSTEM set. A provider that
            // only claims the authority is never called, and the null returned here becomes
            // REMOTE_SERVICE_DEAD in sendIpcRequest.
            if (provider == null || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                return null;
            }
            return context.getContentResolver().call(Uri.parse("content://" + AUTHORITY), method, null, extras);
        } catch (Exception e) {
            AcLogUtil.e(TAG, "callProvider " + method + " failed: " + e);
            return null;
        }
    }

    public static <T> void sendRequest(boolean isAuth, Context context, IpcRequest request, BasicInfoBean info,
                                       Class<T> responseType, String traceId, boolean showPage,
                                       AcCallback<? super AcApiResponse<T>> callback) {
        sendIpcRequest(isAuth, context, request, info, responseType, traceId, showPage, callback);
    }

    public static <T> void sendRequestWithRef(boolean isAuth, Context context, WeakReference<Context> pageContext,
                                              IpcRequest request, BasicInfoBean info, Class<T> responseType,
                                              String traceId, boolean showPage, AcCallback<? super AcApiResponse<T>> callback) {
        sendIpcRequest(isAuth, context, request, info, responseType, traceId, showPage, callback);
    }

    /**
     * Sends the request to the account app and answers callback once with its response:
     * REMOTE_SERVICE_DEAD when the account app can't be reached, REMOTE_DATA_NULL when it answers
     * without data.
     */
    public static <T> void sendIpcRequest(boolean isAuth, Context context, IpcRequest request, BasicInfoBean info,
                                          Class<T> responseType, String traceId, boolean showPage,
                                          AcCallback<? super AcApiResponse<T>> callback) {
        Bundle extras = new Bundle();
        // The keys put into extras are the names the provider reads. basicInfo is sent as JSON
        // text, not as a parcelable.
        extras.putInt("type", request.getType());
        extras.putString("callerId", request.getCallerId());
        extras.putString("extra", request.getExtra());
        extras.putString("basicInfo", JsonUtil.toJson(info));
        extras.putBoolean("isAuth", isAuth);
        extras.putBoolean("showPage", showPage);
        Bundle result = callProvider(context, METHOD_REQUEST, extras);
        // Any null from callProvider counts as the app being unreachable. The callback is answered
        // once and nothing further runs.
        if (result == null) {
            AcLogUtil.e(TAG, "sendIpcRequest no account app, traceId: " + traceId);
            callback.call(new AcApiResponse<>(ResponseEnum.REMOTE_SERVICE_DEAD.getCode(),
                    ResponseEnum.REMOTE_SERVICE_DEAD.getRemark(), null));
            return;
        }
        // An answer without a "code" entry is read as REMOTE_DATA_NULL's code, not as success.
        int code = result.getInt("code", ResponseEnum.REMOTE_DATA_NULL.getCode());
        String msg = result.getString("msg");
        T data = JsonUtil.fromJson(result.getString("data"), responseType);
        // Only a success code without data is rewritten. Any other code is passed on with its own
        // msg and whatever data parsed, possibly null.
        if (code == ResponseEnum.SUCCESS.getCode() && data == null) {
            callback.call(new AcApiResponse<>(ResponseEnum.REMOTE_DATA_NULL.getCode(),
                    ResponseEnum.REMOTE_DATA_NULL.getRemark(), null));
            return;
        }
        callback.call(new AcApiResponse<>(code, msg, data));
    }

    /**
     * Every cache method goes through the application context, so all callers share the single
     * "ac_sdk_cache" file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static Object getLocalCache(Context context, String name, String appId, Class<?> type) {
        // The key is name + "_" + appId. For example, name "AuthLocal" with appId "123" reads
        // "AuthLocal_123", the key saveAuthResponse writes.
        return JsonUtil.fromJson(sp(context).getString(name + "_" + appId, null), type);
    }

    public static void saveAuthResponse(Context context, AuthResponse response, String appId) {
        // parseIdInto changes the passed response itself, so the caller's object also gets id,
        // brand, country and idc before it is serialized.
        if (TextUtils.isEmpty(response.getId()) && canParseId(response)) {
            parseIdInto(response);
        }
        sp(context).edit().putString("AuthLocal_" + appId, JsonUtil.toJson(response)).apply();
    }

    public static void saveToken(Context context, AuthResponse response, String appId) {
        saveAuthResponse(context, response, appId);
    }

    public static void clearAuthCache(Context context) {
        SharedPreferences sp = sp(context);
        SharedPreferences.Editor editor = sp.edit();
        // Keys are read from getAll() and removed through one editor in a single apply. Entries
        // without the "AuthLocal_" prefix stay.
        for (String key : sp.getAll().keySet()) {
            if (key.startsWith("AuthLocal_")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public static void clearData(Context context) {
        sp(context).edit().clear().apply();
    }

    /** The account expired on the server: the cached auth is of no use any more. */
    public static void handleAccountExpired(Context context) {
        AcLogUtil.i(TAG, "handleAccountExpired, clear auth cache");
        clearAuthCache(context);
    }

    public static void onAuthExpired(Context context) {
        AcLogUtil.i(TAG, "onAuthExpired, clear auth cache");
        clearAuthCache(context);
    }

    public static boolean isValidAuthResponse(AuthResponse response) {
        // A response is usable with an access token plus either a stored id or an id token whose
        // payload decodes.
        return response != null && !TextUtils.isEmpty(response.getAccessToken())
                && (!TextUtils.isEmpty(response.getId()) || canParseId(response));
    }

    public static boolean canParseId(AuthResponse response) {
        return response != null && payloadOf(response.getIdToken()) != null;
    }

    public static boolean needParseId(AuthResponse response) {
        // Unlike canParseId, this only checks that an id token is present, not that its payload
        // decodes.
        return response != null && TextUtils.isEmpty(response.getId()) && !TextUtils.isEmpty(response.getIdToken());
    }

    public static void parseId(Context context, AuthResponse response, String appId) {
        // The response is saved only when the payload has a non-empty ssoid; otherwise neither the
        // response nor the cache changes.
        if (parseIdInto(response)) {
            saveAuthResponse(context, response, appId);
        }
    }

    public static void saveIdFromToken(Context context, AuthResponse response, String appId) {
        parseId(context, response, appId);
    }

    private static boolean parseIdInto(AuthResponse response) {
        IdTokenPayload payload = payloadOf(response.getIdToken());
        // When ssoid is empty the method returns before any setter, so a half-filled response
        // never results.
        if (payload == null || TextUtils.isEmpty(payload.ssoid)) {
            return false;
        }
        response.setId(payload.ssoid);
        response.setBrand(payload.brand);
        response.setCountry(payload.country);
        response.setIdc(payload.idc);
        return true;
    }

    /** The claims of a JWT id token (its middle part, base64url JSON), or null. */
    private static IdTokenPayload payloadOf(String idToken) {
        if (TextUtils.isEmpty(idToken)) {
            return null;
        }
        // split takes a regex, so the dot is escaped. "h.p.s" gives parts[1] = "p". A token with
        // no dot gives one part and null.
        String[] parts = idToken.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            // URL_SAFE with NO_PADDING matches the JWT encoding of the middle part. Malformed
            // base64 throws IllegalArgumentException, which is caught below as null.
            String json = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                    StandardCharsets.UTF_8);
            return JsonUtil.fromJson(json, IdTokenPayload.class);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
