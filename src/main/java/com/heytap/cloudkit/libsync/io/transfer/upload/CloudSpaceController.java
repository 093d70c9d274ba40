/*
 * Static helpers that call the cloud host service to apply for upload space, release space ids and
 * ask which files already exist in the cloud. Each server call blocks on CloudHttpProxy.execute
 * and turns a non-200 code or a missing payload into a CloudKitError. Only the public applySpace
 * wraps the work on the network thread pool and answers through a callback. The release paths that
 * start from files skip files that ignore space logic, non-upload files and empty space ids. They
 * clear the local database entries only after the server accepts the cancel.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload;

import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.bean.io.CloudIOType;
import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.bean.CloudApplySpaceRequest;
import com.heytap.cloudkit.libsync.bean.CloudApplySpaceResult;
import com.heytap.cloudkit.libsync.bean.CloudFilesInCloudResult;
import com.heytap.cloudkit.libsync.ext.ICloudApplySpaceCallback;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.slicerule.CloudSliceRuleController;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CancelSpaceRequest;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudFileExistRequest;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudFileExistRspData;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudSpaceApplyRspData;
import com.heytap.cloudkit.libsync.netrequest.CloudHostService;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.CloudThreadPoolUtil;
import com.calvatro.JsonUtil;
import com.calvatro.ServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudSpaceController {
    private static final String TAG = "ApplySpaceController";

    /**
     * The callback runs on the pool thread, not on the caller's thread.
     */
    public static void applySpace(final String module, final CloudDataType cloudDataType, final CloudApplySpaceRequest cloudApplySpaceRequest, final ICloudApplySpaceCallback iCloudApplySpaceCallback) {
        CloudThreadPoolUtil.executeNet(new Runnable() {
            @Override
            public final void run() {
                iCloudApplySpaceCallback.onResult(CloudSpaceController.applySpace(module, cloudDataType, cloudApplySpaceRequest));
            }
        });
    }

    /**
     * Groups space ids by module so each module gets one cancel request. For example, files
     * (m1,s1), (m1,s2) and (m2,s3) produce two requests: m1 with [s1,s2] and m2 with [s3]. Files
     * with an empty module are skipped.
     */
    public static void releaseSpace(CloudDataType cloudDataType, List<CloudIOFile> cloudIOFiles) {
        Map<String, List<String>> hashMap = new HashMap<>();
        for (CloudIOFile cloudIOFile : cloudIOFiles) {
            if (cloudIOFile.getIgnoreSpaceLogic() != 1) {
                String module = cloudIOFile.getModule();
                if (!TextUtils.isEmpty(module) && cloudIOFile.getType() == CloudIOType.UPLOAD.getType() && !TextUtils.isEmpty(cloudIOFile.getSpaceId())) {
                    List<String> list = hashMap.get(module);
                    // A list is created the first time a module is seen; every list put in the map
                    // gets an id right after.
                    if (list == null || list.isEmpty()) {
                        list = new ArrayList<>();
                        hashMap.put(module, list);
                    }
                    list.add(cloudIOFile.getSpaceId());
                }
            }
        }
        CloudDataBase instance = CloudDataBase.getInstance(cloudDataType);
        for (Map.Entry<String, List<String>> entry : hashMap.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            // Local ids are cleared only for modules whose cancel returned 200; ids of failed
            // modules stay in the database.
            if (releaseSpace(key, cloudDataType, value)) {
                CloudIOLogger.i(TAG, "releaseSpace1 clearUploadSpaceIdResult:" + instance.getDbHelper().clearUploadSpaceId(value) + " spaceIds:" + value);
            }
        }
    }

    /**
     * Returns an error result for a non-200 code (with server info attached), null data or a null
     * spaceApply. A null userRoute or sliceRule is only logged, and a missing slice rule yields a
     * null sliceRuleId in an otherwise successful result.
     */
    private static CloudApplySpaceResult applySpace(String module, CloudDataType cloudDataType, CloudApplySpaceRequest cloudApplySpaceRequest) {
        String sliceRuleId;
        CloudIOLogger.i(TAG, "applySpace module:" + module + ", cloudDataType:" + cloudDataType + ", cloudApplySpaceRequest:" + cloudApplySpaceRequest);
        // The response is raw, so its data is cast to CloudSpaceApplyRspData below.
        CloudBaseResponse execute = CloudHttpProxy.execute(ServiceFactory.create(CloudHostService.class).applySpaceV2(module, cloudDataType.getType(), cloudApplySpaceRequest));
        if (execute.code != 200) {
            CloudKitError createByFormat = CloudKitError.createByFormat(CloudKitError.IO_FILE_APPLY_SPACE_RSP_ERROR, String.valueOf(execute.code), execute.errmsg);
            CloudKitError.setServerRspInfo(createByFormat, execute);
            CloudIOLogger.e(TAG, "applySpace rsp error " + createByFormat.getErrorMsg());
            return new CloudApplySpaceResult(createByFormat);
        } else if (execute.data == null) {
            CloudIOLogger.e(TAG, "applySpace rsp.data == null");
            return new CloudApplySpaceResult(CloudKitError.IO_FILE_APPLY_SPACE_DATA_NULL);
        } else if (((CloudSpaceApplyRspData) execute.data).spaceApply == null) {
            CloudIOLogger.e(TAG, "applySpace rsp.data.spaceApply == null");
            return new CloudApplySpaceResult(CloudKitError.IO_FILE_APPLY_SPACE_SPACEAPPLY_NULL);
        } else {
            if (((CloudSpaceApplyRspData) execute.data).userRoute == null) {
                CloudIOLogger.e(TAG, "applySpace rsp.data.userRoute == null");
            }
            if (((CloudSpaceApplyRspData) execute.data).sliceRule != null) {
                String ruleId = ((CloudSpaceApplyRspData) execute.data).sliceRule.getRuleId();
                // The slice rule is persisted before its id is returned, so later uploads that
                // reference the id can find it.
                CloudSliceRuleController.saveSliceRule(((CloudSpaceApplyRspData) execute.data).sliceRule);
                sliceRuleId = ruleId;
            } else {
                CloudIOLogger.e(TAG, "applySpace rsp.data.sliceRule == null");
                sliceRuleId = null;
            }
            return new CloudApplySpaceResult(CloudKitError.NO_ERROR, ((CloudSpaceApplyRspData) execute.data).spaceApply, ((CloudSpaceApplyRspData) execute.data).oosFiles, ((CloudSpaceApplyRspData) execute.data).newFiles, JsonUtil.convertUserRoute(((CloudSpaceApplyRspData) execute.data).userRoute), sliceRuleId);
        }
    }

    /**
     * Returns false without a network call when the file ignores space logic, is not an upload, or
     * has no space id; true only when the server accepted the cancel.
     */
    public static boolean releaseSpace(CloudIOFile cloudIOFile, CloudDataType cloudDataType) {
        if (cloudIOFile.getIgnoreSpaceLogic() == 1) {
            return false;
        }
        if (cloudIOFile.getType() == CloudIOType.UPLOAD.getType() && !TextUtils.isEmpty(cloudIOFile.getSpaceId())) {
            List<String> arrayList = new ArrayList<>();
            arrayList.add(cloudIOFile.getSpaceId());
            boolean releaseSpace = releaseSpace(cloudIOFile.getModule(), cloudDataType, arrayList);
            if (releaseSpace) {
                CloudIOLogger.i(TAG, "releaseSpace2 clearUploadSpaceIdResult:" + CloudDataBase.getInstance(cloudDataType).getDbHelper().clearUploadSpaceId(arrayList) + " spaceIds:" + arrayList + "," + CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile));
            } else {
                CloudIOLogger.i(TAG, "releaseSpace2 fail spaceIds:" + arrayList + "," + CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile));
            }
            return releaseSpace;
        }
        return false;
    }

    /**
     * An empty id returns false without sending a request.
     */
    public static boolean releaseSpace(String module, CloudDataType cloudDataType, String spaceId) {
        if (TextUtils.isEmpty(spaceId)) {
            return false;
        }
        List<String> arrayList = new ArrayList<>();
        arrayList.add(spaceId);
        return releaseSpace(module, cloudDataType, arrayList);
    }

    /**
     * Sends all ids in one cancelSpace request and returns true only for code 200. It does not
     * touch the database; callers clear local ids. A null or empty list returns false with no
     * request.
     */
    public static boolean releaseSpace(String module, CloudDataType cloudDataType, List<String> list) {
        if (list == null || list.isEmpty()) {
            CloudIOLogger.i(TAG, "releaseSpace no need, spaceIds is empty , " + list);
            return false;
        }
        CancelSpaceRequest cancelSpaceRequest = new CancelSpaceRequest();
        cancelSpaceRequest.setApplyIds(list);
        CloudBaseResponse execute = CloudHttpProxy.execute(ServiceFactory.create(CloudHostService.class).cancelSpace(module, cloudDataType.getType(), cancelSpaceRequest));
        if (execute.code != 200) {
            CloudIOLogger.e(TAG, "releaseSpace fail spaceIds:" + list + " code:" + execute.code + " errmsg:" + execute.errmsg);
            return false;
        }
        return true;
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private CloudSpaceController() {
    }

    /**
     * Always returns a result object. On a non-200 code or null data it carries only an error; the
     * exists and new-file lists are set only when data is present.
     */
    public static CloudFilesInCloudResult isFilesExist(String module, CloudDataType cloudDataType, CloudFileExistRequest cloudFileExistRequest) {
        CloudIOLogger.i(TAG, String.format("isFilesExist cloudFileDescList: %s", cloudFileExistRequest));
        CloudBaseResponse execute = CloudHttpProxy.execute(ServiceFactory.create(CloudHostService.class).isFilesInCloudV2(module, cloudDataType.getType(), cloudFileExistRequest));
        CloudFilesInCloudResult cloudFilesInCloudResult = new CloudFilesInCloudResult();
        if (execute.code != 200) {
            CloudKitError createByFormat = CloudKitError.createByFormat(CloudKitError.IO_FILE_EXIST_RSP_ERROR, String.valueOf(execute.code), execute.errmsg);
            CloudKitError.setServerRspInfo(createByFormat, execute);
            CloudIOLogger.e(TAG, "isFilesExist rsp error " + createByFormat.getErrorMsg());
            cloudFilesInCloudResult.setCloudKitError(createByFormat);
        } else if (execute.data != null) {
            cloudFilesInCloudResult.setCloudKitError(CloudKitError.NO_ERROR);
            cloudFilesInCloudResult.setCloudFileExists(((CloudFileExistRspData) execute.data).getCloudExistFiles());
            cloudFilesInCloudResult.setNewFiles(((CloudFileExistRspData) execute.data).getNewFiles());
        } else {
            cloudFilesInCloudResult.setCloudKitError(CloudKitError.IO_FILE_EXIST_RSP_NULL_ERROR);
            CloudIOLogger.e(TAG, "isFilesExist rsp.data == null");
        }
        return cloudFilesInCloudResult;
    }
}
