/*
 * Declares the single answer to a transfer-file query: onResult delivers the request id, a
 * CloudKitError and the list of CloudIOFile found, all at once rather than one file per call.
 * Implementations extend Stub, whose constructor registers them under DESCRIPTOR, so asInterface
 * returns that same object from its binder.
 */
package com.heytap.cloudkit.libsync.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import java.util.List;
import android.os.RemoteException;

/**
 * Binder callback with the transfer files found by a query.
 * The service runs in the app's process, so a binder always resolves to its local Stub.
 */
public interface ICloudQueryIOInterface extends IInterface {
    void onResult(String requestId, CloudKitError cloudKitError, List<CloudIOFile> cloudIOFiles) throws RemoteException;

    abstract class Stub extends Binder implements ICloudQueryIOInterface {
        private static final String DESCRIPTOR = "com.heytap.cloudkit.libsync.service.ICloudQueryIOInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local interface of the binder, or null when it serves another interface. */
        public static ICloudQueryIOInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICloudQueryIOInterface ? (ICloudQueryIOInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so the binder and the interface are one object.
            return this;
        }
    }
}
