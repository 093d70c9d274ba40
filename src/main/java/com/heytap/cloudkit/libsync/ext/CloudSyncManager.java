/*
 * Front door of the cloud sync SDK for the host app. init decides per process what to set up.
 * File-transfer, speed and concurrency calls are forwarded over Binder to a bound
 * CloudSyncService, while switch, metadata, space and query calls go in-process to
 * CloudSwitchManager, CloudMetaDataSyncMgr, CloudSpaceController and other helpers. Binding is
 * lazy: bindCloudSyncServiceIfNeed issues bindService at most once per pending attempt and blocks
 * callers on a shared lock until the ServiceConnection calls notifyService or a 20-second timeout
 * passes. Asynchronous replies from the service come back through three Binder stubs, which find
 * the caller's callback by a generated request id in concurrent maps. Most entry points first run
 * checkIsUserChanged, which wipes local data when the logged-in user differs from the stored one,
 * and refuse work when the cached serverShutdownSyncService flag is set.
 */
package com.heytap.cloudkit.libsync.ext;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.config.CloudConfig;
import com.heytap.cloudkit.libcommon.config.CloudEnv;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libcommon.utils.CloudDeviceInfoUtil;
import com.heytap.cloudkit.libsync.bean.CloudApplySpaceRequest;
import com.heytap.cloudkit.libsync.bean.CloudApplySpaceResult;
import com.heytap.cloudkit.libsync.bean.CloudFilesInCloudResult;
import com.heytap.cloudkit.libsync.bean.CloudQueryMetaDataRequest;
import com.heytap.cloudkit.libsync.cloudswitch.CloudSwitchManager;
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSyncState;
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSyncSwitchObserver;
import com.heytap.cloudkit.libsync.cloudswitch.bean.GetLastSyncTimeResult;
import com.heytap.cloudkit.libsync.cloudswitch.bean.GetSyncStateResult;
import com.heytap.cloudkit.libsync.cloudswitch.bean.GetSyncSwitchResult;
import com.heytap.cloudkit.libsync.cloudswitch.bean.SwitchState;
import com.heytap.cloudkit.libsync.helper.CloudClearDataHelper;
import com.heytap.cloudkit.libsync.helper.CloudRequestIdHelper;
import com.heytap.cloudkit.libsync.init.CloudInitManager;
import com.heytap.cloudkit.libsync.io.CloudIOFileListener;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.CloudIOManager;
import com.heytap.cloudkit.libsync.io.report.CloudIOTrack;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudParseFileMd5Result;
import com.heytap.cloudkit.libsync.io.transfer.download.CloudSmallFileDownloadTask;
import com.heytap.cloudkit.libsync.io.transfer.upload.CloudSpaceController;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudFileExistRequest;
import com.heytap.cloudkit.libsync.metadata.CloudMetaDataSyncImpl;
import com.heytap.cloudkit.libsync.metadata.CloudMetaDataSyncMgr;
import com.heytap.cloudkit.libsync.metadata.helper.CloudBackupRequestSource;
import com.heytap.cloudkit.libsync.metadata.helper.CloudCommRequestSource;
import com.heytap.cloudkit.libsync.metadata.helper.CloudGetMetaDataServerCountRequestSource;
import com.heytap.cloudkit.libsync.metadata.helper.CloudRecoveryRequestSource;
import com.heytap.cloudkit.libsync.metadata.track.CloudMetaDataTrack;
import com.heytap.cloudkit.libsync.netrequest.CloudHostService;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord;
import com.heytap.cloudkit.libsync.offline.CloudReportOfflineUtil;
import com.heytap.cloudkit.libsync.offline.ReportOperation;
import com.heytap.cloudkit.libsync.push.CloudPushMessage;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.heytap.cloudkit.libsync.service.CloudMetaDataServerCount;
import com.heytap.cloudkit.libsync.service.CloudSpaceInfo;
import com.heytap.cloudkit.libsync.service.CloudSyncService;
import com.heytap.cloudkit.libsync.service.FunctionScopeRsp;
import com.heytap.cloudkit.libsync.service.ICloudApplySpaceInterface;
import com.heytap.cloudkit.libsync.service.ICloudIOFileInterface;
import com.heytap.cloudkit.libsync.service.ICloudQueryIOInterface;
import com.heytap.cloudkit.libsync.service.ICloudSyncInterface;
import com.heytap.cloudkit.libsync.space.CloudInfoQueryUtil;
import com.calvatro.AccountManager;
import com.calvatro.AppContextHolder;
import retrofit2.Call;
import com.calvatro.CloudCallback;
import com.calvatro.CloudFunctionScopeUtil;
import com.calvatro.CloudHeaderInterceptor;
import com.calvatro.CloudKitLog;
import com.calvatro.CloudRequestConfig;
import com.calvatro.ServiceFactory;
import com.calvatro.CloudSpManager;
import com.calvatro.CloudSyncLogger;
import retrofit2.Response;
import com.calvatro.JsonUtil;
import com.calvatro.LogoutDataHandler;
import com.calvatro.MD5Utils;
import com.calvatro.NetworkStateMonitor;
import com.calvatro.ProcessUtil;
import com.calvatro.SyncTrigger;
import com.calvatro.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton obtained through getInstance. Every field below is per process, so in a
 * multi-process app the main process and the service process each hold their own binding state,
 * listener maps and shutdown flag.
 */
public class CloudSyncManager {

    /**
     * Upper bound in milliseconds for the lock.wait in bindCloudSyncServiceIfNeed: 20000 ms, so a
     * caller blocks at most about 20 seconds per attempt when the service never connects.
     */
    private static final long SERVICE_START_TIMEOUT_VALUE = 20000L;
    private static final String TAG = "CloudSyncManager";
    /**
     * Intent action used to bind CloudSyncService; the intent is also restricted with setPackage
     * to the app's own package, so only a component in this package can match it.
     */
    private static final String ACTION_SERVICE = "com.heytap.cloudkit.libsync.service";
    /**
     * Log-message fragments shared by the metadata methods, so each key appears the same way in
     * every log line.
     */
    private static final String LOG_BIZ_SUBCODE = ", bizSubErrorCode:";
    private static final String LOG_CLOUD_DATATYPE = ", cloudDataType:";
    private static final String LOG_METADATA_TOTAL_COUNT = ", metaDataTotalCount:";
    private static final String LOG_STOP_TYPE = ", stopType:";
    private static final String LOG_ZONE = ", zone:";
    private static final String LOG_LIMIT_ERROR_CODE = " limitErrorCode:";
    private static final String LOG_RECORD_TYPE_VERSION = ", recordTypeVersion:";
    /**
     * volatile is what makes the double-checked locking in getInstance correct: without it another
     * thread could see a non-null reference to an object whose constructor writes are not yet
     * visible.
     */
    private static volatile CloudSyncManager sINSTANCE;
    /**
     * Cap on bind attempts. The check in bindCloudSyncServiceIfNeed is count > 10, so with the
     * counter starting at 0 up to 11 bindService calls are issued (counts 0 through 10) before
     * further attempts return false, until stopCloudSyncService or disconnectRemoteService reset
     * the counter.
     */
    private static final int REBIND_MAX_COUNT = 10;
    /**
     * Number of bindService calls since the last reset; incremented only inside the lock in
     * bindCloudSyncServiceIfNeed.
     */
    private int sRebindCount = 0;
    /**
     * Pid reported by the remote service right after connecting; stopCloudSyncService(true) kills
     * that process only when the value is above 0.
     */
    private int mServicePid = 0;
    /**
     * Process name declared for CloudSyncService, resolved in init and also sent to the service in
     * initCloud. When it stays null, init treats the app as single-process.
     */
    private String serviceProcessName = null;
    /**
     * True from the moment bindService is issued until notifyService runs; while set, later
     * callers skip bindService and only wait, so concurrent callers share one pending bind.
     */
    private boolean isServiceStarting = false;
    /**
     * Binder proxy to the remote service; null means not bound. It is set in onServiceConnected
     * and cleared by disconnectRemoteService, and every forwarding method checks it, binds first,
     * or both.
     */
    private ICloudSyncInterface mCloudSyncService = null;
    /**
     * Monitor for the bind handshake: callers wait on it in bindCloudSyncServiceIfNeed and
     * notifyService wakes them.
     */
    private Object lock = new Object();
    /**
     * Cached shutdown flag, loaded from CloudSpManager only in startCloudSyncService. Until that
     * method runs it stays false, so checkShutDown and the metadata guards let calls through.
     */
    private boolean serverShutdownSyncService = false;
    /**
     * Transfer listeners keyed by the request id generated in transferFile. Entries are removed
     * when onFinish arrives, and the whole map is cleared on every connect and disconnect, so a
     * listener registered before a reconnect receives no callback through this map afterwards.
     */
    private final Map<String, CloudIOFileListener> mCloudIOFileListenerMap = new ConcurrentHashMap<>();
    /**
     * Pending applySpace callbacks keyed by request id; each entry is removed when its reply is
     * delivered or when the IPC call throws.
     */
    private final Map<String, ICloudApplySpaceCallback> mCloudApplySpaceCallbackMap = new ConcurrentHashMap<>();
    /**
     * Pending queryTransferFilesLimited callbacks keyed by request id, handled the same way as the
     * apply-space map.
     */
    private final Map<String, ICloudQueryIOCallback> mCloudQueryIOCallbackMap = new ConcurrentHashMap<>();

    /**
     * Private so that instances come only from getInstance.
     */
    private CloudSyncManager() {
    }

    public static CloudSyncManager getInstance() {
        // First check runs without locking for the common already-created case; the second check
        // under the class lock stops two racing threads from each creating an instance.
        if (sINSTANCE == null) {
            synchronized (CloudSyncManager.class) {
                if (sINSTANCE == null) {
                    sINSTANCE = new CloudSyncManager();
                }
            }
        }
        return sINSTANCE;
    }

    /**
     * 初始化
     *
     * @param config
     */
    public void init(CloudConfig config, LogoutDataHandler logoutDataHandler) {
        // Same as the three-argument form with no sync logger, so SyncTrigger receives a null
        // logger.
        init(config, logoutDataHandler, null);
    }

    /**
     * 初始化
     *
     * @param config
     */
    public void init(CloudConfig config, LogoutDataHandler logoutDataHandler, CloudSyncLogger cloudSyncLogger) {
        // A null config or a null application ends init with only a log line; nothing else in the
        // SDK is set up, and AppContextHolder stays uninitialised.
        if (config == null) {
            android.util.Log.e(TAG, "config is null ");
            return;
        }
        if (config.getApplication() == null) {
            android.util.Log.e(TAG, "config.getApplication is null ");
            return;
        }

        Context realApplication = config.getApplication();
        // Resolved before the process checks because the filter below and the single/multi-process
        // decision both depend on it.
        this.serviceProcessName = ProcessUtil.getServiceProcessName(realApplication, CloudSyncService.class);

        String packageName = config.getApplication().getPackageName();
        android.util.Log.i(TAG, "------------application processName: "
                + realApplication.getApplicationInfo().processName + "   pkg: "
                + packageName + ", serviceProcessName:" + this.serviceProcessName);
        // Used only for the log line in the process filter.
        final String currProcessName = ProcessUtil.getCurrentProcessName();

        if (TextUtils.isEmpty(packageName)) {
            android.util.Log.i(TAG, "init can't get pkgName return");
            return;
        }

        // Process filter: the main process always continues. Any other process continues only when
        // it is the service's process or when the service process name is null. For example, a
        // third process named differently from the service logs and returns without touching
        // AppContextHolder.
        if (!ProcessUtil.isMainProcess(realApplication.getApplicationContext())) {
            if (this.serviceProcessName != null && !ProcessUtil.isCurrentProcess(this.serviceProcessName)) {
                android.util.Log.i(TAG, "init not match process appPkgName:" + packageName
                        + ", currProcessName:" + currProcessName + ", serviceProcessName:" + this.serviceProcessName);
                return;
            }
        }

        android.util.Log.i(TAG, "initInApplication setAppContext config");
        // AppContextHolder and logging are set up before the branches because initInApplication
        // reads AppContextHolder.getContext() to register the network listener.
        AppContextHolder.init(realApplication, config);
        this.initLog(config, ProcessUtil.getCurrentProcessName());

        // Multi-process case: both the main and the service process run initInApplication, but
        // only the service process also starts CloudIOManager. In the single-process case,
        // CloudIOManager starts in this process.
        if (this.serviceProcessName != null
                && ProcessUtil.isMultiProcess(realApplication.getApplicationContext(), this.serviceProcessName)) {
            android.util.Log.i(TAG, "multiProcess init");
            this.initInApplication(config, logoutDataHandler, cloudSyncLogger);
            boolean isRemoteSyncProcess = ProcessUtil.isCurrentProcess(this.serviceProcessName);
            android.util.Log.i(TAG, "multiProcess init isRemoteSyncProcess:" + isRemoteSyncProcess);
            if (isRemoteSyncProcess) {
                this.initInRemoteProcss();
            }
        } else {
            this.initInApplication(config, logoutDataHandler, cloudSyncLogger);
            CloudIOManager.init();
            android.util.Log.i(TAG, "singleProcess init " + ProcessUtil.isCurrentProcess(this.serviceProcessName));
        }
    }

    /**
     * Per-process setup shared by both init paths: the logout handler, network monitoring,
     * SyncTrigger (debug mode when the env is anything other than RELEASE) and the cached switch
     * state. The steps that need config are skipped when it is null.
     */
    private void initInApplication(CloudConfig config, LogoutDataHandler logoutDataHandler, CloudSyncLogger cloudSyncLogger) {
        AccountManager.getInstance().setLogoutDataHandler(logoutDataHandler);
        NetworkStateMonitor.registerNetworkListener(AppContextHolder.getContext());
        if (config != null) {
            SyncTrigger.getInstance().init(config.getApplication(), config.getEnv() != CloudEnv.RELEASE);
            SyncTrigger.getInstance().setLogger(cloudSyncLogger);
        }
        // 开关状态缓存初始化
        if (config != null) {
            CloudSwitchManager.getInstance().initSwitchState();
        }
    }

    /**
     * Runs only in the service process of a multi-process app, so transfer I/O is initialised
     * where the service lives.
     */
    private void initInRemoteProcss() {
        CloudIOManager.init();
    }

    /**
     * Passes the process name through so log output from each process can be told apart.
     */
    private void initLog(CloudConfig config, String processName) {
        CloudKitLog.init(config.getApplication(),
                processName,
                config.getConsoleLogLevel(),
                config.isWriteLogFile(),
                config.getCloudConsoleLogProvider());
    }

    /**
     * 判断消息体是否为云空间消息
     *
     * @param message
     */
    public static boolean isCloudPushMessage(String message) {
        // Returns true only when the text parses as a JSON object whose channel field equals
        // cloudkit. optString yields an empty string for a missing key, so a message without a
        // channel gives false, and malformed JSON is logged and also gives false.
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(message);
            String channel = object.optString("channel");
            return "cloudkit".equals(channel);
        } catch (JSONException e) {
            CloudKitLog.error(TAG, "isCloudMessage e " + e.toString());
            return false;
        }
    }

    /**
     * 解析云空间推送消息
     *
     * @param message
     */
    public static CloudPushMessage parsePushMessage(String message) {
        CloudKitLog.debug(TAG, "parsePushMessage content =  " + message);
        // Maps op sync to SYNC and op fullSync to FULL_SYNC. Any other op is logged as invalid but
        // the message is still returned with its handle type left unset, and a null parse result
        // is returned as is, so callers must check both.
        CloudPushMessage pushMessage = JsonUtil.fromJson(message, CloudPushMessage.class);
        if (pushMessage != null) {
            if ("sync".equals(pushMessage.getOp())) {
                pushMessage.setHandleType(CloudPushMessage.HandleType.SYNC);
            } else if ("fullSync".equals(pushMessage.getOp())) {
                pushMessage.setHandleType(CloudPushMessage.HandleType.FULL_SYNC);
            } else {
                CloudKitLog.error(TAG, "parsePushMessage invalid content:" + message);
            }
        }
        return pushMessage;
    }

    /**
     * 设置 ENABLE_CTA_REQUEST 标记
     */
    public void setEnableCtaRequest(boolean enable) {
        // The local request flag is always updated. Enabling also starts the init upload check.
        // The bound service is told only if a proxy already exists, because this method never
        // binds; a service bound later receives the current flag through the key_enable_request
        // bind extra instead.
        CloudKitLog.info(TAG, "set enable request: " + enable);
        CloudRequestConfig.setEnableRequest(enable);
        if(enable) {
            CloudInitManager.initCheckUpload();
        }
        if (mCloudSyncService != null) {
            try {
                mCloudSyncService.setEnableRequest(enable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //----------------------------开关 Start-----------------------------------
    /**
     * 设置开关状态
     *
     * @param switchState
     */
    public CloudKitError setSyncSwitch(SwitchState switchState) {
        // Defaults updateRemote to true.
        return setSyncSwitch(switchState, true);
    }

    /**
     * 设置开关状态
     *
     * @param switchState
     * @param updateRemote
     */
    public CloudKitError setSyncSwitch(SwitchState switchState, boolean updateRemote) {
        // Switch state lives in CloudSwitchManager in-process; neither this method nor the other
        // switch methods below use the remote service.
        return CloudSwitchManager.getInstance().setSyncSwitch(switchState, updateRemote);
    }

    /**
     * 获取开关状态
     */
    public GetSyncSwitchResult getSyncSwitchCompat() {
        // Delegates to CloudSwitchManager; the service binding is not involved.
        return CloudSwitchManager.getInstance().getSyncSwitchCompat();
    }

    /**
     * 注册开关监听器
     *
     * @param context                observer关联的 context
     * @param cloudSyncSwitchObserver
     * @return
     */
    public boolean registerSyncSwitchObserver(Context context, CloudSyncSwitchObserver cloudSyncSwitchObserver) {
        // The context is handed through to CloudSwitchManager together with the observer.
        return CloudSwitchManager.getInstance().registerSyncSwitchObserver(context, cloudSyncSwitchObserver);
    }

    /**
     * 取消监听开关变更
     *
     * @param context
     * @param cloudSyncSwitchObserver
     * @return
     */
    public boolean unRegisterSyncSwitchObserver(Context context, CloudSyncSwitchObserver cloudSyncSwitchObserver) {
        // Must be given the same context and observer pair used at registration for
        // CloudSwitchManager to match them.
        return CloudSwitchManager.getInstance().unRegisterSwitchObserver(context, cloudSyncSwitchObserver);
    }

    /**
     * 获取最后一次同步时间
     */
    public GetLastSyncTimeResult getLastSyncTime() {
        // Read from CloudSwitchManager in-process.
        return CloudSwitchManager.getInstance().getLastSyncTime();
    }

    /**
     * 获取同步状态
     */
    public GetSyncStateResult getSyncState() {
        // Read from CloudSwitchManager in-process.
        return CloudSwitchManager.getInstance().getSyncState();
    }

    /**
     * 设置同步状态
     */
    public CloudKitError setSyncState(CloudSyncState syncState) {
        // Written through CloudSwitchManager; the returned error comes from there unchanged.
        return CloudSwitchManager.getInstance().setSyncState(syncState);
    }
    //----------------------------开关 End-----------------------------------

    // ----------------------------CloudSyncService 对接Start-----------------------------------
    private ServiceConnection mServiceConn = new ServiceConnection() {
        // Order matters here. The proxy is stored before anything else, and stale listeners from a
        // previous connection are dropped. The pid and initCloud calls follow, and notifyService
        // sits in finally so waiting callers are woken even when those remote calls throw. If
        // asInterface returns null, waiters are still woken, see a null proxy and report failure.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mCloudSyncService = ICloudSyncInterface.Stub.asInterface(service);
            mCloudIOFileListenerMap.clear();
            //在拿到service后做初始化检查上传
            CloudInitManager.asyncInitCheckUpload();
            if (mCloudSyncService == null) {
                notifyService();
                return;
            }
            try {
                mServicePid = mCloudSyncService.getProcessId();
                String userId = AppContextHolder.getUserId();
                mCloudSyncService.initCloud(serviceProcessName, userId);
            } catch (Exception exception) {
                CloudKitLog.error(TAG, "onServiceConnected Exception:" + exception.getMessage());
            } finally {
                notifyService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The system calls this when the service process goes away. State is cleared first so
            // that callers woken by notifyService see the proxy as gone and may bind again, since
            // the rebind counter was reset.
            disconnectRemoteService();
            notifyService();
        }
    };

    /**
     * 判断是否用户切换
     *
     * @param cloudDataType
     * @return
     */
    private boolean checkIsUserChanged(CloudDataType cloudDataType) {
        // Decision table: a null type, a logged-out user, or an empty stored id give false, and
        // the empty case also stores the current id. The same id gives false. A different id
        // stores the new id, wipes local user data and gives true. Example: stored A, logged-in B:
        // B is saved, data cleared, true returned, and the next call sees B and returns false.
        // Callers pass the result as clearUserData, which only matters when a fresh bind is
        // issued.
        if (cloudDataType == null) {
            CloudKitLog.info(TAG, "checkIsUserChanged:  cloudDataType null return false");
            return false;
        }
        String cloudDataTypeStr = cloudDataType.getType();
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        CloudKitLog.info(TAG, "checkIsUserChanged: , ProcessId: " + android.os.Process.myPid() + ", login:" + userInfo.isLogin()
                + ",  userId: " + userInfo.getUserId() + ", cloudDataType: " + cloudDataTypeStr);
        if (!userInfo.isLogin()) {
            CloudKitLog.info(TAG, "checkIsUserChanged:  not login return false");
            return false;
        }
        String lastUserId = CloudSpManager.getInstance().getUserId();
        if (TextUtils.isEmpty(lastUserId)) {
            CloudKitLog.info(TAG, "checkIsUserChanged: lastUser null return false");
            CloudSpManager.getInstance().setUserId(userInfo.getUserId());
            return false;
        }
        if (lastUserId != null && lastUserId.equals(userInfo.getUserId())) {
            CloudKitLog.info(TAG, "checkIsUserChanged: same userid return false");
            return false;
        }
        CloudSpManager.getInstance().setUserId(userInfo.getUserId());
        this.clearUserDataOnLogout();
        return true;
    }

    /**
     * 清空用户拥有的 sp,file等本地数据
     */
    public void clearUserDataOnLogout() {
        // Wipes the business app's locally stored user data through CloudClearDataHelper; also
        // reached from checkIsUserChanged when the user switches.
        CloudKitLog.info(TAG, "clearUserDataOnLogout---------");
        CloudClearDataHelper.clearUserDataByBizApp();
    }

    /**
     * 清理service中的用户状态
     */
    public void clearUserStatus() {
        // Acts only on an existing binding and never binds; a remote failure is printed and
        // swallowed.
        if (mCloudSyncService == null) {
            CloudKitLog.info(TAG, "clearUserStatus service null return!");
            return;
        }
        try {
            CloudKitLog.info(TAG, "clearUserStatus");
            mCloudSyncService.clearUserStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动CloudSyncService
     */
    public boolean startCloudSyncService() {
        // Refreshes the cached shutdown flag and forces requests on before binding, so the bind
        // extra key_enable_request is sent as true. May block the caller for up to the bind
        // timeout; returns whether a proxy is available afterwards.
        serverShutdownSyncService = CloudSpManager.getInstance().isSyncShutdown();
        CloudRequestConfig.setEnableRequest(true);
        return bindCloudSyncServiceIfNeed(checkIsUserChanged(CloudDataType.PRIVATE));
    }

    private boolean bindCloudSyncServiceIfNeed(boolean clearUserData) {
        // Picks the method name at index 3 of the current stack trace, only for the log line; with
        // three or fewer frames an empty string is used instead.
        String methodFrom = Thread.currentThread().getStackTrace().length > 3 ? Thread.currentThread().getStackTrace()[3].getMethodName() : "";
        CloudKitLog.info(TAG, "bindServiceIf methodFrom: " + methodFrom);
        // Unlocked fast path when already bound; the check is repeated under the lock because
        // another thread may have completed the bind while this one waited to enter.
        if (mCloudSyncService == null) {
            CloudKitLog.info(TAG, "mCloudSyncService null");
            synchronized (lock) {
                if (mCloudSyncService != null) {
                    CloudKitLog.info(TAG, "mCloudSyncService not null return service");
                    return true;
                }
                Context context = AppContextHolder.getContext();
                if (context == null) {
                    CloudKitLog.info(TAG, "context is null return");
                    return false;
                }
                // Once the counter passes REBIND_MAX_COUNT, every call fails immediately without
                // binding, until a stop or disconnect resets the counter.
                if (sRebindCount > REBIND_MAX_COUNT) {
                    CloudKitLog.info(TAG, "Rebind exceed max, count:" + sRebindCount);
                    return false;
                }
                // Only the first caller of a pending attempt issues bindService. The extras tell
                // the service whether to clear user data and whether network requests are enabled,
                // and BIND_AUTO_CREATE creates the service if it is not running.
                if (!isServiceStarting) {
                    CloudKitLog.info(TAG, "to startService, isServiceStarting: " + isServiceStarting + ", enableReq:" + CloudRequestConfig.isEnableRequest());
                    Intent intent = new Intent();
                    intent.setPackage(context.getPackageName());
                    intent.setAction(ACTION_SERVICE);
                    intent.putExtra("key_clear_userdata", clearUserData);
                    intent.putExtra("key_enable_request", CloudRequestConfig.isEnableRequest());
                    context.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
                    sRebindCount++;
                    isServiceStarting = true;
                }
                try {
                    CloudKitLog.info(TAG, "to wait, isServiceStarting: " + isServiceStarting);
                    // wait releases the lock, so notifyService can take it and wake this thread.
                    // The null check avoids waiting when the connection already arrived, and the
                    // timeout bounds the block when it never does.
                    if (mCloudSyncService == null) {
                        this.lock.wait(SERVICE_START_TIMEOUT_VALUE);
                    }
                } catch (Exception e) {
                    CloudKitLog.error(TAG, "bindCloudSyncServiceIfNeed wait error " + e.getMessage());
                    // Any exception here, typically InterruptedException, is logged and the
                    // thread's interrupt flag is set again so callers up the stack can still see
                    // the interruption.
                    Thread.currentThread().interrupt();
                }
            }
        }
        CloudKitLog.info(TAG, "to return result, mCloudSyncService: " + mCloudSyncService);
        // The result reflects only whether a proxy exists now. After a timeout, a refused rebind
        // or a failed connection it is false, and the callers map that to IO_BINDER_SERVICE_ERROR
        // or an equivalent.
        return mCloudSyncService != null;
    }

    /**
     * Clearing isServiceStarting lets a later call issue a new bindService. notifyAll, rather than
     * notify, wakes every thread waiting on the same pending bind.
     */
    private void notifyService() {
        CloudKitLog.info(TAG, "in notifyservice, isServiceStarting: " + isServiceStarting);
        synchronized (lock) {
            isServiceStarting = false;
            CloudKitLog.info(TAG, "in notifyservice, notifyall: " + isServiceStarting);
            lock.notifyAll();
        }
    }

    /**
     * 设置强制同步标记
     */
    public void setForceSyncMark(boolean forceSync) {
        // The header flag is set locally before binding, so it holds for in-process requests even
        // when the bind then fails and the remote call is skipped.
        CloudHeaderInterceptor.setForceAllow(forceSync);
        if (!bindCloudSyncServiceIfNeed(checkIsUserChanged(CloudDataType.PRIVATE))) {
            return;
        }
        try {
            mCloudSyncService.setForceSyncMark(forceSync);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭CloudSyncService
     */
    public void stopCloudSyncService() {
        // Unbinds without killing the service process.
        stopCloudSyncService(false);
    }

    /**
     * 关闭CloudSyncService，参数为true时同时杀掉service进程
     */
    public void stopCloudSyncService(boolean success) {
        // Unbinds only when a proxy exists and resets the rebind counter and starting flag under
        // the lock. The service process is killed only when success is true and a pid was
        // recorded. disconnectRemoteService runs last in every case, because unbindService does
        // not trigger onServiceDisconnected, so local state would otherwise keep a dead proxy.
        CloudKitLog.info(TAG, "stopCloudSyncService has been called! :" + success);
        Context context = AppContextHolder.getContext();
        if (context == null) {
            CloudKitLog.info(TAG, "stopService context is null return");
            return;
        }
        try {
            synchronized (lock) {
                if (mCloudSyncService != null) {
                    CloudKitLog.info(TAG, "stop inner call unbindService");
                    context.unbindService(mServiceConn);
                }
                sRebindCount = 0;
                isServiceStarting = false;
            }
            if (success && mServicePid > 0) {
                CloudKitLog.info(TAG, "stop end to kill service");
                android.os.Process.killProcess(mServicePid);
            }
        } catch (Exception e) {
            CloudKitLog.error(TAG, "stopSyncService error msg:" + e.getMessage());
        }
        disconnectRemoteService();
    }

    /**
     * Drops the proxy, forgets all transfer listeners and resets the rebind budget; shared by the
     * disconnect callback and stopCloudSyncService.
     */
    private void disconnectRemoteService() {
        mCloudSyncService = null;
        mCloudIOFileListenerMap.clear();
        sRebindCount = 0;
    }
    // ----------------------------CloudSyncService 对接End-----------------------------------

    // ----------------------------文件操作 对接Start-----------------------------------
    private final ICloudIOFileInterface.Stub cloudIOFileInterface = new ICloudIOFileInterface.Stub() {
        // Binder stub handed to the service with every transferFile call; it routes progress and
        // completion back to the listener registered under the same request id. onProgress never
        // removes the entry, so progress for an unknown or already finished id is silently
        // ignored.
        @Override
        public void onProgress(String requestId, CloudIOFile cloudIOFile, CloudDataType
                cloudDataType, double progress) throws RemoteException {
            CloudKitLog.debug(TAG, "onProgress requestId:" + requestId + " progress:" + progress + ", " + CloudIOLogger.getPrintLog(cloudIOFile));
            CloudIOFileListener cloudIOFileListener = mCloudIOFileListenerMap.get(requestId);
            if (cloudIOFileListener != null) {
                cloudIOFileListener.onProgress(cloudIOFile, cloudDataType, progress);
            }
        }

        @Override
        public void onFinish(String requestId, CloudIOFile cloudIOFile, CloudDataType cloudDataType, CloudKitError
                cloudKitError) throws RemoteException {
            // The finish is tracked even when no listener is found, for example after the map was
            // cleared by a reconnect. The entry is removed only after the listener has been
            // notified.
            CloudIOFileListener cloudIOFileListener = mCloudIOFileListenerMap.get(requestId);
            CloudIOTrack.serviceFinishTransferFile(requestId, cloudIOFile, cloudDataType, cloudKitError, cloudIOFileListener);
            CloudKitLog.info(CloudSyncManager.TAG, "cloudIO onFinish cloudIOFileListener:" + cloudIOFileListener + ",cloudKitError:" + cloudKitError + ", requestId:" + requestId + " " + CloudIOLogger.getPrintLog(cloudIOFile));
            if (cloudIOFileListener != null) {
                cloudIOFileListener.onFinish(cloudIOFile, cloudDataType, cloudKitError);
                mCloudIOFileListenerMap.remove(requestId);
            }
        }
    };

    /**
     * 传输私有数据文件，上传或者下载
     *
     * @param cloudIOFile         对接文件
     * @param cloudIOFileListener 文件传输监听
     */
    public void transferFile(CloudIOFile cloudIOFile, CloudIOFileListener cloudIOFileListener) {
        // Defaults the data type to PRIVATE.
        transferFile(cloudIOFile, CloudDataType.PRIVATE, cloudIOFileListener);
    }

    /**
     * 传输文件，上传或者下载
     *
     * @param cloudIOFile         对接文件
     * @param cloudDataType       数据类型
     * @param cloudIOFileListener 文件传输监听
     */
    public void transferFile(CloudIOFile cloudIOFile, CloudDataType cloudDataType, CloudIOFileListener cloudIOFileListener) {
        // With no listener there is nowhere to report errors, so the call just returns. A null
        // type or file is reported through onFinish with IO_INPUT_PARAM, passing whichever
        // argument was non-null.
        if (cloudIOFileListener == null) {
            CloudKitLog.error(TAG, "transferFile cloudIOFileListener is null");
            return;
        }
        if (cloudDataType == null) {
            CloudKitLog.error(TAG, "transferFile cloudDataType is null");
            cloudIOFileListener.onFinish(cloudIOFile, null, CloudKitError.IO_INPUT_PARAM);
            return;
        }
        if (cloudIOFile == null) {
            CloudKitLog.error(TAG, "transferFile cloudIOFile is null");
            cloudIOFileListener.onFinish(null, cloudDataType, CloudKitError.IO_INPUT_PARAM);
            return;
        }
        // Shutdown is reported through the listener rather than returned, because this method has
        // no return value.
        CloudKitError cloudKitError = checkShutDown();
        if (!cloudKitError.isSuccess()) {
            CloudKitLog.error(TAG, "transferFile shutdown " + cloudKitError);
            cloudIOFileListener.onFinish(cloudIOFile, cloudDataType, cloudKitError);
            return;
        }
        // May block up to the bind timeout. A user switch detected here clears local data and is
        // sent to a freshly started service as key_clear_userdata.
        if (!bindCloudSyncServiceIfNeed(checkIsUserChanged(cloudDataType))) {
            cloudIOFileListener.onFinish(cloudIOFile, cloudDataType, CloudKitError.IO_BINDER_SERVICE_ERROR);
            return;
        }
        // The id is registered before the remote call so a completion that arrives quickly through
        // cloudIOFileInterface already finds its listener.
        String requestId = CloudRequestIdHelper.getRequestId();
        try {
            CloudIOTrack.serviceStartTransferFile(requestId, cloudIOFile, cloudDataType, cloudIOFileListener);
            CloudKitLog.info(TAG, "transferFile mCloudSyncService requestId:" + requestId + cloudDataType + " " + CloudIOLogger.getPrintLog(cloudIOFile));
            mCloudIOFileListenerMap.put(requestId, cloudIOFileListener);
            mCloudSyncService.transferFile(requestId, cloudIOFile, cloudDataType, cloudIOFileInterface);
        } catch (Exception e) {
            CloudKitLog.error(TAG, "transferFile exception " + e.getMessage());
            // onFinish is called only when the entry was still present. If the stub already
            // delivered onFinish and removed it, the listener is not finished a second time.
            if (mCloudIOFileListenerMap.remove(requestId) != null) {
                cloudIOFileListener.onFinish(cloudIOFile, cloudDataType, CloudKitError.IO_CALL_SERVICE_ERROR);
            }
        }
    }

    /**
     * 暂停删除传输文件
     *
     * @param cloudIOFile  对接文件
     * @param cloudDataType  数据类型
     * @param stopType 停止类型
     */
    public CloudKitError stopTransferFile(CloudIOFile cloudIOFile, CloudDataType cloudDataType, int stopType) {
        // Defaults limitErrorCode to 0.
        return stopTransferFile(cloudIOFile, cloudDataType, stopType, 0);
    }

    /**
     * 暂停删除传输文件
     *
     * @param cloudIOFile        对接文件
     * @param cloudDataType      数据类型
     * @param stopType           停止类型
     * @param limitErrorCode
     */
    public CloudKitError stopTransferFile(CloudIOFile cloudIOFile, CloudDataType cloudDataType, int stopType, int limitErrorCode) {
        // Unlike transferFile, the stop methods never bind. When no proxy exists they return
        // NO_ERROR, since there is no bound service to stop anything in.
        if (cloudDataType == null) {
            CloudKitLog.error(TAG, "stopTransferFile cloudDataType is null");
            return CloudKitError.IO_INPUT_PARAM;
        }
        if (cloudIOFile == null) {
            CloudKitLog.error(TAG, "stopTransferFile cloudIOFile is null");
            return CloudKitError.IO_INPUT_PARAM;
        }
        CloudKitError cloudKitError = checkShutDown();
        if (!cloudKitError.isSuccess()) {
            CloudKitLog.error(TAG, "stopTransferFile shutdown " + cloudKitError + CloudIOLogger.getPrintLog(cloudIOFile));
            return cloudKitError;
        }
        if (mCloudSyncService == null) {
            CloudKitLog.info(TAG, "stopTransferFile mCloudSyncService == null  stopTransferFile " + cloudDataType + ", stopType:" + stopType + LOG_LIMIT_ERROR_CODE + limitErrorCode + " " + CloudIOLogger.getPrintLog(cloudIOFile));
            return CloudKitError.NO_ERROR;
        }
        try {
            CloudKitLog.info(TAG, "before stopTransferFile " + cloudDataType + ", stopType:" + stopType + LOG_LIMIT_ERROR_CODE + limitErrorCode + " " + CloudIOLogger.getPrintLog(cloudIOFile));
            // stopType and limitErrorCode are forwarded unchanged; unlike the metadata stop
            // methods, no range check is applied here.
            mCloudSyncService.stopTransferFile(cloudIOFile, cloudDataType, stopType, limitErrorCode);
            return CloudKitError.NO_ERROR;
        } catch (Exception e) {
            CloudKitLog.error(TAG, "stop exception " + e.getMessage() + ", stopType:" + stopType + " " + CloudIOLogger.getPrintLog(cloudIOFile));
            return CloudKitError.IO_CALL_SERVICE_ERROR;
        }
    }

    /**
     * 根据module暂停删除传输文件
     *
     * @param module    模块名称
     * @param stopType  停止类型
     */
    public CloudKitError stopTransferFilesByModule(String module, int stopType) {
        // Defaults limitErrorCode to 0.
        return stopTransferFilesByModule(module, stopType, 0);
    }

    /**
     * 根据module暂停删除传输文件
     *
     * @param module    模块名称
     * @param stopType  停止类型
     * @param limitErrorCode   错误码
     */
    public CloudKitError stopTransferFilesByModule(String module, int stopType, int limitErrorCode) {
        // An empty or null module is rejected before the shutdown check; the rest follows the
        // stopTransferFile pattern, returning NO_ERROR when unbound.
        if (TextUtils.isEmpty(module)) {
            CloudKitLog.info(TAG, "stopTransferFilesByModule module params is empty or null");
            return CloudKitError.IO_INPUT_PARAM;
        }
        CloudKitError cloudKitError = checkShutDown();
        if (!cloudKitError.isSuccess()) {
            CloudKitLog.error(TAG, "stopTransferFilesByModule shutdown module:" + module + cloudKitError);
            return cloudKitError;
        }
        if (mCloudSyncService == null) {
            CloudKitLog.info(TAG, "stopTransferFilesByModule mCloudSyncService == null  module:" + module + ", stopType:" + stopType + LOG_LIMIT_ERROR_CODE + limitErrorCode);
            return CloudKitError.NO_ERROR;
        }
        try {
            CloudKitLog.info(TAG, "stopTransferFilesByModule module:" + module + ", stopType:" + stopType + LOG_LIMIT_ERROR_CODE + limitErrorCode);
            mCloudSyncService.stopTransferFilesByModule(module, stopType, limitErrorCode);
            return CloudKitError.NO_ERROR;
        } catch (Exception e) {
            CloudKitLog.error(TAG, "stopByModule exception " + e.getMessage() + ", stopType:" + stopType + " module:" + module);
            return CloudKitError.IO_CALL_SERVICE_ERROR;
        }
    }

    /**
     * 根据datatype暂停删除传输文件
     *
     * @param cloudDataType 数据类型
     */
    public CloudKitError stopTransferFilesByDataType(CloudDataType cloudDataType) {
        // Defaults stopType to 1 and limitErrorCode to 0.
        return stopTransferFilesByDataType(cloudDataType, 1, 0);
    }

    /**
     * 根据datatype暂停删除传输文件
     *
     * @param cloudDataType 数据类型
     * @param stopType      停止类型
     */
    public CloudKitError stopTransferFilesByDataType(CloudDataType cloudDataType, int stopType) {
        // Defaults limitErrorCode to 0.
        return stopTransferFilesByDataType(cloudDataType, stopType, 0);
    }

    /**
     * 根据datatype暂停删除传输文件
     *
     * @param cloudDataType    数据类型
     * @param stopType         停止类型
     * @param limitErrorCode   错误码
     */
    public CloudKitError stopTransferFilesByDataType(CloudDataType cloudDataType, int stopType, int limitErrorCode) {
        // A null type is rejected; an unbound service counts as nothing to stop and gives
        // NO_ERROR.
        if (cloudDataType == null) {
            CloudKitLog.error(TAG, "stopTransferFilesByDataType cloudDataType is null");
            return CloudKitError.IO_INPUT_PARAM;
        }
        CloudKitError cloudKitError = checkShutDown();
        if (!cloudKitError.isSuccess()) {
            CloudKitLog.error(TAG, "stopTransferFilesByDataType shutdown cloudDataType:" + cloudDataType + cloudKitError);
            return cloudKitError;
        }
        if (mCloudSyncService == null) {
            CloudKitLog.info(TAG, "stopTransferFilesByDataType mCloudSyncService == null cloudDataType:" + cloudDataType + ", stopType:" + stopType + LOG_LIMIT_ERROR_CODE + limitErrorCode);
            return CloudKitError.NO_ERROR;
        }
        try {
            CloudKitLog.info(TAG, "stopTransferFilesByDataType cloudDataType:" + cloudDataType + ", stopType:" + stopType + LOG_LIMIT_ERROR_CODE + limitErrorCode);
            mCloudSyncService.stopTransferFilesByDataType(cloudDataType, stopType, limitErrorCode);
            return CloudKitError.NO_ERROR;
        } catch (Exception e) {
            CloudKitLog.error(TAG, "stopTransferFilesByDataType exception " + e.getMessage() + ", stopType:" + stopType + ", cloudDataType:" + cloudDataType);
            return CloudKitError.IO_CALL_SERVICE_ERROR;
        }
    }

    /**
     * 根据moduleZone暂停删除传输文件
     *
     * @param module   模块名称
     * @param zone     zone名称
     * @param stopType 停止类型
     */
    public CloudKitError stopTransferFilesByModuleZone(String module, String zone, int stopType) {
        // Defaults limitErrorCode to 0.
        return stopTransferFilesByModuleZone(module, zone, stopType, 0);
    }

    /**
     * 根据moduleZone暂停删除传输文件
     *
     * @param module         模块名称
     * @param zone           zone名称
     * @param stopType       停止类型
     * @param limitErrorCode 错误码
     */
    public CloudKitError stopTransferFilesByModuleZone(String module, String zone, int stopType, int limitErrorCode) {
        // Only the module is validated; zone is passed to the service even when empty or null.
        if (TextUtils.isEmpty(module)) {
            CloudKitLog.info(TAG, "stopTransferFilesByModuleZone module params is empty or null");
            return CloudKitError.IO_INPUT_PARAM;
        }
        CloudKitError cloudKitError = checkShutDown();
        if (!cloudKitError.isSuccess()) {
            CloudKitLog.error(TAG, "stopTransferFilesByModuleZone shutdown module:" + module + ", zone:" + zone + cloudKitError);
            return cloudKitError;
        }
        if (mCloudSyncService == null) {
            CloudKitLog.info(TAG, "stopTransferFilesByModuleZone mCloudSyncService == null module:" + module + "," + "zone:" + zone + ", stopType:" + stopType + LOG_LIMIT_ERROR_CODE + limitErrorCode);
            return CloudKitError.NO_ERROR;
        }
        try {
            CloudKitLog.info(TAG, "stopTransferFilesByModuleZone module:" + module + "," + "zone:" + zone + ", stopType:" + stopType + LOG_LIMIT_ERROR_CODE + limitErrorCode);
            mCloudSyncService.stopTransferFilesByModuleZone(module, zone, stopType, limitErrorCode);
            return CloudKitError.NO_ERROR;
        } catch (Exception e) {
            CloudKitLog.error(TAG, "stopByModule exception " + e.getMessage() + ", stopType:" + stopType + " module:" + module);
            return CloudKitError.IO_CALL_SERVICE_ERROR;
        }
    }

    /**
     * 暂停删除传输文件
     *
     * @param stopType 停止类型
     */
    public CloudKitError stopAllTransferFiles(int stopType) {
        // Defaults limitErrorCode to 0.
        return stopAllTransferFiles(stopType, 0);
    }

    /**
     * 暂停删除传输文件
     *
     * @param stopType       停止类型
     * @param limitErrorCode 错误码
     */
    public CloudKitError stopAllTransferFiles(int stopType, int limitErrorCode) {
        // There are no parameters to validate, so only the shutdown flag and the binding state
        // decide the result.
        CloudKitError cloudKitError = checkShutDown();
        if (!cloudKitError.isSuccess()) {
            CloudKitLog.error(TAG, "stopAllTransferFiles shutdown stopType:" + stopType + cloudKitError);
            return cloudKitError;
        }
        if (mCloudSyncService == null) {
            CloudKitLog.info(TAG, "stopTransferFilesByDataType mCloudSyncService == null stopAllTransferFiles stopType:" + stopType + LOG_LIMIT_ERROR_CODE + limitErrorCode);
            return CloudKitError.NO_ERROR;
        }
        try {
            CloudKitLog.info(TAG, "before stopAllTransferFiles stopType:" + stopType + LOG_LIMIT_ERROR_CODE + limitErrorCode);
            mCloudSyncService.stopAllTransferFiles(stopType, limitErrorCode);
            return CloudKitError.NO_ERROR;
        } catch (Exception e) {
            CloudKitLog.error(TAG, "stopAll exception " + e.getMessage() + ", stopType:" + stopType);
            return CloudKitError.IO_CALL_SERVICE_ERROR;
        }
    }

    /**
     * 删除传输文件
     *
     * @param cloudIOFile  对接文件
     * @param cloudDataType  数据类型
     */
    public CloudKitError deleteTransferFile(CloudIOFile cloudIOFile, CloudDataType cloudDataType) {
        // Unlike the stop methods, deletion binds if needed. The user check always uses PRIVATE,
        // whatever type is passed for the deletion itself.
        if (cloudDataType == null) {
            CloudKitLog.error(TAG, "deleteTransferFile cloudDataType is null");
            return CloudKitError.IO_INPUT_PARAM;
        }
        if (cloudIOFile == null) {
            CloudKitLog.error(TAG, "deleteTransferFile cloudIOFile is null");
            return CloudKitError.IO_INPUT_PARAM;
        }
        CloudKitError cloudKitError = checkShutDown();
        if (!cloudKitError.isSuccess()) {
            CloudKitLog.error(TAG, "deleteTransferFile shutdown " + cloudKitError + CloudIOLogger.getPrintLog(cloudIOFile));
            return cloudKitError;
        }
        if (!bindCloudSyncServiceIfNeed(checkIsUserChanged(CloudDataType.PRIVATE))) {
            return CloudKitError.IO_BINDER_SERVICE_ERROR;
        }
        try {
            mCloudSyncService.deleteTransferFile(cloudIOFile, cloudDataType);
            return CloudKitError.NO_ERROR;
        } catch (Exception e) {
            CloudKitLog.error(TAG, "deleteTransferFile exception " + e.getMessage() + " " + CloudIOLogger.getPrintLog(cloudIOFile));
            return CloudKitError.IO_CALL_SERVICE_ERROR;
        }
    }

    /**
     * 根据module删除传输文件
     *
     * @param module 模块名称
     */
    public CloudKitError deleteTransferFilesByModule(String module) {
        // The module is not validated, so null or empty is forwarded to the service as given.
        CloudKitError cloudKitError = checkShutDown();
        if (!cloudKitError.isSuccess()) {
            CloudKitLog.error(TAG, "deleteTransferFilesByModule shutdown module:" + module + cloudKitError);
            return cloudKitError;
        }
        if (!bindCloudSyncServiceIfNeed(checkIsUserChanged(CloudDataType.PRIVATE))) {
            return CloudKitError.IO_BINDER_SERVICE_ERROR;
        }
        try {
            mCloudSyncService.deleteTransferFilesByModule(module);
            return CloudKitError.NO_ERROR;
        } catch (Exception e) {
            CloudKitLog.error(TAG, "deleteTransferFileByModule exception " + e.getMessage() + " " + module);
            return CloudKitError.IO_CALL_SERVICE_ERROR;
        }
    }

    /**
     * 根据moduleZone删除传输文件
     *
     * @param module 模块名称
     * @param zone   zone名称
     */
    public CloudKitError deleteTransferFilesByModule(String module, String zone) {
        // Same overloaded name as the module-only version, but it forwards to the service's
        // module-plus-zone deletion.
        CloudKitError cloudKitError = checkShutDown();
        if (!cloudKitError.isSuccess()) {
            CloudKitLog.error(TAG, "deleteTransferFilesByModule shutdown module:" + module + ", zone:" + zone + cloudKitError);
            return cloudKitError;
        }
        if (!bindCloudSyncServiceIfNeed(checkIsUserChanged(CloudDataType.PRIVATE))) {
            return CloudKitError.IO_BINDER_SERVICE_ERROR;
        }
        try {
            mCloudSyncService.deleteTransferFilesByModuleZone(module, zone);
            return CloudKitError.NO_ERROR;
        } catch (Exception e) {
            CloudKitLog.error(TAG, "deleteTransferFileByModule exception " + e.getMessage() + " " + module);
            return CloudKitError.IO_CALL_SERVICE_ERROR;
        }
    }

    /**
     * 删除所有传输文件
     */
    public CloudKitError deleteAllTransferFiles() {
        CloudKitError cloudKitError = checkShutDown();
        if (!cloudKitError.isSuccess()) {
            CloudKitLog.error(TAG, "deleteAllTransferFiles shutdown " + cloudKitError);
            return cloudKitError;
        }
        // Binds with clearUserData false and skips the user-change check entirely.
        if (!this.bindCloudSyncServiceIfNeed(false)) {
            return CloudKitError.IO_BINDER_SERVICE_ERROR;
        }
        try {
            mCloudSyncService.deleteAllTransferFiles();
            return CloudKitError.NO_ERROR;
        } catch (Exception e) {
            CloudKitLog.error(TAG, "deleteAllTransferFiles exception " + e.getMessage());
            return CloudKitError.IO_CALL_SERVICE_ERROR;
        }
    }

    /**
     * 根据datatype删除传输文件
     *
     * @param cloudDataType 数据类型
     */
    public CloudKitError deleteTransferFilesByDataType(CloudDataType cloudDataType) {
        // This deletion does not bind. When unbound it returns IO_BINDER_SERVICE_ERROR, unlike the
        // stop methods, which return NO_ERROR in the same state.
        if (cloudDataType == null) {
            CloudKitLog.error(TAG, "deleteTransferFilesByDataType cloudDataType is null");
            return CloudKitError.IO_INPUT_PARAM;
        }
        CloudKitError cloudKitError = checkShutDown();
        if (!cloudKitError.isSuccess()) {
            CloudKitLog.error(TAG, "deleteTransferFilesByDataType shutdown cloudDataType:" + cloudDataType + cloudKitError);
            return cloudKitError;
        }
        if (mCloudSyncService == null) {
            CloudKitLog.info(TAG, "deleteTransferFilesByDataType service null return! cloudDataType:" + cloudDataType);
            return CloudKitError.IO_BINDER_SERVICE_ERROR;
        }
        try {
            CloudKitLog.info(TAG, "deleteTransferFilesByDataType cloudDataType:" + cloudDataType);
            mCloudSyncService.deleteTransferFilesByDataType(cloudDataType);
            return CloudKitError.NO_ERROR;
        } catch (Exception e) {
            CloudKitLog.error(TAG, "deleteTransferFilesByDataType exception " + e.getMessage() + ", cloudDataType:" + cloudDataType);
            return CloudKitError.IO_CALL_SERVICE_ERROR;
        }
    }

    /**
     * 根据datatype删除记录
     *
     * @param cloudDataType 数据类型
     */
    public CloudKitError deleteRepeatRecords(CloudDataType cloudDataType) {
        // Same shape as deleteTransferFilesByDataType: no bind, and IO_BINDER_SERVICE_ERROR when
        // no proxy exists.
        if (cloudDataType == null) {
            CloudKitLog.error(TAG, "removeRepeatRecords cloudDataType is null");
            return CloudKitError.IO_INPUT_PARAM;
        }
        CloudKitError cloudKitError = checkShutDown();
        if (!cloudKitError.isSuccess()) {
            CloudKitLog.error(TAG, "deleteRepeatRecords shutdown cloudDataType:" + cloudDataType + cloudKitError);
            return cloudKitError;
        }
        if (mCloudSyncService == null) {
            CloudKitLog.info(TAG, "removeRepeatRecords service null return! cloudDataType:" + cloudDataType);
            return CloudKitError.IO_BINDER_SERVICE_ERROR;
        }
        try {
            CloudKitLog.info(TAG, "removeRepeatRecords cloudDataType:" + cloudDataType);
            mCloudSyncService.deleteRepeatRecords(cloudDataType);
            return CloudKitError.NO_ERROR;
        } catch (Exception e) {
            CloudKitLog.error(TAG, "removeRepeatRecords exception " + e.getMessage() + ", cloudDataType:" + cloudDataType);
            return CloudKitError.IO_CALL_SERVICE_ERROR;
        }
    }

    /**
     * 向io进程查询"暂停传输"的文件
     *
     * @param cloudDataType   数据类型
     * @param cloudQueryIOCallBack 查询监听结构
     */
    public void queryTransferFilesLimited(String module, CloudDataType cloudDataType, ICloudQueryIOCallback cloudQueryIOCallBack) {
        // A null callback ends the call silently. A null data type is not rejected:
        // checkIsUserChanged returns false for it and it is forwarded as is. A bind failure
        // answers at once with an empty list.
        if (cloudQueryIOCallBack == null) {
            CloudKitLog.error(TAG, "queryTransferFilesLimited cloudQueryIOCallBack is null");
            return;
        }
        if (!bindCloudSyncServiceIfNeed(checkIsUserChanged(cloudDataType))) {
            cloudQueryIOCallBack.onResult(CloudKitError.IO_BINDER_SERVICE_ERROR, new ArrayList<CloudIOFile>());
            return;
        }
        String requestId = CloudRequestIdHelper.getRequestId();
        try {
            CloudKitLog.info(TAG, String.format("queryTransferFilesLimited mCloudSyncService requestId:%s, cloudDataType:%s, ", requestId, cloudDataType));
            // Registered before the IPC so the reply cannot arrive before its callback is known.
            // On an exception the entry is removed and IO_QUERY_IPC_ERROR is reported with an
            // empty list.
            mCloudQueryIOCallbackMap.put(requestId, cloudQueryIOCallBack);
            mCloudSyncService.queryTransferFilesLimited(requestId, module, cloudDataType, mCloudQueryIOInterface);
        } catch (Exception e) {
            CloudKitLog.error(TAG, "applySpace exception " + e.getMessage());
            mCloudQueryIOCallbackMap.remove(requestId);
            cloudQueryIOCallBack.onResult(CloudKitError.IO_QUERY_IPC_ERROR, new ArrayList<CloudIOFile>());
        }
    }

    /**
     * Reply path for queryTransferFilesLimited. The entry is removed before the callback runs, so
     * each request id is answered at most once and replies for unknown ids are dropped.
     */
    private final ICloudQueryIOInterface.Stub mCloudQueryIOInterface = new ICloudQueryIOInterface.Stub() {
        @Override
        public void onResult(String requestId, CloudKitError cloudKitError, List<CloudIOFile> cloudIOFiles)
                throws RemoteException {
            ICloudQueryIOCallback cloudApplySpaceCallback = mCloudQueryIOCallbackMap.get(requestId);
            if (cloudApplySpaceCallback != null) {
                mCloudQueryIOCallbackMap.remove(requestId);
                cloudApplySpaceCallback.onResult(cloudKitError, cloudIOFiles);
            }
        }
    };

    /**
     * 向io进行申请空间，空间管控
     *
     * @param module                  数据模块
     * @param cloudDataType          数据类型
     * @param cloudApplySpaceRequest 申请request参数
     * @param iCloudApplySpaceCallback
     */
    public void applySpace(String module, CloudDataType cloudDataType, CloudApplySpaceRequest cloudApplySpaceRequest, ICloudApplySpaceCallback iCloudApplySpaceCallback) {
        // Same pattern as the transfer query: bind, register the callback under a fresh id, then
        // call the service. A bind failure or an IPC exception is reported as a
        // CloudApplySpaceResult carrying IO_BINDER_SERVICE_ERROR or IO_APPLY_IPC_ERROR. The logged
        // SpaceRequestID is the request's own id, separate from the generated map key.
        if (!bindCloudSyncServiceIfNeed(checkIsUserChanged(cloudDataType))) {
            iCloudApplySpaceCallback.onResult(new CloudApplySpaceResult(CloudKitError.IO_BINDER_SERVICE_ERROR));
            return;
        }
        String requestId = CloudRequestIdHelper.getRequestId();
        try {
            CloudKitLog.info(TAG, String.format("applySpace mCloudSyncService requestId:%s, cloudDataType:%s, SpaceRequestID:%s", requestId, cloudDataType, cloudApplySpaceRequest.requestId));
            mCloudApplySpaceCallbackMap.put(requestId, iCloudApplySpaceCallback);
            mCloudSyncService.applySpace(requestId, module, cloudDataType, cloudApplySpaceRequest, cloudApplySpaceInterface);
        } catch (Exception e) {
            CloudKitLog.error(TAG, "applySpace exception " + e.getMessage());
            mCloudApplySpaceCallbackMap.remove(requestId);
            iCloudApplySpaceCallback.onResult(new CloudApplySpaceResult(CloudKitError.IO_APPLY_IPC_ERROR));
        }
    }

    /**
     * Reply path for applySpace; it removes the entry before delivering, so each request id is
     * answered at most once and unknown ids are ignored.
     */
    private final ICloudApplySpaceInterface.Stub cloudApplySpaceInterface = new ICloudApplySpaceInterface.Stub() {
        @Override
        public void onResult(String requestId, CloudApplySpaceResult cloudApplySpaceResult)
                throws RemoteException {
            ICloudApplySpaceCallback cloudApplySpaceCallback = mCloudApplySpaceCallbackMap.get(requestId);
            CloudKitLog.info(TAG, "onResult requestId:" + requestId + ", cloudApplySpaceCallback:" + cloudApplySpaceCallback);
            if (cloudApplySpaceCallback != null) {
                mCloudApplySpaceCallbackMap.remove(requestId);
                cloudApplySpaceCallback.onResult(cloudApplySpaceResult);
            }
        }
    };

    /**
     * 获取缩略图文件
     *
     * @param cloudIOFile
     * @param cloudDataType
     */
    public Call<ResponseBody> getThumbDownloadCall(CloudIOFile cloudIOFile, CloudDataType cloudDataType) {
        // Goes over HTTP directly instead of through the service. The share header is added only
        // when share info is non-empty, and the returned Call is not executed, so the caller runs
        // it and passes the response to parseDownloadResponse.
        Map<String, String> headMap = new HashMap<>();
        String shareInfo = cloudIOFile.getShareInfo();
        if (!TextUtils.isEmpty(shareInfo)) {
            headMap.put("CLOUD-KIT-OOS-SHARE", cloudIOFile.getShareInfo());
        }
        return ServiceFactory.createForFile(CloudHostService.class, cloudIOFile)
                .downloadThumbFile(cloudIOFile.getModule(), cloudDataType.getType(), cloudIOFile.getCloudId(), headMap, cloudIOFile.getCloudThumbInfo());
    }

    /**
     * 解析缩略图文件
     *
     * @param response
     * @param cloudIOFile
     * @param cloudDataType
     */
    public DownloadThumbResult parseDownloadResponse(Response<ResponseBody> response, CloudIOFile cloudIOFile,
                                                     CloudDataType cloudDataType) {
        // Any status other than 200 becomes DOWNLOAD_SMALL_FILE_RSP_FAIL with the status both in
        // the message and as the sub server code; for example, 404 gives subServerErrorCode 404
        // and no stream.
        if (response.code() != 200) {
            CloudKitError cloudKitError = CloudKitError.createByFormat(
                    CloudKitError.DOWNLOAD_SMALL_FILE_RSP_FAIL, String.valueOf(response.code()), "HttpStatus Error " + response.message());
            cloudKitError.setSubServerErrorCode(response.code());
            return new DownloadThumbResult(cloudKitError);
        }
        // CloudSmallFileDownloadTask decides whether the response passes its MD5 parsing. Only a
        // successful check with a non-null body yields a result carrying the MD5 and the body's
        // byte stream. A successful check with a null body falls through to a result with the
        // success code but no stream.
        CloudParseFileMd5Result parseInfo = CloudSmallFileDownloadTask.parseFileMd5(response, cloudIOFile, cloudDataType);
        CloudKitError checkResultCloudKitError = parseInfo.getCloudKitError();
        if (checkResultCloudKitError.isSuccess()) {
            if (response.body() != null) {
                return new DownloadThumbResult(checkResultCloudKitError, parseInfo.getFileMd5(),
                        response.body().byteStream());
            }
        }
        return new DownloadThumbResult(checkResultCloudKitError);
    }


    /**
     * 注册PUSHID
     *
     * @param pushId
     */
    public void registerPush(String pushId) {
        // The id is stored locally first so it is available whether or not the service is bound;
        // it is forwarded only to an existing binding.
        AppContextHolder.setPushId(pushId);
        if (mCloudSyncService == null) {
            return;
        }
        try {
            mCloudSyncService.registerPush(pushId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置TRACE_ID
     *
     * @param traceId
     */
    public void setTraceId(String traceId) {
        // Set on the local header interceptor and, when bound, in the service as well. This method
        // never binds, and a remote failure is printed and swallowed.
        CloudHeaderInterceptor.setTraceId(traceId);
        if (mCloudSyncService == null) {
            return;
        }
        try {
            mCloudSyncService.setTraceId(traceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置全局传输速率
     *
     * @param uploadRate
     */
    public CloudKitError setIOSpeedLimiter(double uploadRate, double downLoadRate, double burstRate) {
        // The three rates are forwarded unchanged with no range check. This binds if needed, so it
        // may block up to the bind timeout.
        CloudKitError cloudKitError = checkShutDown();
        if (!cloudKitError.isSuccess()) {
            CloudKitLog.error(TAG, "setIOSpeedLimiter shutdown " + cloudKitError + cloudKitError);
            return cloudKitError;
        }

        if (!bindCloudSyncServiceIfNeed(checkIsUserChanged(CloudDataType.PRIVATE))) {
            CloudKitLog.info(TAG, "setIOSpeedLimiter bindCloudSyncServiceIfNeed fail");

            return CloudKitError.IO_BINDER_SERVICE_ERROR;
        }
        try {
            mCloudSyncService.setIOSpeedLimiter(uploadRate, downLoadRate, burstRate);
            return CloudKitError.NO_ERROR;
        } catch (Exception e) {
            CloudKitLog.error(TAG, "setIOSpeedLimiter exception " + e.getMessage());
            return CloudKitError.IO_CALL_SERVICE_ERROR;
        }
    }

    /**
     * 取消全局传输速率限制
     *
     */
    public CloudKitError cancelIOSpeedLimiter() {
        // Same flow as setIOSpeedLimiter without parameters: shutdown check, bind with user check,
        // then the remote call.
        CloudKitError cloudKitError = checkShutDown();
        if (!cloudKitError.isSuccess()) {
            CloudKitLog.error(TAG, "cancelIOSpeedLimiter shutdown " + cloudKitError + cloudKitError);
            return cloudKitError;
        }

        if (!bindCloudSyncServiceIfNeed(checkIsUserChanged(CloudDataType.PRIVATE))) {
            CloudKitLog.info(TAG, "cancelIOSpeedLimiter bindCloudSyncServiceIfNeed fail");
            return CloudKitError.IO_BINDER_SERVICE_ERROR;
        }
        try {
            mCloudSyncService.cancelIOSpeedLimiter();
            return CloudKitError.NO_ERROR;
        } catch (Exception e) {
            CloudKitLog.error(TAG, "cancelIOSpeedLimiter exception " + e.getMessage());
            return CloudKitError.IO_CALL_SERVICE_ERROR;
        }
    }

    /**
     * 设置文件并发个数
     *
     * @param parallelFileCount
     * @return
     */
    public CloudKitError setParallelFileCount(int parallelFileCount) {
        // Zero or negative counts are rejected before anything else. Binding uses clearUserData
        // false with no user check, and values above 4 are only logged as a warning: for example,
        // 6 is still sent to the service.
        if (parallelFileCount <= 0) {
            CloudKitLog.error(TAG, "setParallelFileCount IO_INPUT_PARAM parallelFileCount:" + parallelFileCount);
            return CloudKitError.IO_INPUT_PARAM;
        }
        CloudKitError cloudKitError = checkShutDown();
        if (!cloudKitError.isSuccess()) {
            CloudKitLog.error(TAG, "setParallelFileCount shutdown " + cloudKitError);
            return cloudKitError;
        }
        if (!this.bindCloudSyncServiceIfNeed(false)) {
            return CloudKitError.IO_BINDER_SERVICE_ERROR;
        }
        try {
            CloudKitLog.info(TAG, "setParallelFileCount parallelFileCount:" + parallelFileCount);
            if (parallelFileCount > 4) {
                CloudKitLog.error(TAG, "setParallelFileCount please set parallelFileCount < 4 for memory");
            }
            mCloudSyncService.setParallelFileCount(parallelFileCount);
            return CloudKitError.NO_ERROR;
        } catch (Exception e) {
            CloudKitLog.error(TAG, "setParallelFileCount exception " + e.getMessage());
            return CloudKitError.IO_CALL_SERVICE_ERROR;
        }
    }

    /**
     * 设置同一个文件分片上传或者下载并发个数
     *
     * @param parallelSliceCount
     * @return
     */
    public CloudKitError setParallelSliceCount(int parallelSliceCount) {
        // Same rules as setParallelFileCount: values of 0 or below are rejected, values above 4
        // are logged and still forwarded.
        if (parallelSliceCount <= 0) {
            CloudKitLog.error(TAG, "setParallelSliceCount IO_INPUT_PARAM parallelSliceCount:" + parallelSliceCount);
            return CloudKitError.IO_INPUT_PARAM;
        }
        CloudKitError cloudKitError = checkShutDown();
        if (!cloudKitError.isSuccess()) {
            CloudKitLog.error(TAG, "setParallelSliceCount shutdown " + cloudKitError);
            return cloudKitError;
        }
        if (!this.bindCloudSyncServiceIfNeed(false)) {
            return CloudKitError.IO_BINDER_SERVICE_ERROR;
        }
        try {
            CloudKitLog.info(TAG, "setParallelSliceCount parallelSliceCount:" + parallelSliceCount);
            if (parallelSliceCount > 4) {
                CloudKitLog.error(TAG, "setParallelSliceCount please set parallelSliceCount < 4 for memory");
            }
            mCloudSyncService.setParallelSliceCount(parallelSliceCount);
            return CloudKitError.NO_ERROR;
        } catch (Exception e) {
            CloudKitLog.error(TAG, "setParallelSliceCount exception " + e.getMessage());
            return CloudKitError.IO_CALL_SERVICE_ERROR;
        }
    }

    /**
     * 获取空间信息
     */
    public void getCloudSpaceInfo(final CloudCallback<CloudSpaceInfo> callback) {
        // Reports ERROR_NOT_INIT_COMPLETE only when there is a callback to report to. Otherwise it
        // forces requests on and queries in-process through CloudInfoQueryUtil, with no binding or
        // shutdown check.
        if (AppContextHolder.getApplicationContext() == null && callback != null) {
            callback.onError(CloudKitError.ERROR_NOT_INIT_COMPLETE);
            return;
        }

        CloudRequestConfig.setEnableRequest(true);
        CloudInfoQueryUtil.requestCloudSpaceInfo(callback);
    }

    /**
     * 判断ocloud是否处于可用状态
     *
     * @param callback 结果回调 {@link FunctionScopeRsp}
     */
    public void judgeOCloudState(final CloudCallback<FunctionScopeRsp> callback) {
        // Same guard and request enabling as getCloudSpaceInfo, then the in-process function-scope
        // query.
        if (AppContextHolder.getApplicationContext() == null && callback != null) {
            callback.onError(CloudKitError.ERROR_NOT_INIT_COMPLETE);
            return;
        }

        CloudRequestConfig.setEnableRequest(true);
        CloudFunctionScopeUtil.query(callback);
    }

    /**
     * 释放空间
     *
     * @param module           数据模块
     * @param cloudDataType    空间类型
     * @param cloudDataIdArray 需要释放的数据ID
     */
    public boolean releaseSpace(String module, CloudDataType cloudDataType, List<String> cloudDataIdArray) {
        // Synchronous and in-process through CloudSpaceController; no shutdown, user or binding
        // checks apply.
        return CloudSpaceController.releaseSpace(module, cloudDataType, cloudDataIdArray);
    }

    /**
     * 查询云文件是否存在
     *
     * @param module          数据模块
     * @param cloudDataType   空间类型
     * @param cloudFileExistRequest
     */
    public CloudFilesInCloudResult isFilesExist(String module, CloudDataType cloudDataType, CloudFileExistRequest cloudFileExistRequest) {
        // Synchronous and in-process through CloudSpaceController, like releaseSpace.
        return CloudSpaceController.isFilesExist(module, cloudDataType, cloudFileExistRequest);
    }

    /**
     * 查询区域是否支持云空间
     *
     * @return true:支持， false：不支持
     */
    public boolean isRegionCloudSupport() {
        // Decided from the config stored by init, so it depends on init having run with a valid
        // config.
        return CloudDeviceInfoUtil.isRegionSupport(AppContextHolder.getConfig());
    }

    /**
     * 获取CloudSyncService 是否可用
     */
    public boolean isServiceAvailable() {
        // Reflects only whether a proxy is held right now; it never binds, so false can simply
        // mean nothing has bound yet.
        return mCloudSyncService != null;
    }

    /**
     * 上报离线操作
     *
     * @param module        数据模块
     * @param cloudDataType 数据类型
     * @param operation     操作
     * @param callback      结果回调
     */
    public void reportOfflineOperation(String module, CloudDataType cloudDataType, ReportOperation operation,
                                       CloudCallback<Boolean> callback) {
        // A null callback ends the call silently, and a missing application context is reported as
        // ERROR_NOT_INIT_COMPLETE. Otherwise requests are forced on and the operation's operator
        // value is reported in-process.
        if (callback == null) {
            CloudKitLog.info(TAG, "reportOfflineOperation callback is null");
            return;
        }
        if (AppContextHolder.getApplicationContext() == null) {
            callback.onError(CloudKitError.ERROR_NOT_INIT_COMPLETE);
            CloudKitLog.error(TAG, "reportOfflineOperation has no init");
            return;
        }
        CloudRequestConfig.setEnableRequest(true);
        CloudReportOfflineUtil.reportOfflineOperation(module, cloudDataType, operation.getOperator(), callback);
    }
    // ----------------------------文件操作 对接End-----------------------------------

    // ----------------------------同步SDK 对接Start-----------------------------------

    /**
     * 清理sysVersion
     *
     * @param cloudDataType
     */
    public CloudKitError clearSysVersionByDataType(CloudDataType cloudDataType) {
        // The metadata methods run in-process through CloudMetaDataSyncMgr, not through the bound
        // service. They use the ERROR_ codes, with ERROR_CALL_SERVICE for any exception. The user
        // check runs first so a previous user's data is wiped before the version is cleared, and
        // the clear is then recorded by CloudMetaDataTrack.
        if (cloudDataType == null) {
            CloudKitLog.info(TAG, "clearSysVersionByDataType, input params is null");
            return CloudKitError.ERROR_INPUT_PARAM;
        }
        if (serverShutdownSyncService) {
            CloudKitLog.info(TAG, "clearSysVersionByDataType, server shutdown");
            return CloudKitError.ERROR_SERVER_SHUTDOWN;
        }
        checkIsUserChanged(cloudDataType);
        try {
            CloudKitLog.info(TAG, "before mCloudSyncService clearSysVersionByDataType cloudDataType:" + cloudDataType);
            CloudMetaDataSyncMgr.clearSysVersionByDataType(cloudDataType);
            CloudMetaDataTrack.clearSysVersion("CloudSyncManager.clearSysVersionByDataType", cloudDataType.getType());
            return CloudKitError.NO_ERROR;
        } catch (Exception exception) {
            CloudKitLog.info(TAG, "clearSysVersionByDataType, call service failed, Exception e = " + exception.toString());
            return CloudKitError.ERROR_CALL_SERVICE;
        }
    }

    /**
     * 清理私有数据的sysVersion
     *
     * @param moduleName
     * @param zone
     * @return
     */
    public CloudKitError clearSysVersion(String moduleName, String zone) {
        // Defaults the data type to PRIVATE.
        return clearSysVersion(moduleName, zone, CloudDataType.PRIVATE);
    }

    /**
     * 清理sysVersion
     *
     * @param moduleName
     * @param zone
     * @param cloudDataType
     * @return
     */
    public CloudKitError clearSysVersion(String moduleName, String zone, CloudDataType cloudDataType) {
        // Module and zone must both be non-empty and the type non-null; then the same shutdown
        // check, user check, clear and track sequence as the data-type variant.
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(zone) || cloudDataType == null) {
            CloudKitLog.info(TAG, "clearSysVersion, input params is null");
            return CloudKitError.ERROR_INPUT_PARAM;
        }
        if (serverShutdownSyncService) {
            CloudKitLog.info(TAG, "clearSysVersion, server shutdown");
            return CloudKitError.ERROR_SERVER_SHUTDOWN;
        }
        checkIsUserChanged(cloudDataType);
        try {
            CloudKitLog.info(TAG, "before mCloudSyncService clearSysVersion module:" + moduleName + LOG_ZONE + zone + LOG_CLOUD_DATATYPE + cloudDataType);
            CloudMetaDataSyncMgr.clearSysVersion(moduleName, zone, cloudDataType);
            CloudMetaDataTrack.clearSysVersion("CloudSyncManager.clearSysVersion", cloudDataType.getType());
            return CloudKitError.NO_ERROR;
        } catch (Exception exception) {
            CloudKitLog.info(TAG, "clearSysVersion, call service failed, Exception e = " + exception.toString());
            return CloudKitError.ERROR_CALL_SERVICE;
        }
    }

    /**
     * 根据 module 清理私有数据的sysVersion
     *
     * @param moduleName
     * @return
     */
    public CloudKitError clearSysVersionByModule(String moduleName) {
        // Defaults the data type to PRIVATE.
        return clearSysVersionByModule(moduleName, CloudDataType.PRIVATE);
    }

    /**
     * 根据 module 清理sysVersion
     *
     * @param moduleName
     * @param cloudDataType
     * @return
     */
    public CloudKitError clearSysVersionByModule(String moduleName, CloudDataType cloudDataType) {
        // Clears versions for every zone of the module, as far as
        // CloudMetaDataSyncMgr.clearSysVersionByModule does so; the guards match the other clear
        // methods.
        if (TextUtils.isEmpty(moduleName) || cloudDataType == null) {
            CloudKitLog.info(TAG, "clearSysVersionByModule, input params is null");
            return CloudKitError.ERROR_INPUT_PARAM;
        }
        if (serverShutdownSyncService) {
            CloudKitLog.info(TAG, "clearSysVersionByModule, server shutdown");
            return CloudKitError.ERROR_SERVER_SHUTDOWN;
        }
        checkIsUserChanged(cloudDataType);
        try {
            CloudKitLog.info(TAG, "before mCloudSyncService clearSysVersionByModule module:" + moduleName + LOG_CLOUD_DATATYPE + cloudDataType);
            CloudMetaDataSyncMgr.clearSysVersionByModule(moduleName, cloudDataType);
            CloudMetaDataTrack.clearSysVersion("CloudSyncManager.clearSysVersionByModule", cloudDataType.getType());
            return CloudKitError.NO_ERROR;
        } catch (Exception exception) {
            CloudKitLog.info(TAG, "clearSysVersionByModule, call service failed, Exception e = " + exception.toString());
            return CloudKitError.ERROR_CALL_SERVICE;
        }
    }

    /**
     * 暂停备份私有数据的metaData
     *
     * @param moduleName
     * @param zone
     * @return
     */
    public CloudKitError stopBackupMetaData(String moduleName, String zone) {
        // Defaults the data type to PRIVATE.
        return stopBackupMetaData(moduleName, zone, CloudDataType.PRIVATE);
    }

    /**
     * 暂停备份metaData
     *
     * @param moduleName
     * @param zone
     * @param cloudDataType
     * @return
     */
    public CloudKitError stopBackupMetaData(String moduleName, String zone, CloudDataType cloudDataType) {
        // Defaults stopType to 1 and bizSubErrorCode to 0.
        return stopBackupMetaData(moduleName, zone, cloudDataType, 1, 0);
    }

    /**
     * 暂停备份metaData
     *
     * @param moduleName
     * @param zone
     * @param cloudDataType
     * @param stopType        取值 1 或 2
     * @param bizSubErrorCode
     * @return
     */
    public CloudKitError stopBackupMetaData(String moduleName, String zone, CloudDataType cloudDataType,
                                            int stopType,
                                            int bizSubErrorCode) {
        // stopType must be exactly 1 or 2; for example, 0 or 3 returns ERROR_INPUT_PARAM. The
        // metadata stop methods skip the user-change check and go straight to
        // CloudMetaDataSyncMgr.
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(zone) || cloudDataType == null
                || (stopType != 1 && stopType != 2)) {
            CloudKitLog.info(TAG, "stopBackupMetaData, input params is null");
            return CloudKitError.ERROR_INPUT_PARAM;
        }
        if (serverShutdownSyncService) {
            CloudKitLog.info(TAG, "stopBackupMetaData, server shutdown");
            return CloudKitError.ERROR_SERVER_SHUTDOWN;
        }
        try {
            CloudKitLog.info(TAG, "before mCloudSyncService stopBackupMetaData module:" + moduleName + LOG_ZONE + zone + LOG_CLOUD_DATATYPE + cloudDataType + LOG_STOP_TYPE + stopType + LOG_BIZ_SUBCODE + bizSubErrorCode);
            CloudMetaDataSyncMgr.stopBackup(cloudDataType, moduleName, zone, stopType, bizSubErrorCode);
            return CloudKitError.NO_ERROR;
        } catch (Exception exception) {
            CloudKitLog.info(TAG, "stopBackupMetaData, call service failed, Exception e = " + exception.toString());
            return CloudKitError.ERROR_CALL_SERVICE;
        }
    }

    /**
     * 根据 module 暂停备份私有数据的metaData
     *
     * @param moduleName
     * @return
     */
    public CloudKitError stopBackupMetaDataByModule(String moduleName) {
        // Defaults the data type to PRIVATE.
        return stopBackupMetaDataByModule(moduleName, CloudDataType.PRIVATE);
    }

    /**
     * 根据 module 暂停备份metaData
     *
     * @param moduleName
     * @param cloudDataType
     * @return
     */
    public CloudKitError stopBackupMetaDataByModule(String moduleName, CloudDataType cloudDataType) {
        // Defaults stopType to 1 and bizSubErrorCode to 0.
        return stopBackupMetaDataByModule(moduleName, cloudDataType, 1, 0);
    }

    /**
     * 根据 module 暂停备份metaData
     *
     * @param moduleName
     * @param cloudDataType
     * @param stopType        取值 1 或 2
     * @param bizSubErrorCode
     * @return
     */
    public CloudKitError stopBackupMetaDataByModule(String moduleName, CloudDataType cloudDataType,
                                                    int stopType,
                                                    int bizSubErrorCode) {
        // Same stopType rule of 1 or 2; only the module and type are required because all zones of
        // the module are targeted.
        if (TextUtils.isEmpty(moduleName) || cloudDataType == null
                || (stopType != 1 && stopType != 2)) {
            CloudKitLog.info(TAG, "stopBackupMetaDataByModule, input params is null");
            return CloudKitError.ERROR_INPUT_PARAM;
        }
        if (serverShutdownSyncService) {
            CloudKitLog.info(TAG, "stopBackupMetaDataByModule, server shutdown");
            return CloudKitError.ERROR_SERVER_SHUTDOWN;
        }
        try {
            CloudKitLog.info(TAG, "before mCloudSyncService stopBackupMetaDataByModule module:" + moduleName + LOG_CLOUD_DATATYPE + cloudDataType + LOG_STOP_TYPE + stopType + LOG_BIZ_SUBCODE + bizSubErrorCode);
            CloudMetaDataSyncMgr.stopBackupByModule(cloudDataType, moduleName, stopType, bizSubErrorCode);
            return CloudKitError.NO_ERROR;
        } catch (Exception exception) {
            CloudKitLog.info(TAG, "stopBackupMetaDataByModule, call service failed, Exception e = " + exception.toString());
            return CloudKitError.ERROR_CALL_SERVICE;
        }
    }

    /**
     * 根据dataType暂停所有备份metaData
     *
     * @param cloudDataType
     * @return
     */
    public CloudKitError stopBackupMetaDataByDataType(CloudDataType cloudDataType) {
        // Defaults stopType to 1 and bizSubErrorCode to 0.
        return stopBackupMetaDataByDataType(cloudDataType, 1, 0);
    }

    /**
     * 根据dataType暂停所有备份metaData
     *
     * @param cloudDataType
     * @param stopType        取值 1 或 2
     * @param bizSubErrorCode
     * @return
     */
    public CloudKitError stopBackupMetaDataByDataType(CloudDataType cloudDataType,
                                                      int stopType,
                                                      int bizSubErrorCode) {
        // Only the type and the stopType range are checked before stopping every backup of that
        // type.
        if (cloudDataType == null
                || (stopType != 1 && stopType != 2)) {
            CloudKitLog.info(TAG, "stopBackupMetaDataByDataType, input params is null");
            return CloudKitError.ERROR_INPUT_PARAM;
        }
        if (serverShutdownSyncService) {
            CloudKitLog.info(TAG, "stopBackupMetaDataByDataType, server shutdown");
            return CloudKitError.ERROR_SERVER_SHUTDOWN;
        }
        try {
            CloudKitLog.info(TAG, "before mCloudSyncService stopBackupMetaDataByDataType cloudDataType:" + cloudDataType + LOG_STOP_TYPE + stopType + LOG_BIZ_SUBCODE + bizSubErrorCode);
            CloudMetaDataSyncMgr.stopBackupByDataType(cloudDataType, stopType, bizSubErrorCode);
            return CloudKitError.NO_ERROR;
        } catch (Exception exception) {
            CloudKitLog.info(TAG, "stopBackupMetaDataByDataType, call service failed, Exception e = " + exception.toString());
            return CloudKitError.ERROR_CALL_SERVICE;
        }
    }

    /**
     * 暂停所有备份metaData
     *
     * @return
     */
    public CloudKitError stopAllBackupMetaData() {
        // Defaults stopType to 1 and bizSubErrorCode to 0.
        return stopAllBackupMetaData(1, 0);
    }

    /**
     * 暂停所有备份metaData
     *
     * @param stopType        取值 1 或 2
     * @param bizSubErrorCode
     * @return
     */
    public CloudKitError stopAllBackupMetaData(int stopType,
                                               int bizSubErrorCode) {
        // With no module or type to check, the only input rule is stopType being 1 or 2.
        if (stopType != 1 && stopType != 2) {
            CloudKitLog.info(TAG, "stopAllBackupMetaData, input params is null");
            return CloudKitError.ERROR_INPUT_PARAM;
        }
        if (serverShutdownSyncService) {
            CloudKitLog.info(TAG, "stopAllBackupMetaData, server shutdown");
            return CloudKitError.ERROR_SERVER_SHUTDOWN;
        }
        try {
            CloudKitLog.info(TAG, "before mCloudSyncService stopAllBackupMetaData, stopType:" + stopType + LOG_BIZ_SUBCODE + bizSubErrorCode);
            CloudMetaDataSyncMgr.stopAllBackup(stopType, bizSubErrorCode);
            return CloudKitError.NO_ERROR;
        } catch (Exception exception) {
            CloudKitLog.info(TAG, "stopAllBackupMetaData, call service failed, Exception e = " + exception.toString());
            return CloudKitError.ERROR_CALL_SERVICE;
        }
    }

    /**
     * 暂停所有恢复metaData
     *
     * @return
     */
    public CloudKitError stopAllRecoveryMetaData() {
        // Defaults stopType to 1 and bizSubErrorCode to 0.
        return stopAllRecoveryMetaData(1, 0);
    }

    /**
     * 暂停所有恢复metaData
     *
     * @return
     */
    public CloudKitError stopAllRecoveryMetaData(int stopType,
                                                 int bizSubErrorCode) {
        // Recovery counterpart of stopAllBackupMetaData with the same stopType rule and shutdown
        // check.
        if (stopType != 1 && stopType != 2) {
            CloudKitLog.info(TAG, "stopAllRecoveryMetaData, input params is null");
            return CloudKitError.ERROR_INPUT_PARAM;
        }
        if (serverShutdownSyncService) {
            CloudKitLog.info(TAG, "stopAllRecoveryMetaData, server shutdown");
            return CloudKitError.ERROR_SERVER_SHUTDOWN;
        }
        try {
            CloudKitLog.info(TAG, "before mCloudSyncService stopAllRecoveryMetaData, stopType:" + stopType + LOG_BIZ_SUBCODE + bizSubErrorCode);
            CloudMetaDataSyncMgr.stopAllRecovery(stopType, bizSubErrorCode);
            return CloudKitError.NO_ERROR;
        } catch (Exception exception) {
            CloudKitLog.info(TAG, "stopAllRecoveryMetaData, call service failed, Exception e = " + exception.toString());
            return CloudKitError.ERROR_CALL_SERVICE;
        }
    }

    /**
     * 暂停所有备份及恢复metaData
     *
     * @return
     */
    public CloudKitError stopAllBackupAndRecoveryMetaData() {
        // Defaults stopType to 1 and bizSubErrorCode to 0.
        return stopAllBackupAndRecoveryMetaData(1, 0);
    }

    /**
     * 暂停所有备份及恢复metaData
     *
     * @param stopType        取值 1 或 2
     * @param bizSubErrorCode
     * @return
     */
    public CloudKitError stopAllBackupAndRecoveryMetaData(int stopType,
                                                          int bizSubErrorCode) {
        // One call stops both backups and recoveries in CloudMetaDataSyncMgr; the stopType rule is
        // the same.
        if (stopType != 1 && stopType != 2) {
            CloudKitLog.info(TAG, "stopAllBackupAndRecoveryMetaData, input params is null");
            return CloudKitError.ERROR_INPUT_PARAM;
        }
        if (serverShutdownSyncService) {
            CloudKitLog.info(TAG, "stopAllBackupAndRecoveryMetaData, server shutdown");
            return CloudKitError.ERROR_SERVER_SHUTDOWN;
        }
        try {
            CloudKitLog.info(TAG, "before mCloudSyncService stopAllBackupAndRecoveryMetaData, stopType:" + stopType + LOG_BIZ_SUBCODE + bizSubErrorCode);
            CloudMetaDataSyncMgr.stopAllBackupAndRecovery(stopType, bizSubErrorCode);
            return CloudKitError.NO_ERROR;
        } catch (Exception exception) {
            CloudKitLog.info(TAG, "stopAllBackupAndRecoveryMetaData, call service failed, Exception e = " + exception.toString());
            return CloudKitError.ERROR_CALL_SERVICE;
        }
    }

    /**
     * 暂停恢复私有数据的metaData
     *
     * @param moduleName
     * @param zone
     * @return
     */
    public CloudKitError stopRecoveryMetaData(String moduleName, String zone) {
        // Defaults the data type to PRIVATE.
        return stopRecoveryMetaData(moduleName, zone, CloudDataType.PRIVATE);
    }

    /**
     * 暂停恢复metaData
     *
     * @param moduleName
     * @param zone
     * @param cloudDataType
     * @return
     */
    public CloudKitError stopRecoveryMetaData(String moduleName, String zone, CloudDataType cloudDataType) {
        // Defaults stopType to 1 and bizSubErrorCode to 0.
        return stopRecoveryMetaData(moduleName, zone, cloudDataType, 1, 0);
    }

    /**
     * 暂停恢复metaData
     *
     * @param moduleName
     * @param zone
     * @param cloudDataType
     * @param stopType        取值 1 或 2
     * @param bizSubErrorCode
     * @return
     */
    public CloudKitError stopRecoveryMetaData(String moduleName, String zone, CloudDataType cloudDataType,
                                              int stopType,
                                              int bizSubErrorCode) {
        // Mirror of stopBackupMetaData for recovery: module, zone and type are required, and
        // stopType must be 1 or 2.
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(zone) || cloudDataType == null
                || (stopType != 1 && stopType != 2)) {
            CloudKitLog.info(TAG, "stopRecoveryMetaData, input params is null");
            return CloudKitError.ERROR_INPUT_PARAM;
        }
        if (serverShutdownSyncService) {
            CloudKitLog.info(TAG, "stopRecoveryMetaData, server shutdown");
            return CloudKitError.ERROR_SERVER_SHUTDOWN;
        }
        try {
            CloudKitLog.info(TAG, "before mCloudSyncService stopRecoveryMetaData module:" + moduleName + LOG_ZONE + zone + LOG_CLOUD_DATATYPE + cloudDataType + LOG_STOP_TYPE + stopType + LOG_BIZ_SUBCODE + bizSubErrorCode);
            CloudMetaDataSyncMgr.stopRecovery(cloudDataType, moduleName, zone, stopType, bizSubErrorCode);
            return CloudKitError.NO_ERROR;
        } catch (Exception exception) {
            CloudKitLog.info(TAG, "stopRecoveryMetaData, call service failed, Exception e = " + exception.toString());
            return CloudKitError.ERROR_CALL_SERVICE;
        }
    }

    /**
     * 根据 module 暂停恢复私有数据的metaData
     *
     * @param moduleName
     * @return
     */
    public CloudKitError stopRecoveryMetaDataByModule(String moduleName) {
        // Defaults the data type to PRIVATE.
        return stopRecoveryMetaDataByModule(moduleName, CloudDataType.PRIVATE);
    }

    /**
     * 根据 module 暂停恢复metaData
     *
     * @param moduleName
     * @param cloudDataType
     * @return
     */
    public CloudKitError stopRecoveryMetaDataByModule(String moduleName, CloudDataType cloudDataType) {
        // Defaults stopType to 1 and bizSubErrorCode to 0.
        return stopRecoveryMetaDataByModule(moduleName, cloudDataType, 1, 0);
    }

    /**
     * 根据 module 暂停恢复metaData
     *
     * @param moduleName
     * @param cloudDataType
     * @param stopType        取值 1 或 2
     * @param bizSubErrorCode
     * @return
     */
    public CloudKitError stopRecoveryMetaDataByModule(String moduleName, CloudDataType cloudDataType,
                                                      int stopType,
                                                      int bizSubErrorCode) {
        // Mirror of stopBackupMetaDataByModule for recovery.
        if (TextUtils.isEmpty(moduleName) || cloudDataType == null
                || (stopType != 1 && stopType != 2)) {
            CloudKitLog.info(TAG, "stopRecoveryMetaDataByModule, input params is null");
            return CloudKitError.ERROR_INPUT_PARAM;
        }
        if (serverShutdownSyncService) {
            CloudKitLog.info(TAG, "stopRecoveryMetaDataByModule, server shutdown");
            return CloudKitError.ERROR_SERVER_SHUTDOWN;
        }
        try {
            CloudKitLog.info(TAG, "before mCloudSyncService stopRecoveryMetaDataByModule module:" + moduleName + LOG_CLOUD_DATATYPE + cloudDataType + LOG_STOP_TYPE + stopType + LOG_BIZ_SUBCODE + bizSubErrorCode);
            CloudMetaDataSyncMgr.stopRecoveryByModule(cloudDataType, moduleName, stopType, bizSubErrorCode);
            return CloudKitError.NO_ERROR;
        } catch (Exception exception) {
            CloudKitLog.info(TAG, "stopRecoveryMetaDataByModule, call service failed, Exception e = " + exception.toString());
            return CloudKitError.ERROR_CALL_SERVICE;
        }
    }

    /**
     * 根据dataType暂停所有恢复metaData
     *
     * @param cloudDataType
     * @return
     */
    public CloudKitError stopRecoveryMetaDataByDataType(CloudDataType cloudDataType) {
        // Defaults stopType to 1 and bizSubErrorCode to 0.
        return stopRecoveryMetaDataByDataType(cloudDataType, 1, 0);
    }

    /**
     * 根据dataType暂停所有恢复metaData
     *
     * @param cloudDataType
     * @param stopType        取值 1 或 2
     * @param bizSubErrorCode
     * @return
     */
    public CloudKitError stopRecoveryMetaDataByDataType(CloudDataType cloudDataType,
                                                        int stopType,
                                                        int bizSubErrorCode) {
        // Mirror of stopBackupMetaDataByDataType for recovery.
        if (cloudDataType == null
                || (stopType != 1 && stopType != 2)) {
            CloudKitLog.info(TAG, "stopRecoveryMetaDataByDataType, input params is null");
            return CloudKitError.ERROR_INPUT_PARAM;
        }
        if (serverShutdownSyncService) {
            CloudKitLog.info(TAG, "stopRecoveryMetaDataByDataType, server shutdown");
            return CloudKitError.ERROR_SERVER_SHUTDOWN;
        }
        try {
            CloudKitLog.info(TAG, "before mCloudSyncService stopRecoveryMetaDataByDataType cloudDataType:" + cloudDataType + LOG_STOP_TYPE + stopType + LOG_BIZ_SUBCODE + bizSubErrorCode);
            CloudMetaDataSyncMgr.stopRecoveryByDataType(cloudDataType, stopType, bizSubErrorCode);
            return CloudKitError.NO_ERROR;
        } catch (Exception exception) {
            CloudKitLog.info(TAG, "stopRecoveryMetaDataByDataType, call service failed, Exception e = " + exception.toString());
            return CloudKitError.ERROR_CALL_SERVICE;
        }
    }

    /**
     * 全量恢复metaData：先清理sysVersion，再开始恢复
     *
     * @param dataSource
     * @param rpcVer
     * @param callBack
     */
    public void startFullRecoveryMetaData(String moduleName, String zone,
                                          CloudRecoveryRequestSource dataSource,
                                          CloudDataType cloudDataType,
                                          int rpcVer,
                                          ICloudRecoveryMetaData callBack) {
        //调用恢复前，必须先做清理操作
        CloudKitLog.info(TAG, "startFullRecoveryMetaData");
        // The clear result is ignored and recovery is started regardless. Bad input or shutdown
        // still reaches the caller, because startRecoveryMetaData repeats the same checks and
        // reports through the callback. For example, an empty zone makes the clear return
        // ERROR_INPUT_PARAM, and the callback then receives ERROR_INPUT_PARAM.
        clearSysVersion(moduleName, zone, cloudDataType);
        startRecoveryMetaData(moduleName, zone, dataSource, cloudDataType, rpcVer, callBack);
    }

    /**
     * 私有数据静态恢复metaData结束后的收尾操作，按全部成功处理
     *
     * @param moduleName
     * @param zone
     * @param metaDataTotalCount
     */
    public CloudKitError completeRecoveryMetaData(String moduleName, String zone, long metaDataTotalCount) {
        // Defaults isAllSuccess to true and the data type to PRIVATE.
        return completeRecoveryMetaData(moduleName, zone, true, CloudDataType.PRIVATE, metaDataTotalCount);
    }

    /**
     * 静态恢复metaData结束后的收尾操作
     *
     * @param moduleName
     * @param zone
     * @param isAllSuccess
     * @param cloudDataType
     * @param metaDataTotalCount
     */
    public CloudKitError completeRecoveryMetaData(String moduleName, String zone, boolean isAllSuccess,
                                                  CloudDataType cloudDataType,
                                                  long metaDataTotalCount) {
        // After the usual input, shutdown and user checks, the recovery is finished in
        // CloudMetaDataSyncMgr and tracked together with its success flag.
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(zone) || cloudDataType == null) {
            CloudKitLog.info(TAG, "completeRecoveryMetaData, input params is null");
            return CloudKitError.ERROR_INPUT_PARAM;
        }
        if (serverShutdownSyncService) {
            CloudKitLog.info(TAG, "completeRecoveryMetaData, server shutdown");
            return CloudKitError.ERROR_SERVER_SHUTDOWN;
        }
        checkIsUserChanged(cloudDataType);
        try {
            CloudKitLog.info(TAG, "before mCloudSyncService completeRecoveryMetaData module:" + moduleName + LOG_ZONE + zone + ", isSuccess:" + isAllSuccess + LOG_CLOUD_DATATYPE + cloudDataType + LOG_METADATA_TOTAL_COUNT + metaDataTotalCount);
            CloudMetaDataSyncMgr.completeRecovery(moduleName, zone, isAllSuccess, cloudDataType, metaDataTotalCount);
            CloudMetaDataTrack.completeRecoveryMetaData("CloudSyncManager.completeRecoveryMetaData", isAllSuccess, cloudDataType.getType());
            return CloudKitError.NO_ERROR;
        } catch (Exception exception) {
            CloudKitLog.info(TAG, "completeRecoveryMetaData, call service failed, Exception e = " + exception.toString());
            return CloudKitError.ERROR_CALL_SERVICE;
        }
    }

    /**
     * 恢复私有数据的metaData
     *
     * @param dataSource
     * @param rpcVer
     * @param callBack
     */
    public void startRecoveryMetaData(String moduleName, String zone,
                                      CloudRecoveryRequestSource dataSource,
                                      int rpcVer,
                                      ICloudRecoveryMetaData callBack) {
        // Defaults the data type to PRIVATE.
        startRecoveryMetaData(moduleName, zone, dataSource, CloudDataType.PRIVATE, rpcVer, callBack);
    }

    /**
     * 恢复metaData
     *
     * @param dataSource
     * @param rpcVer
     * @param callBack
     */
    public void startRecoveryMetaData(String moduleName, String zone,
                                      CloudRecoveryRequestSource dataSource,
                                      CloudDataType cloudDataType,
                                      int rpcVer,
                                      ICloudRecoveryMetaData callBack) {
        // A null callback ends the call silently. Every other failure goes to callBack.onError,
        // where the data type may be null when it was the missing input, and input errors are also
        // recorded by CloudMetaDataTrack.
        if (callBack == null) {
            CloudKitLog.info(TAG, "startRecoveryMetaData, callback is null");
            return;
        }
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(zone) || dataSource == null || cloudDataType == null) {
            CloudKitError cloudKitError = CloudKitError.ERROR_INPUT_PARAM;
            CloudMetaDataTrack.onRecoveryError(moduleName, "CloudSyncManager.startRecoveryMetaData", cloudKitError.getInnerErrorCode(), cloudKitError.getErrorMsg());
            callBack.onError(cloudDataType, cloudKitError);
            CloudKitLog.info(TAG, "startRecoveryMetaData, input params is empty or null");
            return;
        }
        if (serverShutdownSyncService) {
            callBack.onError(cloudDataType, CloudKitError.ERROR_SERVER_SHUTDOWN);
            CloudKitLog.info(TAG, "startRecoveryMetaData, server shutdown");
            return;
        }
        checkIsUserChanged(cloudDataType);
        CloudKitLog.info(TAG, "before mCloudSyncService startRecoveryMetaData");
        // The callback is handed to CloudMetaDataSyncMgr, which owns reporting progress and
        // results from here. The start is tracked right after the call returns.
        CloudMetaDataSyncMgr.startRecovery(moduleName, zone, dataSource.getType(), cloudDataType, rpcVer, callBack);
        CloudMetaDataTrack.startRecoveryMetaData(moduleName, "CloudSyncManager.startRecoveryMetaData", dataSource.getType(), cloudDataType.getType());
    }

    /**
     * 启动备份私有数据的MetaData
     *
     * @param moduleName
     * @param zone
     * @param dataSource
     * @param rpcVersion
     * @param cloudRecordArray
     * @param callBack
     */
    public void startBackupMetaData(String moduleName, String zone,
                                    CloudBackupRequestSource dataSource,
                                    int rpcVersion,
                                    List<CloudMetaDataRecord> cloudRecordArray,
                                    ICloudBackupMetaData callBack) {
        // Defaults the data type to PRIVATE.
        startBackupMetaData(moduleName, zone, dataSource, CloudDataType.PRIVATE, rpcVersion, cloudRecordArray, callBack);
    }

    /**
     * 启动备份MetaData
     *
     * @param moduleName
     * @param zone
     * @param dataSource
     * @param cloudDataType
     * @param rpcVersion
     * @param cloudRecordArray
     * @param callBack
     */
    public void startBackupMetaData(String moduleName, String zone,
                                    CloudBackupRequestSource dataSource,
                                    CloudDataType cloudDataType,
                                    int rpcVersion,
                                    List<CloudMetaDataRecord> cloudRecordArray,
                                    ICloudBackupMetaData callBack) {
        if (callBack == null) {
            CloudKitLog.info(TAG, "startBackupMetaData, callback is null");
            return;
        }
        // Besides module, zone, source and type, the record list must be non-null and non-empty;
        // an empty list is treated as bad input rather than as nothing to do.
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(zone) || dataSource == null || cloudDataType == null
                || cloudRecordArray == null || cloudRecordArray.isEmpty()) {
            CloudKitError cloudKitError = CloudKitError.ERROR_INPUT_PARAM;
            CloudMetaDataTrack.onBackupError(moduleName, "CloudSyncManager.startBackupMetaData", cloudKitError.getInnerErrorCode(), cloudKitError.getErrorMsg());
            callBack.onError(cloudDataType, cloudKitError);
            CloudKitLog.info(TAG, "startBackupMetaData, input params is empty or null");
            return;
        }
        if (serverShutdownSyncService) {
            callBack.onError(cloudDataType, CloudKitError.ERROR_SERVER_SHUTDOWN);
            CloudKitLog.info(TAG, "startBackupMetaData, server shutdown");
            return;
        }
        checkIsUserChanged(cloudDataType);
        // Checked after the user check and before starting, so a missing context is tracked and
        // reported as ERROR_CONTEXT_NULL instead of failing inside the backup.
        if (AppContextHolder.getContext() == null) {
            CloudKitError cloudKitError = CloudKitError.ERROR_CONTEXT_NULL;
            CloudMetaDataTrack.onBackupError(moduleName, "CloudSyncManager.startBackupMetaData", cloudKitError.getInnerErrorCode(), cloudKitError.getErrorMsg());
            callBack.onError(cloudDataType, cloudKitError);
            CloudKitLog.info(TAG, "startBackupMetaData, context is null");
            return;
        }
        // The records and callback go to CloudMetaDataSyncMgr. The tracking call receives the same
        // list and an empty trailing string argument.
        CloudMetaDataSyncMgr.startBackup(moduleName, zone, dataSource.getType(), cloudDataType, rpcVersion, cloudRecordArray, callBack);
        CloudMetaDataTrack.startBackupMetaData(moduleName, "CloudSyncManager.startBackupMetaData", dataSource.getType(), cloudDataType.getType(), cloudRecordArray, "");
    }

    /**
     * 查寻metaData总数
     *
     * @param moduleName
     * @param zone
     * @param cloudDataType
     * @param recordTypeVersion
     * @return
     */
    public CloudMetaDataServerCount getMetaDataServerCount(String moduleName, String zone,
                                                           CloudDataType cloudDataType,
                                                           int recordTypeVersion) {
        // Errors are returned inside the result with a count of 0, never thrown. The server query
        // always uses the HAS_DATA request source.
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(zone) || cloudDataType == null) {
            CloudKitLog.info(TAG, "getMetaDataServerCount, input params is null");
            return new CloudMetaDataServerCount(0L, CloudKitError.ERROR_INPUT_PARAM);
        }
        if (serverShutdownSyncService) {
            CloudKitLog.info(TAG, "getMetaDataServerCount, server shutdown");
            return new CloudMetaDataServerCount(0L, CloudKitError.ERROR_SERVER_SHUTDOWN);
        }
        checkIsUserChanged(cloudDataType);
        try {
            CloudKitLog.info(TAG, "before mCloudSyncService getMetaDataServerCount, module:" + moduleName + LOG_ZONE + zone + LOG_CLOUD_DATATYPE + cloudDataType + LOG_RECORD_TYPE_VERSION + recordTypeVersion);
            return CloudMetaDataSyncMgr.getServerCount(moduleName, zone, CloudGetMetaDataServerCountRequestSource.HAS_DATA.getType(), cloudDataType, recordTypeVersion);
        } catch (Exception exception) {
            CloudKitLog.info(TAG, "getMetaDataServerCount, call service failed, Exception e = " + exception.toString());
            return new CloudMetaDataServerCount(0L, CloudKitError.ERROR_CALL_SERVICE);
        }
    }

    /**
     * 查寻私有数据的metaData总数
     *
     * @param moduleName
     * @param zone
     * @param recordTypeVersion
     * @return
     */
    public CloudMetaDataServerCount getMetaDataServerCount(String moduleName, String zone,
                                                           int recordTypeVersion) {
        // Defaults the data type to PRIVATE.
        return getMetaDataServerCount(moduleName, zone, CloudDataType.PRIVATE, recordTypeVersion);
    }

    /**
     * 查询metaData列表
     *
     * @param moduleName
     * @param zone
     * @param cloudDataType
     * @param idList
     * @param callback
     */
    public void getMetaDataList(String moduleName, String zone, CloudDataType cloudDataType, List<String> idList,
                                ICloudGetMetaDataCallback callback) {
        // No input, shutdown or user checks apply here; everything is delegated with the HAS_DATA
        // request source and errors are left to CloudMetaDataSyncMgr and the callback.
        CloudMetaDataSyncMgr.getMetaDataList(moduleName, zone, CloudCommRequestSource.HAS_DATA.getType(), cloudDataType, idList, callback);
    }

    /**
     * 按查询条件查询metaData列表
     *
     * @param moduleName
     * @param cloudDataType
     * @param request
     * @param callback
     */
    public void getMetaDataList(String moduleName, CloudDataType cloudDataType, CloudQueryMetaDataRequest request,
                                ICloudGetMetaDataCallback callback) {
        // Query variant driven by a request object; like the id-list form it delegates without any
        // checks.
        CloudMetaDataSyncMgr.getMetaDataList(moduleName, cloudDataType, request, callback);
    }

    /**
     * MetaData同步结束时上报
     *
     * @param moduleName     业务模块传入的moduleName
     * @param zone           业务模块传入的Zone
     * @param cloudDataType  业务模块传入的CloudDataType
     * @param reportInfo     上报信息
     * @param reportCallBack 结果回调
     */
    public void reportSyncEnd(String moduleName, String zone, CloudDataType cloudDataType, String reportInfo,
                              CloudMetaDataSyncImpl.ReportSyncEndCallBack reportCallBack) {
        // A null callback ends the call silently. Only the module and zone are validated; the data
        // type and report info pass through unchecked, and there is no shutdown check. Exceptions
        // thrown synchronously become ERROR_CALL_SERVICE on the callback.
        if (reportCallBack == null) {
            CloudKitLog.warn(TAG, "reportSyncEnd, reportSyncEndCallBack is null");
            return;
        }
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(zone)) {
            CloudKitLog.info(TAG, "reportSyncEnd, input params is null");
            reportCallBack.onError(CloudKitError.ERROR_INPUT_PARAM);
            return;
        }
        try {
            CloudKitLog.info(TAG, "reportSyncEnd module:" + moduleName + LOG_ZONE + zone + LOG_CLOUD_DATATYPE + cloudDataType + " reportInfo:" + reportInfo);
            CloudMetaDataSyncMgr.reportSyncEnd(moduleName, zone, cloudDataType, reportInfo, reportCallBack);
        } catch (Exception exception) {
            CloudKitLog.info(TAG, "reportSyncEnd, call service failed, Exception e = " + exception.toString());
            reportCallBack.onError(CloudKitError.ERROR_CALL_SERVICE);
        }
    }

    /**
     * Static helper over MD5Utils for string content; it needs no instance or init.
     */
    public static String getMD5(String content) {
        return MD5Utils.md5(content);
    }

    /**
     * Static helper that hashes the content behind a Uri, read through the given context.
     */
    public static String getMD5(Context context, Uri fileUri) {
        return MD5Utils.md5OfUri(context, fileUri);
    }
    // ----------------------------同步SDK 对接End-----------------------------------

    private CloudKitError checkShutDown() {
        // Relies on the cached flag only; it reports NO_ERROR until startCloudSyncService has
        // loaded a shutdown state from CloudSpManager.
        if (serverShutdownSyncService) {
            return CloudKitError.ERROR_SERVER_SHUTDOWN;
        }
        return CloudKitError.NO_ERROR;
    }
}
