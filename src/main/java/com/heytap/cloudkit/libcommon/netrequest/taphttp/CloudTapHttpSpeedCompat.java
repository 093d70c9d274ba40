/*
 * Connects a CloudSpeedListener and speed settings to the speed dispatcher of the OkHttpClient
 * that HttpClientManager returns for an IO type. The dispatcher is reached only through
 * ReflectUtil calls by method name. Every public operation first resolves the client for an IO
 * type and asks it for its dispatcher, and does nothing further when either is null. Listeners are
 * wrapped in a dynamic Proxy that implements the library's SpeedListener, so the library calls the
 * proxy and the proxy forwards to dispatchSpeedListener. Download setters always target the
 * DOWNLOAD client and upload setters the UPLOAD client.
 */
package com.heytap.cloudkit.libcommon.netrequest.taphttp;

import com.heytap.cloudkit.libcommon.bean.io.CloudIOType;
import com.heytap.common.iinterface.SpeedListener;
import com.calvatro.CloudKitLog;
import com.calvatro.HttpClientManager;
import com.calvatro.ReflectUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CloudTapHttpSpeedCompat {
    private static final String TAG = "CloudTapHttpSpeedCompat";

    /**
     * Holder idiom: the JVM initializes this nested class, and with it the single instance, on the
     * first getInstance call, and class-initialization locking makes that creation happen once
     * across threads.
     */
    private static class CloudTapHttpSpeedCompatHolder {
        private static final CloudTapHttpSpeedCompat cloudTapHttpSpeedCompat = new CloudTapHttpSpeedCompat();
    }

    /**
     * Maps a proxied SpeedListener call onto the CloudSpeedListener method with the same name,
     * unboxing args[0] as the current speed and args[1] as the average. Any other method name is
     * not forwarded, and null is returned in every case.
     */
    private Object dispatchSpeedListener(CloudSpeedListener cloudSpeedListener, Method method, Object[] args) {
        if ("downSpeedCallback".equals(method.getName())) {
            cloudSpeedListener.downSpeedCallback(((Double) args[0]).doubleValue(), ((Double) args[1]).doubleValue());
        } else if ("upSpeedCallback".equals(method.getName())) {
            cloudSpeedListener.upSpeedCallback(((Double) args[0]).doubleValue(), ((Double) args[1]).doubleValue());
        }
        return null;
    }

    public static CloudTapHttpSpeedCompat getInstance() {
        return CloudTapHttpSpeedCompatHolder.cloudTapHttpSpeedCompat;
    }

    /**
     * Logs and returns null when no client exists for ioType or when the getSpeedDispatcher call
     * yields null; every caller skips its work on null.
     */
    private Object getSpeedDispatcherInstance(int ioType) {
        OkHttpClient client = HttpClientManager.getInstance().getLimitIOHttpClient(ioType);
        if (client == null) {
            CloudKitLog.warn(TAG, "getSpeedDispatcherInstance limitIOHttpClient null");
            return null;
        }
        Object speedDispatcher = ReflectUtil.invokeMethod(client, "getSpeedDispatcher", new Class[0], null);
        if (speedDispatcher != null) {
            return speedDispatcher;
        }
        CloudKitLog.error(TAG, "getSpeedDispatcherInstance limitIOHttpClient.getSpeedDispatcher() == null");
        return null;
    }

    /**
     * Returns true only when a dispatcher was found and its registerSpeedListener answered
     * Boolean.TRUE. A null answer, a missing dispatcher or any exception gives false, including a
     * ClassCastException from a non-Boolean answer.
     */
    public final boolean registerSpeedListener(int ioType, CloudSpeedListener cloudSpeedListener, int interval, TimeUnit timeUnit) {
        Boolean bool = null;
        try {
            // Proxy implementing the http library's SpeedListener that forwards callbacks to the given listener
            Object speedListenerProxy = Proxy.newProxyInstance(CloudTapHttpSpeedCompat.class.getClassLoader(), new Class[]{SpeedListener.class}, (proxy, method, args) -> {
                // Every method invoked on the proxy passes through here and is logged, not only
                // the two speed callbacks.
                CloudKitLog.debug(TAG, "invoke method:" + method);
                return CloudTapHttpSpeedCompat.this.dispatchSpeedListener(cloudSpeedListener, method, args);
            });
            // The proxy is built before the dispatcher lookup, so it is discarded unused when no
            // dispatcher exists.
            Object speedDispatcher = getSpeedDispatcherInstance(ioType);
            if (speedDispatcher != null) {
                // Integer.TYPE describes a primitive int parameter, distinct from Integer.class,
                // so the requested signature is (SpeedListener, int, TimeUnit), while the interval
                // itself is passed boxed.
                Object result = ReflectUtil.invokeMethod(speedDispatcher, "registerSpeedListener", new Class[]{SpeedListener.class, Integer.TYPE, TimeUnit.class}, new Object[]{speedListenerProxy, Integer.valueOf(interval), timeUnit});
                if (result != null) {
                    bool = (Boolean) result;
                }
                CloudKitLog.info(TAG, "registerSpeedListener returnResult:" + bool);
            }
        } catch (Exception e) {
            CloudKitLog.error(TAG, "exception " + e.getMessage());
        }
        return bool != null && bool.booleanValue();
    }

    public final void setDownSpeedLimit(double speedLimit) {
        // Double.TYPE asks for a setDownSpeedLimit(double) signature with a primitive parameter,
        // while the value is boxed for the argument array.
        Class[] parameterTypes = {Double.TYPE};
        Object[] args = {Double.valueOf(speedLimit)};
        // Download limits only reach the client returned for the DOWNLOAD IO type; if there is
        // none, the call is a no-op.
        Object speedDispatcher = getSpeedDispatcherInstance(CloudIOType.DOWNLOAD.getType());
        if (speedDispatcher != null) {
            ReflectUtil.invokeMethod(speedDispatcher, "setDownSpeedLimit", parameterTypes, args);
        }
    }

    public final void setDownSpeedUpperBound(long upperBound) {
        // Long.TYPE requests a primitive long parameter, and the bound is passed boxed as in the
        // other setters.
        Class[] parameterTypes = {Long.TYPE};
        Object[] args = {Long.valueOf(upperBound)};
        Object speedDispatcher = getSpeedDispatcherInstance(CloudIOType.DOWNLOAD.getType());
        if (speedDispatcher != null) {
            ReflectUtil.invokeMethod(speedDispatcher, "setDownSpeedUpperBound", parameterTypes, args);
        }
    }

    public final void setUpSpeedLimit(double speedLimit) {
        Class[] parameterTypes = {Double.TYPE};
        Object[] args = {Double.valueOf(speedLimit)};
        // Same pattern as the download limit, but it goes to the dispatcher of the UPLOAD client.
        Object speedDispatcher = getSpeedDispatcherInstance(CloudIOType.UPLOAD.getType());
        if (speedDispatcher != null) {
            ReflectUtil.invokeMethod(speedDispatcher, "setUpSpeedLimit", parameterTypes, args);
        }
    }

    public final void setUpSpeedUpperBound(long upperBound) {
        Class[] parameterTypes = {Long.TYPE};
        Object[] args = {Long.valueOf(upperBound)};
        Object speedDispatcher = getSpeedDispatcherInstance(CloudIOType.UPLOAD.getType());
        if (speedDispatcher != null) {
            ReflectUtil.invokeMethod(speedDispatcher, "setUpSpeedUpperBound", parameterTypes, args);
        }
    }

    /**
     * No listener is passed, so the request targets this IO type's dispatcher as a whole rather
     * than one proxy; another IO type resolves its own client and dispatcher.
     */
    public final void unregisterSpeedListener(int ioType) {
        Object speedDispatcher = getSpeedDispatcherInstance(ioType);
        if (speedDispatcher != null) {
            ReflectUtil.invokeMethod(speedDispatcher, "unregisterSpeedListener", new Class[0], null);
        }
    }
}
