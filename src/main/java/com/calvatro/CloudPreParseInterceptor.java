/*
 * Decodes an HTTP response into a CloudBaseResponse of a caller-given Gson type, reading the
 * payload from a Base64 header when one is present and from the buffered body otherwise. The class
 * is abstract and implements OkHttp's Interceptor without defining intercept, so a subclass
 * supplies intercept and can call preParseResponse from it. The public gson field is shared by all
 * calls on one instance.
 */
package com.calvatro;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;

public abstract class CloudPreParseInterceptor implements Interceptor {
    // 用于序列化或反序列化对象
    public Gson gson = new Gson();

    public CloudBaseResponse preParseResponse(Request request, Response response, Type cls) {
        if (response == null) {
            CloudKitLog.error("CloudPreParseInterceptor", "preParseResponse " + " null");
            return null;
        }
        // Only status 200 is parsed; 204 or 206, for example, return null here.
        if (200 != response.code()) {
            CloudKitLog.error("CloudPreParseInterceptor", "preParseResponse " + "code is error, code:" + response.code());
            return null;
        }

        CloudBaseResponse cloudBaseResponse = null;

        try {
            String headerResponseFetchData = response
                    .headers().get("CLOUD-KIT-OOS-DOWNLOAD");

            String responseFetchData = null;
            // A non-empty header takes precedence, and the body is then left unread.
            if (headerResponseFetchData != null && !TextUtils.isEmpty(headerResponseFetchData)) {
                byte[] b = Base64.decode(headerResponseFetchData, Base64.NO_WRAP);
                responseFetchData = new String(b);
                cloudBaseResponse = (CloudBaseResponse) gson.fromJson(responseFetchData, cls);//gson 反序列化为对象
            } else {

                if (response.body() == null) {
                    CloudKitLog.error("CloudPreParseInterceptor", "response.body is null");
                    return null;
                }
                BufferedSource source = response.body().source();
                source.request(Long.MAX_VALUE);//让 source 从 HTTP 响应体里读取数据到内部缓冲区（buffer）:>>响应体数据最终通过 source 的 buffer 提供读取
                //clone() 创建一个新的缓冲区副本，保持原始缓冲不变
                responseFetchData = source.buffer().clone().readString(StandardCharsets.UTF_8);
                // cls must describe a CloudBaseResponse subtype, or the cast throws and the catch
                // below leaves the result null.
                cloudBaseResponse = (CloudBaseResponse) gson.fromJson(responseFetchData, cls);
            }

        } catch (Exception e) {
            // Bad Base64, malformed JSON and I/O errors all end here, so the method returns null
            // because cloudBaseResponse was never assigned.
            CloudKitLog.error("CloudPreParseInterceptor", "preParseResponse exception :" + Log.getStackTraceString(e) );
        }
        return cloudBaseResponse;
    }
}
