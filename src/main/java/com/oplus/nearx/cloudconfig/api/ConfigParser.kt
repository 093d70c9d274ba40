/*
 * Resolves a service interface to the config code and type it reads; the companion holds one
 * shared default implementation.
 */
package com.oplus.nearx.cloudconfig.api

import com.oplus.nearx.cloudconfig.anotation.ConfigType

/** Tells the config code and type a service interface reads. */
interface ConfigParser {
    fun parse(service: Class<*>): Pair<String, Int>

    companion object {
        /** Reads @ConfigType of the interface; without it the code is empty. */
        private val defaultParser = object : ConfigParser {
            override fun parse(service: Class<*>): Pair<String, Int> {
                val annotation = service.getAnnotation(ConfigType::class.java)
                // An interface without @ConfigType yields ("", 1), so type 1 is the fallback.
                return (annotation?.configCode ?: "") to (annotation?.type ?: 1)
            }
        }

        fun defaultParser(): ConfigParser = defaultParser
    }
}
