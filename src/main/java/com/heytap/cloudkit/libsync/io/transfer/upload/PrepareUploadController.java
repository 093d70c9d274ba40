/*
 * Decides whether a file needs a prepare-upload server call before its data is sent, and makes
 * that call when needed. doProcess checks the CloudIOFile for spaceId, userRoute, serverExtra and
 * sliceRuleId. When ignoreSpaceLogic is 1 these must already be set. Otherwise, if any is missing,
 * a held space is released and prepare sends a new request through CloudHttpProxy. On code 200,
 * prepare writes the route and slice rule into the file object and the database, and doProcess
 * then records either an existing server copy or the granted space id. The CloudIOFile is changed
 * in place and serves as the shared state, and every path ends in a PrepareUploadResult.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload;

import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.report.CloudIOTrack;
import com.heytap.cloudkit.libsync.io.slicerule.CloudSliceRuleController;
import com.heytap.cloudkit.libsync.netrequest.CloudHostService;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.AppContextHolder;
import com.calvatro.JsonUtil;
import com.calvatro.MD5Utils;
import com.calvatro.OpenIdUtils;
import com.calvatro.ServiceFactory;

import java.util.HashMap;

public class PrepareUploadController {
    private static final int MB = 1048576;
    private static final String TAG = "PrepareUploadController";

    /**
     * Throws, so the class can't be instantiated and is used only through its static methods.
     */
    private PrepareUploadController() {
        throw new IllegalStateException("new PrepareUploadController");
    }

    /**
     * True only when all four fields are non-empty. TextUtils.isEmpty treats null and "" alike, so
     * an empty sliceRuleId alone is enough to force a prepare request.
     */
    private static boolean checkUploadParameter(CloudIOFile cloudIOFile) {
        return !TextUtils.isEmpty(cloudIOFile.getSpaceId()) && !TextUtils.isEmpty(cloudIOFile.getUserRoute()) && !TextUtils.isEmpty(cloudIOFile.getServerExtra()) && !TextUtils.isEmpty(cloudIOFile.getSliceRuleId());
    }

    public static PrepareUploadResult doProcess(CloudIOFile cloudIOFile, CloudDataType cloudDataType) {
        CloudKitError cloudKitError;
        String printLog = CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile);
        CloudIOLogger.i(TAG, "prepare spaceId:" + cloudIOFile.getSpaceId() + ", userRoute:" + cloudIOFile.getUserRoute() + ", serverExtra:" + cloudIOFile.getServerExtra() + printLog);
        // 1: space logic is ignored, so all upload parameters must already be present
        if (cloudIOFile.getIgnoreSpaceLogic() == 1) {
            if (checkUploadParameter(cloudIOFile)) {
                CloudIOLogger.i(TAG, String.format("run YES_IGNORE no need prepare spaceId:%s, %s", cloudIOFile.getSpaceId(), printLog));
                return new PrepareUploadResult(true, false, CloudKitError.NO_ERROR);
            }
            // Names only the first missing field, checked in the same order as
            // checkUploadParameter. Reaching the final else therefore means sliceRuleId is the
            // empty one.
            if (TextUtils.isEmpty(cloudIOFile.getSpaceId())) {
                cloudKitError = CloudKitError.createByFormat(CloudKitError.UPLOAD_CLOUD_IGNORE_SPACE_BUT_PARAMETER_EMPTY, "spaceId");
            } else if (TextUtils.isEmpty(cloudIOFile.getUserRoute())) {
                cloudKitError = CloudKitError.createByFormat(CloudKitError.UPLOAD_CLOUD_IGNORE_SPACE_BUT_PARAMETER_EMPTY, "userRoute");
            } else if (TextUtils.isEmpty(cloudIOFile.getServerExtra())) {
                cloudKitError = CloudKitError.createByFormat(CloudKitError.UPLOAD_CLOUD_IGNORE_SPACE_BUT_PARAMETER_EMPTY, "serverExtra");
            } else {
                cloudKitError = CloudKitError.createByFormat(CloudKitError.UPLOAD_CLOUD_IGNORE_SPACE_BUT_PARAMETER_EMPTY, "sliceRuleId");
            }
            return new PrepareUploadResult(false, false, cloudKitError);
        } else if (checkUploadParameter(cloudIOFile)) {
            CloudIOLogger.i(TAG, "no need prepare spaceId:" + cloudIOFile.getSpaceId() + ", " + printLog);
            return new PrepareUploadResult(true, false, CloudKitError.NO_ERROR);
        } else {
            // Some parameters are missing, so any spaceId the file still holds is released before
            // a new one is requested.
            if (!TextUtils.isEmpty(cloudIOFile.getSpaceId())) {
                CloudSpaceController.releaseSpace(cloudIOFile.getModule(), cloudDataType, cloudIOFile.getSpaceId());
            }
            CloudIOLogger.i(TAG, "need prepare , spaceId is empty " + printLog);
            // The md5 is required because it is part of both the request id and the request body.
            // Its absence fails before any network call.
            if (TextUtils.isEmpty(cloudIOFile.getMd5())) {
                return new PrepareUploadResult(false, false, CloudKitError.createByFormat(CloudKitError.UPLOAD_PARAMETER_EMPTY, "md5"));
            }
            // On code 200, prepare has already copied userRoute and sliceRuleId onto cloudIOFile,
            // so the code below reads only space and existence data.
            CloudBaseResponse<PrepareUploadRspData> prepare = prepare(cloudIOFile, cloudDataType);
            int code = prepare.code;
            // Every code other than 200, including the proxy's network-error code, ends in this
            // block with (false, false).
            if (code != 200) {
                CloudIOLogger.e(TAG, String.format("run prepare failed,  code:%s, error_msg:%s, %s", Integer.valueOf(code), prepare.errmsg, printLog));
                int failCode = prepare.code;
                // 9530: no cloud space left
                if (failCode == 9530) {
                    CloudIOTrack.cloudSpaceResult(cloudIOFile, CloudIOTrack.CloudSpaceResultType.NO_SPACE, failCode, prepare.errmsg);
                    CloudKitError createByTemplate = CloudKitError.createByTemplate(CloudKitError.UPLOAD_NO_CLOUD_SPACE);
                    Object data = prepare.data;
                    // freeSpace is set on the error only when the response carries a spaceApply.
                    // Otherwise the no-space error goes out without it.
                    if (data != null && ((PrepareUploadRspData) data).spaceApply != null) {
                        CloudIOLogger.w(TAG, "freeSpace " + prepare.data.spaceApply.freeSpace);
                        createByTemplate.setFreeSpace(prepare.data.spaceApply.freeSpace);
                    }
                    cloudKitError = createByTemplate;
                } else if (failCode == CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError()) {
                    CloudIOTrack.cloudSpaceResult(cloudIOFile, CloudIOTrack.CloudSpaceResultType.NETWORK_ERROR, prepare.code, prepare.errmsg);
                    cloudKitError = CloudKitError.createByFormat(CloudKitError.PREPARE_UPLOAD_NETWORK_ERROR, String.valueOf(prepare.code), prepare.errmsg);
                } else {
                    CloudIOTrack.cloudSpaceResult(cloudIOFile, CloudIOTrack.CloudSpaceResultType.FAIL, prepare.code, prepare.errmsg);
                    cloudKitError = CloudKitError.createByFormat(CloudKitError.PREPARE_UPLOAD_FAIL, String.valueOf(prepare.code), prepare.errmsg);
                }
                CloudKitError.setServerRspInfo(cloudKitError, prepare);
                return new PrepareUploadResult(false, false, cloudKitError);
            }
            CloudDataBase instance = CloudDataBase.getInstance(cloudDataType);
            Object rspData = prepare.data;
            // The existing-file check runs before the spaceApply check. A non-empty oosId
            // therefore succeeds with (true, true) even when no applyId came back.
            if (((PrepareUploadRspData) rspData).existingFile != null && !TextUtils.isEmpty(((PrepareUploadRspData) rspData).existingFile.oosId)) {
                // the file already exists on the server, no upload needed
                cloudIOFile.setCloudId(prepare.data.existingFile.oosId);
                // An empty checkPayload is only logged. The empty value is still stored on the
                // file and saved with saveExistingFile.
                if (TextUtils.isEmpty(prepare.data.existingFile.checkPayload)) {
                    CloudIOLogger.e(TAG, "run prepare exist checkPayload is empty " + printLog);
                }
                CloudIOTrack.fileExist(cloudIOFile);
                String checkPayload = prepare.data.existingFile.checkPayload;
                cloudIOFile.setCheckPayload(checkPayload);
                Object existRspData = prepare.data;
                // The spaceId is replaced only when the response has a non-empty applyId;
                // otherwise the file keeps its previous value.
                if (((PrepareUploadRspData) existRspData).spaceApply != null && !TextUtils.isEmpty(((PrepareUploadRspData) existRspData).spaceApply.applyId)) {
                    cloudIOFile.setSpaceId(prepare.data.spaceApply.applyId);
                }
                CloudIOLogger.i(TAG, String.format("run prepare upload success exist in server db.result:%s,checkPayload:%s, %s", Integer.valueOf(instance.getDbHelper().saveExistingFile(cloudIOFile.getCloudId(), cloudIOFile.getCheckPayload(), cloudIOFile)), checkPayload, printLog));
                return new PrepareUploadResult(true, true, CloudKitError.NO_ERROR);
            } else if (((PrepareUploadRspData) rspData).spaceApply == null || TextUtils.isEmpty(((PrepareUploadRspData) rspData).spaceApply.applyId)) {
                CloudIOLogger.e(TAG, String.format("run prepare failed, rsp spaceId is empty, %s", printLog));
                CloudIOTrack.cloudSpaceResult(cloudIOFile, CloudIOTrack.CloudSpaceResultType.FAIL, -100, "run prepare failed, rsp spaceId is empty");
                return new PrepareUploadResult(false, false, CloudKitError.RSP_SPACE_ID_EMPTY);
            } else if (prepare.data.sliceRule == null) {
                return new PrepareUploadResult(false, false, CloudKitError.GET_LAST_SLICE_RULE_FAIL);
            } else {
                CloudIOTrack.cloudSpaceResult(cloudIOFile, CloudIOTrack.CloudSpaceResultType.SUCCESS, 0, "success");
                // The space id and transparent data are set on the file before saveSpaceInfo,
                // which is passed the same two values along with the file.
                cloudIOFile.setSpaceId(prepare.data.spaceApply.applyId);
                cloudIOFile.setServerExtra(prepare.data.transparent);
                Object[] logArgs = new Object[3];
                logArgs[0] = cloudIOFile.getSpaceId();
                logArgs[1] = Integer.valueOf(instance.getDbHelper().saveSpaceInfo(prepare.data.spaceApply.applyId, prepare.data.transparent, cloudIOFile));
                logArgs[2] = printLog;
                CloudIOLogger.i(TAG, String.format("run prepare success , applyId:%s, db.result:%s, %s", logArgs));
                return new PrepareUploadResult(true, false, CloudKitError.NO_ERROR);
            }
        }
    }

    private static String getRequestId(CloudIOFile cloudIOFile) {
        // The string is URI + md5 + open id. The same file under the same account always gives the
        // same request id, across retries too.
        return MD5Utils.md5(cloudIOFile.getFileUri() + cloudIOFile.getMd5() + OpenIdUtils.getOpenId(AppContextHolder.getContext()));
    }

    private static CloudBaseResponse<PrepareUploadRspData> prepare(CloudIOFile cloudIOFile, CloudDataType cloudDataType) {
        // isFreeSpace is true only when ignoreSpaceLogic is 2. Value 1 returns earlier in
        // doProcess and never reaches here. applyId is the file's current spaceId, which may be
        // the one doProcess just released. ctxExtension is always empty.
        PrepareUploadRequest prepareUploadRequest = new PrepareUploadRequest(getRequestId(cloudIOFile), cloudIOFile.getSpaceId(), cloudIOFile.getMd5(), cloudIOFile.getFileSize(), cloudIOFile.getShareInfo(), "", 2 == cloudIOFile.getIgnoreSpaceLogic());
        String printLog = CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile);
        CloudBaseResponse<PrepareUploadRspData> execute = CloudHttpProxy.execute(ServiceFactory.create(CloudHostService.class).prepareUploadV2(new HashMap<String, String>(), cloudIOFile.getModule(), cloudDataType.getType(), prepareUploadRequest));
        if (execute.code == 200) {
            // userRoute is stored on the file as a JSON string. When it is null, the file keeps
            // whatever route it had.
            if (execute.data.userRoute != null) {
                cloudIOFile.setUserRoute(JsonUtil.toJson(execute.data.userRoute));
            } else {
                CloudIOLogger.e(TAG, "prepare get userRoute null " + printLog);
            }
            if (execute.data.sliceRule != null) {
                // The slice rule is saved through CloudSliceRuleController, and only its rule id
                // is kept on the file.
                CloudSliceRuleController.saveSliceRule(execute.data.sliceRule);
                cloudIOFile.setSliceRuleId(execute.data.sliceRule.getRuleId());
            } else {
                CloudIOLogger.e(TAG, "prepare get sliceRule null " + printLog);
            }
            // Runs even when userRoute or sliceRule was null, so it then saves the values the file
            // already held.
            int saveSliceRuleInfo = CloudDataBase.getInstance(cloudDataType).getDbHelper().saveSliceRuleInfo(cloudIOFile.getSliceRuleId(), cloudIOFile.getUserRoute(), cloudIOFile);
            CloudIOLogger.i(TAG, "run lastSliceRuleId:" + cloudIOFile.getSliceRuleId() + " result:" + saveSliceRuleInfo);
        }
        return execute;
    }
}
