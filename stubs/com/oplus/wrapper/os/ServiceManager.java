// Stand-in for the vendor system wrapper com.oplus.wrapper.os.ServiceManager: asks Android's service manager.
package com.oplus.wrapper.os;

import android.os.IBinder;

public class ServiceManager {

    public static IBinder checkService(String name) {
        return android.os.ServiceManager.checkService(name);
    }
}
