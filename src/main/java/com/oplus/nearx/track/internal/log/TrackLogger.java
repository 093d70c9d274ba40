/*
 * Wraps an optional external log library behind a lazily created singleton that writes debug logs
 * to files and uploads them on request. A static check records whether the library class can be
 * loaded, and every public entry point returns early when it cannot. init builds the library
 * logger once, choosing a cache directory and supplying device identifiers. logDebug and
 * uploadIfNeeded work only after init has created the logger and setEnabled(true) has been called.
 * An upload first asks the library whether a trace upload is wanted, then uploads only when the
 * reported package matches this app's trace package.
 */
package com.oplus.nearx.track.internal.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.oplus.log.Logger;
import com.oplus.log.Settings;
import com.oplus.log.uploader.UploadManager;
import com.oplus.nearx.track.StdId;
import com.oplus.nearx.track.internal.common.content.ContentConfig;
import com.oplus.nearx.track.internal.utils.ProcessUtil;
import com.oplus.nearx.track.internal.utils.LogHelper;
import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

import java.io.File;

public class TrackLogger {

    private static boolean loggerAvailable = false;

    static {
        // Loading the class by name turns a missing library into a caught Throwable here, rather
        // than a failure at the first real use, so loggerAvailable alone gates all later calls.
        try {
            Class.forName(Logger.class.getName());
            loggerAvailable = true;
        } catch(Throwable t) {
            // Logger library is not on the classpath; logging stays disabled
        }
    }

    private static TrackLogger instance;

    private final String logRecordName = "log_record";
    private String tracePkg;
    private boolean initialized = false;
    private boolean enabled = false;
    private Logger logger = null;
    private Context context;

    private TrackLogger() {

    }

    public static TrackLogger getInstance() {
        if (instance == null) {
            synchronized (TrackLogger.class) {
                if (instance == null) {
                    instance = new TrackLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Turns the server's trace settings into one upload call: the numeric trace id becomes a
     * string, and a force value of exactly 1 becomes true, any other value false. A null config is
     * logged and skipped.
     */
    private void uploadUserTrace(UserTraceConfigDto userTraceConfigDto) {
        if (userTraceConfigDto != null) {
            if (logger != null) {
                logger.upload(logRecordName, String.valueOf(userTraceConfigDto.getTraceId()), userTraceConfigDto.getBeginTime(), userTraceConfigDto.getEndTime(), userTraceConfigDto.getForce() == 1, "");
            }
        } else {
            LogHelper.getInstance().log("HLog", "LogService or userTraceConfigDto is null", null);

        }
    }

    public void uploadIfNeeded() {
        // enabled starts false, so nothing is checked or uploaded until setEnabled(true), even
        // after init.
        if (!loggerAvailable || !enabled) {
            return;
        }
        if (logger != null) {
            UploadManager.UploadCheckerListener listener = new UploadManager.UploadCheckerListener() {
                @Override
                public void onDontNeedUpload(String reason) {
                    LogHelper.getInstance().log("HLog","onDontNeedUpload. reason:" + reason, null);
                }

                @Override
                public void onNeedUpload(UserTraceConfigDto userTraceConfigDto) {
                    // The upload is accepted only when the config targets tracePkg, the
                    // package-plus-".track" name set in init. Before init, tracePkg is null, so
                    // only a config whose package is also null would match.
                    if (userTraceConfigDto == null || !TextUtils.equals(tracePkg, userTraceConfigDto.getTracePkg())) {

                        LogHelper.getInstance().log("HLog","onNeedUpload check packageName exception", null);
                    } else {

                        LogHelper.getInstance().log("HLog","onNeedUpload tracePkg:" + userTraceConfigDto.getTracePkg() + " traceId:"
                                        + userTraceConfigDto.getTraceId(), null);
                        uploadUserTrace(userTraceConfigDto);
                    }
                }
            };
            logger.checkUpload(logRecordName,"", listener);
        }
    }

    public void init(Context context) {
        // initialized is set only at the very end, so if any step below throws, a later call runs
        // the whole setup again.
        if (!loggerAvailable || initialized) {
            return;
        }
        this.context = context.getApplicationContext();
        // The identifiers are read once here, and the providers below return these captured values
        // for the logger's whole life.
        final String imei = ContentConfig.deviceIdProvider.getImei();
        final StdId stdId = ContentConfig.deviceIdProvider.getStdId();
        String externalCacheDir;
        // Falls back to internal cache when external storage is not mounted and is removable, or
        // when no external cache dir exists. Otherwise it uses the external cache.
        if ((!"mounted".equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) || context.getExternalCacheDir() == null) {
            externalCacheDir = context.getCacheDir().getAbsolutePath();
        } else {
            externalCacheDir = context.getExternalCacheDir().getAbsolutePath();
        }

        // Example: cache dir "/x/cache" gives "/x/cache/Statistics/track_log", which serves both
        // as the log file path and the mmap cache dir.
        String logPath = externalCacheDir + File.separator + "Statistics" + File.separator
                + "track_log";
        LogHelper.getInstance().log("HLog", "logPath：" + logPath, null);
        // Example: package "com.example.app" gives "com.example.app.track", the value onNeedUpload
        // later compares against.
        tracePkg = context.getPackageName() + ".track";
        Logger.Builder builder = Logger.newBuilder()
                .withHttpDelegate(new LogHttpDelegate())
                .logFilePath(logPath)
                .mmapCacheDir(logPath)
                .fileLogLevel(Log.VERBOSE)
                .consoleLogLevel(-1)
                .fileExpireDays(7).setTracePkg(tracePkg).setImeiProvider(new Settings.IImeiProvider() {
                    @Override
                    public String getImei() {
                        return imei;
                    }
                }).setOpenIdProvider(new Settings.IOpenIdProvider() {
                    @Override
                    public String getGuid() {
                        return "";
                    }

                    @Override
                    public String getDuid() {
                        if (stdId != null) {
                            return stdId.getDuid();
                        }
                        return null;
                    }

                    @Override
                    public String getOuid() {
                        if (stdId != null) {
                            return stdId.getOuid();
                        }
                        return null;
                    }
                });
        try {
            // Throwable is caught so that a library without setProcessName, or a failing process
            // lookup, only skips the process name. An empty name is also skipped.
            String processName = ProcessUtil.INSTANCE.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                builder.setProcessName(processName);
            }
        } catch (Throwable t) {
            LogHelper.getInstance().log("HLog","HLog don't support setProcessName", null);
        }
        logger = builder.create(context);

        // The listener only logs the result of an upload.
        logger.setUploaderListener(new UploadManager.UploaderListener() {
            @Override
            public void onUploaderFailed(String reason) {
                LogHelper.getInstance().log("HLog","HLog upload Failed. reason: " + reason, null);
            }

            @Override
            public void onUploaderSuccess() {
                LogHelper.getInstance().log("HLog","HLog upload Success!!!", null);
            }
        });
        initialized = true;
    }

    public boolean isAvailable() {
        return loggerAvailable;
    }

    /**
     * All three checks are needed: logger stays null until init succeeds, and writes are also
     * dropped while disabled.
     */
    public void logDebug(String tag, String message) {
        if (!loggerAvailable || !enabled || logger == null) {
            return;
        }
        logger.getSimpleLog().d(tag, message);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
