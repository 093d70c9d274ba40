package com.oplus.dmp.sdk.connector.impl.provider;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import com.oplus.dmp.sdk.GlobalContext;

/**
 * use ContentProvider to perform cross-app queries
 */
public class ContentProviderQuery {
    private static final String TAG = ContentProviderQuery.class.getSimpleName();

    private ContentProviderQuery() {
    }

    /**
     * Same contract as ContentProviderCalling: IllegalStateException comes only from the checks
     * before the client is acquired, and everything after that becomes a RemoteException.
     */
    private static Cursor queryInternal(Uri uri, String[] projection, Bundle queryArgs)
            throws RemoteException, IllegalStateException {
        if (uri == null) {
            throw new IllegalStateException("IllegalStateException: uri can not be null");
        }

        Context context = GlobalContext.getContext();
        if (context == null) {
            throw new IllegalStateException("IllegalStateException: context is null");
        }

        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            throw new IllegalStateException("IllegalStateException: contentResolver is null");
        }

        // An unstable client keeps a provider process crash from killing this process. The client
        // is released on return, and the caller owns the returned cursor and must close it.
        try (ContentProviderClient client = contentResolver.acquireUnstableContentProviderClient(
                uri)) {
            if (client == null) {
                throw new RemoteException("Acquired ContentProviderClient is null");
            }

            // No CancellationSignal is passed, so the query cannot be cancelled from here.
            // queryArgs carries the selection and sort in Bundle form.
            return client.query(uri, projection, queryArgs, null);
        } catch (DeadObjectException e) {
            // This catch must stay before the RemoteException catch because DeadObjectException
            // extends RemoteException.
            throw new RemoteException("provider client dead: " + e.getMessage());
        } catch (RemoteException e) {
            throw new RemoteException("remote failed: " + e.getMessage());
        } catch (Exception e) {
            // Runtime exceptions, including IllegalStateException raised by the provider, are
            // reported as RemoteException.
            throw new RemoteException("remote exception: " + e.getMessage());
        }
    }

    /**
     * query method with queryArgs (no exceptions will be thrown, but null will be returned if exceptions occur)
     *
     * @param uri       the target uri
     * @param queryArgs query args
     * @return query result
     */
    public static Cursor querySafely(Uri uri, Bundle queryArgs) {
        try {
            // A null projection asks the provider for all columns.
            return queryInternal(uri, null, queryArgs);
        } catch (RemoteException | IllegalStateException e) {
            String msg = String.format("query(uri[%s]) dmp fail: %s", uri, e.getMessage());
            Log.e(TAG, msg);
            // Null covers both failures and a provider that returned no cursor.
            return null;
        }
    }

    /**
     * query method with projection and queryArgs (no exceptions will be thrown, but null will be returned if exceptions occur)
     *
     * @param uri        the target uri
     * @param projection projection
     * @param queryArgs  query args
     * @return query result
     */
    public static Cursor querySafely(Uri uri, String[] projection, Bundle queryArgs) {
        try {
            return queryInternal(uri, projection, queryArgs);
        } catch (RemoteException | IllegalStateException e) {
            String msg = String.format("query(uri[%s]) dmp fail: %s", uri, e.getMessage());
            Log.e(TAG, msg);
            return null;
        }
    }

    /**
     * query method with projection and queryArgs (exceptions will be thrown)
     *
     * @param uri        the target uri
     * @param projection projection
     * @param queryArgs  query args
     * @return query result
     * @throws RemoteException       remote exception
     * @throws IllegalStateException illegal state exception for wrong param
     */
    public static Cursor queryWithException(Uri uri, String[] projection, Bundle queryArgs)
            throws RemoteException, IllegalStateException {
        // ProviderCursorConnector uses this variant, so Connections can map both exception types
        // to their own codes.
        return queryInternal(uri, projection, queryArgs);
    }

    /**
     * query method with projection and queryArgs (exceptions will be thrown, and null will be returned if an IllegalStateException occurs)
     *
     * @param uri        the target uri
     * @param projection projection
     * @param queryArgs  query args
     * @return query result
     * @throws RemoteException       remote exception
     */
    public static Cursor queryWithRemoteException(Uri uri, String[] projection,
            Bundle queryArgs)
            throws RemoteException {
        // Only local precondition failures become null here; remote failures still propagate.
        try {
            return queryInternal(uri, projection, queryArgs);
        } catch (IllegalStateException e) {
            String msg = String.format("query(uri[%s]) fail: %s", uri, e.getMessage());
            Log.e(TAG, msg);
            return null;
        }
    }
}
