/*
 * Two Retrofit POST calls that differ only in path. Both carry timestamp, offset, package name and
 * sign as query parameters, and the list of log strings as the request body, encoded by the
 * Retrofit converter. The paths have no leading slash, so they resolve under the base URL's path.
 */
package com.calvatro;

import com.platform.account.net.netrequest.uc.CoreResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Upload of the account SDK's trace chains (one JSON string a chain).
 */
public interface LogUploadApi {
    @POST("api/sdk-log/upload")
    Call<CoreResponse<Object>> uploadLog(@Query("timestamp") long timestamp, @Query("offset") int offset,
                                         @Query("pkgName") String pkgName, @Query("sign") String sign,
                                         @Body List<String> logs);

    @POST("api/sdk-log/open/upload")
    Call<CoreResponse<Object>> uploadLogWithOpen(@Query("timestamp") long timestamp, @Query("offset") int offset,
                                                 @Query("pkgName") String pkgName, @Query("sign") String sign,
                                                 @Body List<String> logs);
}
