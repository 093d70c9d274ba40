/*
 * Turns "key:value" strings into a map and hands it to S3ConfigParser when the channel type is
 * "1"; for any other type, or an empty list, it returns null.
 */
package com.oplus.aiunit.tools.transmit.channel

object ChannelConfigParser {

    fun parse(appFeatureConfig: List<String>): ChannelConfig? {
        if (appFeatureConfig.isEmpty()) {
            return null
        }
        val configMap = mutableMapOf<String, String>()
        // Only the first colon splits, so "A:b:c" maps A to b:c; entries without a colon are
        // dropped, and a repeated key keeps its last value.
        appFeatureConfig.forEach { appFeatureKms ->
            val keyValue = appFeatureKms.split(":", limit = 2)

            if(keyValue.isNotEmpty() && keyValue.size > 1){
                configMap[keyValue[0]] = keyValue[1]
            }
        }
        val vendor = configMap[APP_FEATURE_CHANNEL_CONFIG_TYPE_KEY]
        // 类型 "1" 按 Amazon S3 配置解析
        if(vendor == "1"){
            return S3ConfigParser().parse(configMap)
        }
        //其他类型返回 null
        return null
    }

    internal const val APP_FEATURE_CHANNEL_CONFIG_TYPE_KEY = "CHANNEL_CONFIG_TYPE_KEY"
}
