/*
 * Declares the callback of a file transfer: onProgress reports a double progress value and
 * onFinish closes the transfer with a CloudKitError. Both name the request id, the CloudIOFile and
 * its data type, matching the arguments of ICloudSyncInterface.transferFile. Implementations
 * extend Stub and are recovered from their binder with asInterface.
 */
package com.heytap.cloudkit.libsync.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import android.os.RemoteException;

/**
 * Binder callback of one file transfer: progress, then one finish.
 * The service runs in the app's process, so a binder always resolves to its local Stub.
 */
public interface ICloudIOFileInterface extends IInterface {
    void onProgress(String requestId, CloudIOFile cloudIOFile, CloudDataType cloudDataType, double progress) throws RemoteException;

    void onFinish(String requestId, CloudIOFile cloudIOFile, CloudDataType cloudDataType, CloudKitError cloudKitError) throws RemoteException;

    abstract class Stub extends Binder implements ICloudIOFileInterface {
        private static final String DESCRIPTOR = "com.heytap.cloudkit.libsync.service.ICloudIOFileInterface";

        public Stub() {
            // attachInterface stores this object with DESCRIPTOR so queryLocalInterface returns
            // it; without this call asInterface would always give null.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local interface of the binder, or null when it serves another interface. */
        public static ICloudIOFileInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICloudIOFileInterface ? (ICloudIOFileInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
