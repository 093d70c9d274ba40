/*
 * Binder interface with one call, onResult, which carries a result code, a message and an optional
 * Bundle from a remote service back to this app. asInterface returns the local Stub when caller
 * and binder share a process and otherwise wraps the binder in Proxy. Proxy and Stub.onTransact
 * must write and read the fields in the same order: interface token, code, message, null flag,
 * then the bundle.
 */
package com.oplus.dmp.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the search engine's ability service answers an
 * {@link IDMPService#apiCall(String, Bundle, IApiCallback)}; the Java form of its AIDL interface.
 */
public interface IApiCallback extends IInterface {
    String DESCRIPTOR = "com.oplus.dmp.sdk.IApiCallback";

    void onResult(int code, String message, Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements IApiCallback {
        /**
         * The only transaction code, shared by Proxy and onTransact.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering under DESCRIPTOR lets asInterface return this object directly instead of
            // a proxy within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IApiCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IApiCallback) {
                return (IApiCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onResult) {
                // Throws when the parcel's interface token differs from DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                int resultCode = data.readInt();
                String message = data.readString();
                // The int before the bundle is 1 when a bundle follows and 0 when the sender
                // passed null.
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                onResult(resultCode, message, bundle);
                // A one-way call has no reply parcel, so reply may be null.
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IApiCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(int code, String message, Bundle data) throws RemoteException {
                Parcel in = Parcel.obtain();
                Parcel out = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    in.writeInt(code);
                    in.writeString(message);
                    if (data != null) {
                        in.writeInt(1);
                        data.writeToParcel(in, 0);
                    } else {
                        in.writeInt(0);
                    }
                    // Flags 0 block until the remote side returns, and out.readException rethrows
                    // any exception written there.
                    mRemote.transact(TRANSACTION_onResult, in, out, 0);
                    out.readException();
                } finally {
                    out.recycle();
                    in.recycle();
                }
            }
        }
    }
}
