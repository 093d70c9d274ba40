/*
 * Declares the two ways a metadata backup ends: onSuccess with a result file URI string, or
 * onError with a CloudKitError. Each repeats the module, zone and data type of the backup it ends.
 * Implementations extend Stub, which registers itself under DESCRIPTOR so asInterface hands back
 * the same object from its binder.
 */
package com.heytap.cloudkit.libsync.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import android.os.RemoteException;

/**
 * Binder callback of a metadata backup; the records answered are in the result file.
 * The service runs in the app's process, so a binder always resolves to its local Stub.
 */
public interface ICloudBackupMetaDataInterface extends IInterface {
    void onSuccess(String module, String zone, String resultFileUri, CloudDataType cloudDataType) throws RemoteException;

    void onError(String module, String zone, CloudKitError cloudKitError, CloudDataType cloudDataType) throws RemoteException;

    abstract class Stub extends Binder implements ICloudBackupMetaDataInterface {
        /**
         * attachInterface and queryLocalInterface must see this same string, or asInterface
         * returns null.
         */
        private static final String DESCRIPTOR = "com.heytap.cloudkit.libsync.service.ICloudBackupMetaDataInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local interface of the binder, or null when it serves another interface. */
        public static ICloudBackupMetaDataInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICloudBackupMetaDataInterface ? (ICloudBackupMetaDataInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
