// Stand-in for the vendor log SDK's line logger (com.oplus.log.ISimpleLog), no registry serves it.
package com.oplus.log;

public interface ISimpleLog {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
