/*
 * Declares the callback that hands back the outcome of a cloud space application as one onResult
 * call carrying a request id and a CloudApplySpaceResult. Implementations extend Stub, whose
 * constructor registers the object under DESCRIPTOR. asInterface later finds that same object
 * through queryLocalInterface, so a call on it is an ordinary Java call on the caller's thread.
 */
package com.heytap.cloudkit.libsync.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import com.heytap.cloudkit.libsync.bean.CloudApplySpaceResult;
import android.os.RemoteException;

/**
 * Binder callback with the result of a cloud space application.
 * The service runs in the app's process, so a binder always resolves to its local Stub.
 */
public interface ICloudApplySpaceInterface extends IInterface {
    void onResult(String requestId, CloudApplySpaceResult cloudApplySpaceResult) throws RemoteException;

    abstract class Stub extends Binder implements ICloudApplySpaceInterface {
        private static final String DESCRIPTOR = "com.heytap.cloudkit.libsync.service.ICloudApplySpaceInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local interface of the binder, or null when it serves another interface. */
        public static ICloudApplySpaceInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process answers queryLocalInterface with null, so asInterface
            // gives null for it too.
            return local instanceof ICloudApplySpaceInterface ? (ICloudApplySpaceInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
