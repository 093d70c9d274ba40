// The cloud sync SDK's request interceptor that encrypts request bodies (EncryptInterceptor), missing from the first commit: written from its callers.
package com.calvatro;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Named by @CloudExcludeInterceptors; passes requests through unchanged.
 */
public class EncryptInterceptor implements Interceptor {
    /**
     * Forwards the request unchanged to the rest of the chain and returns that response, so having
     * this interceptor in a client does not alter any call.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
