/*
 * Sends the cloud storage upgrade and pay-order requests as blocking calls that return the parsed
 * CloudBaseResponse. Every public method takes the same path: get a CloudUpgradeService from
 * ServiceFactory, build the Retrofit Call from the caller's request object, and return whatever
 * CloudHttpProxy.execute gives back, unchanged. No state is kept between calls, and the methods
 * need no particular calling order.
 */
package com.heytap.cloudkit.libpay.upgrade.http;

import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libpay.upgrade.http.request.CloudCancelUnpaidOrderRequest;
import com.heytap.cloudkit.libpay.upgrade.http.request.CloudGetFreeSpaceRequest;
import com.heytap.cloudkit.libpay.upgrade.http.request.CloudGetUnpaidOrderDetailRequest;
import com.heytap.cloudkit.libpay.upgrade.http.request.CloudGetUpgradeActivityRequest;
import com.heytap.cloudkit.libpay.upgrade.http.request.CloudSaveOrderRequest;
import com.heytap.cloudkit.libpay.upgrade.http.request.CloudUnPaidOrderRequest;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudCancelUnpaidOrderResponse;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudGetFreeSpaceResponse;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudGetUnpaidOrderDetailResponse;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudGetUpgradeResponse;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudSaveOrderResponse;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudUnPaidOrderResponse;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudUpgradeSpaceResponse;
import retrofit2.Call;
import com.calvatro.ServiceFactory;

/**
 * 升级相关数据仓库
 **/
public class CloudUpgradeRepository {

    /**
     * Private so the class cannot be created from outside, since every member is static.
     */
    private CloudUpgradeRepository() {
    }

    /**
     * Each call builds a fresh service proxy from ServiceFactory and hands the call to
     * CloudHttpProxy.execute. The response is returned directly, so the caller waits until the
     * request completes. The other methods here follow the same three steps.
     */
    public static CloudBaseResponse<CloudCancelUnpaidOrderResponse> cancelUnpaidOrder(CloudCancelUnpaidOrderRequest request) {
        // A Retrofit Call can run only once, so each invocation builds a new Call instead of
        // caching one.
        CloudUpgradeService service = ServiceFactory.create(CloudUpgradeService.class);
        Call<CloudBaseResponse<CloudCancelUnpaidOrderResponse>> call = service.cancelUnpaidOrder(request);
        return CloudHttpProxy.execute(call);
    }

    /**
     * Posts the caller's request to the covid/activity/v1/group/gift endpoint through the
     * service's getFreeSpace.
     */
    public static CloudBaseResponse<CloudGetFreeSpaceResponse> getFreeSpace(CloudGetFreeSpaceRequest request) {
        CloudUpgradeService service = ServiceFactory.create(CloudUpgradeService.class);
        Call<CloudBaseResponse<CloudGetFreeSpaceResponse>> call = service.getFreeSpace(request);
        return CloudHttpProxy.execute(call);
    }

    /**
     * Takes no argument because the service's getPayInfo posts without a body; it returns the same
     * response type as getSpacePackageInfo but from the pay-page endpoint.
     */
    public static CloudBaseResponse<CloudUpgradeSpaceResponse> getPayInfo() {
        CloudUpgradeService service = ServiceFactory.create(CloudUpgradeService.class);
        Call<CloudBaseResponse<CloudUpgradeSpaceResponse>> call = service.getPayInfo();
        return CloudHttpProxy.execute(call);
    }

    /**
     * Same response type as getPayInfo, but fetched from pay/package/v1/getSpacePackageInfo, also
     * with no body.
     */
    public static CloudBaseResponse<CloudUpgradeSpaceResponse> getSpacePackageInfo() {
        CloudUpgradeService service = ServiceFactory.create(CloudUpgradeService.class);
        Call<CloudBaseResponse<CloudUpgradeSpaceResponse>> call = service.getSpacePackageInfo();
        return CloudHttpProxy.execute(call);
    }

    /**
     * Passes the detail request through unchanged, so the paySn it carries selects the order that
     * is looked up.
     */
    public static CloudBaseResponse<CloudGetUnpaidOrderDetailResponse> getUnpaidOrderDetail(CloudGetUnpaidOrderDetailRequest request) {
        CloudUpgradeService service = ServiceFactory.create(CloudUpgradeService.class);
        Call<CloudBaseResponse<CloudGetUnpaidOrderDetailResponse>> call = service.getUnpaidOrderDetail(request);
        return CloudHttpProxy.execute(call);
    }

    /**
     * Named getUpgradeInfo here, but it calls the service's getUpgradeActivity, which posts to
     * covid/activity/v1/group/getGroup.
     */
    public static CloudBaseResponse<CloudGetUpgradeResponse> getUpgradeInfo(CloudGetUpgradeActivityRequest request) {
        CloudUpgradeService service = ServiceFactory.create(CloudUpgradeService.class);
        Call<CloudBaseResponse<CloudGetUpgradeResponse>> call = service.getUpgradeActivity(request);
        return CloudHttpProxy.execute(call);
    }

    public static CloudBaseResponse<CloudUnPaidOrderResponse> queryUnpaidOrder(CloudUnPaidOrderRequest request) {
        CloudUpgradeService service = ServiceFactory.create(CloudUpgradeService.class);
        Call<CloudBaseResponse<CloudUnPaidOrderResponse>> call = service.queryUnPaidOrder(request);
        return CloudHttpProxy.execute(call);
    }

    /**
     * The response is returned without inspection, so callers must check it themselves before
     * acting on the saved order.
     */
    public static CloudBaseResponse<CloudSaveOrderResponse> saveOrder(CloudSaveOrderRequest request) {
        CloudUpgradeService service = ServiceFactory.create(CloudUpgradeService.class);
        Call<CloudBaseResponse<CloudSaveOrderResponse>> call = service.saveOrder(request);
        return CloudHttpProxy.execute(call);
    }
}
