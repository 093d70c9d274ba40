package com.oplus.nearx.cloudconfig.api

interface PathResolver {
    /**
     * configType defaults to 0 and endfix to an empty string.
     */
    fun resolvePath(
        configId: String,
        configVersion: Int,
        configType: Int = 0,
        endfix:String = ""
    ): String

    companion object PathResolverDefaults {
        /** The path of the config's data under the given resolver. */
        fun resolvePath(resolver: PathResolver, configId: String, configVersion: Int, configType: Int): String =
            resolver.resolvePath(configId, configVersion, configType)
    }
}
