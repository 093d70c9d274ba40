// The cloud sync SDK's request annotation reader (CloudAnnotationUtil), missing from the first commit: written from its callers.
package com.calvatro;

import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudExcludeInterceptors;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import okhttp3.Interceptor;
import okhttp3.Request;
import retrofit2.Invocation;

/**
 * Reads the annotations of the Retrofit service method behind a request.
 */
public final class CloudAnnotationUtil {
    private CloudAnnotationUtil() {
    }

    /**
     * Retrofit tags each request it builds with an Invocation that names the service method.
     * Requests built elsewhere lack that tag and get null, as a null request does.
     */
    public static <A extends Annotation> A getAnnotation(Request request, Class<A> annotationClass) {
        Invocation invocation = request == null ? null : request.tag(Invocation.class);
        if (invocation == null) {
            return null;
        }
        Method method = invocation.method();
        // Reads only annotations declared on the method itself, not those on its parameters.
        return method.getAnnotation(annotationClass);
    }

    /** Whether the request's service method lists this interceptor in @CloudExcludeInterceptors. */
    public static boolean shouldSkip(Interceptor interceptor, Interceptor.Chain chain) {
        CloudExcludeInterceptors exclude = getAnnotation(chain.request(), CloudExcludeInterceptors.class);
        if (exclude == null) {
            return false;
        }
        // isInstance also matches subclasses, so listing a base interceptor class skips every
        // interceptor derived from it.
        for (Class<?> clazz : exclude.interceptors()) {
            if (clazz.isInstance(interceptor)) {
                return true;
            }
        }
        return false;
    }
}
