// Stand-in for the vendor pay SDK's pay call: no pay app here, so every order is answered unpaid.
package com.client.platform.opensdk.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PayTask {
    public interface PayResultListener {
        void onResult(boolean paid);
    }

    private final Context context;
    private final PayRequest request;

    public PayTask(Context context, PayRequest request) {
        this.context = context;
        this.request = request;
    }

    /** Answers on the main thread: not paid. */
    public void pay(PayResultListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(false));
    }
}
