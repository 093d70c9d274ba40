/*
 * Holds one storage channel's credentials, endpoint and flags, plus an optional fallback channel
 * of the same shape, and turns them into a per-upload TransmitConfig by pairing them with an
 * UploadConfig's bucket name.
 */
package com.oplus.aiunit.tools.transmit.channel

import com.oplus.aiunit.tools.transmit.config.AmazonS3Config
import com.oplus.aiunit.tools.transmit.config.CryptoKeyConfig
import com.oplus.aiunit.tools.transmit.config.TransmitConfig
import com.oplus.aiunit.tools.transmit.config.UploadConfig
import com.oplus.aiunit.tools.transmit.crypt.CryptConstants

open class ChannelConfig(
    val vendorType: Int,
    val KMS_PUBLIC_KEY: String,
    val ACCESS_KEY: String,
    val SECRET_KEY: String,
    val END_POINT: String,
    val REGION: String,
    val pathStyleAccess: Boolean = false,
    val isDevEnv: Boolean = false,
    val accelerateModeEnable: Boolean = false,
    val disasterRecovery: ChannelConfig? = null,
) {
    fun createTaskConfig(uploadConfig: UploadConfig): TransmitConfig<CryptoKeyConfig, AmazonS3Config> {
        // The AmazonS3Config arguments are positional, so accelerateModeEnable must stay before
        // pathStyleAccess to match its constructor; swapping them would still compile but would
        // exchange the two flags.
        return TransmitConfig(
            CryptConstants.DECRYPT_MODE,
            vendorType,
            CryptoKeyConfig(isDevEnv, KMS_PUBLIC_KEY),
            AmazonS3Config(
                ACCESS_KEY,
                SECRET_KEY,
                END_POINT,
                REGION,
                uploadConfig.bucketName,
                accelerateModeEnable,
                pathStyleAccess,
            )
        ).apply {
            this.uploadConfig = uploadConfig
        }
    }
}
