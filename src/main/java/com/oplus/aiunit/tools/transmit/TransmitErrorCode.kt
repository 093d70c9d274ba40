// Stand-in for the aiunit transmit SDK's error codes (missing class); OCSAbility reads the network and timeout codes.
package com.oplus.aiunit.tools.transmit

object TransmitErrorCode {
    const val uploadFailed = 2001
    const val networkUnavailable = 2002
    const val networkDisconnected = 2003
    const val timeout = 2004
}
