/*
 * Holds a single trace log level string.
 */
package com.platform.usercenter.account.ams.ipc

data class TraceLogBean(val level: String);
