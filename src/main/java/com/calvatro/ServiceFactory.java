// The cloud sync SDK's Retrofit service builder (ServiceFactory), missing from the first commit: written from its callers.
package com.calvatro;

import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.config.CloudConfig;
import com.heytap.cloudkit.libcommon.config.CloudEnv;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudIORoute;
import com.heytap.cloudkit.libcommon.netrequest.converter.CloudGsonConverterFactory;
import com.heytap.cloudkit.libcommon.netrequest.converter.CloudIOConverterFactory;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the SDK's Retrofit services against the sync server of the configured environment; file
 * transfers go to the host of the file's route when the server gave one.
 */
public final class ServiceFactory {
    /**
     * One client shared by every service, so they share its connection pool; read and write
     * timeouts are twice the 15-second connect timeout.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private ServiceFactory() {
    }

    public static <T> T create(Class<T> service) {
        // Builds a new Retrofit on every call and reads the base URL then, so a config change
        // affects only services created afterwards.
        return build(baseUrl()).create(service);
    }

    public static <T> T createForFile(Class<T> service, CloudIOFile cloudIOFile) {
        String url = routeUrl(cloudIOFile);
        // Falls back to the environment host when the file has no usable route.
        return build(url != null ? url : baseUrl()).create(service);
    }

    private static Retrofit build(String baseUrl) {
        // Retrofit asks converter factories in the order added, so CloudIOConverterFactory gets
        // first refusal and Gson handles the rest.
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(CLIENT)
                .addConverterFactory(CloudIOConverterFactory.create())
                .addConverterFactory(CloudGsonConverterFactory.create())
                .build();
    }

    private static String baseUrl() {
        CloudConfig config = AppContextHolder.getConfig();
        // No config or no env selects RELEASE, and only that environment's getCnHost value is
        // used.
        CloudEnv env = config != null && config.getEnv() != null ? config.getEnv() : CloudEnv.RELEASE;
        return env.getCnHost();
    }

    private static String routeUrl(CloudIOFile cloudIOFile) {
        if (cloudIOFile == null || TextUtils.isEmpty(cloudIOFile.getUserRoute())) {
            return null;
        }
        // Unparsable route JSON comes back null from JsonUtil and, like a null or empty address
        // list, leaves the default host.
        CloudIORoute route = JsonUtil.fromJson(cloudIOFile.getUserRoute(), CloudIORoute.class);
        if (route == null || route.getAddress() == null || route.getAddress().isEmpty()) {
            return null;
        }
        String address = route.getAddress().get(0);
        return address.startsWith("http") ? address : "https://" + address;
    }
}
