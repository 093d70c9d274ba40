/*
 * Finds an annotation on the Retrofit interface method behind an OkHttp request, using the
 * Invocation tag that Retrofit attaches. It returns null if the request, tag or method is absent
 * or no annotation matches.
 */
package com.oplus.account.netrequest.utils;

import retrofit2.Invocation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import okhttp3.Request;

public class RequestAnnotationUtils {

    /**
     * 获取请求中指定的注解
     */
    public static <T> T findAnnotation(Request request, Class<T> annotationType) {
        if (request == null) {
            return null;
        }
        Invocation tag = request.tag(Invocation.class);
        if (tag == null) {
            return null;
        }
        Method method = tag.method();
        if (method == null) {
            return null;
        }
        // Only annotations declared directly on the method are checked. Types are compared
        // exactly, and the first match wins.
        Annotation[] annotations = method.getDeclaredAnnotations();
        for (Annotation targetAnnotation : annotations) {
            if (targetAnnotation.annotationType().equals(annotationType)) {
                // The cast holds because the annotation's type equals annotationType.
                return (T) targetAnnotation;
            }
        }
        return null;
    }

}
