/*
 * Runs id-SDK requests to the account server synchronously through one process-wide Retrofit
 * instance. getInstance builds the singleton lazily with double-checked locking, and the
 * constructor fixes the base URL and debug flag from AccountUrlProvider at that moment. Callers
 * create a service interface with getAcNetRequestService, build a Call from it and pass it to
 * retrofitCallSync. retrofitCallSync checks connectivity and then blocks on execute, so it belongs
 * on a worker thread.
 */
package com.platform.usercenter.common.net.newnet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvatro.NetworkModule;
import com.platform.usercenter.ac.env.AccountUrlProvider;
import com.platform.usercenter.common.net.newnet.data.AcIdSdkNetResponse;
import com.platform.usercenter.common.util.AcLogUtil;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Requests of the id SDK (verify upgrade check) to the account server, run blocking.
 */
public final class AcIdSdkNetManager {
    /** Code of a request that could not go out because the device has no network. */
    public static final int CODE_NO_NETWORK = -417006;
    private static final String TAG = "AcIdSdkNetManager";

    @SuppressLint("StaticFieldLeak")
    private static volatile AcIdSdkNetManager instance;

    private final Context context;
    private final Retrofit retrofit;

    private AcIdSdkNetManager(Context context) {
        // The application context keeps the static singleton from holding an Activity.
        this.context = context.getApplicationContext();
        String baseUrl = new AccountUrlProvider.Builder().create().getServerUrl();
        retrofit = new NetworkModule.Builder(baseUrl).debug(AccountUrlProvider.isDebug()).build().getRetrofit();
    }

    /**
     * The context of the first call builds the instance. Later calls ignore their argument.
     */
    public static AcIdSdkNetManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AcIdSdkNetManager.class) {
                if (instance == null) {
                    instance = new AcIdSdkNetManager(context);
                }
            }
        }
        return instance;
    }

    public <S> S getAcNetRequestService(Class<S> service) {
        return retrofit.create(service);
    }

    /**
     * Result cases: offline returns CODE_NO_NETWORK without sending anything. A 2xx response with
     * a body returns the server body. Any other response returns a local response carrying the
     * HTTP status and message, for example 503. If execute throws, the result is null, so callers
     * must check for null.
     */
    public <T, E> AcIdSdkNetResponse<T, E> retrofitCallSync(Call<AcIdSdkNetResponse<T, E>> call) {
        if (!isNetworkConnected()) {
            return new AcIdSdkNetResponse<>(CODE_NO_NETWORK, "network not available");
        }
        try {
            Response<AcIdSdkNetResponse<T, E>> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            }
            return new AcIdSdkNetResponse<>(response.code(), response.message());
        } catch (Exception e) {
            AcLogUtil.e(TAG, "retrofitCallSync failed: " + e);
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
