/*
 * Runs start-up and account-event work on background pools instead of the calling thread. The
 * upload check runs at most once per process and only in the main app: it starts the log upload
 * and reports unsynced switch states, then sets a flag. In any other app the flag stays false, so
 * each later call repeats the main-app test. Push-triggered init-config requests and logout
 * requests are each posted to the network pool and only log their outcome.
 */
package com.heytap.cloudkit.libsync.init;

import com.heytap.cloudkit.libcommon.netrequest.CloudCommonService;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libsync.cloudswitch.report.CloudSwitchReportManager;
import com.heytap.cloudkit.libsync.netrequest.CloudHostService;
import com.calvatro.CloudAppUtil;
import retrofit2.Response;
import com.calvatro.CloudInitConfigHelper;
import com.calvatro.CloudKitLog;
import com.calvatro.ServiceFactory;
import com.calvatro.CloudThreadPoolUtil;

/**
 * 统一服务初始化相关流程管理器
 *
 */
public class CloudInitManager {
    private static final String TAG = "CloudInitManager";

    /**
     * 是否已检查过上传
     */
    private static volatile boolean isCheckUpload = false;

    /**
     * 本APP初始化检查上传-异步触发
     */
    public static void asyncInitCheckUpload() {
        // 触发在非主线程执行
        CloudThreadPoolUtil.executeDefault(CloudInitManager::initCheckUpload);
    }

    /**
     * 本APP初始化检查上传-只执行一次
     */
    public static void initCheckUpload() {
        // Fast path without the lock; the flag is volatile, so a value set on one thread is seen
        // here by others.
        if (isCheckUpload) {
            return;
        }

        // 加锁
        synchronized (CloudInitManager.class) {
            // Checked again under the class lock, so two threads passing the fast path together
            // cannot both start the upload and report.
            if (isCheckUpload) {
                return;
            }

            // 是否主APP
            if (CloudAppUtil.isMainApp()) {
                // Upload to generate logFile
                CloudKitLog.checkAndUploadAsync();

                // Upload UnSync APP Switch
                CloudSwitchReportManager.getInstance().reportUnSyncSwitch();

                // Set only inside the main-app branch, after both calls have been started.
                isCheckUpload = true;
            }
        }
    }

    /**
     * 服务端推送后进行初始化信息获取
     */
    public static void requestInitOnPush() {
        // 触发在非主线程执行
        CloudThreadPoolUtil.executeNet(() -> {
            // 请求初始化信息服务
            CloudCommonService commonService = ServiceFactory.create(CloudCommonService.class);
            CloudKitLog.info(TAG, "requestInitOnPush");
            CloudInitConfigHelper.requestInitConfig(commonService);
        });
    }

    public static void requestLogout() {
        CloudThreadPoolUtil.executeNet(() -> {
            try {
                CloudHostService commonService = ServiceFactory.create(CloudHostService.class);
                Response logoutRsp = commonService.requestLogout().execute();
                // A null response or any status other than 200 is logged and ends the task, and
                // the body is never read.
                if (logoutRsp == null || 200 != logoutRsp.code()) {
                    CloudKitLog.info(TAG, "get requestLogout response null :" + logoutRsp);
                    return;
                }
                CloudBaseResponse baseResponse = (CloudBaseResponse) logoutRsp.body();
                CloudKitLog.info(TAG, "get requestLogout is:" + baseResponse);
            } catch (Exception e) {
                CloudKitLog.info(TAG, "requestLogout catch error is:" + e.getMessage());
            }
        });
    }
}
