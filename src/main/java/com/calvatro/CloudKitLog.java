/*
 * Static logging front end for the kit. Each message is checked against either the configured
 * level or a system-property flag, then printed through an external provider if one is set or
 * through android.util.Log otherwise. Info, warn and error messages are also passed to CloudLogger
 * whatever the level, so the file log keeps them. Upload checks are limited to a daily count
 * stored in CloudSpManager, and upload reports fall back to a seven-day interval. init sets the
 * level, the provider and the flag, and starts the file logger on the log thread pool.
 */
package com.calvatro;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.cloudkit.libcommon.config.CloudLogLevel;
import com.heytap.cloudkit.libcommon.utils.CloudDeviceInfoUtil;

import java.util.Date;

public class CloudKitLog {
    private static final String TAG = "CloudKitLogUtil";

    /**
     * When non-null, this replaces android.util.Log for console output; only init assigns it.
     */
    private static CloudConsoleLogProvider externalLogger;
    /**
     * Threshold compared with each message level's logLevel; it is ignored while systemLogOpen is
     * true, and a null level blocks every console message.
     */
    private static CloudLogLevel logLevel = CloudLogLevel.LEVEL_NONE;
    /**
     * When true, INFO and above reach the console no matter what logLevel holds.
     */
    private static boolean systemLogOpen = false;

    /**
     * Level, logger and the system-log flag are set before anything else. The file logger is
     * started through CloudThreadPoolUtil.executeLog, and only when writeLogFile is true.
     */
    public static void init(Context context, String processName, CloudLogLevel cloudLogLevel, boolean writeLogFile, CloudConsoleLogProvider logger) {
        logLevel = cloudLogLevel;
        externalLogger = logger;
        // The flag is read before the log lines below, so the isSystemLogOpen value they print is
        // the current one.
        loadSystemLogOpen(context);
        if (writeLogFile) {
            Log.i(buildTag(TAG), "xlog init processName:" + processName + ", " + cloudLogLevel + ", isSystemLogOpen:" + systemLogOpen + ", " + logger);
            // The file logger starts asynchronously, so init returns before CloudLogger is
            // initialised.
            CloudThreadPoolUtil.executeLog(() -> {
                startXlog(context, processName);
            });
            return;
        }
        Log.i(buildTag(TAG), "xlog init not need, isWriteLogFile false processName:" + processName + ", " + cloudLogLevel + ", isSystemLogOpen:" + systemLogOpen + ", " + logger);
    }

    /**
     * Checks the daily quota and uses it up in the same call. Example with a maximum of 3: a
     * stored count of 2 on the same day is saved as 3 and true is returned, and the next call that
     * day sees 3 >= 3 and returns false. On a new day the count restarts at 1. The timestamp is
     * saved only when the call is allowed.
     */
    private static boolean isUploadAllowed() {
        long maxReportCountInOneDay = getMaxReportCountInOneDay();
        long lastCheckReportTs = getLastCheckReportTs();
        long currentTimeMillis = System.currentTimeMillis();
        int currentDayReportCount = getCurrentDayReportCount();
        Log.i(TAG, "isConfigCheckUpload maxReportCountInOneDay:" + maxReportCountInOneDay + ", lastCheckReportTs:" + lastCheckReportTs + ", currentTs:" + currentTimeMillis + ", currentDayReportCount:" + currentDayReportCount);
        // Same calendar day in the default time zone; a stored timestamp of 0 only matches if the
        // clock itself reads that day.
        if (isSameDay(currentTimeMillis, lastCheckReportTs)) {
            if (currentDayReportCount >= maxReportCountInOneDay) {
                Log.w(TAG, "isConfigCheckUpload same Day report too frequently, maxReportCountInOneDay:" + maxReportCountInOneDay);
                return false;
            } else {
                int newCount = currentDayReportCount + 1;
                Log.d(TAG, "isConfigCheckUpload same Day setLastCheckReportTs:" + currentTimeMillis + ", setReportCountInOneDay:" + newCount);
                saveReportCountInOneDay(newCount);
                saveLastCheckReportTs(currentTimeMillis);
                return true;
            }
        }
        Log.i(TAG, "isConfigCheckUpload newDay setReportCountInOneDay 1, setLastCheckReportTs:" + currentTimeMillis);
        saveReportCountInOneDay(1);
        saveLastCheckReportTs(currentTimeMillis);
        return true;
    }

    private static boolean isLoggable(CloudLogLevel cloudLogLevel) {
        if (systemLogOpen) {
            return cloudLogLevel.logLevel >= CloudLogLevel.LEVEL_INFO.logLevel;
        }
        CloudLogLevel currentLevel = logLevel;
        if (currentLevel == null) {
            return false;
        }
        return cloudLogLevel.logLevel >= currentLevel.logLevel;
    }

    /**
     * Compares year, month and day of month through the deprecated Date getters, which use the
     * default time zone; the time of day is ignored.
     */
    private static boolean isSameDay(long first, long second) {
        Date date = new Date(first);
        Date date2 = new Date(second);
        return date.getYear() == date2.getYear() && date.getMonth() == date2.getMonth() && date.getDate() == date2.getDate();
    }

    private static long getLastCheckReportTs() {
        return CloudSpManager.getInstance().getLastLogCheckReportTs();
    }

    private static void saveLastCheckReportTs(long timestamp) {
        CloudSpManager.getInstance().setLastLogCheckReportTs(timestamp);
    }

    /**
     * A negative stored value is taken to mean that no count was configured, so the default of 3
     * is used. A stored 0 is kept, and isUploadAllowed then refuses every check.
     */
    private static int getMaxReportCountInOneDay() {
        int maxLogCheckReportCount = CloudSpManager.getInstance().getMaxLogCheckReportCount();
        if (maxLogCheckReportCount >= 0) {
            Log.i(TAG, "getMaxReportCountInOneDay getServerConfigCount:" + maxLogCheckReportCount);
            return maxLogCheckReportCount;
        }
        return 3;
    }

    /**
     * The value is persisted as given, so a negative count brings back the default of 3 on the
     * next read.
     */
    public static void setMaxReportCountInOneDay(int count) {
        Log.i(TAG, "setMaxReportCountInOneDayFromServer maxReportCountInOneDay:" + count);
        CloudSpManager.getInstance().setMaxLogCheckReportCount(count);
    }

    /**
     * Only calls that isUploadAllowed lets through reach CloudLogger.checkUpload, and each such
     * call uses up one unit of the day's quota.
     */
    private static void checkAndUploadIfNeeded() {
        if (isUploadAllowed()) {
            CloudLogger.getInstance().checkUpload();
        }
    }

    private static int getCurrentDayReportCount() {
        return CloudSpManager.getInstance().getLogCheckReportCount();
    }

    private static void saveReportCountInOneDay(int count) {
        CloudSpManager.getInstance().setLogCheckReportCount(count);
    }

    private static void printVersionInfoTask(Context context) {
        printVersionInfo(context);
    }

    public static String getSdkVersion() {
        return CloudLogger.getSdkPackage();
    }

    /**
     * Version and device info is printed from CloudLogger's init callback, so it goes to the file
     * log as well.
     */
    private static void startXlog(Context context, String processName) {
        CloudLogger.getInstance().init(context, processName, () -> {
            printVersionInfoTask(context);
        });
    }

    private static void reportPushEvent(Context context) {
        // Uses a reason such as "push_report_from_" followed by the app package name, with the
        // default interval and no force.
        reportUpload("push_report_from_" + context.getPackageName());
    }

    public static void reportPushAsync(Context context) {
        CloudThreadPoolUtil.executeLog(() -> {
            reportPushEvent(context);
        });
    }

    /**
     * The measured cost covers only gathering the device fields, not the logging. Both lines go
     * through info, so they reach CloudLogger even when the console level hides them.
     */
    private static void printVersionInfo(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        String cloudKitVersionName = CloudDeviceInfoUtil.getCloudKitVersionName();
        String integrationAppVersionCode = CloudDeviceInfoUtil.getIntegrationAppVersionCode(context);
        String osRomVersion = CloudDeviceInfoUtil.getOsRomVersion();
        String osOtaVersion = CloudDeviceInfoUtil.getOsOtaVersion();
        String deviceName = CloudDeviceInfoUtil.getDeviceName();
        String deviceModel = CloudDeviceInfoUtil.getDeviceModel();
        String deviceRegionMark = CloudDeviceInfoUtil.getDeviceRegionMark(context);
        String deviceBrand = CloudDeviceInfoUtil.getDeviceBrand();
        long costMillis = System.currentTimeMillis() - currentTimeMillis;
        info(TAG, " cloudKitVersionName:" + cloudKitVersionName + " appVersionCode:" + integrationAppVersionCode + " osRomVersion:" + osRomVersion + " osOtaVersion:" + osOtaVersion + " deviceName:" + deviceName + " deviceModel:" + deviceModel + " regionMark:" + deviceRegionMark + " deviceBrand:" + deviceBrand);
        info(TAG, "printVersionInfo end cost:" + costMillis);
    }

    public static void reportUpload(String reason) {
        reportUploadAtInterval(reason, getDefaultReportInterval(), false);
    }

    /**
     * An interval of zero or less is replaced by the seven-day default. A null or empty reason
     * throws NullPointerException instead of reporting.
     */
    public static void reportUploadAtInterval(String reason, long interval, boolean force) {
        if (interval <= 0) {
            interval = getDefaultReportInterval();
        }
        if (!TextUtils.isEmpty(reason)) {
            CloudLogger.getInstance().reportUpload(reason, interval, force);
            return;
        }
        throw new NullPointerException("reportUpload failed, reportReason is empty ");
    }

    private static long getDefaultReportInterval() {
        // 604800000 ms = 7 × 24 × 3600 × 1000, which is seven days.
        return 604800000L;
    }

    public static void checkAndUploadAsync() {
        CloudThreadPoolUtil.executeLog(() -> {
            checkAndUploadIfNeeded();
        });
    }

    /**
     * Every tag gets this prefix, both on the console and in CloudLogger.
     */
    private static String buildTag(String tag) {
        return "CloudKitLog." + tag;
    }

    /**
     * Debug output is console-only; unlike the other levels it is never passed to CloudLogger.
     */
    public static void debug(String tag, String message) {
        if (isLoggable(CloudLogLevel.LEVEL_DEBUG)) {
            if (externalLogger != null) {
                externalLogger.d(buildTag(tag), message);
            } else {
                Log.d(buildTag(tag), message);
            }
        }
    }

    public static void info(String tag, String message) {
        if (isLoggable(CloudLogLevel.LEVEL_INFO)) {
            if (externalLogger != null) {
                externalLogger.i(buildTag(tag), message);
            } else {
                Log.i(buildTag(tag), message);
            }
        }
        // This call is outside the level check, so file logging happens even when console output
        // is suppressed.
        CloudLogger.getInstance().logInfo(buildTag(tag), message);
    }

    public static void warn(String tag, String message) {
        if (isLoggable(CloudLogLevel.LEVEL_WARNING)) {
            if (externalLogger != null) {
                externalLogger.w(buildTag(tag), message);
            } else {
                Log.w(buildTag(tag), message);
            }
        }
        CloudLogger.getInstance().logWarn(buildTag(tag), message);
    }

    public static void error(String tag, String message) {
        if (isLoggable(CloudLogLevel.LEVEL_ERROR)) {
            if (externalLogger != null) {
                externalLogger.e(buildTag(tag), message);
            } else {
                Log.e(buildTag(tag), message);
            }
        }
        CloudLogger.getInstance().logError(buildTag(tag), message);
    }

    public static void loadSystemLogOpen(Context context) {
        // Reads the property through SystemPropertyUtil, with false as the default.
        systemLogOpen = SystemPropertyUtil.getBoolean(context, "persist.sys.assert.panic", false);
    }
}
