// Stand-in for the AI-unit transmit SDK's error codes (the SDK's uploader is not on this machine).
package com.oplus.aiunit.tools.transmit

object TransmitErrorCode {
    const val networkUnavailable = 1001
    const val networkDisconnected = 1002
    const val timeout = 1003
}
