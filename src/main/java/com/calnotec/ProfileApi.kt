/*
 * Holds one shared ApiResponseCache slot, which stays null until some caller assigns it.
 */
package com.calnotec

/**
 * Profile request of the inner client; holds the throttle shared by all clients.
 */
class ProfileApi {
    companion object {
        @JvmStatic
        var profileControlCache: ApiResponseCache? = null
    }
}
