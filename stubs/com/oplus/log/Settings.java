// Stand-in for the vendor log SDK's settings (com.oplus.log.Settings): the id providers callers use.
package com.oplus.log;

public class Settings {
    public interface IImeiProvider {
        String getImei();
    }

    public interface IOpenIdProvider {
        String getDuid();

        String getGuid();

        String getOuid();
    }
}
