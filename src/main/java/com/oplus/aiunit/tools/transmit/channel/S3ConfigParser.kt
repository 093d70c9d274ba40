/*
 * Builds a ChannelConfig from a flat key map that must hold five string entries (public key,
 * access key, secret key, endpoint, region); the vendor type and three boolean flags are read
 * through the parseInt and parseBoolean helpers. The same steps run twice: parse reads the main
 * keys, then parseDisasterRecovery reads the *_DISASTER_RECOVERY variants to fill the fallback
 * slot. Every missing required key is listed in one log line before the first one found causes a
 * null return. A missing main key fails the whole parse, while a missing fallback key only leaves
 * disasterRecovery null.
 */
package com.oplus.aiunit.tools.transmit.channel

import com.oplus.aiunit.tools.transmit.util.error as logError
import com.oplus.aiunit.tools.transmit.util.warn as logWarning
import com.oplus.aiunit.tools.transmit.util.parseBoolean
import com.oplus.aiunit.tools.transmit.util.parseInt

class S3ConfigParser {

    /**
     * Mirrors parse for the fallback keys but logs at warning level, because a missing fallback
     * does not fail the main parse. The result's own disasterRecovery keeps its default null, so
     * fallback configs nest only one level deep.
     */
    private fun parseDisasterRecovery(map: Map<String, String>): ChannelConfig? {
        var missingKeys = ""
        if(map[APP_FEATURE_KMS_PUBLIC_KEY_DISASTER_RECOVERY] == null){
            missingKeys += "$APP_FEATURE_KMS_PUBLIC_KEY_DISASTER_RECOVERY is null "
        }
        if(map[APP_FEATURE_ACCESS_KEY_DISASTER_RECOVERY] == null){
            missingKeys += "$APP_FEATURE_ACCESS_KEY_DISASTER_RECOVERY is null "
        }
        if(map[APP_FEATURE_SECRET_KEY_DISASTER_RECOVERY] == null){
            missingKeys += "$APP_FEATURE_SECRET_KEY_DISASTER_RECOVERY is null "
        }
        if(map[APP_FEATURE_END_POINT_DISASTER_RECOVERY] == null){
            missingKeys += "$APP_FEATURE_END_POINT_DISASTER_RECOVERY is null "
        }
        if(map[APP_FEATURE_REGION_DISASTER_RECOVERY] == null){
            missingKeys += "$APP_FEATURE_REGION_DISASTER_RECOVERY is null"
        }
        if(missingKeys.isNotEmpty()){
            logWarning("AppFeatureKMSAmazonS3Config check disaster recovery config is empty, $missingKeys")
        }

        val storageCloudVendorType = map[APP_FEATURE_CHANNEL_CONFIG_VENDOR_DISASTER_RECOVERY].parseInt()

        // Each elvis returns null at the first absent key, in this order; the log above has
        // already reported every missing one.
        val kmsPublicKeyDisasterRecovery = map[APP_FEATURE_KMS_PUBLIC_KEY_DISASTER_RECOVERY]?: return null

        val accessKeyDisasterRecovery = map[APP_FEATURE_ACCESS_KEY_DISASTER_RECOVERY]?: return null

        val secretKeyDisasterRecovery = map[APP_FEATURE_SECRET_KEY_DISASTER_RECOVERY]?: return null

        val endPointDisasterRecovery = map[APP_FEATURE_END_POINT_DISASTER_RECOVERY]?: return null

        val regionDisasterRecovery = map[APP_FEATURE_REGION_DISASTER_RECOVERY]?: return null

        val pathStyleAccessDisasterRecovery = map[APP_FEATURE_PATH_STYLE_ACCESS_DISASTER_RECOVERY].parseBoolean()

        val isDevEnvDisasterRecovery = map[APP_FEATURE_KMS_IS_DEV_ENV_DISASTER_RECOVERY].parseBoolean()

        val accelerateModeEnableDisasterRecovery = map[APP_FEATURE_ACCELERATE_MODE_ENABLE_DISASTER_RECOVERY].parseBoolean()

        return ChannelConfig(
            storageCloudVendorType,
            kmsPublicKeyDisasterRecovery,
            accessKeyDisasterRecovery,
            secretKeyDisasterRecovery,
            endPointDisasterRecovery,
            regionDisasterRecovery,
            pathStyleAccessDisasterRecovery,
            isDevEnvDisasterRecovery,
            accelerateModeEnableDisasterRecovery
        )
    }

    /**
     * Returns null if any of the five main required keys is absent, even when a complete fallback
     * set is present.
     */
    fun parse(map: Map<String, String>): ChannelConfig? {
        // Collects every absent required key into one message, so the log names all of them
        // instead of stopping at the first.
        var missingKeys = ""
        if(map[APP_FEATURE_KMS_PUBLIC_KEY] == null){
            missingKeys += "$APP_FEATURE_KMS_PUBLIC_KEY is null "
        }
        if(map[APP_FEATURE_ACCESS_KEY] == null){
            missingKeys += "$APP_FEATURE_ACCESS_KEY is null "
        }
        if(map[APP_FEATURE_SECRET_KEY] == null){
            missingKeys += "$APP_FEATURE_SECRET_KEY is null "
        }
        if(map[APP_FEATURE_END_POINT] == null){
            missingKeys += "$APP_FEATURE_END_POINT is null "
        }
        if(map[APP_FEATURE_REGION] == null){
            missingKeys += "$APP_FEATURE_REGION is null"
        }
        if(missingKeys.isNotEmpty()){
            // Logged as an error here, unlike the warning for fallback keys, because any gap here
            // leads to a null result.
            logError("AppFeatureKMSAmazonS3Config check config error, $missingKeys")
        }

        val storageCloudVendorType = map[APP_FEATURE_CHANNEL_CONFIG_VENDOR].parseInt()

        val kmsPublicKey = map[APP_FEATURE_KMS_PUBLIC_KEY]?: return null

        val accessKey = map[APP_FEATURE_ACCESS_KEY]?: return null

        val secretKey = map[APP_FEATURE_SECRET_KEY]?: return null

        val endPoint = map[APP_FEATURE_END_POINT]?: return null

        val region = map[APP_FEATURE_REGION]?: return null

        val pathStyleAccess = map[APP_FEATURE_PATH_STYLE_ACCESS].parseBoolean()

        val isDevEnv = map[APP_FEATURE_KMS_IS_DEV_ENV].parseBoolean()

        val accelerateModeEnable = map[APP_FEATURE_ACCELERATE_MODE_ENABLE].parseBoolean()

        // Runs only after all main keys are found. If no fallback keys exist at all, it logs a
        // warning that lists all five and returns null, and the main config is still returned with
        // disasterRecovery set to null.
        val disasterRecoveryConfig = parseDisasterRecovery(map)

        // The arguments are positional and follow ChannelConfig's constructor order, so the three
        // booleans must stay as pathStyleAccess, isDevEnv, accelerateModeEnable.
        return ChannelConfig(
            storageCloudVendorType,
            kmsPublicKey,
            accessKey,
            secretKey,
            endPoint,
            region,
            pathStyleAccess,
            isDevEnv,
            accelerateModeEnable,
            disasterRecoveryConfig
        )
    }

    /**
     * These are the lookup keys expected in the map. Each fallback key is its main key with a
     * _DISASTER_RECOVERY suffix, and the vendor key's string differs from its constant name.
     */
    companion object{
        internal const val APP_FEATURE_KMS_PUBLIC_KEY = "KMS_PUBLIC_KEY"
        internal const val APP_FEATURE_ACCESS_KEY = "ACCESS_KEY"
        internal const val APP_FEATURE_SECRET_KEY = "SECRET_KEY"
        internal const val APP_FEATURE_END_POINT = "END_POINT"
        internal const val APP_FEATURE_REGION = "REGION"
        internal const val APP_FEATURE_PATH_STYLE_ACCESS = "PATH_STYLE_ACCESS"
        internal const val APP_FEATURE_KMS_IS_DEV_ENV = "KMS_IS_DEV_ENV"
        internal const val APP_FEATURE_ACCELERATE_MODE_ENABLE = "ACCELERATE_MODE_ENABLE"
        internal const val APP_FEATURE_CHANNEL_CONFIG_VENDOR = "STORAGE_CLOUD_VENDOR_TYPE"

        internal const val APP_FEATURE_KMS_PUBLIC_KEY_DISASTER_RECOVERY = "KMS_PUBLIC_KEY_DISASTER_RECOVERY"
        internal const val APP_FEATURE_ACCESS_KEY_DISASTER_RECOVERY = "ACCESS_KEY_DISASTER_RECOVERY"
        internal const val APP_FEATURE_SECRET_KEY_DISASTER_RECOVERY = "SECRET_KEY_DISASTER_RECOVERY"
        internal const val APP_FEATURE_END_POINT_DISASTER_RECOVERY = "END_POINT_DISASTER_RECOVERY"
        internal const val APP_FEATURE_REGION_DISASTER_RECOVERY = "REGION_DISASTER_RECOVERY"
        internal const val APP_FEATURE_PATH_STYLE_ACCESS_DISASTER_RECOVERY = "PATH_STYLE_ACCESS_DISASTER_RECOVERY"
        internal const val APP_FEATURE_KMS_IS_DEV_ENV_DISASTER_RECOVERY = "KMS_IS_DEV_ENV_DISASTER_RECOVERY"
        internal const val APP_FEATURE_ACCELERATE_MODE_ENABLE_DISASTER_RECOVERY = "ACCELERATE_MODE_ENABLE_DISASTER_RECOVERY"
        internal const val APP_FEATURE_CHANNEL_CONFIG_VENDOR_DISASTER_RECOVERY = "STORAGE_CLOUD_VENDOR_TYPE_DISASTER_RECOVERY"
    }
}
