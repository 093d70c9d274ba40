/*
 * Runs a Retrofit call synchronously and returns a CloudBaseResponse in every case it catches.
 * HTTP errors, a null body, server error codes and exceptions all become code and errmsg values
 * instead of thrown exceptions. On a server success, a non-empty mgc from the response is handed
 * to CloudMgcManager. Error codes come from three sources: the HTTP status, the server's body
 * code, or the negative CloudProxyRspError values returned by CloudNetworkException.
 */
package com.heytap.cloudkit.libcommon.netrequest;

import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import retrofit2.Call;
import com.calvatro.CloudKitLog;
import com.calvatro.CloudMgcManager;
import retrofit2.Response;

public class CloudHttpProxy {
  private static final String TAG = "CloudHttpProxy";
  /**
   * Blocks the calling thread, because call.execute is synchronous.
   */
  public static <T> CloudBaseResponse<T> execute(Call<CloudBaseResponse<T>> call) {
    try {
      Response<CloudBaseResponse<T>> execute = call.execute();
      // A non-200 HTTP status such as 503 becomes code 503 with errmsg "HTTP_STATUS code:503, msg
      // <reason>", and the body is not read.
      if (CloudHttpStatusCode.HTTP_OK != execute.code()) {
        CloudBaseResponse<T> cloudBaseResponse = new CloudBaseResponse<>();
        cloudBaseResponse.code = execute.code();
        cloudBaseResponse.errmsg = String.format("HTTP_STATUS code:%s, msg %s", execute.code(), execute.message());
        return cloudBaseResponse;
      }
      CloudBaseResponse<T> response = execute.body();
      if (response == null) {
        CloudBaseResponse<T> cloudBaseResponse2 = new CloudBaseResponse<>();
        cloudBaseResponse2.code = CloudProxyRspError.RSP_NULL.getError();
        cloudBaseResponse2.errmsg = "response is null";
        return cloudBaseResponse2;
      } else if (response.code != 200) {
        response.errmsg = String.format("ServerError code:%s, msg %s", response.code, response.errmsg);
        return response;
      } else {
        String mgc = response.mgc;
        // The stored mgc is replaced only by a non-empty value. An empty one only logs a warning
        // and the response is still returned.
        if (!TextUtils.isEmpty(mgc)) {
          CloudMgcManager.setMgc(mgc);
        } else {
          CloudKitLog.warn(TAG, "execute rsp mgc is empty");
        }
        return response;
      }
    } catch (Exception e) {
      CloudBaseResponse<T> cloudBaseResponse3 = new CloudBaseResponse<>();
      CloudKitLog.error(TAG, "send exception msg: " + e.getMessage());
      // CloudNetworkException chooses between NETWORK_ERROR (-5) and EXCEPTION (-4) from the
      // network state and the exception type.
      cloudBaseResponse3.code = CloudNetworkException.doException(e);
      cloudBaseResponse3.errmsg = "request is exception msg:" + e.getMessage();
      return cloudBaseResponse3;
    }
  }
  public enum CloudProxyRspError {
    /**
     * These errors use negative codes, so they cannot collide with the positive HTTP and server
     * codes that also end up in CloudBaseResponse.code.
     */
    RSP_NULL(-1), RSP_DATA_NULL(-2), STOP(-3), EXCEPTION(-4), NETWORK_ERROR(-5);
    private final int error;
    private CloudProxyRspError(int errcode){
      this.error = errcode;
    }
    public int getError() {
      return this.error;
    }
  }
}
