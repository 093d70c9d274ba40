/*
 * Holds the authorization code and state value of an OAuth reply.
 */
package com.platform.usercenter.account.ams.ipc

data class OAuthResponse(val authCode: String, val state: String);
