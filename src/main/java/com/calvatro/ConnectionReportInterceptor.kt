/*
 * Watches each OkHttp call for a connection result and forwards it to a ConnectionReporter.
 * Non-failing calls are judged by status code. Connect and timeout failures, including those
 * wrapped in a RouteException, are reported as failed. Every exception is rethrown so the chain
 * behaves as it would without this interceptor.
 */
package com.calvatro

import com.heytap.nearx.taphttp.core.HeyCenter
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RouteException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * Reports connection successes and failures to the [ConnectionReporter] when enabled.
 */
internal class ConnectionReportInterceptor constructor(private val heyCenter: HeyCenter?): Interceptor{
    /**
     * Only three exception types are caught, so any other IOException passes through unreported.
     */
    override fun intercept(chain: Interceptor.Chain): Response{
        val request = chain.request()
        try{
            val rsp = chain.proceed(request)
            checkResponse(request, rsp)
            return rsp
        }catch(e: ConnectException){
            reportResult(request, e.toString().nonNullString(), false)
            throw e
        } catch (te: SocketTimeoutException) {
            heyCenter?.i()
                ?.log("SpecialConnectionStub", "will mark failed when SocketTimeoutException")
            reportResult(request, te.toString().nonNullString(), false)
            throw te
        } catch (e: RouteException) {
            // A RouteException is reported only when its cause is a connect or timeout failure,
            // and the message is taken from the wrapper rather than the cause.
            e.cause?.run {
                if (this is ConnectException
                    || this is java.net.SocketTimeoutException
                ) {
                    reportResult(request, e.toString().nonNullString(), false)
                }
            }
            throw e
        }

    }

    private fun checkResponse(request: Request, rsp: Response) {
        val code = rsp.code
        // For example, 503 or 399 is reported as a failure, while 404 or 500 counts as a success.
        val success = when (code) {
            399 -> {
                false
            }
            502, 503, 504, 501 -> {
                false
            }
            else -> {
                true
            }
        }
        reportResult(request, "rsp code $code", success)
    }

    private fun reportResult(request: Request, msg: String, isSuccess: Boolean) {
        // Nothing is sent when heyCenter is null, when isDebug is not true, or when no reporter is
        // registered. The IP comes from the request's RequestTag and falls back through
        // nonNullString when the tag is absent.
        val config = heyCenter?.g(ConfigProvider::class.java)
        val q = request.tag(RequestTag::class.java)
        val reporter = heyCenter?.g(ConnectionReporter::class.java)
        if (config?.isDebug == true && reporter != null) {
            reporter.report(
                request.url.host, request.url.port, q?.ip().nonNullString(),
                isSuccess, msg
            )
        }
    }
}
