package com.oplus.dmp.sdk.connector.impl.provider;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import com.oplus.dmp.sdk.GlobalContext;

/**
 * use ContentProvider call to perform cross-app queries
 */
public class ContentProviderCalling {
    private static final String TAG = ContentProviderCalling.class.getSimpleName();

    private ContentProviderCalling() {
    }

    /**
     * Shared by all three public variants. IllegalStateException comes only from the three checks
     * before the client is acquired; every failure after that point becomes a RemoteException.
     */
    private static Bundle callInternal(
            String authority, String method, String arg, Bundle extras)
            throws RemoteException, IllegalStateException {
        if (method == null) {
            throw new IllegalStateException("IllegalStateException: method can not be null");
        }

        Context context = GlobalContext.getContext();
        if (context == null) {
            throw new IllegalStateException("IllegalStateException: context is null");
        }

        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            throw new IllegalStateException("IllegalStateException: contentResolver is null");
        }

        // An unstable client makes a provider process crash show up as DeadObjectException instead
        // of killing this process. try-with-resources releases the client on every path.
        try (ContentProviderClient client = contentResolver
                .acquireUnstableContentProviderClient(authority)) {
            if (client == null) {
                // This is thrown inside the try, so the RemoteException catch rewraps it as
                // "remote failed: ...".
                throw new RemoteException("Acquired ContentProviderClient is null");
            }

            return client.call(method, arg, extras);
        } catch (DeadObjectException e) {
            // This catch must stay before the RemoteException catch because DeadObjectException
            // extends RemoteException.
            throw new RemoteException("provider client dead: " + e.getMessage());
        } catch (RemoteException e) {
            throw new RemoteException("remote failed: " + e.getMessage());
        } catch (Exception e) {
            // Runtime exceptions from the provider, including IllegalStateException, also end up
            // here and leave as RemoteException.
            throw new RemoteException("remote exception: " + e.getMessage());
        }
    }

    /**
     * call method with arg and extras parameters (no exceptions will be thrown, but null will be returned if exceptions occur)
     *
     * @param authority authority
     * @param method    call method
     * @param arg       call arg
     * @param extras    extras
     * @return call result
     */
    public static Bundle callSafely(String authority, String method, String arg,
            Bundle extras) {
        try {
            // Null means either a failure or a provider that returned null; the two cannot be told
            // apart.
            return callInternal(authority, method, arg, extras);
        } catch (RemoteException | IllegalStateException e) {
            String msg = String.format("call(method[%s] arg[%s]) dmp fail: %s", method, arg, e.getMessage());
            Log.e(TAG, msg);
            return null;
        }
    }

    /**
     * call method with arg and extras parameters
     *
     * @param authority authority
     * @param method    call method
     * @param arg       call arg
     * @param extras    extras
     * @return call result
     * @throws RemoteException       remote exception
     * @throws IllegalStateException illegal state exception for wrong param
     */
    public static Bundle callWithException(String authority, String method,
            String arg, Bundle extras) throws RemoteException, IllegalStateException {
        // ProviderBundleConnector passes the site path as the method and the connector method as
        // the arg.
        return callInternal(authority, method, arg, extras);
    }

    /**
     * call method with arg and extras parameters (exceptions will be thrown, and null will be returned if an IllegalStateException occurs)
     *
     * @param authority authority
     * @param method    call method
     * @param arg       call arg
     * @param extras    extras
     * @return call result
     * @throws RemoteException remote exception
     */
    public static Bundle callWithRemoteException(String authority, String method, String arg,
            Bundle extras) throws RemoteException {
        try {
            return callInternal(authority, method, arg, extras);
        } catch (IllegalStateException e) {
            String msg = String.format("call(auth[%s] method[%s] arg[%s]) fail: %s",
                    authority, method, arg, e.getMessage());
            Log.e(TAG, msg);
            return null;
        }
    }
}
