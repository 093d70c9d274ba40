/*
 * Carries a single cloud-space result from one process to another over Binder. Stub.asInterface
 * returns the local Stub within the same process, and otherwise a Proxy that packs the optional
 * CloudSpaceInfo into a Parcel and sends it one-way. Stub.onTransact unpacks it and calls
 * onResult. If sending fails, the Proxy uses a process-wide fallback set through setDefaultImpl.
 */
package com.heytap.cloudkit.libsync.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICloudSpaceInfoInterface extends IInterface {
    void onResult(CloudSpaceInfo cloudSpaceInfo) throws RemoteException;

    abstract class Stub extends Binder implements ICloudSpaceInfoInterface {
        /**
         * Must be identical on both ends; enforceInterface rejects a Parcel whose token differs.
         */
        private static final String DESCRIPTOR = "com.heytap.cloudkit.libsync.service.ICloudSpaceInfoInterface";
        static final int TRANSACTION_onResult = 1;

        private static class Proxy implements ICloudSpaceInfoInterface {
            /**
             * Shared by all Proxy instances and can be set only once; it is consulted only when
             * transact returns false.
             */
            public static ICloudSpaceInfoInterface sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onResult(CloudSpaceInfo cloudSpaceInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The 1/0 marker lets a null result cross the process boundary and come back
                    // as null, which CloudInfoQueryUtil relies on to report failures.
                    if (cloudSpaceInfo != null) {
                        data.writeInt(1);
                        cloudSpaceInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way call (flag 1) with no reply Parcel, so onResult does not wait for
                    // the receiver and cannot return anything to the caller.
                    if (!this.mRemote.transact(1, data, null, 1)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().onResult(cloudSpaceInfo);
                            return;
                        }
                    }
                } finally {
                    // The Parcel is recycled on every path, including the fallback return.
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICloudSpaceInfoInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A binder whose local interface is missing or of another type is always wrapped in a
            // Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ICloudSpaceInfoInterface)) {
                return new Proxy(binder);
            }
            return (ICloudSpaceInfoInterface) queryLocalInterface;
        }

        public static ICloudSpaceInfoInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Throws on any second call, even with a null argument; a null on the first call returns
         * false and leaves nothing stored.
         */
        public static boolean setDefaultImpl(ICloudSpaceInfoInterface iCloudSpaceInfoInterface) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iCloudSpaceInfoInterface != null) {
                Proxy.sDefaultImpl = iCloudSpaceInfoInterface;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is the only callback. The descriptor-query code writes DESCRIPTOR into the
            // reply, and anything else goes to the Binder superclass.
            if (code != 1) {
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // Reads the marker first and builds a CloudSpaceInfo only when it is nonzero,
            // mirroring the Proxy's write.
            onResult(data.readInt() != 0 ? CloudSpaceInfo.CREATOR.createFromParcel(data) : null);
            return true;
        }
    }

    /**
     * A no-op implementation whose asBinder returns null.
     */
    class Default implements ICloudSpaceInfoInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onResult(CloudSpaceInfo cloudSpaceInfo) throws RemoteException {
        }
    }
}
