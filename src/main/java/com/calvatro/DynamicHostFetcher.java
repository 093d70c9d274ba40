/*
 * Requests the dynamic hosts of one service from the account server with a blocking GET and parses
 * the JSON body into a DynamicHostResponse with Gson. execute() blocks the calling thread, so
 * calls belong off the main thread.
 */
package com.calvatro;

import com.google.gson.Gson;
import com.platform.account.net.netrequest.bean.DynamicHostResponse;
import com.platform.usercenter.ac.env.AccountUrlProvider;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the account server for the dynamic hosts of a service (blocking).
 */
public final class DynamicHostFetcher {
    private DynamicHostFetcher() {
    }

    public static DynamicHostResponse fetch(String serverTypeName) throws Exception {
        // serverTypeName is appended to the query string as given.
        String url = new AccountUrlProvider.Builder().create().getServerUrl()
                + "api/dynamic-host?serviceName=" + serverTypeName;
        Request request = new Request.Builder().url(url).get().build();
        // try-with-resources closes the response and its body on every path.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-2xx status or a missing body gives null; connection failures throw from
            // execute().
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return new Gson().fromJson(response.body().string(), DynamicHostResponse.class);
        }
    }
}
