// The cloud sync SDK's bridge to the pay SDK (PayHelper), missing from the first commit: written from CloudUpgradeViewModel.
package com.calvatro;

import android.app.Application;
import android.content.Context;

import com.client.platform.opensdk.pay.PayRequest;
import com.client.platform.opensdk.pay.PayTask;

/**
 * Static bridge: bind stores one process-wide LoadingCallback, and buildPayRequest copies order
 * fields into a PayRequest. openDialog shows loading, starts a PayTask and hides loading in its
 * result callback.
 */
public final class PayHelper {
    /**
     * Volatile so bind and unbind on one thread are seen by the pay result callback on whichever
     * thread runs it.
     */
    private static volatile LoadingCallback loadingCallback;

    private PayHelper() {
    }

    public static void bind(Application application, LoadingCallback callback) {
        loadingCallback = callback;
    }

    public static void unbind(Application application) {
        loadingCallback = null;
    }

    public static PayRequest buildPayRequest(Context context, String orderId, String sign, int price,
                                             String productName, String productDesc, int payType, String notifyUrl,
                                             String payChannel, String countryCode, String currencyName, int type,
                                             String signAgreementNotifyUrl, String renewalExtra, String partnerId,
                                             String creditEnable) {
        PayRequest request = new PayRequest();
        request.mPackageName = context.getPackageName();
        request.mPartnerOrder = orderId;
        request.mSign = sign;
        // Price is divided by 100.0, a double, so 1999 becomes 19.99 rather than 19 from integer
        // division.
        request.mAmount = price / 100.0;
        request.mProductName = productName;
        request.mProductDesc = productDesc;
        request.mType = payType;
        request.mNotifyUrl = notifyUrl;
        request.mChannelId = payChannel;
        request.mCountryCode = countryCode;
        request.mCurrencyName = currencyName;
        request.mAutoRenew = type;
        request.mSignAgreementNotifyUrl = signAgreementNotifyUrl;
        request.mRenewalExtra = renewalExtra;
        request.mPartnerId = partnerId;
        request.mCreditEnable = creditEnable;
        return request;
    }

    /** Opens the pay app's page for the order; loading shows until the pay app answers. */
    public static void openDialog(Context context, PayRequest payRequest) {
        // Read once so an unbind on another thread cannot null it between the check and
        // showLoading.
        LoadingCallback callback = loadingCallback;
        if (callback != null) {
            callback.showLoading();
        }
        new PayTask(context, payRequest).pay(paid -> {
            CloudKitLog.info("PayHelper", "pay result " + paid + " for order " + payRequest.mPartnerOrder);
            // Re-read at result time. After an unbind nothing is hidden, and after a bind to
            // another callback that one's hideLoading runs, not the one that showed.
            LoadingCallback current = loadingCallback;
            if (current != null) {
                current.hideLoading();
            }
        });
    }
}
