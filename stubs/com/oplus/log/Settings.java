// Stand-in for the vendor log SDK's settings (com.oplus.log.Settings): only the open-id provider callers use.
package com.oplus.log;

public class Settings {
    public interface IOpenIdProvider {
        String getDuid();

        String getGuid();

        String getOuid();
    }
}
