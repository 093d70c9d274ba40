/*
 * Logs a message with a nullable Throwable; implementers choose the output.
 */
package com.calvatro

interface ErrorLogger {

  fun log(msg: String, error: Throwable?)
}
