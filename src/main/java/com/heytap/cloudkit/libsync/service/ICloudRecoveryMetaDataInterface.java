/*
 * Lets one process send metadata-recovery results back to another over Android Binder, reporting
 * either a success with paging fields or an error for a module and zone. A caller gets an
 * implementation from Stub.asInterface: in the same process that is the local Stub itself,
 * otherwise a Proxy that writes the arguments into a Parcel and sends them one-way. On the
 * receiving side Stub.onTransact reads the arguments back in exactly the order the Proxy wrote
 * them and calls the concrete onSuccess or onError. When a one-way send reports failure, the Proxy
 * hands the call to a process-wide fallback set through setDefaultImpl.
 */
package com.heytap.cloudkit.libsync.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

public interface ICloudRecoveryMetaDataInterface extends IInterface {
    void onError(String module, String zone, CloudKitError cloudKitError, CloudDataType cloudDataType) throws RemoteException;

    void onSuccess(String module, String zone, String metaData, CloudDataType cloudDataType, boolean hasMore, long total, long count) throws RemoteException;

    /**
     * Receivers subclass this and implement the two callbacks; the constructor registers the
     * object under DESCRIPTOR so that queryLocalInterface finds it within the same process.
     */
    abstract class Stub extends Binder implements ICloudRecoveryMetaDataInterface {
        /**
         * Written as the first item of every outgoing Parcel and checked by enforceInterface on
         * receipt, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.heytap.cloudkit.libsync.service.ICloudRecoveryMetaDataInterface";
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onSuccess = 1;

        /**
         * Client-side wrapper around a remote binder; every call only packs arguments and sends
         * them, with no reply to read.
         */
        private static class Proxy implements ICloudRecoveryMetaDataInterface {
            /**
             * Static and shared by all Proxy instances; it is set at most once through
             * Stub.setDefaultImpl and used only when transact returns false.
             */
            public static ICloudRecoveryMetaDataInterface sDefaultImpl;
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
            public void onSuccess(String module, String zone, String metaData, CloudDataType cloudDataType, boolean hasMore, long total, long count) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(module);
                    data.writeString(zone);
                    data.writeString(metaData);
                    // A leading 1 or 0 marks whether a CloudDataType follows, so the receiver can
                    // tell null apart from a real value before reading any fields.
                    if (cloudDataType != null) {
                        data.writeInt(1);
                        cloudDataType.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Parcel has no boolean write here, so hasMore goes as 1 or 0 and is read back
                    // as readInt() != 0.
                    data.writeInt(hasMore ? 1 : 0);
                    data.writeLong(total);
                    data.writeLong(count);
                    // Flag 1 makes the call one-way, so no reply Parcel is passed and the caller
                    // does not wait for the receiver to finish. Only when transact returns false
                    // does the call go to the default implementation, and nothing is sent twice.
                    if (!this.mRemote.transact(1, data, null, 1)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().onSuccess(module, zone, metaData, cloudDataType, hasMore, total, count);
                            return;
                        }
                    }
                } finally {
                    // Runs on the early return and on an exception too, so the pooled Parcel is
                    // always given back.
                    data.recycle();
                }
            }

            @Override
            public void onError(String module, String zone, CloudKitError cloudKitError, CloudDataType cloudDataType) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(module);
                    data.writeString(zone);
                    // The error and the data type each get their own 1/0 marker, so either one may
                    // be null on its own.
                    if (cloudKitError != null) {
                        data.writeInt(1);
                        cloudKitError.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (cloudDataType != null) {
                        data.writeInt(1);
                        cloudDataType.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(2, data, null, 1)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().onError(module, zone, cloudKitError, cloudDataType);
                            return;
                        }
                    }
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object when it implements this interface.
         * Any other binder is wrapped in a new Proxy without a remote check at this point.
         */
        public static ICloudRecoveryMetaDataInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ICloudRecoveryMetaDataInterface)) {
                return new Proxy(binder);
            }
            return (ICloudRecoveryMetaDataInterface) queryLocalInterface;
        }

        public static ICloudRecoveryMetaDataInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A second call throws even when its argument is null, because the check for an existing
         * value comes first. A null argument on the first call returns false and leaves the
         * fallback unset.
         */
        public static boolean setDefaultImpl(ICloudRecoveryMetaDataInterface iCloudRecoveryMetaDataInterface) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iCloudRecoveryMetaDataInterface != null) {
                Proxy.sDefaultImpl = iCloudRecoveryMetaDataInterface;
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
            // Code 1 unpacks onSuccess and code 2 unpacks onError. This code answers the
            // descriptor query by writing DESCRIPTOR into the reply; every other code goes to
            // Binder's default handling.
            if (code != 1) {
                if (code != 2) {
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the reads run module, zone, error
                // marker and error, then type marker and type, which matches the Proxy's write
                // order.
                onError(data.readString(), data.readString(), data.readInt() != 0 ? CloudKitError.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? CloudDataType.CREATOR.createFromParcel(data) : null);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // The readInt after the optional CloudDataType is the hasMore flag, and the two
            // readLong calls give total and then count, in the order the Proxy wrote them.
            onSuccess(data.readString(), data.readString(), data.readString(), data.readInt() != 0 ? CloudDataType.CREATOR.createFromParcel(data) : null, data.readInt() != 0, data.readLong(), data.readLong());
            return true;
        }
    }

    /**
     * A no-op implementation with no binder behind it; its callbacks discard everything.
     */
    class Default implements ICloudRecoveryMetaDataInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onError(String module, String zone, CloudKitError cloudKitError, CloudDataType cloudDataType) throws RemoteException {
        }

        @Override
        public void onSuccess(String module, String zone, String metaData, CloudDataType cloudDataType, boolean hasMore, long total, long count) throws RemoteException {
        }
    }
}
