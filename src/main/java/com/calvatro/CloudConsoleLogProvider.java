// The cloud sync SDK's console log hook (CloudConsoleLogProvider), missing from the first commit: written from its callers.
package com.calvatro;

/**
 * Where the SDK's console log lines go when the app wants them.
 */
public interface CloudConsoleLogProvider {
    /**
     * Four levels, each taking a tag and a message; the implementation decides where the lines go.
     */
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
