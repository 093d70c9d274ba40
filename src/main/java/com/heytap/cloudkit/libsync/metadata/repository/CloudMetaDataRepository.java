package com.heytap.cloudkit.libsync.metadata.repository;

import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libsync.bean.CloudQueryMetaDataRequest;
import com.heytap.cloudkit.libsync.metadata.CloudMetaDataSyncImpl;
import com.heytap.cloudkit.libsync.metadata.helper.Utils;
import com.heytap.cloudkit.libsync.metadata.track.CloudMetaDataTrack;
import com.heytap.cloudkit.libsync.netrequest.CloudHostService;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupRequest;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudGetMetaCountRequest;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudGetMetaDataRequest;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudGetMetaDataRspData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudParallelFullRecoveryRequest;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudRecoveryRequest;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudRecoveryResponseData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudReportEndRspData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudReportSyncEndRequest;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudReportSysVersionRequest;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.calvatro.AppContextHolder;
import retrofit2.Call;
import com.calvatro.CloudKitLog;
import com.calvatro.CloudThreadPoolUtil;
import com.calvatro.ServiceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class CloudMetaDataRepository {
    private static final String TAG = "CloudMetaDataRepository";
    private final Map<String, Call<CloudBaseResponse<CloudBackupResponseData>>> mBackupCallMap = new ConcurrentHashMap<>();
    private final Map<String, List<Call<CloudBaseResponse<CloudRecoveryResponseData>>>> mRecoveryCallMap = new ConcurrentHashMap<>();
    /**
     * volatile makes the fully constructed instance visible to threads that read it in the
     * unlocked first check.
     */
    private static volatile CloudMetaDataRepository sInstance = null;

    private CloudMetaDataRepository() {

    }

    /**
     * Get the singleton CloudMetaDataRepository.
     * @return CloudMetaDataRepository.
     */
    public static CloudMetaDataRepository getInstance() {
        if (sInstance == null) {
            synchronized (CloudMetaDataRepository.class) {
                // Checked again under the lock so two threads racing past the first check create
                // only one instance.
                if (sInstance == null) {
                    sInstance = new CloudMetaDataRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * Get meta data list by cloud http service.
     * @param container The container of this request.
     * @param userArea User belongs to country area.
     * @param requestSource The source of this request.
     * @param dataType meta data type.
     * @param guidList meta data guid list.
     * @return Http response CloudBaseResponse<CloudGetMetaDataRspData>.
     */
    public CloudBaseResponse<CloudGetMetaDataRspData> getMetaDataList(String container,
                                                                      String userArea,
                                                                      String requestSource,
                                                                      CloudDataType dataType,
                                                                      List<String> guidList) {
        CloudHostService cloudHostService = ServiceFactory.create(CloudHostService.class);
        CloudGetMetaDataRequest cloudGetMetaDataRequest = new CloudGetMetaDataRequest(guidList,
                userArea, requestSource);
        return CloudHttpProxy.execute(cloudHostService.getMetaDataList(
                container,
                dataType.getType(),
                cloudGetMetaDataRequest));
    }

    /**
     * Get meta data list by cloud http service.
     * @param container The container of this request.
     * @param queryParams The query param of this request.
     * @param dataType meta data type.
     * @return Http response CloudBaseResponse<CloudGetMetaDataRspData>.
     */
    public CloudBaseResponse<CloudGetMetaDataRspData> getMetaDataList(String container, CloudDataType dataType,
                                                                      CloudQueryMetaDataRequest queryParams) {
        CloudHostService cloudHostService = ServiceFactory.create(CloudHostService.class);
        return CloudHttpProxy.execute(cloudHostService.getMetaDataList(
                container,
                dataType.getType(),
                queryParams));
    }

    /**
     * Synchronized because each key maps to a plain ArrayList. Parallel page workers add, remove
     * and cancel on the same list concurrently, and the ConcurrentHashMap only guards the map
     * itself.
     */
    private synchronized void addRecoveryCall(CloudDataType dataType, String container, String userArea,
                                              Call<CloudBaseResponse<CloudRecoveryResponseData>> call) {
        String key = Utils.getKey(dataType, container, userArea);
        List<Call<CloudBaseResponse<CloudRecoveryResponseData>>> callList = mRecoveryCallMap.computeIfAbsent(key,
                k -> new ArrayList<>());
        callList.add(call);
    }

    /**
     * Cancels every call registered under the key and drops the whole list. A worker that later
     * reaches removeRecoveryCall for this key finds no list and does nothing.
     */
    private synchronized void cancelRecoveryCall(String key) {
        List<Call<CloudBaseResponse<CloudRecoveryResponseData>>> callList = mRecoveryCallMap.get(key);
        if (callList != null) {
            for (Call<CloudBaseResponse<CloudRecoveryResponseData>> call : callList) {
                call.cancel();
            }
            mRecoveryCallMap.remove(key);
            CloudKitLog.info(TAG, "stopDownload, key = " + key);
        }
    }

    /**
     * Merges the per-page results in submission order. Each future.get() blocks until that page
     * finishes. Any non-200 page sets code, errmsg and delayRetryTime, so the last failing page in
     * list order wins. totalCount, hasMore, sysVersion and transparent come from the last
     * successful page. Records from all successful pages are concatenated.
     */
    private CloudBaseResponse<CloudRecoveryResponseData> getParallelMetaDataFullRecoveryRsp(
            List<Future<CloudBaseResponse<CloudRecoveryResponseData>>> rspFutures) {
        CloudBaseResponse<CloudRecoveryResponseData> response = new CloudBaseResponse<>();
        response.code = 200;
        response.data = new CloudRecoveryResponseData();
        response.data.setRecords(new ArrayList<>());
        long maxRemainderCount = 0;
        for (Future<CloudBaseResponse<CloudRecoveryResponseData>> future : rspFutures) {
            try {
                CloudBaseResponse<CloudRecoveryResponseData> rsp = future.get();
                if (rsp.code != 200) {
                    response.code = rsp.code;
                    response.errmsg = rsp.errmsg;
                    response.delayRetryTime = rsp.delayRetryTime;
                    continue;
                }
                CloudRecoveryResponseData data = rsp.data;
                response.data.getRecords().addAll(data.getRecords());
                response.data.setTotalCount(data.getTotalCount());
                response.data.setHasMore(data.isHasMore());
                // remainderCount is the largest value any page reports, not a sum. For example,
                // pages reporting 5, 12 and 0 give 12.
                maxRemainderCount = Math.max(maxRemainderCount, data.getRemainderCount());
                response.data.setRemainderCount(maxRemainderCount);
                response.data.setSysVersion(data.getSysVersion());
                response.data.setTransparent(data.getTransparent());
            } catch (Exception e) {
                CloudKitLog.error(TAG, "downloadParallelMetaDataFullRecovery exception " + e.getMessage());
                response.code = CloudHttpProxy.CloudProxyRspError.EXCEPTION.getError();
                response.errmsg = "page exception msg:" + e.getMessage();
            }
        }
        // If any page failed, all merged records are dropped, so callers never see a partial full
        // recovery as data.
        if (response.code != 200) {
            response.data = null;
        }
        return response;
    }

    /**
     * Download meta data to recovery by cloud http service.
     * @param container The container of this request.
     * @param userArea User belongs to country area.
     * @param requestSource The source of this request.
     * @param dataType meta data type.
     * @param sysVersion meta data sysVersion.
     * @param isFullRecovery It is full recovery or increment recovery.
     * @param recordTypeVersion record type version
     * @return Http response CloudBaseResponse<CloudRecoveryResponseData>.
     */
    public CloudBaseResponse<CloudRecoveryResponseData> downloadBatchMetaDataSync(String container,
                                                                                  String userArea,
                                                                                  String requestSource,
                                                                                  CloudDataType dataType,
                                                                                  long sysVersion,
                                                                                  boolean isFullRecovery,
                                                                                  int recordTypeVersion) {
        // -1 marks "no batch size configured" and keeps the parallel path off.
        int batchSize = -1;
        if (AppContextHolder.getServerConfig() != null) {
            batchSize = AppContextHolder.getServerConfig().getFullRecoveryBatchSize(container);
            CloudKitLog.info(TAG, "downloadBatchMetaDataSync ServerConfig fullRecoveryBatchSize:" + batchSize);
        }
        CloudKitLog.info(TAG, "downloadBatchMetaDataSync fullRecoveryBatchSize:" + batchSize);
        // The parallel path needs both a full recovery and a positive server-configured batch
        // size. Without server config batchSize stays -1, so the single-page path is used.
        // Incremental recovery always uses the single-page path.
        if (batchSize > 0 && isFullRecovery) {
            return downloadParallelMetaDataFullRecovery(container, userArea, requestSource,
                    dataType, sysVersion, recordTypeVersion, batchSize);
        } else {
            return downloadSinglePageMetaDataSync(container, userArea, requestSource,
                    dataType, sysVersion, isFullRecovery, recordTypeVersion);
        }
    }

    /**
     * Download meta data concurrent by cloud http service in full recovery case.
     * @param container The container of this request.
     * @param userArea User belongs to country area.
     * @param requestSource The source of this request.
     * @param dataType meta data type.
     * @param sysVersion meta data sysVersion.
     * @param recordTypeVersion record type version
     * @param batchSize The size of this batch.
     * @return Http response CloudBaseResponse<CloudRecoveryResponseData>.
     */
    public CloudBaseResponse<CloudRecoveryResponseData> downloadParallelMetaDataFullRecovery(
            String container,
            String userArea,
            String requestSource,
            CloudDataType dataType,
            long sysVersion,
            int recordTypeVersion,
            int batchSize) {
        List<Future<CloudBaseResponse<CloudRecoveryResponseData>>> rspFutures = new ArrayList<>();
        // A new executor is created on each call, named by container and user area.
        ThreadPoolExecutor threadPoolExecutor = CloudThreadPoolUtil.newThreadPoolExecutor(
                "MetaDataFullRecovery_" + container + "_" + userArea, batchSize);
        // Read once before the loop, so every page request carries the same transparent value.
        String transparent = CloudMetaDataSyncImpl.getInstance()
                .getFullRecoveryTransparent(dataType, container, userArea);
        // Pages are numbered from 1 to batchSize inclusive, and every request carries both values.
        // For example, batchSize 3 submits pages 1, 2 and 3 as separate tasks.
        for (int i = 1; i <= batchSize; i++) {
            CloudParallelFullRecoveryRequest param = RequestParamWrapper
                    .getDownloadParallelMetaDataParam(userArea, requestSource, sysVersion,
                            true, transparent, recordTypeVersion, i, batchSize);
            Future<CloudBaseResponse<CloudRecoveryResponseData>> rspFuture = CloudThreadPoolUtil.submit(
                    threadPoolExecutor,
                    true,
                    () -> {
                        CloudKitLog.info(TAG, "downloadParallelMetaDataFullRecovery request " + param);
                        Call<CloudBaseResponse<CloudRecoveryResponseData>> call =
                                ServiceFactory.create(CloudHostService.class)
                                        .downloadBatchMetaData(container, dataType.getType(), param);
                        // The call is registered before it executes, so stopDownload can cancel it
                        // while it is in flight. It is unregistered once execute returns.
                        addRecoveryCall(dataType, container, userArea, call);
                        CloudBaseResponse<CloudRecoveryResponseData> rsp = CloudHttpProxy.execute(call);
                        if (rsp.code != 200) {
                            CloudKitLog.error(TAG, "downloadParallelMetaDataFullRecovery rsp error " + rsp);
                        } else {
                            CloudKitLog.info(TAG, "downloadParallelMetaDataFullRecovery rsp " +
                                    "request.sysVersion:" + sysVersion + ", pageNumber:" +
                                    param.getPageNo() + ", rsp.data:" + rsp.data);
                        }
                        removeRecoveryCall(dataType, container, userArea, call);
                        return rsp;
                    });
            rspFutures.add(rspFuture);
        }

        CloudBaseResponse<CloudRecoveryResponseData> response = getParallelMetaDataFullRecoveryRsp(rspFutures);
        return response;
    }

    /**
     * Leaves the list in the map even when it becomes empty. Only cancelRecoveryCall removes the
     * entry.
     */
    private synchronized void removeRecoveryCall(CloudDataType dataType, String container, String userArea,
                                                 Call<CloudBaseResponse<CloudRecoveryResponseData>> call) {
        String key = Utils.getKey(dataType, container, userArea);
        List<Call<CloudBaseResponse<CloudRecoveryResponseData>>> callList = mRecoveryCallMap.get(key);
        if (callList != null) {
            callList.remove(call);
        }
    }

    /**
     * Download a single page of meta data by cloud http service.
     * @param container The container of this request.
     * @param userArea User belongs to country area.
     * @param requestSource The source of this request.
     * @param dataType meta data type.
     * @param sysVersion meta data sysVersion.
     * @param isFullRecovery It is full recovery or increment recovery.
     * @param recordTypeVersion record type version
     * @return Http response CloudBaseResponse<CloudRecoveryResponseData>.
     */
    public CloudBaseResponse<CloudRecoveryResponseData> downloadSinglePageMetaDataSync(String container,
                                                                                       String userArea,
                                                                                       String requestSource,
                                                                                       CloudDataType dataType,
                                                                                       long sysVersion,
                                                                                       boolean isFullRecovery,
                                                                                       int recordTypeVersion) {
        // Only full recovery sends the stored transparent value. Incremental recovery sends an
        // empty string.
        CloudRecoveryRequest param = RequestParamWrapper.getDownloadSinglePageMetaDataParam(userArea,
                requestSource,
                sysVersion,
                isFullRecovery,
                isFullRecovery ? CloudMetaDataSyncImpl.getInstance()
                        .getFullRecoveryTransparent(dataType, container, userArea) : "",
                recordTypeVersion);
        CloudKitLog.info(TAG, "downloadSinglePageMetaDataSync request :" + param);
        CloudHostService cloudHostService = ServiceFactory.create(CloudHostService.class);
        Call<CloudBaseResponse<CloudRecoveryResponseData>> call = cloudHostService.downloadBatchMetaData(container,
                dataType.getType(), param);
        addRecoveryCall(dataType, container, userArea, call);
        CloudBaseResponse<CloudRecoveryResponseData> rsp = CloudHttpProxy.execute(call);
        if (rsp.code != 200) {
            CloudKitLog.error(TAG, "downloadSinglePageMetaDataSync error " + rsp);
        }
        removeRecoveryCall(dataType, container, userArea, call);
        return rsp;
    }

    /**
     * Get server meta data count.
     * @param container The container of this request.
     * @param dataType meta data type.
     * @param userArea The user belongs to country area.
     * @param requestSource The source of this request.
     * @return Http response CloudBaseResponse<Long>.
     */
    public CloudBaseResponse<Long> getServerMetaCount(String container, CloudDataType dataType,
                                                      String userArea, String requestSource) {
        CloudHostService cloudHostService = ServiceFactory.create(CloudHostService.class);
        CloudGetMetaCountRequest param = new CloudGetMetaCountRequest();
        param.setZone(userArea);
        param.setRequestSource(requestSource);

        // The count request carries only the zone and request source.
        return CloudHttpProxy.execute(cloudHostService.getServerMetaCount(container, dataType.getType(), param));
    }

    /**
     * Report meta data sysVersion to server.
     * @param container The container of this request.
     * @param userArea The user belongs to country area.
     * @param dataType meta data type.
     * @param sysVersion The current sysVersion.
     * @param totalCount The count of metadata.
     * @return Http response CloudBaseResponse<String>.
     */
    public CloudBaseResponse<String> reportMetaDataSysVersion(String container, String userArea,
                                                              CloudDataType dataType, long sysVersion, long totalCount) {
        CloudHostService cloudHostService = ServiceFactory.create(CloudHostService.class);
        RequestParam<CloudReportSysVersionRequest> request = RequestParamWrapper
                .getReportMetaDataSysVersionParam(userArea, sysVersion, totalCount);
        // The wrapper is unwrapped here, and only its payload is sent.
        return CloudHttpProxy.execute(cloudHostService.reportMetaDataSysVersion(container,
                dataType.getType(), request.getParam()));
    }

    /**
     * Reports the end of a sync to the server. The caller builds the request body.
     */
    public CloudBaseResponse<CloudReportEndRspData> reportSyncEnd(String container,
                                                                  CloudDataType dataType,
                                                                  CloudReportSyncEndRequest request) {
        CloudHostService cloudHostService = ServiceFactory.create(CloudHostService.class);
        return CloudHttpProxy.execute(cloudHostService.reportSyncEnd(container, dataType.getType(), request));
    }

    /**
     * Stop recovery task.
     * @param fullKey key of the task, holding container and zone.
     */
    public void stopDownload(String fullKey, int forceStopCode, int forceStopReason) {
        // An empty key skips both the tracking report and cancellation.
        if (TextUtils.isEmpty(fullKey)) {
            return;
        }
        String container = Utils.getContainerFromFullKey(fullKey);
        String userArea = Utils.getZoneFromFullKey(fullKey);
        CloudMetaDataTrack.stopRecovery(container, userArea, forceStopCode, forceStopReason);
        // fullKey is used directly as the map key, so it must have the same form as
        // Utils.getKey(dataType, container, userArea) produced when the calls were registered.
        cancelRecoveryCall(fullKey);
    }

    /**
     * Stop upload task.
     * @param fullKey key of the task, holding container and zone.
     */
    public void stopUpload(String fullKey, int forceStopCode, int forceStopReason) {
        if (TextUtils.isEmpty(fullKey)) {
            return;
        }
        String container = Utils.getContainerFromFullKey(fullKey);
        String userArea = Utils.getZoneFromFullKey(fullKey);
        CloudMetaDataTrack.stopBackup(container, userArea, forceStopCode, forceStopReason);
        // The entry is removed before cancel, so a repeated stopUpload for the same key finds
        // nothing and does not cancel again.
        Call<CloudBaseResponse<CloudBackupResponseData>> call = mBackupCallMap.get(fullKey);
        if (call != null) {
            mBackupCallMap.remove(fullKey);
            call.cancel();
            CloudKitLog.info(TAG, "stopUpload, key = " + fullKey);
        }
    }

    /**
     * Upload batch meta data by cloud http service.
     * @param container The container of this request.
     * @param userArea The user belongs to country area.
     * @param requestSource The source of this request.
     * @param dataType The type of this metadata record.
     * @param sysVersion The current sysVersion.
     * @param recordTypeVersion record type version
     * @param metaDataRecords The data records.
     * @return Http response CloudBaseResponse<CloudBackupResponseData>.
     */
    public CloudBaseResponse<CloudBackupResponseData> uploadBatchMetaDataSync(String container,
                                                                              String userArea,
                                                                              String requestSource,
                                                                              CloudDataType dataType,
                                                                              long sysVersion,
                                                                              int recordTypeVersion,
                                                                              List<CloudMetaDataRecord> metaDataRecords) {
        CloudHostService cloudHostService = ServiceFactory.create(CloudHostService.class);
        RequestParam<CloudBackupRequest> param = RequestParamWrapper
                .getUploadBatchMetaDataParam(userArea, requestSource, metaDataRecords, sysVersion, recordTypeVersion);
        Call<CloudBaseResponse<CloudBackupResponseData>> call = cloudHostService
                .uploadBatchMetaData(container, dataType.getType(), param.getParam());

        // At most one upload call is tracked per key. Another upload with the same key replaces
        // the stored entry, and stopUpload cancels only the stored call.
        mBackupCallMap.put(Utils.getKey(dataType, container, userArea), call);
        CloudBaseResponse<CloudBackupResponseData> rsp = CloudHttpProxy.execute(call);
        mBackupCallMap.remove(Utils.getKey(dataType, container, userArea));
        return rsp;
    }
}
