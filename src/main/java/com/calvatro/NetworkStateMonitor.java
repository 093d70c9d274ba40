/*
 * Singleton ConnectivityManager callback that keeps one coarse state code: -1 unknown, 0 none, 1
 * Wi-Fi, 5 mobile. The first getNetworkState call fills the code with a one-off query. After
 * registerNetworkListener, capability and loss callbacks update it from a map of validated
 * networks. Each update notifies registered listeners of changes and of reconnection from 0.
 */
package com.calvatro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkStateMonitor extends ConnectivityManager.NetworkCallback {
    private static volatile NetworkStateMonitor sInstance;
    /**
     * Copy-on-write, so listeners can be added while updateNetworkState is iterating.
     */
    private final List<NetworkChangeListener> listeners = new CopyOnWriteArrayList();
    /**
     * -1 means not yet known. A failed query also returns -1, which makes the next getNetworkState
     * query again.
     */
    private volatile int networkState = -1;
    /**
     * Each validated Wi-Fi or mobile network mapped to its code; onLost uses this map to work out
     * the state that remains.
     */
    private final Map<Network, Integer> validatedNetworks = new ConcurrentHashMap<>();

    public interface NetworkChangeListener {
        void onNetChange(int state);

        void onNetConnected();
    }

    private NetworkStateMonitor() {
    }

    /**
     * The query runs only while the state is -1; once the callbacks have set a value, the cached
     * code is returned.
     */
    private int getCachedNetworkState(Context context) {
        if (this.networkState == -1) {
            synchronized (this) {
                if (this.networkState == -1) {
                    this.networkState = queryNetworkState(context);
                }
            }
        }
        return this.networkState;
    }

    public static int getNetworkState(Context context) {
        return getInstance().getCachedNetworkState(context);
    }

    /**
     * Returns 0 if the service, the active network info or its availability is missing. Otherwise
     * it returns 1 if the Wi-Fi network info is connected or connecting, and 5 if not, whatever
     * the active network's type. The isConnected value is only logged.
     */
    private static int queryNetworkState(Context context) {
        int networkStateImpl;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            CloudKitLog.debug("CloudNetStateUtil", "getNetworkStateImpl NETWORK_NONE0");
            return 0;
        }
        try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                CloudKitLog.debug("CloudNetStateUtil", "getNetworkStateImpl activeNetInfo isAvailable:" + activeNetworkInfo.isAvailable() + ", isConnected:" + activeNetworkInfo.isConnected());
            }
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                CloudKitLog.debug("CloudNetStateUtil", "getNetworkStateImpl NETWORK_NONE1 activeNetInfo:" + activeNetworkInfo);
                networkStateImpl = 0;
            } else {
                boolean isConnected = NetworkInfo.State.CONNECTED == activeNetworkInfo.getState();
                CloudKitLog.debug("CloudNetStateUtil", "getNetworkStateImpl isConnected:" + isConnected + ", activeNetInfo.getType:" + activeNetworkInfo.getType());
                // Type 1 is ConnectivityManager.TYPE_WIFI.
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
                boolean wifiActive = false;
                if (networkInfo != null) {
                    NetworkInfo.State state = networkInfo.getState();
                    if (NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state) {
                        wifiActive = true;
                    }
                }
                networkStateImpl = wifiActive ? 1 : 5;
            }
            return networkStateImpl;
        } catch (Exception e) {
            CloudKitLog.error("CloudNetStateUtil", "getNetworkStateImpl");
            return -1;
        }
    }

    /**
     * Until this has been called, no callbacks arrive and the state stays at the value from the
     * first query.
     */
    public static void registerNetworkListener(Context context) {
        CloudKitLog.info("CloudNetStateUtil", "registerNetworkStateReceiver");
        NetworkRequest request = new NetworkRequest.Builder().build();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            try {
                connectivityManager.registerNetworkCallback(request, getInstance());
            } catch (Exception e) {
                CloudKitLog.error("CloudNetStateUtil", "registerNetworkStateReceiver failed " + e.getMessage());
            }
        }
    }

    public static void addListener(NetworkChangeListener networkChangeListener) {
        getInstance().addListenerInstance(networkChangeListener);
    }

    private void addListenerInstance(NetworkChangeListener networkChangeListener) {
        // A listener added twice is stored twice and notified twice.
        this.listeners.add(networkChangeListener);
    }

    public static NetworkStateMonitor getInstance() {
        if (sInstance == null) {
            synchronized (NetworkStateMonitor.class) {
                if (sInstance == null) {
                    sInstance = new NetworkStateMonitor();
                }
            }
        }
        return sInstance;
    }

    /**
     * preNetworkState and currentState both hold the previous value. Examples: 0→1 fires
     * onNetChange and onNetConnected; 1→5 fires only onNetChange; -1→1 fires nothing, because an
     * unknown start counts as neither a change nor a reconnection; the same value twice fires
     * nothing. isNetDisConnected is only logged.
     */
    private synchronized void updateNetworkState(int newState) {
        int preNetworkState = this.networkState;
        int currentState = this.networkState;
        boolean isNetChange = false;
        boolean isNetConnected = currentState == 0 && newState > 0;
        boolean isNetDisConnected = this.networkState > 0 && newState <= 0;
        if (this.networkState != -1 && this.networkState != newState) {
            isNetChange = true;
        }
        this.networkState = newState;
        CloudKitLog.info("CloudNetStateUtil", "threadId:" + Thread.currentThread().getId() + ", refreshNetStateInfoImpl preNetworkState:" + preNetworkState + " currentNetworkState:" + this.networkState + ", isNetConnected:" + isNetConnected + ", isNetDisConnected:" + isNetDisConnected + ", isNetChange:" + isNetChange);
        for (NetworkChangeListener networkChangeListener : this.listeners) {
            if (networkChangeListener != null) {
                if (isNetChange) {
                    networkChangeListener.onNetChange(this.networkState);
                }
                if (isNetConnected) {
                    networkChangeListener.onNetConnected();
                }
            }
        }
    }

    public boolean isNetworkNone() {
        return this.networkState == 0;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        // Capability 16 is NET_CAPABILITY_VALIDATED; transport 1 is Wi-Fi and transport 0 is
        // cellular. Validated networks with other transports are logged but never stored.
        if (networkCapabilities.hasCapability(16)) {
            if (networkCapabilities.hasTransport(1)) {
                CloudKitLog.debug("CloudNetStateUtil", "onCapabilitiesChanged: wifi");
                this.validatedNetworks.put(network, 1);
                updateNetworkState(1);
            } else if (networkCapabilities.hasTransport(0)) {
                CloudKitLog.debug("CloudNetStateUtil", "onCapabilitiesChanged: mobile");
                this.validatedNetworks.put(network, 5);
                updateNetworkState(5);
            } else {
                CloudKitLog.info("CloudNetStateUtil", "onCapabilitiesChanged: other");
            }
        } else {
            // A network that loses validation stays in the map until onLost removes it.
            CloudKitLog.info("CloudNetStateUtil", "onCapabilitiesChanged: none ");
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onLost(Network network) {
        super.onLost(network);
        CloudKitLog.debug("CloudNetStateUtil", "onLost network");
        // State falls to 0 only when no validated network remains; a later capabilities change sets it again.
        this.validatedNetworks.remove(network);
        // Wi-Fi takes priority. Example: with Wi-Fi A (1) and cellular B (5) both validated,
        // losing A leaves {B: 5}, so the state becomes 5.
        updateNetworkState(this.validatedNetworks.containsValue(1) ? 1 : (this.validatedNetworks.isEmpty() ? 0 : 5));
    }
}
