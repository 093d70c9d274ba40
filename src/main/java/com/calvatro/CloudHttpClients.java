/*
 * Builds OkHttp clients for cloud requests. Each call creates a fresh set of interceptor objects,
 * adds them to a list in a fixed order, and passes that list with a TapHttpControl-built config to
 * OkHttpClientFactory. The create, createWithoutRetry and createWithoutPrivate entry points all go
 * through buildClient and differ only in its two flags. Those flags decide whether
 * TokenPrivateInterceptor or ClientQpsInterceptor is used, and whether the token-retry and refresh
 * pair is added. buildLiteClient keeps its own fixed list and uses a different factory method.
 */
package com.calvatro;

import android.content.Context;

import com.heytap.cloudkit.libcommon.config.CloudEnv;
import com.heytap.cloudkit.libcommon.netrequest.TapHttpControl;
import com.heytap.cloudkit.libcommon.netrequest.interceptor.CloudLoggingInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class CloudHttpClients {

    /**
     * Both flags on: TokenPrivateInterceptor is used rather than ClientQpsInterceptor, and
     * TokenPrivateRetryInterceptor and RefreshInterceptor are both added, giving 24 interceptors.
     */
    public static OkHttpClient create(Context context) {
        return buildClient(context, true, true);
    }

    /**
     * Wraps each log line in a callback that hands it to CloudKitLog.info under the tag Net; every
     * client built here gets its own instance.
     */
    private static CloudLoggingInterceptor createLoggingInterceptor() {
        return new CloudLoggingInterceptor(
                new CloudLoggingInterceptor.a_2() {
                    @Override
                    public void log(String msg) {
                        CloudKitLog.info("Net", msg);
                    }
                });
    }

    /**
     * Passes autoRefreshToken true and retryListener false, so the token-retry and refresh pair
     * stays in while ClientQpsInterceptor takes the place of TokenPrivateInterceptor.
     */
    public static OkHttpClient createWithoutRetry(Context context) {
        return buildClient(context, true, false);
    }

    /**
     * The order of the add calls below is the order in which the list reaches the factory. For
     * example, buildClient(ctx, false, true) puts TokenPrivateInterceptor after
     * DeniedTimeInterceptor and goes straight on to PrivateSnowFlakeInterceptor with no retry or
     * refresh step.
     */
    public static OkHttpClient buildClient(Context context, boolean autoRefreshToken, boolean retryListener) {
        List<okhttp3.Interceptor> interceptorList = new ArrayList<>();

        SwitchInterceptor switchInterceptor = new SwitchInterceptor();
        TimeProvider timeProvider = new TimeProvider();
        CalTimeInterceptor calTimeInterceptor = new CalTimeInterceptor();
        TokenInterceptor tokenInterceptor = new TokenInterceptor();
        CloudHeaderInterceptor cloudHeaderInterceptor = new CloudHeaderInterceptor(context);
        TokenPublicInterceptor tokenPublicInterceptor = new TokenPublicInterceptor();
        TimestampInterceptor timestampInterceptor = new TimestampInterceptor();
        PrivateInterceptor privateInterceptor = new PrivateInterceptor();
        TimeReplaceInterceptor timeReplaceInterceptor = new TimeReplaceInterceptor();
        PublicInterceptor publicInterceptor = new PublicInterceptor();
        BusinessErrorsInterceptor businessErrorsInterceptor = new BusinessErrorsInterceptor();
        PublicSnowFlakeInterceptor publicSnowFlakeInterceptor = new PublicSnowFlakeInterceptor();
        RefreshInterceptor refreshInterceptor = new RefreshInterceptor();
        PrivateSnowFlakeInterceptor privateSnowFlakeInterceptor = new PrivateSnowFlakeInterceptor();
        TokenPrivateInterceptor tokenPrivateInterceptor = new TokenPrivateInterceptor();
        TokenPrivateRetryInterceptor tokenPrivateRetryInterceptor = new TokenPrivateRetryInterceptor();
        CloudLoggingInterceptor loggingInterceptor = createLoggingInterceptor();
        LeaveInterceptor leaveInterceptor = new LeaveInterceptor();
        ClientQpsInterceptor publicQpsInterceptor = new ClientQpsInterceptor();
        RateLimitInterceptor publicRateLimitInterceptor = new RateLimitInterceptor();
        PublicEncryptInterceptor publicEncryptInterceptor = new PublicEncryptInterceptor();
        PrivateEncryptInterceptor privateEncryptInterceptor = new PrivateEncryptInterceptor();
        PrivateRetryInterceptor privateRetryInterceptor = new PrivateRetryInterceptor();
        DeniedTimeInterceptor deniedTimeInterceptor = new DeniedTimeInterceptor();
        // Any environment other than RELEASE passes the BODY level here and RELEASE passes BASIC;
        // buildLiteClient passes HEADERS instead of BODY.
        if (AppContextHolder.getConfig().getEnv() != CloudEnv.RELEASE) {
            loggingInterceptor.f(CloudLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.f(CloudLoggingInterceptor.Level.BASIC);
        }

        // The two switch interceptors lead the list, ahead of all time, header and token
        // interceptors.
        interceptorList.add(switchInterceptor);
        interceptorList.add(new SwitchCloseInterceptor());
        interceptorList.add(timeProvider);
        interceptorList.add(calTimeInterceptor);
        interceptorList.add(cloudHeaderInterceptor);
        interceptorList.add(tokenPublicInterceptor);

        interceptorList.add(deniedTimeInterceptor);
        // Exactly one of TokenPrivateInterceptor and ClientQpsInterceptor is added, always in the
        // slot right after DeniedTimeInterceptor.
        if (retryListener) {
            interceptorList.add(tokenPrivateInterceptor);
        }else {
            interceptorList.add(publicQpsInterceptor);
        }
        // When on, TokenPrivateRetryInterceptor and then RefreshInterceptor go in before
        // PrivateSnowFlakeInterceptor; when off, neither is present and the list is two entries
        // shorter.
        if (autoRefreshToken) {
            interceptorList.add(tokenPrivateRetryInterceptor);
            interceptorList.add(refreshInterceptor);
        }
        interceptorList.add(privateSnowFlakeInterceptor);
        interceptorList.add(tokenInterceptor);
        interceptorList.add(timestampInterceptor);
        interceptorList.add(privateInterceptor);
        interceptorList.add(timeReplaceInterceptor);
        interceptorList.add(publicInterceptor);
        interceptorList.add(businessErrorsInterceptor);
        interceptorList.add(publicSnowFlakeInterceptor);
        interceptorList.add(leaveInterceptor);
        interceptorList.add(publicRateLimitInterceptor);

        // Logging follows every other interceptor except the two encrypt interceptors and
        // PrivateRetryInterceptor, which close the list in that order.
        interceptorList.add(loggingInterceptor);
        interceptorList.add(privateEncryptInterceptor);
        interceptorList.add(publicEncryptInterceptor);
        interceptorList.add(privateRetryInterceptor);

        OkHttpClientFactory.ClientConfig config = new OkHttpClientFactory.ClientConfig();

        // heyConfig is the only config field set here; the other fields keep whatever
        // ClientConfig's constructor gives them.
        config.heyConfig = TapHttpControl.with(context)
                .build();

        return OkHttpClientFactory.createClient(config, interceptorList);
    }

    /**
     * Both flags off: there is no TokenPrivateRetryInterceptor or RefreshInterceptor, and
     * ClientQpsInterceptor is used instead of TokenPrivateInterceptor, giving 22 interceptors
     * against 24 from create.
     */
    public static OkHttpClient createWithoutPrivate(Context context) {
        return buildClient(context,false, false);
    }

    /**
     * Builds a fixed 19-entry list with no flags. It adds RandomHostInterceptor, which buildClient
     * never uses, and leaves out CalTimeInterceptor, PrivateInterceptor, LeaveInterceptor,
     * TokenPrivateInterceptor, both encrypt interceptors and PrivateRetryInterceptor.
     */
    public static OkHttpClient buildLiteClient(Context context) {
        List<okhttp3.Interceptor> interceptorList = new ArrayList<>();

        SwitchInterceptor switchInterceptor = new SwitchInterceptor();
        TimeProvider timeProvider = new TimeProvider();
        TokenInterceptor tokenStateInterceptor = new TokenInterceptor();
        TimestampInterceptor timestampInterceptor = new TimestampInterceptor();
        CloudHeaderInterceptor cloudHeaderInterceptor = new CloudHeaderInterceptor(context);
        TokenPublicInterceptor tokenIInterceptor = new TokenPublicInterceptor();
        RandomHostInterceptor randomHostInterceptor = new RandomHostInterceptor();
        TimeReplaceInterceptor timeReplaceInterceptor = new TimeReplaceInterceptor();
        PublicInterceptor commonEncryptInterceptor = new PublicInterceptor();
        BusinessErrorsInterceptor businessErrorsInterceptor = new BusinessErrorsInterceptor();
        PublicSnowFlakeInterceptor publicSnowFlakeInterceptor = new PublicSnowFlakeInterceptor();
        CloudLoggingInterceptor loggingInterceptor = createLoggingInterceptor();
        ClientQpsInterceptor publicQpsInterceptor = new ClientQpsInterceptor();
        DeniedTimeInterceptor deniedTimeInterceptor = new DeniedTimeInterceptor();
        RefreshInterceptor refreshTokenInterceptor = new RefreshInterceptor();
        PrivateSnowFlakeInterceptor privateSnowFlakeInterceptor = new PrivateSnowFlakeInterceptor();
        TokenPrivateRetryInterceptor tokenProtocolRenewInterceptor = new TokenPrivateRetryInterceptor();
        RateLimitInterceptor publicRateLimitInterceptor = new RateLimitInterceptor();

        if (AppContextHolder.getConfig().getEnv() != CloudEnv.RELEASE) {
            loggingInterceptor.f(CloudLoggingInterceptor.Level.HEADERS);
        } else {
            loggingInterceptor.f(CloudLoggingInterceptor.Level.BASIC);
        }

        interceptorList.add(switchInterceptor);
        interceptorList.add(new SwitchCloseInterceptor());
        interceptorList.add(timeProvider);
        interceptorList.add(tokenStateInterceptor);
        interceptorList.add(timestampInterceptor);
        // The order differs from buildClient: the token, timestamp and token-retry interceptors
        // come before the host, header and public-token ones, and ClientQpsInterceptor and
        // RefreshInterceptor are always present near the end.
        interceptorList.add(tokenProtocolRenewInterceptor);
        interceptorList.add(randomHostInterceptor);
        interceptorList.add(cloudHeaderInterceptor);
        interceptorList.add(tokenIInterceptor);

        interceptorList.add(timeReplaceInterceptor);

        interceptorList.add(commonEncryptInterceptor);
        interceptorList.add(businessErrorsInterceptor);
        interceptorList.add(publicSnowFlakeInterceptor);
        interceptorList.add(deniedTimeInterceptor);
        interceptorList.add(publicQpsInterceptor);

        interceptorList.add(refreshTokenInterceptor);
        interceptorList.add(privateSnowFlakeInterceptor);
        interceptorList.add(publicRateLimitInterceptor);
        interceptorList.add(loggingInterceptor);

        OkHttpClientFactory.ClientConfig config = new OkHttpClientFactory.ClientConfig();
        config.heyConfig = TapHttpControl.with(context)
                .build();

        // Goes through createClientWithOptions with two extra true arguments instead of
        // createClient.
        return OkHttpClientFactory.createClientWithOptions(config, interceptorList, true,true);
    }
}
