/*
 * Retrofit interface for the common cloud endpoints: space info, function scope, route and slice
 * rule, SDK config and SDK init. Each method returns a Call whose body is a CloudBaseResponse,
 * which CloudHttpProxy.execute can run and unwrap. The custom annotations mark per-call handling
 * for code that reads them: encryption version, whether the call may be made before init, token
 * checking, retry count and types, and interceptors to skip.
 */
package com.heytap.cloudkit.libcommon.netrequest;

import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudCheckToken;
import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudExcludeInterceptors;
import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudNeedEncrypt;
import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudNotInit;
import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudRetry;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudIORouteData;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudInitRequest;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudServerConfig;
import com.heytap.cloudkit.libcommon.netrequest.bean.GetRouteAndSliceRuleRequest;
import com.heytap.cloudkit.libsync.service.CloudSpaceInfo;
import com.heytap.cloudkit.libsync.service.FunctionScopeRsp;
import retrofit2.http.Body;
import retrofit2.Call;
import com.calvatro.FunctionScopeInterceptor;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;

public interface CloudCommonService {
  /**
   * The only endpoint here marked with CloudCheckToken(true). It also carries CloudNotInit.
   */
  @POST("/quota/space/v1/getSpaceInfo")
  @CloudNeedEncrypt(version = "v1")
  @CloudNotInit
  @CloudCheckToken(true)
  Call<CloudBaseResponse<CloudSpaceInfo>> getCloudSpaceInfo();

  /**
   * A GET with no body that leaves FunctionScopeInterceptor out of its chain. It is also the only
   * endpoint here without CloudNeedEncrypt.
   */
  @GET("/basic/unicorn/global/v1/state")
  @CloudNotInit
  @CloudRetry(maxRetryCount = 3, retryTypes = {"1"})
  @CloudExcludeInterceptors(interceptors = {FunctionScopeInterceptor.class})
  Call<CloudBaseResponse<FunctionScopeRsp>> getFunctionScope();

  /**
   * container and dataType fill the two URL path segments, and the request body is posted as JSON
   * through Retrofit's Body binding. This endpoint has no CloudNotInit mark.
   */
  @POST("/oos/{container}/v1/{dataType}/getRouteAndRenewal")
  @CloudNeedEncrypt(version = "v1")
  @CloudRetry(maxRetryCount = 3, retryTypes = {"1"})
  Call<CloudBaseResponse<CloudIORouteData>> getRouteAndSliceRule(@Path("container") String container, @Path("dataType") String dataType, @Body GetRouteAndSliceRuleRequest getRouteAndSliceRuleRequest);

  @POST("/basic/unicorn/sdk/v1/config")
  @CloudNeedEncrypt(version = "v1")
  @CloudNotInit
  @CloudRetry(maxRetryCount = 3, retryTypes = {"1"})
  Call<CloudBaseResponse<CloudServerConfig>> requestConfig();

  /**
   * Unlike requestConfig, requestInit has no CloudNotInit mark, even though both are under the sdk
   * path.
   */
  @POST("/basic/unicorn/sdk/v1/init")
  @CloudNeedEncrypt(version = "v1")
  @CloudRetry(maxRetryCount = 3, retryTypes = {"1"})
  Call<CloudBaseResponse<String>> requestInit(@Body CloudInitRequest cloudInitRequest);
}
