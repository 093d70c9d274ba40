package com.oplus.nearx.cloudconfig.api

interface PathResolver {
    /**
     * configType defaults to 0 and endfix to an empty string.
     */
    fun filePath(
        configId: String,
        configVersion: Int,
        configType: Int = 0,
        endfix:String = ""
    ): String
}
