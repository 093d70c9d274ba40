/*
 * Binder interface with one call, onCall, which carries an optional Bundle. Stub is the receiving
 * side. asInterface returns the local object when the binder lives in this process and otherwise
 * wraps it in Proxy. Proxy writes the interface token, a null flag and the bundle into a parcel
 * and sends it, and Stub.onTransact reads them back in the same order before calling onCall.
 */
package com.oplus.aiunit.toolkits;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback the AI-unit settings screens answer through; the Java form of its AIDL interface.
 */
public interface IAICallback extends IInterface {
    String DESCRIPTOR = "com.oplus.aiunit.toolkits.IAICallback";

    void onCall(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IAICallback {
        /**
         * The only transaction code; both sides must agree on it and on DESCRIPTOR.
         */
        static final int TRANSACTION_onCall = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it within
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IAICallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAICallback) {
                return (IAICallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's query for the interface descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onCall) {
                // Throws when the parcel's interface token differs from DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                // A leading 0 means the sender passed a null bundle.
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                onCall(bundle);
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAICallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onCall(Bundle bundle) throws RemoteException {
                Parcel in = Parcel.obtain();
                Parcel out = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        in.writeInt(1);
                        bundle.writeToParcel(in, 0);
                    } else {
                        in.writeInt(0);
                    }
                    // Flags 0 make this a blocking two-way call, and readException rethrows here
                    // any failure reported by the remote side.
                    mRemote.transact(TRANSACTION_onCall, in, out, 0);
                    out.readException();
                } finally {
                    // Both parcels come from a pool and are returned even when the call throws.
                    out.recycle();
                    in.recycle();
                }
            }
        }
    }
}
