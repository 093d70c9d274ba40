/*
 * Declares logging calls to initialise, toggle debug, write, flush, open by date, and register a
 * protocol-status callback.
 */
package com.calvatro;

public interface LoganApi {
    void logan_init(String path, String utDir, int maxFile, String prjKey, String iv);
    void  logan_debug(boolean debug);
    void  logan_write(int level, String tag, long lineNum, String maxLen, long timestamp);
    void  logan_flush();
    void  setOnLoganProtocolStatus(OnLoganProtocolStatus cb);
    void  logan_open(String date);
}
