/*
 * Gates the album's secondary cloud switches behind login, region and cloud-app checks, then
 * reads, writes and observes them through CloudSwitchCacheDataSource. isSupportSwitch is the
 * shared gate for the setter, the getter and both observer methods. Its result depends on whether
 * a legacy switch hook was registered through setCloudOldSwitchCompat. The getter falls back to a
 * registered legacy album-switch reader when the switch is unsupported or has never been stored,
 * and otherwise reports CLOSE on failure. Both legacy hooks are process-wide static state, so they
 * take effect only for calls made after they are set.
 */
package com.heytap.cloudkit.libsync.cloudswitch.compat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudBizError;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libcommon.utils.CloudDeviceInfoUtil;
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudAlbumSecondSwitchObserver;
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudKitSwitch;
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSwitchState;
import com.heytap.cloudkit.libsync.cloudswitch.bean.GetSecondSwitchesResult;
import com.heytap.cloudkit.libsync.cloudswitch.bean.SwitchState;
import com.heytap.cloudkit.libsync.cloudswitch.config.AlbumSecondSwitchName;
import com.heytap.cloudkit.libsync.cloudswitch.datasource.CloudSwitchCacheDataSource;
import com.heytap.cloudkit.libsync.cloudswitch.datasource.GetSwitchCacheResult;
import com.heytap.cloudkit.libsync.cloudswitch.log.CloudSwitchLogger;
import com.heytap.cloudkit.libsync.cloudswitch.report.CloudSwitchReportManager;
import com.calvatro.AccountManager;
import com.calvatro.AppContextHolder;
import com.calvatro.CloudKitLog;
import com.calvatro.TimeProvider;

/**
 * 兼容老版本的开关
 */
public class CloudKitSwitchCompatUtil {
    /**
     * Meta-data key read from the cloud app's manifest; only the value 1 counts as a version that
     * supports switches.
     */
    private static final String CLOUD_METADATA_NAME = "com.heytap.cloudapp";

    private static final String TAG = "CloudAppUtil";

    /**
     * Legacy switch hook; while it is null, isSupportSwitch reports support without checking
     * whether the cloud app is installed or what version it is.
     */
    private static ICloudOldSwitchCompat cloudOldSwitchCompat = null;
    /**
     * Legacy reader for album switch states; getAlbumSecondSwitchCompat consults it when the
     * switch is unsupported or has no stored state.
     */
    private static IOldSecondAlbumSwitchCompat cloudOldSecondAlbumSwitchCompat = null;


    /**
     * Same as the two-argument form with reporting turned on, so a successfully stored change is
     * also reported.
     */
    public static synchronized CloudKitError setAlbumSecondSwitches(CloudKitSwitch cloudKitSwitch) {
        return setAlbumSecondSwitches(cloudKitSwitch, true);
    }

    /**
     * 设置相册云相关开关
     */
    public static synchronized CloudKitError setAlbumSecondSwitches(CloudKitSwitch cloudKitSwitch, boolean needReport) {
        // Checks run in the order login, arguments, known switch name, support, then duplicate
        // state; the first failure is returned and nothing is written.
        if (!AccountManager.getInstance().isLogin()) {
            CloudSwitchLogger.e(TAG, "setAlbumSecondSwitches fail not login " + cloudKitSwitch);
            return CloudKitError.createNotLoginError();
        }

        //参数检查
        if (cloudKitSwitch == null || TextUtils.isEmpty(cloudKitSwitch.getSwitchName())) {
            return CloudKitError.SET_SECOND_SWITCH_PRAM_FAIL;
        }

        // Only keys listed in AlbumSecondSwitchName are accepted; any other non-empty name gets
        // the not-supported error formatted with that name.
        if (!AlbumSecondSwitchName.isAlbumSecondSwitch(cloudKitSwitch.getSwitchName())) {
            return CloudKitError.createByFormat(CloudKitError.SET_SECOND_SWITCH_NOT_SUPPORT_FAIL, cloudKitSwitch.getSwitchName());
        }

        Context context = AppContextHolder.getContext();

        //判断是否支持开关能力
        CloudKitError isSupportError = isSupportSwitch(context);
        if (!isSupportError.isSuccess()) {
            CloudSwitchLogger.e(TAG, "setAlbumSecondSwitches error  " + isSupportError+", "+cloudKitSwitch);
            return isSupportError;
        }


        //判断之前是否设置过且开关是否有变化
        GetSwitchCacheResult preSwitchCache = CloudSwitchCacheDataSource.getSwitch(context, cloudKitSwitch.getSwitchName());
        // A cached state equal to the requested one returns success without writing or reporting.
        // A missing entry (null state) always goes on to the write. Because the method is
        // synchronized on the class, this read and the later write are not interleaved with
        // another call of this method.
        if (preSwitchCache.cloudSwitchState != null &&
                preSwitchCache.cloudSwitchState.getSwitchState() == cloudKitSwitch.getSwitchState()) {
            CloudSwitchLogger.w(TAG, "setAlbumSecondSwitches duplication preSwitchCache:"+preSwitchCache.cloudSwitchState+", ignore switchState:"+cloudKitSwitch.getSwitchState());
            return CloudKitError.createSuccess("no need set, duplication state");
        }

        CloudSwitchState cloudSwitchState = new CloudSwitchState();
        cloudSwitchState.setSwitchName(cloudKitSwitch.getSwitchName());
        cloudSwitchState.setSwitchState(cloudKitSwitch.getSwitchState());
        // The update time is stamped here at write time; the caller cannot supply one.
        cloudSwitchState.setSwitchUpdateTime(TimeProvider.now());

        //设置开关，开关变化会自动通知
        if (CloudSwitchCacheDataSource.setSwitch(context, cloudSwitchState)) {
            CloudSwitchLogger.i(TAG, "setAlbumSecondSwitches success " + cloudSwitchState+", isReport:"+needReport);
            // 上报
            if (needReport) {
                CloudSwitchReportManager.getInstance().report(cloudSwitchState);
            }
            return CloudKitError.NO_ERROR;
        } else {
            CloudSwitchLogger.e(TAG, "setAlbumSecondSwitches fail " + cloudSwitchState);
            return CloudKitError.SET_SECOND_SWITCH_FAIL;
        }

    }

    private CloudKitSwitchCompatUtil() {
    }

    public static CloudKitSwitch createAlbumSecondSwitch(AlbumSecondSwitchName albumSecondSwitchName,
                                                         SwitchState switchState) {
        // Converts the enum to its stored string key and the SwitchState to its int value, ready
        // to pass to setAlbumSecondSwitches.
        return new CloudKitSwitch(albumSecondSwitchName.secondSwitchName, switchState.state);
    }

    /**
     * 获取相册第二控制开关
     */
    public static synchronized GetSecondSwitchesResult getAlbumSecondSwitchCompat(AlbumSecondSwitchName albumSecondSwitchName) {
        // Every failure path still returns a state, CLOSE, next to the error, so callers get a
        // usable state even without checking the error.
        if (!AccountManager.getInstance().isLogin()) {
            //未登录，统一认为为关闭
            CloudSwitchLogger.e(TAG, "getAlbumSecondSwitches not login");
            return new GetSecondSwitchesResult(CloudKitError.createNotLoginError(), SwitchState.CLOSE.state);
        }

        Context context = AppContextHolder.getContext();
        //判断是否支持开关能力
        CloudKitError isSupportError = isSupportSwitch(context);
        if (!isSupportError.isSuccess()) {
            // Legacy fallback applies only to a SWITCH_NOT_SUPPORT business error with a
            // registered reader. A legacy value of at least CLOSE is returned with NO_ERROR. A
            // lower value falls through to the support error with CLOSE.
            if (isSupportError.getBizErrorCode() == CloudBizError.SWITCH_NOT_SUPPORT.getCode() && getOldSecondAlbumSwitchCompat() != null) {
                int oldSwitchState = getOldSecondAlbumSwitchCompat().getOldSwitchState(context, albumSecondSwitchName);
                CloudKitLog.info(TAG, "getOldSecondAlbumSwitch try getOldSwitchState switchName:" + albumSecondSwitchName+" switchState:" + oldSwitchState);
                if (oldSwitchState >= SwitchState.CLOSE.state) {
                    return new GetSecondSwitchesResult(CloudKitError.NO_ERROR, oldSwitchState);
                }
            }
            CloudSwitchLogger.e(TAG, "getAlbumSecondSwitches error switchName:" + albumSecondSwitchName+",  "+ isSupportError);
            return new GetSecondSwitchesResult(isSupportError, SwitchState.CLOSE.state);
        }
        GetSwitchCacheResult getSwitchState = CloudSwitchCacheDataSource.getSwitch(context, albumSecondSwitchName.secondSwitchName);

        if (!getSwitchState.isSuccess) {
            CloudSwitchLogger.e(TAG, "getAlbumSecondSwitches switchName:" + albumSecondSwitchName + " fail");
            // A failed cache read wraps the cache's own error message into GET_SECOND_SWITCH_FAIL.
            return new GetSecondSwitchesResult(CloudKitError.createByFormat(CloudKitError.GET_SECOND_SWITCH_FAIL, getSwitchState.errorMsg), SwitchState.CLOSE.state);
        } else {
            CloudKitSwitch cloudSwitchState = getSwitchState.cloudSwitchState;

            CloudSwitchLogger.i(TAG, "getAlbumSecondSwitches success switchName:" + albumSecondSwitchName + ", " + cloudSwitchState);

            // A switch never written is reported with the old switch state, or CLOSE without one,
            // and NO_ERROR, not as an error.
            if (cloudSwitchState == null) {
                IOldSecondAlbumSwitchCompat oldSwitchCompat = getOldSecondAlbumSwitchCompat();
                int oldSwitchState = oldSwitchCompat == null ? SwitchState.CLOSE.state
                        : oldSwitchCompat.getOldSwitchState(context, albumSecondSwitchName);
                // Unlike the unsupported path, a legacy value below CLOSE is not treated as
                // invalid here; Math.max raises it to CLOSE.
                return new GetSecondSwitchesResult(CloudKitError.NO_ERROR, Math.max(oldSwitchState, SwitchState.CLOSE.state));
            } else {
                return new GetSecondSwitchesResult(CloudKitError.NO_ERROR, cloudSwitchState.getSwitchState());
            }
        }
    }


    public static synchronized ICloudOldSwitchCompat getCloudOldSwitchCompat() {
        return cloudOldSwitchCompat;
    }

    public static synchronized IOldSecondAlbumSwitchCompat getOldSecondAlbumSwitchCompat() {
        return cloudOldSecondAlbumSwitchCompat;
    }


    /**
     * Reads the meta-data of package com.heytap.cloud. Missing meta-data counts as support, and so
     * does a value of 1 under CLOUD_METADATA_NAME. Any other value, including the 0 that
     * Bundle.getInt gives for a missing key, means an old version. Any exception, such as the
     * package not being found, yields SWITCH_GET_VERSION_FAIL with the exception message.
     */
    public static CloudKitError isSupportCloudVersion(Context context) {
        int cloudMetaDataValue = 0;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.heytap.cloud", PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                CloudSwitchLogger.e(TAG, "isSupportCloudVersion metaData is null");
                return CloudKitError.NO_ERROR;
            }
            cloudMetaDataValue = metaData.getInt(CLOUD_METADATA_NAME);
            if (cloudMetaDataValue == 1) {
                return CloudKitError.NO_ERROR;
            } else {
                CloudSwitchLogger.w(TAG, "isSupportCloudVersion false cloudMetaDataValue:" + cloudMetaDataValue);
                return CloudKitError.createByFormat(CloudKitError.SWITCH_NOT_SUPPORT_FAIL, "cloudApp is old version");
            }
        } catch (Exception e) {
            CloudSwitchLogger.e(TAG, "getPackageManager.getPackageInfo exception");
            return CloudKitError.createByFormat(CloudKitError.SWITCH_GET_VERSION_FAIL, e.getMessage());
        }
    }


    /**
     * Returns NO_ERROR for every OS version.
     */
    public static CloudKitError isSupportOSVersion() {
        return CloudKitError.NO_ERROR;
    }

    /**
     * 是否支持开关能力
     */
    public static CloudKitError isSupportSwitch(Context context) {
        // Region is checked first, so an unsupported region takes precedence over every other
        // result.
        if (!CloudDeviceInfoUtil.isRegionSupport(AppContextHolder.getConfig())) {
            CloudSwitchLogger.e(TAG, "isSupportSwitch failed region not support");
            return CloudKitError.SWITCH_REGION_NOT_SUPPORT_FAIL;
        }

        CloudKitError osVersionSupport = isSupportOSVersion();
        if (!osVersionSupport.isSuccess()) {
            if (CloudDeviceInfoUtil.isCloudAppDisEnable(context)) {
                osVersionSupport = CloudKitError.SWITCH_CLOUD_DISABLE_FAIL;
                CloudKitLog.error(TAG, "isSupportSwitch failed " + osVersionSupport.getErrorMsg());
            }

            return osVersionSupport;
        }

        // Without a legacy hook the cloud app is not consulted at all and the switch counts as
        // supported.
        if (cloudOldSwitchCompat == null) {
            CloudKitLog.info(TAG, "isSupportSwitch success cloudOldSwitchCompat is null");
            return CloudKitError.NO_ERROR;
        }

        // A missing cloud app also counts as supported; only an installed app goes on to the
        // version check.
        if (!CloudDeviceInfoUtil.isCloudAppInstall(context)) {
            CloudKitLog.error(TAG, "isSupportSwitch success  CloudApp is not installed");
            return CloudKitError.NO_ERROR;
        }

        //判断版本
        CloudKitError cloudVersionSupport = isSupportCloudVersion(context);
        if (cloudVersionSupport.isSuccess()) {
            return cloudVersionSupport;
        } else {
            // A failed version check is replaced by SWITCH_CLOUD_DISABLE_FAIL when the cloud app
            // is disabled, so callers can tell a disabled app from an old one.
            if (CloudDeviceInfoUtil.isCloudAppDisEnable(context)) {
                cloudVersionSupport = CloudKitError.SWITCH_CLOUD_DISABLE_FAIL;
                CloudKitLog.error(TAG, "isSupportSwitch failed 2 " + cloudVersionSupport.getErrorMsg());
            }
            return cloudVersionSupport;
        }

    }


    /**
     * 监听相册第二控制开关
     */
    public static void registerAlbumSecondSwitchObserver(Context context, AlbumSecondSwitchName secondSwitchName,
                                                         CloudAlbumSecondSwitchObserver cloudAlbumSwitchObserver) {

        //判断是否支持开关能力
        CloudKitError isSupportError = isSupportSwitch(context);
        // An unsupported switch is only logged; the caller gets no result and no observer is
        // registered.
        if (!isSupportError.isSuccess()) {
            CloudSwitchLogger.e(TAG, "registerAlbumSecondSwitchObserver fail switchName:" + secondSwitchName + " , because not support " + isSupportError);
            return;
        }

        CloudSwitchCacheDataSource.registerSwitchObserver(context, secondSwitchName.secondSwitchName, cloudAlbumSwitchObserver);
    }

    /**
     * Replaces any previous hook; passing null makes isSupportSwitch skip the installed and
     * version checks again.
     */
    public static synchronized void setCloudOldSwitchCompat(ICloudOldSwitchCompat cloudSwitchCompat) {
        CloudKitSwitchCompatUtil.cloudOldSwitchCompat = cloudSwitchCompat;
    }

    /**
     * Replaces any previous reader; passing null turns off both legacy fallbacks in
     * getAlbumSecondSwitchCompat.
     */
    public static synchronized void setOldSecondAlbumSwitchCompat(IOldSecondAlbumSwitchCompat secondAlbumSwitchCompat) {
        CloudKitSwitchCompatUtil.cloudOldSecondAlbumSwitchCompat = secondAlbumSwitchCompat;
    }

    /**
     * 取消监听相册第二控制开关
     */
    public static void unRegisterAlbumSecondSwitchObserver(Context context, CloudAlbumSecondSwitchObserver cloudAlbumSwitchObserver) {
        //判断是否支持开关能力
        CloudKitError isSupportError = isSupportSwitch(context);
        // Unregistering uses the same support gate, so if support is lost between register and
        // unregister, the observer is left registered.
        if (!isSupportError.isSuccess()) {
            CloudSwitchLogger.e(TAG, "unRegisterAlbumSecondSwitchObserver fail , because not support " + isSupportError);
            return;
        }

        CloudSwitchCacheDataSource.unRegisterSwitchObserver(context, cloudAlbumSwitchObserver);
    }
}
