/*
 * Traces outgoing OkHttp calls: unless the request's trace level is NONE, a segment is built from
 * a key of URL, method and Host header. If a segment is created, its traceId is set as the call's
 * request id and, when propagation is allowed, sent with the level as headers. The segment then
 * records owner, end time and HTTP status, or error details on failure, and is always handed to
 * the reporter afterwards. A null segment lets the request proceed untraced.
 */
package com.calvatro

import com.heytap.common.util.currentMillis
import com.heytap.trace.TraceLevel
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AppTraceInterceptor(private val logger: Logger3?, private val appTrace: TraceReporter?) :
    Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // Requests at level NONE skip tracing entirely, so no segment is built or uploaded.
        if (TraceRules.instance.levelOf(chain.request()) == TraceLevel.NONE) {
            return chain.proceed(builder.build())
        }
        val traceKey = TraceSegmentFactory.buildKey(
            chain.request().url().toString(),
            chain.request().method(),
            chain.request().header("Host")
        )
        val segment = TraceSegmentFactory.create(traceKey, appTrace?.sampleId())
        return if (segment != null) {
            chain.call().request().setRequestId(segment.traceId)
            logger?.log("AppTrace", "appTrace  traceId =  " + segment.traceId)
            var response: Response
            try {
                // Headers are added only when propagation is allowed; a null traceId or level is
                // sent as an empty string.
                if (TraceRules.shouldPropagate(chain.request())) {
                    builder.addHeader("traceId", segment.traceId ?: "")
                    builder.addHeader("level", segment.level ?: "")
                }
                response = chain.proceed(builder.build())
                TraceFinisher.finish(segment, chain.call())
                val tag = chain.request().tag(RequestTag::class.java)
                segment.ownerName = if (tag is RequestTag) tag.ownerName() else ""
                segment.endTime = currentMillis()
                // Status is the HTTP code as text, for example "200".
                segment.status = response.code().toString() + ""
            } catch (e: IOException) {
                // Failures stamp the end time and mark status "error" before rethrowing, so the
                // caller still sees the original exception.
                segment.endTime = currentMillis()
                segment.status = "error"
                segment.errorMsg = e.toString() + ""
                throw e
            } catch (e: RuntimeException) {
                segment.endTime = currentMillis()
                segment.status = "error"
                segment.errorMsg = e.toString() + ""
                throw e
            } finally {
                logger?.log("AppTrace", "upload com.heytap.trace-> $segment")
                // Upload runs after success and failure alike; any Throwable it raises is only
                // logged, so it cannot replace the response or the original exception.
                try {
                    appTrace?.upload(segment)
                } catch (e: Throwable) {
                    logger?.log("AppTrace", "upload error ", e)
                }
            }
            response
        } else {
            chain.proceed(builder.build())
        }
    }

    companion object
}
