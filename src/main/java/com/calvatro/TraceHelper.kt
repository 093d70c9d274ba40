/*
 * Builds string-keyed parameter maps for tracing and logging from hosts, error codes, thread ids,
 * request details and account token responses, and uploads network-error and binder-depth traces
 * through the account manager's trace uploader. Entries come from AdditionalParams.of; optional
 * messages are added only when non-null, and null responses yield empty maps. Both upload methods
 * fetch the uploader, send fixed identifiers with a formatted timestamp and the SDK version added,
 * then log success, or log an error when no uploader exists.
 */
package com.calvatro

import com.platform.usercenter.account.ams.AcAccountManager
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcRefreshTokenResponse
import com.platform.usercenter.account.ams.ipc.AuthResponse
import com.platform.usercenter.common.util.AcLogUtil

object TraceHelper {

        /**
         * Returns whatever SdkVersion supplies, with no caching here.
         */
        @JvmStatic
        fun getUuid(): String {
            return SdkVersion.getUuid()
        }

        /**
         * The code is stored as a string and the message entry is left out, not set to null, when
         * message is null; for example host "a", code 500, null message gives exactly two entries.
         */
        @JvmStatic
        fun buildErrorParams(
                host: String,
                code: Int,
                message: String?
        ): MutableMap<String, Any> {
            return mutableMapOf<String, Any>(
                    AdditionalParams.of("host", host),
                    AdditionalParams.of("code", code.toString())
            ).apply {
                message?.let {
                    put("message", it)
                }
            }
        }

        /**
         * Assembles entries from the eleven arguments plus the SDK version, formats timeStamp
         * through TimeFormatter before storing it, and uploads them under fixed identifiers; any
         * Exception thrown while building or uploading is caught and logged with only the trace
         * id, so it does not reach the caller.
         */
        @JvmStatic
        fun uploadNetworkErrorTrace(
                bizAppId: String,
                bizAppKey: String,
                methodId: String,
                params: String,
                host: String,
                pkgName: String,
                pkgVersion : String,
                timeStamp: Long,
                code: Int,
                message: String,
                traceId: String
        ) {
            try {
                // apply returns the uploader itself, so the elvis branch below runs only when
                // getTraceUploader returns null, not after an upload.
                AcAccountManager.getTraceUploader()?.apply {
                    upload(
                            "3012",
                            "106",
                            "AccountSdk_network",
                            mutableMapOf(
                                    AdditionalParams.of("bizAppId", bizAppId),
                                    AdditionalParams.of("bizAppKey", bizAppKey),
                                    AdditionalParams.of("method_id", methodId),
                                    AdditionalParams.of("params", params),
                                    AdditionalParams.of("host", host),
                                    AdditionalParams.of("pkgName", pkgName),
                                    AdditionalParams.of("pkgVersion", pkgVersion),
                                    AdditionalParams.of("sdkVersion", SdkVersion.getSdkVersion()),
                                    AdditionalParams.of("timeStamp", timeStamp.let { TimeFormatter.format(it) }),
                                    AdditionalParams.of("code", code.toString()),
                                    AdditionalParams.of("message", message),
                                    AdditionalParams.of("sdk_trace_id", traceId)
                            )
                    )
                    // Logged only after upload returns without throwing.
                    AcLogUtil.i("TraceHelper", "networkErrorTrace upload, code: $code, message: $message, traceId: $traceId")
                }?:kotlin.run {
                    AcLogUtil.e("TraceHelper", "networkErrorTrace fail! uploader is null, code: $code, message: $message, traceId: $traceId")
                }
            } catch (e: Exception) {
                // Only Exception subclasses are caught here; Errors still propagate.
                AcLogUtil.e("TraceHelper", "networkErrorTrace upload failed, traceId: $traceId")
            }
        }

        /**
         * Same shape as uploadNetworkErrorTrace with method_id fixed to binder_depth and no params
         * or host entries, but with no try/catch, so exceptions from the uploader reach the
         * caller.
         */
        fun uploadBinderDepthTrace( bizAppId: String,
                                bizAppKey: String,
                                pkgName: String,
                                pkgVersion : String,
                                timeStamp: Long,
                                code: Int,
                                message: String,
                                traceId: String){

            AcAccountManager.getTraceUploader()?.apply {
                upload(
                    "3012",
                    "100",
                    "100000",
                    mutableMapOf(
                        AdditionalParams.of("bizAppId", bizAppId),
                        AdditionalParams.of("bizAppKey", bizAppKey),
                        AdditionalParams.of("method_id", "binder_depth"),
                        AdditionalParams.of("pkgName", pkgName),
                        AdditionalParams.of("pkgVersion", pkgVersion),
                        AdditionalParams.of("sdkVersion", SdkVersion.getSdkVersion()),
                        AdditionalParams.of("timeStamp", timeStamp.let { TimeFormatter.format(it) }),
                        AdditionalParams.of("code", code.toString()),
                        AdditionalParams.of("message", message),
                        AdditionalParams.of("sdk_trace_id", traceId)
                    )
                )
                AcLogUtil.i(
                    "TraceHelper",
                    "binderDepthTrace upload, code: $code, message: $message, traceId: $traceId"
                )
            }?:kotlin.run {
                AcLogUtil.e(
                    "TraceHelper",
                    "binderDepthTrace fail! uploader is null, code: $code, message: $message, traceId: $traceId"
                )
            }
        }

        /**
         * A null response yields a read-only empty map; otherwise a mutable two-entry map of the
         * access token and device id.
         */
        fun buildAccessTokenParams(
                response: AcAccountToken?
        ): Map<String, String> {
            return response?.let {
                mutableMapOf(
                        AdditionalParams.of("at", response.accessToken),
                        AdditionalParams.of("dd", response.deviceId)
                )
            } ?: emptyMap()
        }

        /**
         * Inside run, this is the non-null response; the four numeric fields are converted with
         * toString so the result stays String to String. Null gives an empty map.
         */
        fun buildAuthResponseParams(
                response: AuthResponse?
        ): Map<String, String> {
            return response?.run {
                mutableMapOf(
                        AdditionalParams.of("it", this.idToken),
                        AdditionalParams.of("at", this.accessToken),
                        AdditionalParams.of("rt", this.refreshToken),
                        AdditionalParams.of("ps", this.pkgSign),
                        AdditionalParams.of("dd", this.deviceId),
                        AdditionalParams.of("ht", this.host),
                        AdditionalParams.of("rfe", this.refreshTokenExp.toString()),
                        AdditionalParams.of("rfad", this.refreshTokenRfAdv.toString()),
                        AdditionalParams.of("ace", this.accessTokenExp.toString()),
                        AdditionalParams.of("acad", this.accessTokenRfAdv.toString())
                )
            } ?: emptyMap()
        }

        /**
         * The thread id is read on the calling thread at call time and stored as a Long, which is
         * why the map's values are typed Any.
         */
        fun buildThreadParams(
                bizAppId: String,
                bizAppKey: String
        ): MutableMap<String, Any> {
            return mutableMapOf(
                    AdditionalParams.of("bizAppId", bizAppId),
                    AdditionalParams.of("bizAppKey", bizAppKey),
                    AdditionalParams.of("threadId", Thread.currentThread().id)
            )
        }

        /**
         * Unlike buildErrorParams, code is kept as an Int rather than a string; message is added
         * only when non-null.
         */
        fun buildThreadErrorParams(
                bizAppId: String,
                bizAppKey: String,
                code: Int,
                message: String?
        ): MutableMap<String, Any> {
            return mutableMapOf(
                    AdditionalParams.of("bizAppId", bizAppId),
                    AdditionalParams.of("bizAppKey", bizAppKey),
                    AdditionalParams.of("threadId", Thread.currentThread().id),
                    AdditionalParams.of("code", code)
            ).apply {
                message?.let {
                    put("message", it)
                }
            }
        }

        /**
         * Only whether paramsJson is null is recorded, never its content: null gives "empty", and
         * any other string, even a blank one, gives "not empty".
         */
        fun buildRequestParams(
                requestType: Int,
                basicInfo: String,
                paramsJson: String?
        ): Map<String, String> {
            return mutableMapOf(
                    AdditionalParams.of("requestType", requestType.toString()),
                    AdditionalParams.of("basicInfo", basicInfo),
                    AdditionalParams.of("paramsJson", if (paramsJson == null) "empty" else "not empty")
            )
        }

        /**
         * Same shape as buildErrorParams with requestType in place of host, both numbers turned
         * into strings.
         */
        fun buildRequestErrorParams(
                requestType: Int,
                code: Int,
                message: String?
        ): MutableMap<String, Any> {
            return mutableMapOf<String, Any>(
                    AdditionalParams.of("requestType", requestType.toString()),
                    AdditionalParams.of("code", code.toString())
            ).apply {
                message?.let {
                    put("message", it)
                }
            }
        }

        fun buildHostParams(
                bizAppId: String,
                bizAppKey: String,
                host: String
        ): MutableMap<String, Any> {
            return mutableMapOf(
                    AdditionalParams.of("bizAppId", bizAppId),
                    AdditionalParams.of("bizAppKey", bizAppKey),
                    AdditionalParams.of("host", host)
            )
        }

        /**
         * Three outcomes: a null response gives an empty map; a response whose v3TokenResp is null
         * gives the single entry token=empty; otherwise idToken, accessToken and refreshToken are
         * copied, with a null idToken stored as "".
         */
        fun buildRefreshTokenParams(
                response: AcRefreshTokenResponse?
        ): Map<String, String> {
            return response?.let {
                if (it.v3TokenResp == null) {
                    // This return is non-local: let is inline, so it leaves
                    // buildRefreshTokenParams directly and skips the elvis below.
                    return mutableMapOf(AdditionalParams.of("token", "empty"))
                } else {
                    mutableMapOf(
                            AdditionalParams.of("it", it.v3TokenResp.idToken ?: ""),
                            AdditionalParams.of("at", it.v3TokenResp.accessToken),
                            AdditionalParams.of("rt", it.v3TokenResp.refreshToken)
                    )
                }
            } ?: emptyMap()
        }

        /**
         * A null message is stored as "" so the map holds only non-null strings.
         */
        fun buildResultParams(
                isSuccess: Boolean,
                message: String?
        ): Map<String, String> {
            return mutableMapOf(
                    AdditionalParams.of("isSuccess", isSuccess.toString()),
                    AdditionalParams.of("message", message ?: "")
            )
        }
}
