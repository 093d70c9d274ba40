package com.oplus.aiunit.tools.transmit.config

/**
 * task config, include [cryptoType] / [storageCloudVendorType] / [cryptoConfig] /
 *                  [storageConfig] / Optional [uploadConfig]
 * @property cryptoType Encrypt or decrypt type
 * @property storageCloudVendorType upload server vendor
 * @property cryptoConfig config of crypto
 * @property storageConfig config of storage or cloud vendor
 * @property uploadConfig config of upload
 */
open class TransmitConfig<CRYPTO_CONFIG, STORAGE_CONFIG>(
    val cryptoType: Int,
    val storageCloudVendorType: Int,
    val cryptoConfig: CRYPTO_CONFIG,
    val storageConfig: STORAGE_CONFIG,
) {
    /**
     * Left null unless set after construction, as ChannelConfig.createTaskConfig does. While null,
     * toString omits it.
     */
    var uploadConfig: UploadConfig? = null

    /**
     * One field per line. cryptoConfig prints through its own toString; storageConfig prints only its class name.
     */
    override fun toString(): String {
        return "cryptoType = $cryptoType" +
                "\nstorageCloudVendorType = $storageCloudVendorType" +
                "\ncryptoConfig = $cryptoConfig" +
                "\nstorageConfig = ${storageConfig?.javaClass?.simpleName}\n" +
                (if (uploadConfig!=null) {
                    "uploadConfig = $uploadConfig"
                }else ""
                ) +
                ""
    }
}
