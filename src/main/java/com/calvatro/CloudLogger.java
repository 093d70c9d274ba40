/*
 * Keeps one process-wide logger that writes tagged file logs and uploads them for the "cloudkit"
 * business type. init only builds the underlying Logger when CloudDeviceInfoUtil.isCN() is true,
 * and storage checks can skip or shrink it first. Each logInfo, logWarn or logError call goes
 * through canWriteLog. Every three minutes that gate queues a background task that recomputes
 * enableWriteLog from free cache space and the log folder's size. Upload paths flush synchronously
 * and then hand a time window to the logger: checkUpload lets the logger decide and forwards to
 * upload, while reportUpload asks for an explicit window.
 */
package com.calvatro;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.cloudkit.libcommon.utils.CloudDeviceInfoUtil;
import com.oplus.log.ISimpleLog;
import com.oplus.log.Logger;
import com.oplus.log.Settings;
import com.oplus.log.uploader.ResponseWrapper;
import com.oplus.log.uploader.UploadManager;
import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class CloudLogger {
    /**
     * Stays null until init builds it; before that, and outside CN, every method that needs it
     * logs an error or does nothing.
     */
    private Logger logger = null;
    /**
     * Assigned only when logger was created, so canWriteLog returning false on null turns all log
     * calls into no-ops before a successful init.
     */
    private ISimpleLog simpleLogger = null;
    /**
     * Written by the background refresh task and read on caller threads, hence volatile; init
     * seeds it so the first recheck is three minutes after setup.
     */
    private volatile long lastCheckTime = 0;
    /**
     * Starts true, so writes are allowed until a refresh finds low storage or an oversized log
     * folder.
     */
    private volatile boolean enableWriteLog = true;
    /**
     * The external cache directory, or the internal one when none is available; the free-space
     * check runs against this path.
     */
    private String cacheDir;
    /**
     * cacheDir + "/CloudKit/log", used as both the mmap cache and the log file directory.
     */
    private String logPath;

    private UploadCallback callback;

    private CloudLogger() {
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance lazily under the JVM's class-initialisation locking.
     */
    private static class InstanceHolder {
        private static final CloudLogger instance = new CloudLogger();
    }

    public static CloudLogger getInstance() {
        return InstanceHolder.instance;
    }

    private boolean canWriteLog() {
        if (simpleLogger == null) {
            return false;
        }

        // Calls from a thread whose name starts with the log pool's name return false, so logging
        // from the log thread cannot schedule further refresh tasks on that same thread.
        if (Thread.currentThread().getName().startsWith(CloudThreadPoolUtil.getLogThreadName())) {
            Log.e("CloudNearLog", "break loop executeLogRunnable call checkEnableWriteLog");
            return false;
        }

        final long cur = System.currentTimeMillis();
        // The refresh runs asynchronously and this call returns the current flag without waiting,
        // so a new value only affects later calls.
        if (isCheckDue(cur)) {
            CloudThreadPoolUtil.executeLog(() -> refreshWriteState(cur));
        }

        return enableWriteLog;
    }

    private void deleteLogFiles(String logPath) {
        try {
            deleteFilesIn(logPath);
        } catch (Exception e) {
            Log.e("CloudNearLog", "deleteLogFiles exception e:" + e + " msg:" + e.getMessage());
        }
    }

    /**
     * Deletes only the direct entries of the folder; Files.delete throws on a non-empty
     * subdirectory or an unreadable file, which ends the loop and leaves the rest for
     * deleteLogFiles to swallow.
     */
    private void deleteFilesIn(String logPath) throws IOException {
        if (TextUtils.isEmpty(logPath)) {
            return;
        }

        File logDir = new File(logPath);
        if (!logDir.exists()) {
            return;
        }

        if (!logDir.isDirectory()) {
            return;
        }

        File[] logFiles = logDir.listFiles();
        if (logFiles == null) {
            return;
        }

        Log.w("CloudNearLog", "deleteLogFiles delete logFiles.length:" + logFiles.length + " logPath:" + logPath);
        for (File logFile : logFiles) {
            if (logFile != null) {
                Files.delete(logFile.toPath());
            }
        }
    }

    public static String getSdkPackage() {
        return "com.heytap.cloudkit.sdk";
    }

    /**
     * 180000 ms is three minutes; with lastCheckTime 1,000,000 a time of 1,180,000 is not due yet,
     * while 1,180,001 is.
     */
    private boolean isCheckDue(long currentTs) {
        return currentTs - lastCheckTime > 180000L;
    }

    private boolean isLocalStorageNotEnough() {
        return isStorageNotEnough(cacheDir);
    }

    /**
     * Free space is available blocks times block size, and 1073741824 bytes is 1 GiB; e.g. 200,000
     * blocks of 4096 bytes give 819,200,000 bytes, which counts as not enough. Any exception gives
     * false, so a failed check never blocks logging.
     */
    private boolean isStorageNotEnough(String checkPath) {
        try {
            StatFs statFs = new StatFs(checkPath);
            long blockSize = statFs.getBlockSizeLong();
            long blocks = statFs.getAvailableBlocksLong();
            long availableStorage = blocks * blockSize;

            // <= 1G
            if (availableStorage <= 1073741824L) {
                Log.i("CloudNearLog", "isLocalStorageNotEnough not enough availableStorage:" + availableStorage + "<= 1073741824" +
                        ", checkPath:" + checkPath);
                return true;
            }
        } catch (Exception e) {
            Log.e("CloudNearLog", "isLocalStorageNotEnough exception " + e.getMessage());
        }

        return false;
    }

    private boolean isLogTooLarge() {
        try {
            return isLogDirTooLarge();
        } catch (Exception e) {
            Log.e("CloudNearLog", "isXLogFileSizeTooLarger exception " + e + ", msg:" + e.getMessage());
        }

        return false;
    }

    /**
     * Sums File.length of the folder's direct entries only, so files in subfolders are not
     * counted; more than 1 GiB counts as too large.
     */
    private boolean isLogDirTooLarge() {
        if (logPath == null) {
            return false;
        }

        File logDir = new File(logPath);
        if (!logDir.exists()) {
            return false;
        }

        if (!logDir.isDirectory()) {
            return false;
        }

        File[] logFiles = logDir.listFiles();
        if (logFiles == null) {
            return false;
        }

        long totalSize = 0;
        for (File logFile : logFiles) {
            if (logFile != null) {
                totalSize += logFile.length();
            }
        }

        boolean isLogTooLarge = (totalSize > 1073741824L);
        if (isLogTooLarge) {
            Log.e("CloudNearLog", "isXLogFileSizeTooLarger true totalSize:" + totalSize + ", MAX_TOTAL_LOG_SIZE:1073741824");
        }

        return isLogTooLarge;
    }

    /**
     * Several tasks can be queued before the first one stores lastCheckTime, so the check is
     * repeated here and later tasks with a similar timestamp skip the storage work.
     */
    private void refreshWriteState(long currentTs) {
        if (isCheckDue(currentTs)) {
            enableWriteLog = !isLocalStorageNotEnough() && !isLogTooLarge();
            if (!enableWriteLog) {
                Log.w("CloudNearLog", "checkEnableWriteLog LocalStorageNotEnough enableWriteLog=false, currentTs:" + currentTs);
            }
        }

        lastCheckTime = currentTs;
    }

    /**
     * The logger is asked with subtype "" whether an upload is wanted; only onNeedUpload starts
     * one, passing the returned config straight to upload.
     */
    public void checkUpload() {
        if (logger == null) {
            Log.e("CloudNearLog", "checkUpload logger = null");
            return;
        }
        Log.i("CloudNearLog", "checkUpload BUSINESS_TYPE:cloudkit, SUB_TYPE:");
        logger.checkUpload("cloudkit", "", new UploadManager.UploadCheckerListener() {
            @Override
            public void onDontNeedUpload(String msg) {
                Log.w("CloudNearLog", "checkUpload onDontNeedUpload msg:" + msg);
            }

            @Override
            public void onNeedUpload(UserTraceConfigDto dto) {
                Log.i("CloudNearLog", "checkUpload onNeedUpload");
                CloudLogger.this.upload(dto);
            }
        });
    }

    /**
     * Dropped silently whenever canWriteLog is false, just like logInfo and logWarn.
     */
    public void logError(String tag, String msg) {
        if (canWriteLog()) {
            simpleLogger.e(tag, msg);
        }
    }

    public void flushLogs(boolean sync) {
        if (logger != null) {
            logger.flush(sync);
        }
    }

    public void logInfo(String tag, String msg) {
        if (canWriteLog()) {
            simpleLogger.i(tag, msg);
        }
    }

    /**
     * Outside CN this returns before storing the callback, so the instance stays inert and the
     * upload methods only log errors.
     */
    public void init(Context ctx, String process, UploadCallback callback) {
        if (!CloudDeviceInfoUtil.isCN()) {
            return;
        }
        this.callback = callback;
        String package_name = ctx.getPackageName();

        File extCacheDir = ctx.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is used instead.
        cacheDir = extCacheDir != null ? extCacheDir.getAbsolutePath() : ctx.getCacheDir().getAbsolutePath();

        logPath = cacheDir + File.separator + "CloudKit" + File.separator +
                "log";

        Log.i("CloudNearLog", "init processName:" + process + " businessType:cloudkit, bizSubType:, businessPkg:" + package_name + ", logPath:" + logPath);

        // With 1 GiB or less free, old logs are removed and no logger is built, so logging stays
        // off unless init runs again.
        if (isLocalStorageNotEnough()) {
            deleteLogFiles(logPath);
            return;
        }

        // An oversized folder is emptied but setup continues, unlike the low-storage case.
        if (isLogTooLarge()) {
            Log.e("CloudNearLog", "init XLogFileSizeTooLarger deleteLogFiles ");
            deleteLogFiles(logPath);
        }

        // Seeding the timestamp here defers the first background recheck until three minutes after
        // init.
        lastCheckTime = System.currentTimeMillis();
        // Files keep DEBUG and above, console output is given level -1, and files expire after 10
        // days; a null process name becomes "".
        logger = Logger.newBuilder().withHttpDelegate(new HttpDelegate())
                .mmapCacheDir(logPath)
                .logFilePath(logPath)
                .fileLogLevel(Log.DEBUG)
                .consoleLogLevel(-1)
                .fileExpireDays(10)
                .setTracePkg(package_name)
                .setProcessName(process == null ? "" : process)
                .setOpenIdProvider(new Settings.IOpenIdProvider() {
                    // Each identifier is read from StdIdProvider on every call, using the context
                    // from AppContextHolder rather than the one passed to init.
                    @Override
                    public String getDuid() {
                        return StdIdProvider.getDuid(AppContextHolder.getAppContext());
                    }

                    @Override
                    public String getGuid() {
                        return StdIdProvider.getGuid(AppContextHolder.getAppContext());
                    }

                    @Override
                    public String getOuid() {
                        return StdIdProvider.getOuid(AppContextHolder.getAppContext());
                    }
                })
                .create(ctx.getApplicationContext());
        if (logger != null) {
            simpleLogger = logger.getSimpleLog();
        } else {
            Log.e("CloudNearLog", "init logger = null");
        }
    }

    /**
     * Flushes synchronously so buffered entries reach the files before the report is sent. The
     * window ends now and starts hour milliseconds earlier, e.g. hour 3,600,000 covers the last
     * sixty minutes.
     */
    public void reportUpload(String reportReason, long hour, boolean availableWiFi) {
        if (logger == null) {
            Log.e("CloudNearLog", "reportUpload logger = null");
            return;
        }
        flushLogs(true);
        Log.i("CloudNearLog", "reportUpload reportReason:" + reportReason + ", hour" + hour + ", useWifi:" + availableWiFi + ", businessType:cloudkit");
        // Each call installs a new listener on the shared logger, replacing the one from an
        // earlier report.
        logger.setReporterListener(new UploadManager.ReportUploaderListener() {
            @Override
            public void onReporterFailed(String errorMsg, UploadManager.ReportBody reportBody) {
                Log.e("CloudNearLog", "onReporterFailed：" + errorMsg);

            }

            @Override
            public void onReporterSuccess(ResponseWrapper responseWrapper) {
                Log.d("CloudNearLog", "onReporterSuccess code:" + responseWrapper.getStatusCode()
                        + ", msg:" + responseWrapper.getMessage());
            }
        });
        long cur = System.currentTimeMillis();
        logger.reportUpload("cloudkit", "", cur - hour,
                cur, availableWiFi, "", "1777", reportReason, "YOUR_APP_SECRET");
    }

    /**
     * Notifies the callback, flushes synchronously, replaces the uploader listener, then uploads
     * the config's begin-to-end window under its trace id.
     */
    public void upload(UserTraceConfigDto userTraceConfigDto) {
        Log.d("CloudNearLog", "upload");
        if (logger == null) {
            Log.e("CloudNearLog", "upload logService or LogMessageBean is null please init");
            return;
        }
        if (userTraceConfigDto == null) {
            Log.e("CloudNearLog", "upload userTraceConfigDto is null");
            return;
        }

        if (callback != null) {
            callback.onUploadStart();
        }

        flushLogs(true);

        logger.setUploaderListener(new UploadManager.UploaderListener() {
            @Override
            public void onUploaderFailed(String errorMsg) {
                Log.e("CloudNearLog", "upload log fail " + errorMsg);
            }

            @Override
            public void onUploaderSuccess() {
                Log.i("CloudNearLog", "upload log success");
            }
        });

        // The Wi-Fi flag passed to the upload is true only when getForce() returns exactly 1.
        boolean useWifi = userTraceConfigDto.getForce() == 1;
        long beginTime = userTraceConfigDto.getBeginTime();
        long endTime = userTraceConfigDto.getEndTime();
        logger.upload("cloudkit", String.valueOf(userTraceConfigDto.getTraceId()), beginTime,
                endTime, useWifi, "");

        Log.i("CloudNearLog", "upload log businessType:cloudkit  userTraceConfigDto.getTraceId()=" + userTraceConfigDto.getTraceId() + " beginTime=" + beginTime + " useWifi=" + useWifi);
    }

    public void logWarn(String tag, String msg) {
        if (canWriteLog()) {
            simpleLogger.w(tag, msg);
        }
    }
}
