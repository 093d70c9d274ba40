/*
 * Decides per request whether to pass it on, answer it locally without a network call, or replace
 * the server's answer. Both blocking cases return a response built from a CloudBaseResponse with
 * code 100006 and differ only in the message suffix.
 */
package com.calvatro;

import androidx.annotation.NonNull;

import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudSwitchInterceptor;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libsync.service.CloudDataType;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 云同步开关拦截器,只处理带有CloudSwitchInterceptor注解且存在开关配置的请求<br/>
 * 1. 本地开关关闭时,直接拦截私有数据的请求,返回错误码100006<br/>
 * 2. 服务端返回412时,同样拦截并返回错误码100006<br/>
 */
public class SwitchCloseInterceptor extends CloudKitInterceptor {

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        CloudSwitchInterceptor annotationInfo = CloudAnnotationUtil.getAnnotation(request, CloudSwitchInterceptor.class);
        // Requests without the annotation, or any request while no switch configuration exists, go
        // through untouched.
        if (annotationInfo == null) {
            return chain.proceed(chain.request());
        }

        if (SwitchConfigManager.getInstance().getSwitchConfig() == null) {
            return chain.proceed(chain.request());
        }

        //先解析出处理的模块,然后判断是不是私有数据，然后再处理
        String module = null;
        CloudDataType cloudDataType = null;
        List<String> pathSegments = request.url().pathSegments();
        // For a path such as /a/b/c/d the module is "b" and the data type is looked up from "d";
        // shorter paths leave the type null and skip the local check.
        if (pathSegments.size() >= 4) {
            module = pathSegments.get(1);
            cloudDataType = CloudDataType.get(pathSegments.get(3));
        }

        // The local switch is checked before any network call, so a blocked private-data request
        // never reaches the server and is reported through SwitchCloseReporter.
        if (cloudDataType == CloudDataType.PRIVATE && SwitchConfigManager.getInstance().isLocalSwitchClosed()) {
            String path = request.url().encodedPath();
            CloudKitLog.warn("Interceptor.SwitchClose", "local SwitchClose  intercept " + module + " url:" + path);
            CloudBaseResponse<String> baseResponse = buildCloseResponse(100006, "local");
            SwitchCloseReporter.report(path);
            return buildResponse(request, baseResponse);
        }

        //先请求一遍,然后判断服务是否下发的是暂停同步,这种可以先查看是否服务端拦截。
        Response preResponse = chain.proceed(request);
        // A non-200 HTTP status is returned unchanged; only a body code of 412 inside a 200
        // response counts as a server-side close.
        if (HttpURLConnection.HTTP_OK != preResponse.code()) {
            return preResponse;
        }

        CloudBaseResponse<Object> cloudBaseResponse = preParseResponse(request,
                preResponse, new TypeToken<CloudBaseResponse<Object>>() {
                }.getType());

        // A body that parses to null leaves the original response in place.
        if (cloudBaseResponse == null) {
            CloudKitLog.error("Interceptor.SwitchClose", "preParseResponse cloudBaseResponse is null");
            return preResponse;
        }

        if (HttpURLConnection.HTTP_PRECON_FAILED == cloudBaseResponse.code) {
            CloudKitLog.warn("Interceptor.SwitchClose", "server SwitchClose intercept");
            return buildResponse(request, buildCloseResponse(100006, "server"));
        }

        return preResponse;
    }

    @NonNull
    private CloudBaseResponse<String> buildCloseResponse(int code, String type) {
        // The message carries the source, e.g. "local" gives "cloud switch close local intercept",
        // and data stays null.
        CloudBaseResponse<String> baseResponse = new CloudBaseResponse<>();
        baseResponse.code = code;
        baseResponse.data = null;
        baseResponse.errmsg = "cloud switch close " + type + " intercept";
        return baseResponse;
    }
}
