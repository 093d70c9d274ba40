// The account network library's log sink (Logger), missing from the first commit: written from its caller LogUtils.
package com.oplus.account.netrequest.mgr;

/**
 * An implementation receives each log line as a tag and a message string.
 */
public interface Logger {
    void i(String tag, String msg);

    void e(String tag, String msg);
}
