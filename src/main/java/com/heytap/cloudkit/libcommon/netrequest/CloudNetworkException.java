/*
 * Maps a failure to one of two CloudHttpProxy error codes: NETWORK_ERROR (-5) or EXCEPTION (-4).
 * The network monitor is checked first, so with no network every throwable counts as a network
 * error. Otherwise the throwable's type and message decide, and an UnknownHostException also
 * clears the stored function scope.
 */
package com.heytap.cloudkit.libcommon.netrequest;

import com.calvatro.CloudKitLog;
import com.calvatro.CloudSpManager;
import com.calvatro.NetworkStateMonitor;

import java.io.IOException;
import java.net.UnknownHostException;

public class CloudNetworkException {
  private static final String TAG = "CloudNetworkException";
  public static int doException(Throwable throwable) {
    int error;
    if (NetworkStateMonitor.getInstance().isNetworkNone()) {
      CloudKitLog.error(TAG, "network is disConnected");
      error = CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError();
    } else {
      // UnknownHostException is a kind of IOException, so after clearing the scope it carries on
      // into the IOException branch below and usually gives -5.
      if (throwable instanceof UnknownHostException) {
        CloudKitLog.error(TAG, "--------->UnknownHostException:" + throwable.getMessage());
        CloudSpManager.getInstance().setFunctionScope(null);
      }
      if (throwable instanceof IOException) {
        CloudKitLog.error(TAG, "--------->IOException:" + throwable.getMessage());
        // Any IOException gives -5 unless its message contains "Canceled". A
        // SocketTimeoutException gives -5, while an IOException with message "Canceled" gives -4.
        error = isCancel(throwable)? CloudHttpProxy.CloudProxyRspError.EXCEPTION.getError(): CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError();
      } else {
        CloudKitLog.error(TAG, "send exception msg: " + throwable);
        // An IllegalStateException whose message contains "closed" gives -5. Every other non-IO
        // throwable, including one with a null message, gives -4.
        if ((throwable instanceof IllegalStateException) && throwable.getMessage() != null && throwable.getMessage().contains("closed")) {
          error = CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError();
        } else {
          error = CloudHttpProxy.CloudProxyRspError.EXCEPTION.getError();
        }
      }
    }
    return error;
  }
  private static boolean isCancel(Throwable throwable) {
    // A case-sensitive substring test, so "canceled" in lower case does not match.
    return throwable.getMessage() != null && throwable.getMessage().contains("Canceled");
  }
  /**
   * Runs the full doException, so it also logs and can clear the function scope as a side effect.
   */
  public static boolean isNetworkException(Exception e) {
    return doException(e) == CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError();
  }
}
