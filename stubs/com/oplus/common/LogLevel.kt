// Stand-in for the vendor log library's com.oplus.common.LogLevel: the levels a CloudLog prints from.
package com.oplus.common

enum class LogLevel {
    LEVEL_VERBOSE, LEVEL_DEBUG, LEVEL_INFO, LEVEL_WARNING, LEVEL_ERROR, LEVEL_NONE
}
