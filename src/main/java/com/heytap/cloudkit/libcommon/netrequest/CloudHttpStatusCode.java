/*
 * Named integer constants for the values compared against CloudBaseResponse.code. They mix
 * standard HTTP status numbers (200, 301, 400, 500, 503) with server-defined codes in the 9xxx,
 * 1xxx and 100xxx ranges and a few small values such as 222, 233 and 239. BizFocusServerCode
 * groups a second set the same way. Both classes have private constructors, so they are used only
 * through their static fields.
 */
package com.heytap.cloudkit.libcommon.netrequest;


public class CloudHttpStatusCode {
  /**
   * CloudHttpProxy puts both non-200 HTTP statuses and non-200 body codes into the same code
   * field. A value such as 407 or 412 therefore looks the same whether it came from the HTTP layer
   * or from the server body.
   */
  public static final int HTTP_ACCOUNT_EXPIRE_ERROR = 407;
  public static final int HTTP_CLIENT_CLOUD_ACCOUNT_DISABLED = 100007;
  public static final int HTTP_CLIENT_CLOUD_DEVICE_DISABLED = 100008;
  public static final int HTTP_CLIENT_CLOUD_SWITCH_CLOSE = 100006;
  public static final int HTTP_DATA_ERROR = 233;
  public static final int HTTP_FAIL_VERIFY_TRANSPARENT = 9412;
  public static final int HTTP_FILE_APPLY_EXPIRE = 9452;
  public static final int HTTP_ILLEGAL_PUBLIC_KEY = 222;
  public static final int HTTP_IO_COMPLETE_SPACE_EXPIRE = 9532;
  public static final int HTTP_IO_ROUTE_EXPIRE = 9511;
  public static final int HTTP_IO_SPEED_DOWN = 239;
  public static final int HTTP_MD5_NOT_MATCH = 9405;
  public static final int HTTP_MISSING_PARAMS = 400;
  public static final int HTTP_MISSING_SLICES = 9549;
  /**
   * CloudHttpProxy compares the HTTP status against this constant, but compares the body code
   * against the literal 200.
   */
  public static final int HTTP_OK = 200;
  public static final int HTTP_REDIRECT = 301;
  public static final int HTTP_SERVER_ERROR = 500;
  public static final int HTTP_SERVER_INVALID_RUNTIME_ENV = 406;
  public static final int HTTP_SERVER_LIMIT_IN_DELAY = 100002;
  public static final int HTTP_SERVER_LIMIT_QPS = 100000;
  public static final int HTTP_SERVER_TIMEOUT = 408;
  public static final int HTTP_SERVICE_UNAVAILABLE = 503;
  public static final int HTTP_SIGN_ERROR = 402;
  public static final int HTTP_SWITCH_CLOSE = 412;
  public static final int HTTP_UNAUTHORZID_RECOURSE = 401;
  public static final int HTTP_UNINIT_CLOUD = 428;
  public static final int HTTP_UPLOAD_EXPIRE = 9539;
  private CloudHttpStatusCode() {
  }
  /**
   * Holds further server codes under the same no-instance pattern. Some reuse HTTP numbers (403,
   * 410, 423, 429), and 9500 and 9504 sit in the same 9xxx range as the IO codes above.
   */
  public static class BizFocusServerCode {
    public static final int HTTP_CLIENT_CLOUD_SHUT_DOWN = 100005;
    public static final int HTTP_CLIENT_NOT_ACCEPT_CTA = 100004;
    public static final int HTTP_CLIENT_NOT_LOGIN_IN = 100003;
    public static final int HTTP_DATA_COLD_STANDBY = 423;
    public static final int HTTP_FORBID_CLOUD = 410;
    public static final int HTTP_INVALID_USER_TOKEN = 403;
    public static final int HTTP_IO_SAVE_FILE_ERROR = 9521;
    public static final int HTTP_IO_SERVER_ERROR = 9500;
    public static final int HTTP_IO_SERVER_TIMEOUT = 9504;
    public static final int HTTP_METADATA_INNER_ERROR = 1002;
    public static final int HTTP_METADATA_LIMIT_ERROR = 1001;
    public static final int HTTP_METADATA_MIGRATION_ERROR = 1003;
    public static final int HTTP_NO_CLOUD_SPACE = 9530;
    public static final int HTTP_RECORD_FILE_UPLOAD_EXPIRED = 1108;
    public static final int HTTP_RECORD_NEED_FETCH = 1202;
    public static final int HTTP_REQUEST_TOO_FREQUENT = 429;
    public static final int HTTP_SERVER_LIMIT_DURATION = 100001;
    private BizFocusServerCode() {
    }
  }
}
