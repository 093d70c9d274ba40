package com.heytap.cloudkit.libcommon.config;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.calvatro.CloudConsoleLogProvider;
import com.calvatro.CloudKitLog;
import com.calvatro.CloudModuleParallelConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CloudConfig {

    // DEFAULT_PARALLEL_FILE_COUNT matches the Builder's default of 2. The two MAX constants only
    // trigger an error log in the Builder and never clamp the stored value.
    public static final int DEFAULT_PARALLEL_FILE_COUNT = 2;
    public static final int MAX_PARALLEL_FILE_COUNT = 4;
    public static final int MAX_PARALLEL_SLICE_COUNT = 4;

    // Builds the lookup key as module + "_" + ioType, e.g. ("photo", 1) gives "photo_1". A null
    // module throws NullPointerException from the StringBuffer constructor.
    public static String getModuleAndIOTypeKey(String module, int ioType) {
        StringBuffer moduleKey = new StringBuffer(module);
        moduleKey.append("_");
        moduleKey.append(ioType);
        return moduleKey.toString();
    }

    private String appId;
    private String appPkgId;
    private String appKey;
    private String appSecretKey;
    private CloudEnv env;
    private CloudLogLevel consoleLogLevel;
    private final Application application;
    private int parallelFileCount;
    private int parallelThumbFileCount;
    private int parallelSliceCount;
    private int maxWaitFileCount;
    private long minAvailableLocalSpace;
    private final boolean enableRequestNet;
    private final boolean enableHttp;
    private boolean isWriteLogFile;
    private final CloudConsoleLogProvider cloudConsoleLogProvider;
    private final CloudRepeatFileConfig cloudRepeatFileConfig;
    private final int expiredDay;
    private List<String> cloudSupportRegionList;
    private final int uploadBufferSize;
    private Set<String> moduleDownloadStorageInternalDirSet;
    private final CloudIOProgressConfig ioProgressConfig;

    // This initial map is always replaced in the constructor by the Builder's own map instance.
    private Map<String, CloudModuleParallelConfig> cloudModuleParallelConfigMap = new HashMap<>();


    /**
     * Builder of cloud config.
     */
    public static class Builder {

        private static final String TAG = "CloudConfig";
        private final Application application;
        private String appId;
        private String appPkgId;
        private String appKey;
        private String appSecretKey;
        private CloudEnv env;
        private CloudLogLevel consoleCloudLogLevel = CloudLogLevel.LEVEL_NONE;
        /**
         * Defaults that apply when the matching setter is never called. enableRequestNet and
         * enableHttp default to false, and uploadBufferSize defaults to 0.
         */
        private int parallelFileCount = 2;
        private int parallelThumbFileCount = 4;
        private int parallelSliceCount = 4;
        private int maxWaitFileCount = 100;
        private boolean enableRequestNet;
        private boolean enableHttp;
        /**
         * 2147483648 bytes is 2^31, which is 2 GiB.
         */
        private long minAvailableLocalSpace = 2147483648L;
        private CloudConsoleLogProvider cloudConsoleLogProvider;
        /**
         * Pre-filled with the 10 success / 30 failure default, so it is non-null unless a caller
         * sets null.
         */
        private CloudRepeatFileConfig cloudRepeatFileConfig = CloudRepeatFileConfig.getDefault();
        private boolean isWriteLogFile = true;
        private int expiredDay = 3;
        private List<String> cloudSupportRegionList;
        private int uploadBufferSize;
        private final Map<String, CloudModuleParallelConfig> cloudModuleParallelConfigMap = new HashMap<>();
        private final HashSet<String> moduleDownloadStorageInternalDirSet = new HashSet<>();
        private CloudIOProgressConfig cloudIOProgressConfig = new CloudIOProgressConfig();

        public Builder(Application application) {
            this.application = application;
        }

        /**
         * Sets the application id for cloud.
         *
         * @param appId Application ID.
         * @return the builder
         */
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Sets the PkgId for application.
         *
         * @param appPkgId The PkgId of application.
         * @return the builder
         */
        public Builder setAppPkgId(String appPkgId) {
            this.appPkgId = appPkgId;
            return this;
        }

        /**
         * Sets the application key for cloud.
         *
         * @param appKey The key of application.
         * @return the builder
         */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Sets the application secret key for cloud.
         *
         * @param appSecretKey The secret key of application.
         * @return the builder
         */
        public Builder setAppSecretKey(String appSecretKey) {
            this.appSecretKey = appSecretKey;
            return this;
        }

        /**
         * Sets the environment for cloud server.
         *
         * @param env Enum of [CloudEnv].
         * @return Builder
         */
        public Builder setEnv(CloudEnv env) {
            this.env = env;
            // env.toString() runs before anything else, so passing null throws here. As a result,
            // build() falls back to RELEASE only when setEnv was never called.
            Log.i(TAG, "setEnv:" + env.toString());
            return this;
        }

        /**
         * Sets whether the cloud SDK writes logs to file.
         */
        public Builder setWriteLogFile(boolean writeLogFile) {
            isWriteLogFile = writeLogFile;
            return this;
        }

        /**
         * Sets the cloud sdk log level for console.
         *
         * @param consoleCloudLogLevel The level of log.
         * @return Builder
         */
        public Builder setConsoleLogLevel(CloudLogLevel consoleCloudLogLevel) {
            this.consoleCloudLogLevel = consoleCloudLogLevel;
            return this;
        }

        /**
         * The parallel number of files uploaded or downloaded at the same time. If not setting the default is 2.
         * A warning is logged when it exceeds MAX_PARALLEL_FILE_COUNT.
         */
        public Builder setParallelFileCount(int parallelFileCount) {
            this.parallelFileCount = parallelFileCount;
            // The value is stored even when it is above the max, and only an error is logged. A
            // value exactly equal to MAX_PARALLEL_FILE_COUNT passes with no log.
            if (parallelFileCount > MAX_PARALLEL_FILE_COUNT) {
                CloudKitLog.error(TAG, "setParallelFileCount please set parallelFileCount < " + MAX_PARALLEL_FILE_COUNT + " for memory");
            }
            Log.i(TAG, "setParallelFileCount parallelFileCount:" + parallelFileCount);
            return this;
        }

        /**
         * The parallel number of thumbs uploaded or downloaded at the same time. If not setting the default is 4.
         */
        public Builder setParallelThumbFileCount(int parallelThumbFileCount) {
            this.parallelThumbFileCount = parallelThumbFileCount;
            Log.i(TAG, "setParallelThumbFileCount parallelThumbFileCount:" + parallelThumbFileCount);
            return this;
        }

        /**
         * The parallel number of slices uploaded or downloaded at the same time. If not setting the default is 4.
         * A warning is logged when it exceeds MAX_PARALLEL_SLICE_COUNT.
         */
        public Builder setParallelSliceCount(int parallelSliceCount) {
            this.parallelSliceCount = parallelSliceCount;
            // Same rule as the file count: the value is kept as given, and only values above
            // MAX_PARALLEL_SLICE_COUNT are logged.
            if (parallelSliceCount > MAX_PARALLEL_SLICE_COUNT) {
                CloudKitLog.error(TAG, "setParallelSliceCount please set parallelSliceCount < " + MAX_PARALLEL_SLICE_COUNT + " for memory");
            }
            Log.i(TAG, "setParallelSliceCount parallelSliceCount:" + parallelSliceCount);
            return this;
        }

        /**
         * Sets the wait max count of queue when cloud slice is uploading or downloading.
         *
         * @param maxWaitFileCount The wait max count of queue.
         * @return Builder.
         */
        public Builder setMaxWaitFileCount(int maxWaitFileCount) {
            this.maxWaitFileCount = maxWaitFileCount;
            Log.i(TAG, "setMaxWaitFileCount maxWaitFileCount:" + maxWaitFileCount);
            return this;
        }

        /**
         * Sets the upload buffer size.
         */
        public Builder setUploadBufferSize(int uploadBufferSize) {
            this.uploadBufferSize = uploadBufferSize;
            Log.i(TAG, "setUploadBufferSize uploadBufferSize:" + uploadBufferSize);
            return this;
        }

        /**
         * Sets the minimum available local space required.
         * default is 2G;
         *
         * @param minAvailableLocalSpace Minimum available space
         * @return Builder.
         */
        public Builder setMinAvailableLocalSpace(long minAvailableLocalSpace) {
            this.minAvailableLocalSpace = minAvailableLocalSpace;
            return this;
        }

        /**
         * Sets cloud console log provider interface.
         *
         * @param cloudConsoleLogProvider Custom cloud console log interface.
         * @return Builder
         */
        public Builder setCloudConsoleLogProvider(CloudConsoleLogProvider cloudConsoleLogProvider) {
            this.cloudConsoleLogProvider = cloudConsoleLogProvider;
            return this;
        }

        /**
         * Sets the rule to limit repeated operations on the same file in one day.
         *
         * @param cloudRepeatFileConfig The entity of repeat file config.
         */
        public Builder setRepeatFileInOneDayConfig(CloudRepeatFileConfig cloudRepeatFileConfig) {
            this.cloudRepeatFileConfig = cloudRepeatFileConfig;
            return this;
        }

        /**
         * Sets the expire day for file upload or download.
         */
        public Builder setFileExpiredDay(int expiredDay) {
            this.expiredDay = expiredDay;
            return this;
        }

        /**
         * Sets whether http is enabled.
         *
         * @param use true to enable http.
         * @return Builder.
         */
        public Builder setEnableHttp(boolean use) {
            this.enableHttp = use;
            return this;
        }

        /**
         * Sets is enable http request network.
         *
         * @param enableRequestNet True for enable request http network.
         * @return Builder.
         */
        public Builder setEnableRequestNet(boolean enableRequestNet) {
            this.enableRequestNet = enableRequestNet;
            return this;
        }

        /**
         * Set support region.
         */
        public Builder setCloudSupportRegionList(List<String> list) {
            this.cloudSupportRegionList = list;
            return this;
        }

        /**
         * Adds a parallel config for a module and io type.
         */
        public Builder addCloudModuleParallelConfig(CloudModuleParallelConfig data) {
            // A null data argument throws. Adding a second config with the same module and ioType
            // replaces the first, since both produce the same key.
            String moduleKey = getModuleAndIOTypeKey(data.getModule(), data.getIoType());
            cloudModuleParallelConfigMap.put(moduleKey, data);
            return this;
        }

        /**
         * Save the files downloaded by the module to the private directory
         */
        public Builder setModuleStorageInternalDir(String module) {
            // Backed by a set, so adding the same module twice has no extra effect. A null module
            // is stored like any other value.
            moduleDownloadStorageInternalDirSet.add(module);
            return this;
        }

        // update progress min interval
        public Builder setCloudIOProgressConfig(CloudIOProgressConfig ioProgressConfig) {
            // Not validated, so a null here reaches the built config unchanged.
            this.cloudIOProgressConfig = ioProgressConfig;
            return this;
        }

        /**
         * Get a cloud configuration object.
         *
         * @return CloudConfig
         */
        public CloudConfig build() throws IllegalArgumentException {
            // Checks run in this order, and the first failure throws. TextUtils.isEmpty rejects
            // both null and "".
            if (TextUtils.isEmpty(appId)) {
                throw new IllegalArgumentException("appId must mot be null or empty");
            }
            if (TextUtils.isEmpty(appPkgId)) {
                throw new IllegalArgumentException("appPkgId must mot be null or empty");
            }
            if (TextUtils.isEmpty(appKey)) {
                throw new IllegalArgumentException("appKey must mot be null or empty");
            }
            if (TextUtils.isEmpty(appSecretKey)) {
                throw new IllegalArgumentException("appSecretKey must mot be null or empty");
            }
            // A region list is mandatory. A null or empty list fails the build.
            if (cloudSupportRegionList == null || cloudSupportRegionList.isEmpty()) {
                throw new IllegalArgumentException("cloud support region list must mot be null or empty");
            }
            // Writes the default into the Builder itself, so a later build() from the same Builder
            // also uses RELEASE.
            if (env == null) {
                env = CloudEnv.RELEASE;
            }
            return new CloudConfig(this);
        }
    }

    /**
     * Constructs an instance of CloudConfig based on the builder.
     *
     * @param builder builder of cloud config.
     */
    private CloudConfig(CloudConfig.Builder builder) {

        // Collections are shared by reference, not copied. Later calls to
        // addCloudModuleParallelConfig or setModuleStorageInternalDir on the Builder, or edits to
        // the caller's region list, change this config too.
        this.appId = builder.appId;
        this.appPkgId = builder.appPkgId;
        this.appKey = builder.appKey;
        this.appSecretKey = builder.appSecretKey;
        this.env = builder.env;
        this.consoleLogLevel = builder.consoleCloudLogLevel;
        this.application = builder.application;
        this.parallelFileCount = builder.parallelFileCount;
        this.parallelThumbFileCount = builder.parallelThumbFileCount;
        this.parallelSliceCount = builder.parallelSliceCount;
        this.maxWaitFileCount = builder.maxWaitFileCount;
        this.minAvailableLocalSpace = builder.minAvailableLocalSpace;
        this.enableRequestNet = builder.enableRequestNet;
        this.enableHttp = builder.enableHttp;
        this.isWriteLogFile = builder.isWriteLogFile;
        this.cloudConsoleLogProvider = builder.cloudConsoleLogProvider;
        this.cloudRepeatFileConfig = builder.cloudRepeatFileConfig;
        this.expiredDay = builder.expiredDay;
        this.cloudSupportRegionList = builder.cloudSupportRegionList;
        this.uploadBufferSize = builder.uploadBufferSize;
        this.cloudModuleParallelConfigMap = builder.cloudModuleParallelConfigMap;
        this.moduleDownloadStorageInternalDirSet = builder.moduleDownloadStorageInternalDirSet;
        this.ioProgressConfig = builder.cloudIOProgressConfig;
    }

    /**
     * Gets the app id of cloud.
     *
     * @return app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Gets the app key of cloud.
     *
     * @return app key.
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * Gets the app PkgId of cloud.
     *
     * @return app PkgId
     */
    public String getAppPkgId() {
        return appPkgId;
    }

    /**
     * Gets the app secret key of cloud.
     *
     * @return app secret key.
     */
    public String getAppSecretKey() {
        return appSecretKey;
    }

    /**
     * Get the application.
     *
     * @return the application.
     */
    public Application getApplication() {
        return application;
    }

    /**
     * Get the cloud server environment value.
     *
     * @return cloud environment
     */
    public CloudEnv getEnv() {
        return env;
    }

    public CloudConsoleLogProvider getCloudConsoleLogProvider() {
        return cloudConsoleLogProvider;
    }

    /**
     * Get the cloud parallel config.
     *
     * @return cloud parallel config
     */
    public CloudModuleParallelConfig getCloudModuleParallelConfig(String module, int ioType) {
        // Returns null when no config was added for this module and ioType pair.
        String key = getModuleAndIOTypeKey(module, ioType);
        return this.cloudModuleParallelConfigMap.get(key);
    }

    /**
     * Get the console log level.
     *
     * @return level of log
     */
    public CloudLogLevel getConsoleLogLevel() {
        return consoleLogLevel;
    }

    public int getParallelFileCount() {
        return parallelFileCount;
    }

    public int getExpiredDay() {
        return expiredDay;
    }

    public int getParallelSliceCount() {
        return parallelSliceCount;
    }

    public int getMaxWaitFileCount() {
        return maxWaitFileCount;
    }
    public int getParallelThumbFileCount(){
        return this.parallelThumbFileCount;
    }
    public int getUploadBufferSize() {
        return uploadBufferSize;
    }

    public long getMinAvailableLocalSpace() {
        return minAvailableLocalSpace;
    }

    public boolean isEnableRequestNet() {
        return enableRequestNet;
    }

    public boolean isEnableHttp() {
        return enableHttp;
    }

    public boolean isWriteLogFile() {
        return isWriteLogFile;
    }

    public CloudRepeatFileConfig getCloudRepeatFileConfig() {
        return this.cloudRepeatFileConfig;
    }

    public List<String> getCloudSupportRegionList() {
        return cloudSupportRegionList;
    }

    // Returns the live set shared with the Builder, so changes made through it affect this config.
    public Set<String> getModuleDownloadStorageInDataDirSet() {
        return moduleDownloadStorageInternalDirSet;
    }

    public CloudIOProgressConfig getIoProgressConfig() {
        return ioProgressConfig;
    }

    // The setters below skip build()'s checks, so they can store null or empty values after
    // construction.
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppPkgId(String appPkgId) {
        this.appPkgId = appPkgId;
    }

    public void setAppSecretKey(String appSecretKey) {
        this.appSecretKey = appSecretKey;
    }

    public void setEnv(CloudEnv env) {
        this.env = env;
    }

    // Unlike the Builder setter, this one neither logs nor compares the value against
    // MAX_PARALLEL_FILE_COUNT.
    public void setParallelFileCount(int parallelFileCount) {
        this.parallelFileCount = parallelFileCount;
    }

    public void setParallelSliceCount(int parallelSliceCount) {
        this.parallelSliceCount = parallelSliceCount;
    }

    public void setMaxWaitFileCount(int maxWaitFileCount) {
        this.maxWaitFileCount = maxWaitFileCount;
    }
}
