/*
 * Declares the Retrofit endpoints that the sync library calls on the cloud service. Record and
 * metadata calls use paths under /ods. File transfer and space calls use paths under /oos. Custom
 * annotations attach per-call options: encryption version, retry count and retry type codes, host
 * switching, random host selection and an IO converter. In most paths the {container} segment is
 * filled from a parameter named ocloudId, and {dataType} comes from dataType. The slice-upload,
 * complete-upload and plain download calls take a full URL through @Url, so the caller chooses the
 * host for each request.
 */
package com.heytap.cloudkit.libsync.netrequest;

import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudExcludeInterceptors;
import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudIOConverter;
import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudNeedEncrypt;
import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudRandomHost;
import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudRetry;
import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudSwitchInterceptor;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libsync.bean.CloudApplySpaceRequest;
import com.heytap.cloudkit.libsync.bean.CloudQueryMetaDataRequest;
import com.heytap.cloudkit.libsync.io.transfer.download.GetFileMetaData;
import com.heytap.cloudkit.libsync.io.transfer.download.GetFileMetaReq;
import com.heytap.cloudkit.libsync.io.transfer.upload.CloudSliceFileUploadData;
import com.heytap.cloudkit.libsync.io.transfer.upload.CloudSmallFileUploadData;
import com.heytap.cloudkit.libsync.io.transfer.upload.PrepareUploadRequest;
import com.heytap.cloudkit.libsync.io.transfer.upload.PrepareUploadRspData;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CancelSpaceRequest;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudCompleteUploadRequest;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudCompleteUploadRsp;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudFileExistRequest;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudFileExistRspData;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudInitUploadRsp;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudSpaceApplyRspData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupRequest;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudGetMetaCountRequest;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudGetMetaDataRequest;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudGetMetaDataRspData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudRecoveryResponseData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudReportEndRspData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudReportSyncEndRequest;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudReportSysVersionRequest;
import retrofit2.http.Body;
import com.calvatro.DeniedTimeInterceptor;
import retrofit2.http.Header;
import com.calvatro.CloudHeaderInterceptor;
import com.calvatro.ResponseInterceptor;
import retrofit2.http.HeaderMap;
import com.calvatro.EncryptInterceptor;
import com.calvatro.HostInterceptor;
import com.calvatro.RetryInterceptor;
import retrofit2.http.POST;
import com.calvatro.BodyInterceptor;
import retrofit2.http.Path;
import com.calvatro.ClientQpsInterceptor;
import com.calvatro.TimeReplaceInterceptor;
import com.calvatro.RandomHostInterceptor;
import retrofit2.http.GET;
import com.calvatro.RefreshInterceptor;
import retrofit2.Call;
import com.calvatro.RateLimitInterceptor;
import com.calvatro.AuthInterceptor;
import retrofit2.http.Url;
import retrofit2.http.Streaming;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 通用的云host配置接口
 */

public interface CloudHostService {

    @CloudNeedEncrypt(version = "v1")
    @POST("/ods/{container}/v1/{dataType}/offline/report")
    Call<CloudBaseResponse<Object>> offlineReport(@Path("container") String ocloudId , @Path("dataType") String dataType , @Body String declareListJsonDesc);

    /**
     * Unlike most path-based calls here, it takes an extra header map, so per-call headers reach
     * the request beside the encrypted PrepareUploadRequest body. Retries are capped at 3 for the
     * type codes "1" and "2".
     */
    @CloudNeedEncrypt(version = "v1")
    @CloudRetry(maxRetryCount = 3 , retryTypes = {"1" , "2"})
    @CloudSwitchInterceptor
    @POST("/oos/{container}/v2/{dataType}/prepareUpload")
    Call<CloudBaseResponse<PrepareUploadRspData>> prepareUploadV2(
            @HeaderMap Map<String , String> headers ,
            @Path("container") String ocloudId ,
            @Path("dataType") String dataType ,
            @Body PrepareUploadRequest request
    );

    @CloudNeedEncrypt(version = "v1")
    @POST("/ods/{container}/v1/{dataType}/records/reportVersion")
    Call<CloudBaseResponse<String>> reportMetaDataSysVersion(@Path("container") String ocloudId ,
                                                              @Path("dataType") String dataType ,
                                                              @Body CloudReportSysVersionRequest request);



    @CloudIOConverter
    @POST("/oos/{container}/v2/{dataType}/initupload")
    @CloudRetry(maxRetryCount = 3 , retryTypes = {"1" , "2"})
    @CloudSwitchInterceptor
    @CloudRandomHost
    Call<CloudBaseResponse<CloudInitUploadRsp>> initLargerUpload(
            @Path("container") String ocloudId ,
            @Path("dataType") String dataType  ,
            @HeaderMap Map<String , String> attachHeaders
    );



    @CloudIOConverter
    @POST
    @CloudRetry(maxRetryCount = 3 , retryTypes = {"1" , "2"})
    @CloudSwitchInterceptor
    Call<CloudBaseResponse<CloudSliceFileUploadData>> uploadSliceFile(
            @Url String uploadUrl ,
            @HeaderMap Map<String , String> headers ,
            @Body RequestBody body
    );

    @POST
    @CloudRetry(maxRetryCount = 3 , retryTypes = {"1" , "2"})
    @CloudSwitchInterceptor
    Call<CloudBaseResponse<CloudCompleteUploadRsp>> completeLargerUpload(
            @Url String uploadHost ,
            @HeaderMap Map<String , String> headers ,
            @Body CloudCompleteUploadRequest takenToken

    );

    @GET
    @CloudRetry(maxRetryCount = 3 , retryTypes = {"1" , "2"})
    @Streaming
    @CloudSwitchInterceptor
    Call<ResponseBody> downloadFile(
            @Url String urlPath ,
            @HeaderMap Map<String , String> headers
    );



    /**
     * Three path segments come from three parameters: ocloudId fills {container}, dataType fills
     * {dataType} and ocloudId2 fills {ocloudId}. For example, "c1", "pic", "f9" give
     * /oos/c1/v1/pic/get/f9. The parameter named contentRange is sent as the x-kit-process header,
     * and Retrofit omits that header when the value is null.
     */
    @GET("/oos/{container}/v1/{dataType}/get/{ocloudId}")
    @CloudRetry(maxRetryCount = 3 , retryTypes = {"1" , "2"})
    @CloudSwitchInterceptor
    @CloudRandomHost
    @Streaming
    Call<ResponseBody> downloadThumbFile(
            @Path("container") String ocloudId,
            @Path("dataType") String dataType,
            @Path("ocloudId") String ocloudId2 ,
            @HeaderMap Map<String , String> headers,
            @Header("x-kit-process") String contentRange
    );

    /**
     * Uses the /covid path prefix rather than /ods or /oos. Both the request and the result are
     * plain strings, so the caller handles JSON encoding and decoding itself.
     */
    @CloudNeedEncrypt(version = "v1")
    @POST("/covid/{container}/v1/{dataType}/resource/fetch")
    Call<CloudBaseResponse<String>> getOperationData(
            @Path("container") String ocloudId ,
            @Path("dataType") String dataType,
            @Body String request
    );

    /**
     * 按完整 url 下载，不经过下列拦截器
     */
    @GET
    @CloudRetry(maxRetryCount = 3 , retryTypes = "1")
    @Streaming
    @CloudExcludeInterceptors(interceptors = {
            AuthInterceptor.class ,
            CloudHeaderInterceptor.class ,
            RandomHostInterceptor.class ,
            RetryInterceptor.class ,
            EncryptInterceptor.class ,
            TimeReplaceInterceptor.class ,
            HostInterceptor.class ,
            BodyInterceptor.class ,
            ResponseInterceptor.class ,
            ClientQpsInterceptor.class ,
            DeniedTimeInterceptor.class ,
            RefreshInterceptor.class,
            RateLimitInterceptor.class
    })
    Call<ResponseBody> downloadFileForUrl(
            @Url String url ,
            @HeaderMap Map<String , String> headers
    );

    /**
     * retryTypes lists "2" before "1", the reverse of most calls. This matters only if the reader
     * of the annotation depends on order.
     */
    @CloudNeedEncrypt(version = "v1")
    @POST("/oos/{container}/v2/{dataType}/applyPackageSpace")
    @CloudRetry(maxRetryCount = 3 , retryTypes = {"2" , "1"})
    @CloudSwitchInterceptor
    Call<CloudBaseResponse<CloudSpaceApplyRspData>> applySpaceV2(
            @Path("container") String ocloudId ,
            @Path("dataType") String dataType ,
            @Body CloudApplySpaceRequest request
    );

    /**
     * 取消已申请的空间
     */
    @CloudNeedEncrypt(version = "v1")
    @POST("/oos/{container}/v1/{dataType}/cancelApplySpace")
    @CloudRetry(maxRetryCount = 3 , retryTypes = "2")
    @CloudSwitchInterceptor
    Call<CloudBaseResponse<Object>> cancelSpace(
            @Path("container") String ocloudId ,
            @Path("dataType") String dataType ,
            @Body CancelSpaceRequest request
    );


    /**
     * @param request {@link CloudBackupRequest}
     * @return {@link CloudBackupResponseData}
     */
    @CloudNeedEncrypt(version = "v1")
    @POST("/ods/{container}/v1/{dataType}/records/operator")
    @CloudSwitchInterceptor
    Call<CloudBaseResponse<CloudBackupResponseData>> uploadBatchMetaData(
            @Path("container") String ocloudId ,
            @Path("dataType") String dataType ,
            @Body CloudBackupRequest request
    );



    /**
     * @param request {@link CloudGetMetaDataRequest}
     * @return {@link CloudGetMetaDataRspData}
     */
    @CloudNeedEncrypt(version = "v1")
    @POST("/ods/{container}/v1/{dataType}/records/lookup")
    @CloudSwitchInterceptor
    Call<CloudBaseResponse<CloudGetMetaDataRspData>> getMetaDataList(
            @Path("container") String ocloudId ,
            @Path("dataType") String dataType ,
            @Body CloudGetMetaDataRequest request
    );

    /**
     * @param request {@link CloudQueryMetaDataRequest}
     * @return {@link CloudGetMetaDataRspData}
     */
    @CloudNeedEncrypt(version = "v1")
    @POST("/ods/{container}/v1/{dataType}/records/query")
    @CloudSwitchInterceptor
    Call<CloudBaseResponse<CloudGetMetaDataRspData>> getMetaDataList(
            @Path("container") String ocloudId ,
            @Path("dataType") String dataType ,
            @Body CloudQueryMetaDataRequest request
    );


    /**
     * The body is declared as Object, so the compiler accepts any request type here. How that
     * request is written out is left to the installed converter at runtime.
     */
    @CloudNeedEncrypt(version = "v1")
    @POST("/ods/{container}/v1/{dataType}/records/fetch")
    @CloudSwitchInterceptor
    Call<CloudBaseResponse<CloudRecoveryResponseData>> downloadBatchMetaData(
            @Path("container") String ocloudId ,
            @Path("dataType") String dataType ,
            @Body Object request
    );

    /**
     * The server's count comes back as a Long inside CloudBaseResponse. This call has no retry or
     * switch annotation.
     */
    @CloudNeedEncrypt(version = "v1")
    @POST("/ods/{container}/v1/{dataType}/records/count")
    Call<CloudBaseResponse<Long>> getServerMetaCount(
            @Path("container") String ocloudId ,
            @Path("dataType") String dataType ,
            @Body CloudGetMetaCountRequest body
    );

    /**
     * This is the only call with no parameters. It uses a fixed /basic path and sends a POST with
     * an empty body, so it depends on whatever headers the shared client adds.
     */
    @CloudNeedEncrypt(version = "v1")
    @POST("/basic/unicorn/logout/v1/quit")
    Call<CloudBaseResponse<String>> requestLogout();


    /**
     * @param request {@link CloudFileExistRequest}
     * @return {@link CloudFileExistRspData} 返回值
     */
    @CloudNeedEncrypt(version = "v1")
    @POST("/oos/{container}/v2/{dataType}/isFilesInCloud")
    @CloudRetry(maxRetryCount = 3 , retryTypes = {"2" , "1"})
    @CloudSwitchInterceptor
    Call<CloudBaseResponse<CloudFileExistRspData>> isFilesInCloudV2(
            @Path("container") String ocloudId ,
            @Path("dataType") String dataType ,
            @Body CloudFileExistRequest request
    );

    /**
     * 反序列化到{@link GetFileMetaData}
     */
    @CloudNeedEncrypt(version = "v1")
    @POST("/oos/{container}/v2/{dataType}/filesMetadata")
    @CloudRetry(maxRetryCount = 3 , retryTypes = {"1" , "2"})
    @CloudSwitchInterceptor
    Call<CloudBaseResponse<GetFileMetaData>> getFileMeta(
            @Path("container") String ocloudId ,
            @Path("dataType") String dataType ,
            @Body GetFileMetaReq request
    );

    /**
     * Reports the end of a sync pass and gets back CloudReportEndRspData. It is encrypted but not
     * retried by annotation, so a failed call surfaces to the caller.
     */
    @CloudNeedEncrypt(version = "v1")
    @POST("/ods/{container}/v1/{dataType}/records/reportEnd")
    Call<CloudBaseResponse<CloudReportEndRspData>> reportSyncEnd(
            @Path("container") String ocloudId ,
            @Path("dataType") String dataType ,
            @Body CloudReportSyncEndRequest request
    );

    /**
     * Sends a whole small file in one request to a path built from ocloudId and dataType, rather
     * than to a caller-supplied URL. Like initLargerUpload, it is marked for a random host and the
     * IO converter. The raw RequestBody keeps the file bytes out of JSON serialization.
     */
    @CloudIOConverter
    @CloudRandomHost
    @CloudRetry(maxRetryCount = 3 , retryTypes = {"1" , "2"})
    @CloudSwitchInterceptor
    @POST("/oos/{container}/v2/{dataType}/upload")
    Call<CloudBaseResponse<CloudSmallFileUploadData>> uploadSmallFile(
            @Path("container") String ocloudId ,
            @Path("dataType") String dataType ,
            @HeaderMap Map<String , String> headers ,
            @Body RequestBody body
    );
}
