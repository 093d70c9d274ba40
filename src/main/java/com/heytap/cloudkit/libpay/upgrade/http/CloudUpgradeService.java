/*
 * Declares the Retrofit endpoints for storage upgrade activities and pay orders; Retrofit turns
 * each method into a POST to the annotated relative path and serialises the @Body argument as the
 * request body. All eight methods carry @CloudCheckToken(true), @CloudForceAllow(true) and
 * @CloudNeedEncrypt, so any change to how those annotations are handled applies to every endpoint
 * alike. getPayInfo and getSpacePackageInfo send no body. queryUnPaidOrder sends a body object
 * with no fields.
 */
package com.heytap.cloudkit.libpay.upgrade.http;

import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudCheckToken;
import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudForceAllow;
import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudNeedEncrypt;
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
import retrofit2.http.POST;
import retrofit2.http.Body;
import retrofit2.Call;

/**
 * Package-private, so code outside this package reaches these endpoints only through
 * CloudUpgradeRepository.
 */
interface CloudUpgradeService {

    //取消支付接口
    @CloudCheckToken(true)
    @CloudForceAllow(true)
    @CloudNeedEncrypt
    @POST("pay/order/v1/cancelUnpaidOrder")
    Call<CloudBaseResponse<CloudCancelUnpaidOrderResponse>> cancelUnpaidOrder(@Body CloudCancelUnpaidOrderRequest param);

    //用户空间升级领取免费空间接口
    @CloudCheckToken(true)
    @CloudForceAllow(true)
    @CloudNeedEncrypt
    @POST("covid/activity/v1/group/gift")
    Call<CloudBaseResponse<CloudGetFreeSpaceResponse>> getFreeSpace(@Body CloudGetFreeSpaceRequest param);

    //获取支付页套餐信息
    @CloudCheckToken(true)
    @CloudNeedEncrypt
    @CloudForceAllow(true)
    @POST("pay/package/v1/getPayPageInfo")
    Call<CloudBaseResponse<CloudUpgradeSpaceResponse>> getPayInfo();

    //获取空间套餐信息
    @CloudCheckToken(true)
    @CloudNeedEncrypt
    @CloudForceAllow(true)
    @POST("pay/package/v1/getSpacePackageInfo")
    Call<CloudBaseResponse<CloudUpgradeSpaceResponse>> getSpacePackageInfo();

    //查询未支付订单详情
    @CloudCheckToken(true)
    @CloudForceAllow(true)
    @CloudNeedEncrypt
    @POST("pay/order/v1/getUnpaidOrderDetail")
    Call<CloudBaseResponse<CloudGetUnpaidOrderDetailResponse>> getUnpaidOrderDetail(@Body CloudGetUnpaidOrderDetailRequest param);

    //获取升级活动
    @CloudCheckToken(true)
    @CloudNeedEncrypt
    @CloudForceAllow(true)
    @POST("covid/activity/v1/group/getGroup")
    Call<CloudBaseResponse<CloudGetUpgradeResponse>> getUpgradeActivity(@Body CloudGetUpgradeActivityRequest parma);

    //查询未支付订单 无入参
    @CloudCheckToken(true)
    @CloudForceAllow(true)
    @CloudNeedEncrypt
    @POST("pay/order/v1/unpaidOrder")
    Call<CloudBaseResponse<CloudUnPaidOrderResponse>> queryUnPaidOrder(@Body CloudUnPaidOrderRequest request);

    //支付时点单
    @CloudCheckToken(true)
    @CloudForceAllow(true)
    @CloudNeedEncrypt
    @POST("pay/order/v1/saveOrder")
    Call<CloudBaseResponse<CloudSaveOrderResponse>> saveOrder(@Body CloudSaveOrderRequest request);
}
