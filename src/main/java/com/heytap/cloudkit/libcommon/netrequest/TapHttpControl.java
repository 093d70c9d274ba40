/*
 * Creates an HTTP client configuration object entirely through reflection and returns it untyped.
 * with() only wraps a Context. build() creates the builder by class name, sets the app id, and
 * attaches an HTTP DNS config made from the device region mark, app version code and CN flag. It
 * then finds the environment and log level enum constants by name. setEnv applies the test
 * environment with debug logging unless the stored CloudConfig is RELEASE, and the builder's build
 * is finally called with the same Context.
 */
package com.heytap.cloudkit.libcommon.netrequest;

import android.content.Context;

import com.heytap.cloudkit.libcommon.config.CloudConfig;
import com.heytap.cloudkit.libcommon.config.CloudEnv;
import com.heytap.cloudkit.libcommon.utils.CloudDeviceInfoUtil;
import com.heytap.common.LogLevel;
import com.heytap.httpdns.env.ApiEnv;
import com.heytap.httpdns.env.HttpDnsConfig;
import com.calvatro.AppContextHolder;
import com.calvatro.CloudKitLog;
import com.calvatro.ReflectUtil;

public class TapHttpControl {
    private static final String TAG = "TapHttpControl";
    private final Context context;

    /**
     * Passed as is to setAppId on each builder.
     */
    private String productId = "taphttp_1777";

    /**
     * No shared state: each with() call makes a fresh instance holding only the Context.
     */
    private TapHttpControl(Context context) {
        this.context = context;
    }

    public static TapHttpControl with(Context context) {
        return new TapHttpControl(context);
    }

    /**
     * Returns null if the builder can't be created or no LEVEL_NONE constant exists; otherwise
     * returns the result of the builder's build(Context).
     */
    public Object build() {
        Object builder = ReflectUtil.createInstance("com.heytap.okhttp.extension.HeyConfig$Builder", null, null);
        if (builder == null) {
            return null;
        }
        ReflectUtil.invokeMethod(builder, "setAppId", new Class[]{String.class}, new String[]{productId});
        CloudConfig cloudConfig = AppContextHolder.getCloudConfig();
        try {
            String versionCode = CloudDeviceInfoUtil.getIntegrationAppVersionCode(this.context);
            String regionMark = CloudDeviceInfoUtil.getDeviceRegionMark(this.context).toUpperCase();
            boolean isCN = CloudDeviceInfoUtil.isCN();
            // The order must match the DNS config constructor (boolean, String, String, boolean);
            // isCN fills both boolean slots.
            Class[] paramTypes = new Class[4];
            paramTypes[0] = Boolean.TYPE;
            paramTypes[1] = String.class;
            paramTypes[2] = String.class;
            paramTypes[3] = Boolean.TYPE;
            Object[] params = new Object[4];
            params[0] = isCN;
            params[1] = regionMark;
            params[2] = versionCode;
            params[3] = isCN;
            Object httpDnsConfig = ReflectUtil.createInstance("com.heytap.httpdns.env.HttpDnsConfig", paramTypes, params);
            ReflectUtil.invokeMethod(builder, "useHttpDns", new Class[]{HttpDnsConfig.class}, new Object[]{httpDnsConfig});
            ApiEnv[] envValues = ApiEnv.values();
            Object testEnv = null;
            Object releaseEnv = null;
            // Constants are matched by their toString text, ignoring case; a name with no match
            // leaves its variable null.
            for (int i = 0; i < envValues.length; i++) {
                Object env = envValues[i];
                if (env.toString().equalsIgnoreCase("RELEASE")) {
                    releaseEnv = env;
                }
                if (env.toString().equalsIgnoreCase("TEST")) {
                    testEnv = env;
                }
            }
            LogLevel[] logLevels = LogLevel.values();
            Object debugLevel = null;
            Object noneLevel = null;
            for (int i = 0; i < logLevels.length; i++) {
                Object level = logLevels[i];
                if (level.toString().equalsIgnoreCase("LEVEL_DEBUG")) {
                    debugLevel = level;
                }
                if (level.toString().equalsIgnoreCase("LEVEL_NONE")) {
                    noneLevel = level;
                }
            }
            // Only LEVEL_NONE is checked; returning here skips the final build.
            if (noneLevel == null) {
                return null;
            }
            setEnv(cloudConfig, builder, testEnv, releaseEnv, debugLevel, noneLevel);
        } catch (Exception e) {
            CloudKitLog.error(TAG, "build exception:" + e + ", " + e.getMessage());
        }
        return ReflectUtil.invokeMethod(builder, "build", new Class[]{Context.class}, new Object[]{this.context});
    }

    private void setEnv(CloudConfig cloudConfig, Object builder, Object testEnv, Object releaseEnv, Object debugLevel, Object noneLevel) {
        // A missing CloudConfig counts as non-release, so it gets the test environment and debug
        // logging.
        if (cloudConfig == null || cloudConfig.getEnv() != CloudEnv.RELEASE) {
            // Each parameter type is the runtime class of the value passed.
            ReflectUtil.invokeMethod(builder, "setEnv", new Class[]{testEnv.getClass()}, new Object[]{testEnv});
            ReflectUtil.invokeMethod(builder, "setLogLevel", new Class[]{debugLevel.getClass()}, new Object[]{debugLevel});
        } else {
            ReflectUtil.invokeMethod(builder, "setEnv", new Class[]{releaseEnv.getClass()}, new Object[]{releaseEnv});
            ReflectUtil.invokeMethod(builder, "setLogLevel", new Class[]{noneLevel.getClass()}, new Object[]{noneLevel});
        }
    }
}
