/*
 * Builds and caches a Retrofit client for the account service, runs calls synchronously or
 * asynchronously, and turns every outcome into an AcApiResponse holding a code, a message and, on
 * success only, the data. Each outcome also records a trace event that is tagged with the request
 * host. init configures NetRequestManager and picks the URL provider. It runs from the
 * constructor, so a subclass's isOverseaOnePlus and setNetConfig execute before that subclass's
 * own field initializers. getRetrofit, setNetworkBuilder and setNetConfig let subclasses adjust
 * the network setup.
 */
package com.calvatro;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.platform.account.net.NetRequestManager;
import com.platform.account.net.app.AppConfig;
import com.platform.account.net.app.AppEnv;
import com.platform.account.net.log.CloudLogLevel;
import com.platform.account.net.netrequest.uc.CoreResponse;
import com.platform.usercenter.ac.env.AccountUrlProvider;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.account.ams.trace.AcChainManager;
import com.platform.usercenter.common.util.AcLogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public abstract class NetworkBase {
    private static final String TAG = "AcNetworkBase";
    /**
     * Holds the application context taken in init, not the context passed in.
     */
    protected Context mContext;
    private AccountUrlProvider mUrlProvider;
    /**
     * Cached client, replaced when a different host is requested and cleared by init and reset.
     */
    private Retrofit mRetrofit;

    protected NetworkBase(Context context) {
        init(context);
    }

    public interface ResponseCallback<T> {
        void onResult(AcApiResponse<T> response);
    }

    /**
     * 异步请求,结果通过回调返回
     */
    public <T> void handleRetrofitCall(final Call<CoreResponse<T>> call,
                                       final String tag,
                                       final ResponseCallback<T> callback) {
        // Failure and response are both delivered through the same callback, so the caller always
        // receives an AcApiResponse and never an exception.
        call.enqueue(new Callback<CoreResponse<T>>() {
            @Override
            public void onFailure(Call<CoreResponse<T>> retrofitCall, Throwable t) {
                callback.onResult(handleRetrofitError(t, retrofitCall, tag));
            }

            @Override
            public void onResponse(Call<CoreResponse<T>> retrofitCall, Response<CoreResponse<T>> response) {
                callback.onResult(handleRetrofitResponse(response, retrofitCall, tag));
            }
        });
    }

    /**
     * 同步请求,在调用线程执行
     */
    public <T> AcApiResponse<T> retrofitCallSync(Call<CoreResponse<T>> retrofitCall, String tag) {
        try {
            Response<CoreResponse<T>> response = retrofitCall.execute();
            return handleRetrofitResponse(response, retrofitCall, tag);
        } catch (Throwable t) {
            return handleRetrofitError(t, retrofitCall, tag);
        }
    }

    private <T> AcApiResponse<T> handleRetrofitError(Throwable t, Call<CoreResponse<T>> retrofitCall, String tag) {
        int code;

        // The clock starts only once the call has finished, so the traced interval covers this
        // handling and not the network round trip.
        long startTime = System.currentTimeMillis();
        // Maps the failure to a code: JSON errors caused by NumberFormatException give -1000 and
        // other JSON errors give -1004. HttpException gives its HTTP status, e.g. 404. Timeout
        // gives -1002, connection refusal gives -1003, an unresolved host gives -1005, and
        // anything else gives -1001.
        if (t instanceof JsonSyntaxException) {
            Throwable throwable = t.getCause();
            if (throwable instanceof NumberFormatException) {
                code = -1000;
            } else {
                code = -1004;
            }
        } else if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            code = httpException.code();
        } else if (t instanceof SocketTimeoutException) {
            code = -1002;
        } else if (t instanceof ConnectException) {
            code = -1003;
        } else if (t instanceof UnknownHostException) {
            code = -1005;
        } else {
            code = -1001;
        }
        String msg = t.getMessage();

        AcLogUtil.e(TAG, "RetrofitCall onFailure code=" + code + " msg=" + msg);

        // 状态上报
        long endTime = System.currentTimeMillis();
        // The traced service name is the host of the failed request's URL.
        String serviceName = retrofitCall.request().url().host();
        Map<String, Object> errorParams = TraceHelper.buildErrorParams(serviceName,
                code, msg);
        AcChainManager.addTraceEvent(tag, mContext, errorParams, startTime, endTime, "AcRequestHelper_networkResponse", null, null, null, null);

        // Error responses never carry data.
        return new AcApiResponse<>(code, msg, null);
    }

    private <T> AcApiResponse<T> handleRetrofitResponse(Response<CoreResponse<T>> response,
                                                        Call<CoreResponse<T>> retrofitCall, String tag) {
        CoreResponse<T> coreResponse = response.body();
        int netCode;
        String netMessage;

        long startTime = System.currentTimeMillis();
        // CoreResponse成功: CoreResponse中的code返回成功 并且 data不为空
        if (coreResponse != null && coreResponse.isSuccess() && coreResponse.data != null) {
            AcLogUtil.i(TAG, "RetrofitCall onResponse Success, code: " + response.code() + "" + coreResponse.code);

            // 状态上报
            long endTime = System.currentTimeMillis();
            String serviceName = retrofitCall.request().url().host();
            // This always evaluates to "not empty" here, because the branch condition already
            // requires non-null data.
            String dataState = coreResponse.data != null ? "not empty" : "empty";
            Map<String, Object> errorParams = TraceHelper.buildErrorParams(serviceName,
                    coreResponse.code, coreResponse.message);
            AcChainManager.addTraceEvent(tag, mContext, errorParams, startTime, endTime, "AcRequestHelper_networkResponse", null, null, dataState, null);

            // On success the server's own code is replaced with the SUCCESS code, and only the
            // data is passed on.
            return new AcApiResponse<>(ResponseEnum.SUCCESS.getCode(), ResponseEnum.SUCCESS.getRemark(), coreResponse.data);
        } else {
            // 请求失败(含HTTP请求失败 或 CoreResponse中的code返回失败 或 data为空)
            if (!response.isSuccessful()) {
                // 网络异常, code记录为此次请求的HTTP返回码
                netCode = response.code();
                netMessage = response.message();
            } else {
                // 网路正常(CoreResponse中的code返回失败 或 coreResponse是null)
                if (coreResponse != null && coreResponse.error != null) {
                    // 返回的错误码和错误信息
                    netCode = coreResponse.error.code;
                    // When the HTTP status is OK, an error object in the body takes priority over
                    // the data-null check.
                    netMessage = coreResponse.error.message;
                } else if (coreResponse != null && coreResponse.data == null){
                    // data==null, 记为数据为空
                    netCode = ResponseEnum.NETWORK_DATA_NULL.getCode();
                    netMessage = ResponseEnum.NETWORK_DATA_NULL.getRemark();
                } else {
                    // 其余一些未知错误
                    netCode = ResponseEnum.NETWORK_UNKNOWN_ERROR.getCode();
                    // Reached on an OK HTTP status when the body is null, or when the body reports
                    // failure with no error object but still has data.
                    netMessage = ResponseEnum.NETWORK_UNKNOWN_ERROR.getRemark();
                }
            }
        }

        // Only failures reach this point, because the success branch has already returned.
        AcLogUtil.i(TAG, "RetrofitCall onResponse failed: code = " + netCode + ""
                + (coreResponse == null ? "null" : coreResponse.code)
                + ", msg=" + netMessage);

        // 状态上报
        long endTime = System.currentTimeMillis();
        String serviceName = retrofitCall.request().url().host();
        Map<String, Object> errorParams = TraceHelper.buildErrorParams(serviceName, netCode, netMessage);
        AcChainManager.addTraceEvent(tag, mContext, errorParams, startTime, endTime, "AcRequestHelper_networkResponse", null, null, null, null);

        return new AcApiResponse<>(netCode, netMessage, null);
    }

    public <T> T getRetrofitApi(Class<T> api) {
        // Uses the server URL from the current provider, so init or setDefaultEnv must already
        // have set mUrlProvider.
        return getRetrofit(getUrlByEnvironment()).create(api);
    }

    public <T> T getRetrofitApi(String url, Class<T> api) {
        return getRetrofit(url).create(api);
    }

    public void setDefaultEnv(boolean isOversea) {
        AcLogUtil.i(TAG, "setDefaultEnv op " + isOversea);
        // init runs first because it drops the cached client and rebuilds the provider from
        // isOverseaOnePlus; the next statement then replaces that provider with one built from the
        // isOversea argument.
        init(mContext);
        mUrlProvider = new AccountUrlProvider.Builder()
                .opUrl(isOversea)
                .create();
    }

    protected void init(Context context) {
        AcLogUtil.i(TAG, "init start");
        long startInitTime = System.currentTimeMillis();
        mRetrofit = null;
        AppEnv appEnv = AppEnv.RELEASE;
        CloudLogLevel logLevel = CloudLogLevel.LEVEL_NONE;
        // Debug builds switch to the TEST environment with verbose cloud logging, and release
        // builds log nothing.
        if (AccountUrlProvider.isDebug()) {
            appEnv = AppEnv.TEST;
            logLevel = CloudLogLevel.LEVEL_VERBOSE;
        }
        mContext = context.getApplicationContext();
        // Subclasses can adjust the builder through setNetConfig before the configuration is built
        // and handed to NetRequestManager.
        AppConfig appConfig = setNetConfig(new AppConfig.Builder()
                .setAppEnv(appEnv)
                .setLogLevel(logLevel))
                .build();
        NetRequestManager.getInstance().init(mContext, appConfig);
        mUrlProvider = new AccountUrlProvider.Builder()
                .opUrl(isOverseaOnePlus())
                .create();
        AcLogUtil.i(TAG, "init NetRequestManager finish, " +
                "cost time = " + (System.currentTimeMillis() - startInitTime));
    }

    protected abstract boolean isOverseaOnePlus();

    public abstract boolean isOpen();

    /**
     * Default hook returns the builder unchanged.
     */
    protected AppConfig.Builder setNetConfig(AppConfig.Builder builder) {
        return builder;
    }

    /**
     * Synchronized so that concurrent callers neither build nor replace the cached client at the
     * same time.
     */
    public synchronized Retrofit getRetrofit(String url) {
        String baseUrl = url;
        if (baseUrl == null) {
            // A null url reuses the cached client's host, which then matches below and returns the
            // cache; with no cache it falls back to the environment URL.
            if (mRetrofit != null) {
                baseUrl = mRetrofit.baseUrl().host();
            } else {
                baseUrl = getUrlByEnvironment();
            }
        }
        // The cached client is reused only when its base URL host equals the requested string
        // exactly; otherwise a new client is built and replaces it.
        if (mRetrofit != null && Objects.equals(mRetrofit.baseUrl().host(), baseUrl)) {
            return mRetrofit;
        }

        NetworkModule.Builder builder = new NetworkModule.Builder(baseUrl);
        // Debug mode follows AccountUrlProvider, and subclasses may adjust the builder through
        // setNetworkBuilder before it is built.
        builder = setNetworkBuilder(baseUrl, builder.debug(AccountUrlProvider.isDebug()));

        mRetrofit = builder.build().getRetrofit();
        AcLogUtil.i(TAG, "getNetworkModule baseUrl: " + baseUrl);
        return mRetrofit;
    }

    public void reset() {
        // Forces the next getRetrofit call to build a new client.
        mRetrofit = null;
    }

    public String getUrlByEnvironment() {
        return mUrlProvider.getServerUrl();
    }

    public String getUrlByH5() {
        return mUrlProvider.getH5StaticUrl();
    }

    protected NetworkModule.Builder setNetworkBuilder(String baseUrl, NetworkModule.Builder builder) {
        return builder;
    }
}
