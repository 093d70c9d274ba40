/*
 * Adds CloudKit magic and user-hash headers to every request that is not skipped. For requests
 * annotated with CloudRandomHost, it also swaps the scheme, host and port for another origin.
 */
package com.calvatro;

import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudRandomHost;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RandomHostInterceptor extends CloudKitInterceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (CloudAnnotationUtil.shouldSkip(this, chain)) {
            return chain.proceed(chain.request());
        }
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // These headers are added whether or not the annotation is present.
        builder.addHeader("CLOUD-KIT-MAGIC", CloudMgcManager.getMgc());
        builder.addHeader("CLOUD-KIT-UHASH",
            MD5Utils.md5(AccountManager.getInstance().getUserInfo().getUserId()));
        CloudRandomHost cloudRandomHost = CloudAnnotationUtil.getAnnotation(request, CloudRandomHost.class);
        if (null != cloudRandomHost) {
            HttpUrl oldUrl = request.url();
            String process = oldUrl.queryParameter("x-kit-process");
            String userRoute = request.header("CLOUD-KIT-USER-ROUTE");
            HttpUrl newUrl = null;
            // A user route header with no x-kit-process query parameter selects the user-route
            // host. Otherwise a random download domain from the server config is tried, when that
            // config exists.
            if (TextUtils.isEmpty(process) && !TextUtils.isEmpty(userRoute)) {
                newUrl = HttpUrl.parse(CloudHostUtil.getUserRouteHost(userRoute));
            } else if (null != AppContextHolder.getServerConfig()) {
                String domain = CloudHostUtil.getRandomDomain(AppContextHolder.getServerConfig().ioDownloadDomains);
                if (!TextUtils.isEmpty(domain)) {
                    newUrl = HttpUrl.parse(domain);
                }
            }

            // Only the scheme, host and port change; the old URL's path, query and fragment are
            // kept. HttpUrl.parse returns null for an unparseable value, which leads to the else
            // branch and leaves the URL unchanged.
            if (null != newUrl) {
                builder = builder.url(oldUrl.newBuilder()
                        .scheme(newUrl.scheme())
                        .host(newUrl.host())
                        .port(newUrl.port())
                        .build());
            } else {
                builder = builder.url(oldUrl);
            }
        }
        request = builder.build();
        return chain.proceed(request);
    }
}
