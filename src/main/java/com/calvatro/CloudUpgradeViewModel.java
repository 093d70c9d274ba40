/*
 * View model for the cloud storage upgrade and payment screens. It exposes the page route (a
 * fragment class name), the result visibility, the space package info and a loading flag as
 * LiveData. Network work runs through ThreadUtils2.executeNet and reaches the UI with postValue.
 * Order and pay actions return a fresh LiveData per call, which receives a PayRequest built by
 * PayHelper. The view model binds itself to PayHelper on construction and unbinds in onCleared.
 * upgradeResponse must be set before onBuyNow, while getHalfScreen and getHalfScreenType tolerate
 * its absence.
 */
package com.calvatro;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.client.platform.opensdk.pay.PayRequest;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libpay.upgrade.http.CloudUpgradeRepository;
import com.heytap.cloudkit.libpay.upgrade.http.request.CloudCancelUnpaidOrderRequest;
import com.heytap.cloudkit.libpay.upgrade.http.request.CloudGetFreeSpaceRequest;
import com.heytap.cloudkit.libpay.upgrade.http.request.CloudGetUnpaidOrderDetailRequest;
import com.heytap.cloudkit.libpay.upgrade.http.request.CloudSaveOrderRequest;
import com.heytap.cloudkit.libpay.upgrade.http.request.CloudUnPaidOrderRequest;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudGetFreeSpaceResponse;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudGetUnpaidOrderDetailResponse;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudGetUpgradeResponse;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudSaveOrderResponse;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudUnPaidOrderResponse;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudUpgradeSpaceResponse;

import java.util.Locale;

public class CloudUpgradeViewModel
        extends BaseViewModel implements LoadingCallback {
    /**
     * Routes are fragment class names. navigateBack compares the current route against homeRoute,
     * and the two navigate methods set one or the other.
     */
    private static final String homeRoute = RecommendUpgradeFragment.class.getName();
    private static final String dialogRoute = CloudUpgradeFragment.class.getName();
    /**
     * Written with setValue, so navigateHome and navigateToPayDialog must be called on the main
     * thread.
     */
    private final MutableLiveData<String> pageRoute = new MutableLiveData<>();
    private final MutableLiveData<Boolean> resultVisible = new MutableLiveData<>();
    private final MutableLiveData<CloudUpgradeSpaceResponse> spaceInfo 
            = new MutableLiveData<>();
    /**
     * Written with postValue from showLoading/hideLoading, so it may be toggled from any thread,
     * including after a failed save-order call.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Null until setUpgradeResponse is called; onBuyNow dereferences it without a check.
     */
    private CloudGetUpgradeResponse upgradeResponse;

    /**
     * Only stored and returned for the view; nothing else in this class reads it.
     */
    private int selectedIndex;
    /**
     * Null until setSourceId receives a non-empty id; it is attached to every saved order request.
     */
    private String sourceId;

    public CloudUpgradeViewModel(Application application) {
        super(application);
        // Passes this view model, whose showLoading/hideLoading implement LoadingCallback; the
        // binding is released in onCleared.
        PayHelper.bind(application, this);
    }

    public void requestSpaceInfo() {
        // The result arrives through spaceInfo, which receives a value whether the request
        // succeeds or fails.
        ThreadUtils2.executeNet(() -> loadSpaceInfo());
    }

    /**
     * A discount flag or an activity info selects the activity's package and activity ids plus the
     * identity rights id; otherwise only the plain package id is used, with zero for both other
     * ids.
     */
    public LiveData<PayRequest> onPayNow(CloudUpgradeSpaceResponse.SpacePackageInfoList info) {
        logResponse("onPayNow click", null);
        CloudUpgradeSpaceResponse.PackageActivityInfo packageActivityInfo =
                info.getPackageActivityInfo();
        if (info.isHasDiscount() || packageActivityInfo != null) {
            int identityRightsId = 0;
            // A null identity rights id is sent as 0.
            if (info.getIdentityRightsInfo().getIdentityRightsId() != null) {
                identityRightsId = info.getIdentityRightsInfo().getIdentityRightsId().intValue();
            }
            return saveOrderAsync(packageActivityInfo.getPackageId(), packageActivityInfo.getActivityId(),
                    identityRightsId);
        }
        return saveOrderAsync(info.getPackageInfo().getId(), 0, 0);
    }

    /**
     * Builds a pay request directly from an existing unpaid order's details, with no new order
     * saved. The pay channel is passed as an empty string, whereas the save-order path passes the
     * server's channel.
     */
    public LiveData<PayRequest> onPayUnpaid(
            CloudGetUnpaidOrderDetailResponse unpaidOrder) {
        MutableLiveData<PayRequest> payRequestLiveData = new MutableLiveData<>();
        ThreadUtils2.executeNet(() -> {
            payRequestLiveData
                    .postValue(PayHelper.buildPayRequest(AppContextHolder.getContext(), unpaidOrder.getId(),
                            unpaidOrder.getSign(), unpaidOrder.getPrice(),
                            unpaidOrder.getProductName(), unpaidOrder.getProductDesc(),
                            unpaidOrder.getPayType(), unpaidOrder.getNotifyUrl(), "",
                            unpaidOrder.getCountryCode(), unpaidOrder.getCurrencyName(),
                            unpaidOrder.getType(), unpaidOrder.getSignAgreementNotifyUrl(),
                            unpaidOrder.getRenewalExtra(), unpaidOrder.getPartnerId(),
                            unpaidOrder.getCreditEnable()));
        });
        return payRequestLiveData;
    }

    /**
     * Posts true only when the cancel request returns code 200; any other code posts false.
     */
    public LiveData<Boolean> onCancelOrder(CloudGetUnpaidOrderDetailResponse unpaidOrder) {
        MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();
        ThreadUtils2.executeNet(() -> {
            CloudBaseResponse response
                    = CloudUpgradeRepository.cancelUnpaidOrder(
                            new CloudCancelUnpaidOrderRequest(unpaidOrder.getPaySn()));
            logResponse("onCancelOrder cancelUnpaidOrder", response);
            resultLiveData.postValue(response.code == 200);
        });
        return resultLiveData;
    }

    /**
     * Runs on a network thread. On code 200 it posts a PayRequest built from the saved order. On
     * any other code it only hides loading, so the returned LiveData never emits and observers
     * hear nothing.
     */
    private void saveOrderAndPost(long includeSpace, long activityId,
            int identityRightsId, MutableLiveData<PayRequest> liveData) {
        CloudSaveOrderRequest request = new CloudSaveOrderRequest(includeSpace, activityId, identityRightsId, "",
                "", "", "", 1);
        request.setSourceId(sourceId);
        CloudBaseResponse<CloudSaveOrderResponse> response = CloudUpgradeRepository.saveOrder(request);
        logResponse("pay saveOrder", response);
        if (response.code == 200) {
            CloudSaveOrderResponse data = response.data;
            PayRequest payRequest = PayHelper.buildPayRequest(AppContextHolder.getContext(), data.getId(),
                    data.getSign(), data.getPrice(), data.getProductName(), data.getProductDesc(),
                    data.getPayType(), data.getNotifyUrl(), data.getPayChannel(),
                    data.getCountryCode(), data.getCurrencyName(), data.getType(),
                    data.getSignAgreementNotifyUrl(), data.getRenewalExtra(), data.getPartnerId(),
                    data.getCreditEnable());
            liveData.postValue(payRequest);
        } else {
            hideLoading();
        }
    }

    /**
     * Navigate back
     *
     * @return false if already on the home route, true otherwise.
     */
    public boolean navigateBack() {
        // The route is null before any navigation; equals then fails, so the method navigates home
        // and returns true.
        String route = pageRoute.getValue();
        if (homeRoute.equals(route)) {
            return false;
        }
        navigateHome();
        return true;
    }

    /**
     * call pay SDK to open the pay page.
     */
    public void showPayDialog(Context context, PayRequest payRequest) {
        logResponse("showPayDialog", null);
        PayHelper.openDialog(context, payRequest);
    }

    /**
     * Uses the half-screen package and activity ids with no identity rights. upgradeResponse must
     * already be set.
     */
    public LiveData<PayRequest> onBuyNow() {
        logResponse("onBuyNow click", null);
        CloudGetUpgradeResponse.HalfScreen halfScreen
                = upgradeResponse.getHalfScreen();
        return saveOrderAsync(
                halfScreen.getPackageId(),
                halfScreen.getActivityId(),
                0);
    }

    /**
     * Uses setValue, so call it on the main thread.
     */
    public void showResult() {
        resultVisible.setValue(true);
    }

    /**
     * Sends the half screen's gift code and posts the whole response, failures included, so the
     * observer must check the code itself.
     */
    public LiveData<CloudBaseResponse<CloudGetFreeSpaceResponse>> onFreeUpgradeClick() {
        MutableLiveData<CloudBaseResponse<CloudGetFreeSpaceResponse>> result = 
                new MutableLiveData<>();
        ThreadUtils2.executeNet(() -> {
            CloudGetFreeSpaceRequest request = new CloudGetFreeSpaceRequest();
            request.setGiftCode(getHalfScreen().getGiftCode());
            CloudBaseResponse<CloudGetFreeSpaceResponse> spaceResponseBody =
                    CloudUpgradeRepository.getFreeSpace(request);
            logResponse("onFreeUpgradeClick getFreeSpace", spaceResponseBody);
            result.postValue(spaceResponseBody);
        });
        return result;
    }

    private void loadSpaceInfo() {
        CloudBaseResponse<CloudUpgradeSpaceResponse> responseBody = CloudUpgradeRepository.getPayInfo();
        logResponse("reqUpgradeSpace getSpacePackageInfo",
                responseBody);
        // A failure posts an empty response object instead of null, so observers always receive a
        // non-null value.
        if (responseBody.code == 200) {
            spaceInfo.postValue(responseBody.data);
        } else {
            spaceInfo.postValue(new CloudUpgradeSpaceResponse());
        }
    }

    /**
     * With a half screen configured, back returns to the home route; without one it shows the pay
     * dialog route.
     */
    public void onBack() {
        if (null != getHalfScreen()) {
            navigateHome();
        } else {
            navigateToPayDialog();
        }
    }

    /**
     * Two steps: first ask whether an unpaid order exists, then fetch its detail by pay serial
     * number. No order, or a failed call at either step, posts an empty detail object.
     */
    private void checkUnpaidOrder(
            MutableLiveData<CloudGetUnpaidOrderDetailResponse> result) {
        CloudBaseResponse<CloudUnPaidOrderResponse> responseBody =
                CloudUpgradeRepository.queryUnpaidOrder(new CloudUnPaidOrderRequest());
        logResponse("checkUnpaidOrder queryUnpaidOrder", responseBody);
        if (responseBody.code == 200) {
            CloudUnPaidOrderResponse unPaidOrder = responseBody.data;
            if (unPaidOrder.isHasUnpaidOrder()) {
                CloudBaseResponse<CloudGetUnpaidOrderDetailResponse> unpaidOrderDetailResponse =
                        CloudUpgradeRepository.getUnpaidOrderDetail(
                                new CloudGetUnpaidOrderDetailRequest(unPaidOrder.getPaySn()));
                logResponse("checkUnpaidOrder getUnpaidOrderDetail", unpaidOrderDetailResponse);
                if (unpaidOrderDetailResponse.code == 200) {
                    // get pay detail successfully.
                    CloudGetUnpaidOrderDetailResponse unpaidOrder = unpaidOrderDetailResponse.data;
                    // The detail response is given the pay serial number from the summary, because
                    // onCancelOrder reads it from the detail.
                    unpaidOrder.setPaySn(unPaidOrder.getPaySn());
                    result.postValue(unpaidOrder);
                } else {
                    result.postValue(new CloudGetUnpaidOrderDetailResponse());
                }
            } else {
                // no unpaid order.
                result.postValue(new CloudGetUnpaidOrderDetailResponse());
            }
        } else {
            result.postValue(new CloudGetUnpaidOrderDetailResponse());
        }
    }

    public LiveData<Boolean> getResultVisible() {
        return resultVisible;
    }

    public LiveData<String> getPageRoute() {
        return pageRoute;
    }

    public LiveData<CloudUpgradeSpaceResponse> getSpaceInfo() {
        return spaceInfo;
    }

    /**
     * Each call creates a new LiveData and starts a new network query.
     */
    public LiveData<CloudGetUnpaidOrderDetailResponse> getUnpaidOrder() {
        MutableLiveData<CloudGetUnpaidOrderDetailResponse> result
                = new MutableLiveData<>();
        ThreadUtils2.executeNet(() -> checkUnpaidOrder(result));
        return result;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * navigate to the home page
     */
    public void navigateHome() {
        pageRoute.setValue(homeRoute);
    }

    /**
     * navigate to the upgrade page
     */
    public void navigateToPayDialog() {
        pageRoute.setValue(dialogRoute);
    }

    public CloudGetUpgradeResponse.HalfScreen getHalfScreen() {
        return upgradeResponse == null ? null : upgradeResponse.getHalfScreen();
    }

    /**
     * Returns 2 when no upgrade response has been set.
     */
    public int getHalfScreenType() {
        return upgradeResponse == null ? 2 : upgradeResponse.getHalfScreenType();
    }

    public void setUpgradeResponse(CloudGetUpgradeResponse upgradeResponse) {
        this.upgradeResponse = upgradeResponse;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * An empty or null id is ignored and the previous sourceId is kept. Otherwise the id gets the
     * prefix: "abc" becomes "cloudkit_abc", and "cloudkit_abc" is kept unchanged. Any id already
     * starting with "cloudkit", even without the underscore, is also kept as is.
     */
    public void setSourceId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (id.startsWith("cloudkit")) {
            sourceId = id;
        } else {
            sourceId = "cloudkit_" + id;
        }
        UpgradeTracker.record(sourceId);
    }

    /**
     * postValue lets the pay flow or a network thread clear the flag.
     */
    @Override
    public void hideLoading() {
        loading.postValue(false);
    }

    @Override
    public void showLoading() {
        loading.postValue(true);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Releases the PayHelper binding made in the constructor.
        PayHelper.unbind(getApplication());
    }

    /**
     * Without a response, only the action is logged; otherwise it is logged as, for example, "pay
     * saveOrder code [200] msg ok".
     */
    private <T> void logResponse(String act, CloudBaseResponse<T> res) {
        if (null == res) {
            CloudKitLog.info("CloudUpgradeViewModel",
                   act);
            return;
        }
        CloudKitLog.info("CloudUpgradeViewModel",
                String.format(Locale.CHINESE, "%s code [%d] msg %s",
                        act, res.code, res.errmsg));
    }

    /**
     * Each call gets its own LiveData, so concurrent orders do not share results.
     */
    private LiveData<PayRequest> saveOrderAsync(long packageId, long activityId, int identityRightsId) {
        MutableLiveData<PayRequest> liveData = new MutableLiveData<>();
        ThreadUtils2.executeNet(() -> {
            saveOrderAndPost(packageId, activityId, identityRightsId, liveData);
        });
        return liveData;
    }

}
