/*
 * Checks an argument condition, but on failure it only passes an IllegalArgumentException to the
 * logger's d method and never throws, so the caller continues.
 */
package com.oplus.nearx.track.internal.utils

object Preconditions {

    fun checkArgument(expression: Boolean, errorMessage: Any) {
        if (!expression) {
            val illegalArgumentException = IllegalArgumentException(errorMessage.toString())
            LogHelper.logger().d(
                    "Preconditions", illegalArgumentException.localizedMessage, illegalArgumentException
            )
        }
    }

}
