// Stand-in for the vendor log SDK (com.oplus.log.Logger): writes log lines to a file under logFilePath; there is no log server, so uploads and reports answer failed.
package com.oplus.log;

import android.content.Context;
import android.util.Log;

import com.oplus.log.uploader.UploadManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends each line at or above fileLogLevel, with a timestamp, to one file per process under
 * logFilePath, and writes nothing to the console; an I/O error drops the writer, so the next line
 * reopens the file.
 */
public class Logger {
    private final String logFilePath;
    private final String processName;
    private final int fileLogLevel;
    private Writer writer;
    private UploadManager.ReportUploaderListener reporterListener;
    private UploadManager.UploaderListener uploaderListener;

    private Logger(Builder builder) {
        this.logFilePath = builder.logFilePath;
        this.processName = builder.processName;
        this.fileLogLevel = builder.fileLogLevel;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public ISimpleLog getSimpleLog() {
        return new ISimpleLog() {
            @Override
            public void d(String tag, String msg) {
                write(Log.DEBUG, "D", tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                write(Log.INFO, "I", tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                write(Log.WARN, "W", tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                write(Log.ERROR, "E", tag, msg);
            }
        };
    }

    private synchronized void write(int priority, String level, String tag, String msg) {
        if (priority < fileLogLevel || logFilePath == null) {
            return;
        }
        try {
            if (writer == null) {
                File dir = new File(logFilePath);
                dir.mkdirs();
                String name = (processName == null || processName.isEmpty() ? "main" : processName.replace(':', '_')) + ".log";
                writer = new FileWriter(new File(dir, name), true);
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            writer = null;
        }
    }

    /**
     * The sync flag is ignored, and lines buffered by the FileWriter reach the file only here.
     */
    public synchronized void flush(boolean sync) {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException ignored) {
                writer = null;
            }
        }
    }

    public void setReporterListener(UploadManager.ReportUploaderListener listener) {
        this.reporterListener = listener;
    }

    public void setUploaderListener(UploadManager.UploaderListener listener) {
        this.uploaderListener = listener;
    }

    public void reportUpload(String businessType, String subType, long begin, long end, boolean wifiOnly,
                             String ext, String appId, String reason, String appSecret) {
        if (reporterListener != null) {
            reporterListener.onReporterFailed("no log server", new UploadManager.ReportBody(reason));
        }
    }

    public void upload(String businessType, String traceId, long begin, long end, boolean wifiOnly, String subType) {
        if (uploaderListener != null) {
            uploaderListener.onUploaderFailed("no log server");
        }
    }

    public void checkUpload(String businessType, String subType, UploadManager.UploadCheckerListener listener) {
        if (listener != null) {
            listener.onDontNeedUpload("no log server");
        }
    }

    public static class Builder {
        private String logFilePath;
        private String processName;
        private int fileLogLevel = Log.DEBUG;

        /**
         * The HTTP delegate, cache directory, console level, expiry, trace package and id
         * providers are accepted and ignored here.
         */
        public Builder withHttpDelegate(Object httpDelegate) {
            return this;
        }

        public Builder mmapCacheDir(String dir) {
            return this;
        }

        public Builder logFilePath(String path) {
            this.logFilePath = path;
            return this;
        }

        public Builder fileLogLevel(int level) {
            this.fileLogLevel = level;
            return this;
        }

        public Builder consoleLogLevel(int level) {
            return this;
        }

        public Builder fileExpireDays(int days) {
            return this;
        }

        public Builder setTracePkg(String pkg) {
            return this;
        }

        public Builder setProcessName(String name) {
            this.processName = name;
            return this;
        }

        public Builder setImeiProvider(Settings.IImeiProvider provider) {
            return this;
        }

        public Builder setOpenIdProvider(Settings.IOpenIdProvider provider) {
            return this;
        }

        public Logger create(Context context) {
            return new Logger(this);
        }
    }
}
