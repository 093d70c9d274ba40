/*
 * Holds a process-wide singleton that binds an application context and builds the three verifiers
 * from it. Callers must run getInstance() and then init() before isServiceAllowed, because the
 * verifiers are created only inside init. Inside the platform package itself, init also runs the
 * service-map, host and shield-state setup first. isEnabled reads ShieldStateManager directly and
 * so does not depend on init.
 */
package com.oplus.shield;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.oplus.shield.servicemaps.ServiceMapRegistry;
import com.oplus.shield.utils.HostInitializer;
import com.oplus.shield.utils.PlatformUtils;
import com.oplus.shield.utils.ShieldStateManager;
import com.oplus.shield.verify.AuthCodeVerifier;
import com.oplus.shield.verify.PolicyVerifier;
import com.oplus.shield.verify.ServiceVerifier;

public class ShieldManager {
    /**
     * Set at the start of init, so later init calls return at once even if the first call threw
     * partway through.
     */
    private volatile boolean initialized = false;
    private Context context;
    private AuthCodeVerifier authCodeVerifier;
    private ServiceVerifier serviceVerifier;
    private PolicyVerifier policyVerifier;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile ShieldManager instance;
    private ShieldManager(){

    }

    /**
     * The systemcore package takes priority, and ShieldConfig's choice is the fallback.
     */
    private String getSystemCorePackage() {
        if(PlatformUtils.isSystemCorePlatform()){
            return "com.oplus.systemcore";
        }
        return ShieldConfig.getPlatformPackage();
    }

    public static ShieldManager getInstance() {
        if(instance == null) {
            synchronized (ShieldManager.class) {
                if (instance == null) {
                    instance = new ShieldManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context ctx) {
        if (initialized) return;
        initialized = true;

        // Holds the application-level context so that a short-lived context passed in, such as an
        // Activity, is not kept for the life of the singleton.
        context = (ctx instanceof Application) ? ctx : ctx.getApplicationContext();

        // Host-side setup runs only inside the platform package itself
        if(context != null && TextUtils.equals(context.getPackageName(), getSystemCorePackage())){
            ServiceMapRegistry.initialize();
            HostInitializer.init(context);
            ShieldStateManager.getInstance().init(context);
        }
        authCodeVerifier = new AuthCodeVerifier(context);
        serviceVerifier = new ServiceVerifier(context);
        policyVerifier = new PolicyVerifier(context);
    }

    public boolean isEnabled() {
        return !ShieldStateManager.getInstance().isShieldDisabled();
    }

    public boolean isServiceAllowed(String serviceName, int transactionCode) {
        // Throws NullPointerException if init has not run, because serviceVerifier is still null.
        return serviceVerifier.verify(serviceName, transactionCode);
    }

}
