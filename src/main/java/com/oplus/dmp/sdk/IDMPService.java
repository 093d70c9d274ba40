/*
 * Carries one call, apiCall, across a Binder boundary to the engine's service. Stub.asInterface
 * gives a caller either the in-process implementation or a Proxy around a remote binder. The Proxy
 * writes the ability name, the optional Bundle and the callback binder into a Parcel in a fixed
 * order, and Stub.onTransact reads them back in that same order before calling the
 * implementation's apiCall. The reply only carries the no-exception marker, since apiCall returns
 * nothing; results reach the caller through the IApiCallback passed along.
 */
package com.oplus.dmp.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The search engine's bound ability service (action com.oplus.dmp.ability.service.startservice);
 * the Java form of its AIDL interface.
 */
public interface IDMPService extends IInterface {
    String DESCRIPTOR = "com.oplus.dmp.sdk.IDMPService";

    void apiCall(String abilityName, Bundle params, IApiCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IDMPService {
        /**
         * The only method code handled here; transactions with any other code fall through to
         * Binder's default handling.
         */
        static final int TRANSACTION_apiCall = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDMPService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder created in this process answers with its own Stub, so the call skips
            // parceling; any other binder gets a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDMPService) {
                return (IDMPService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Binder's interface-descriptor query, answered without enforcing the interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_apiCall) {
                data.enforceInterface(DESCRIPTOR);
                String abilityName = data.readString();
                // The int flag written by the Proxy tells whether a Bundle follows: 0 means null
                // params, and any other value means a parcelled Bundle.
                Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                IApiCallback callback = IApiCallback.Stub.asInterface(data.readStrongBinder());
                apiCall(abilityName, params, callback);
                // reply is null for one-way calls; the Proxy always makes a two-way call and reads
                // this marker with readException.
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDMPService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void apiCall(String abilityName, Bundle params, IApiCallback callback) throws RemoteException {
                Parcel in = Parcel.obtain();
                Parcel out = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    in.writeString(abilityName);
                    if (params != null) {
                        in.writeInt(1);
                        params.writeToParcel(in, 0);
                    } else {
                        in.writeInt(0);
                    }
                    // A null callback is sent as a null binder.
                    in.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes a two-way call, so transact blocks until the service replies,
                    // and readException rethrows an exception reported in the reply.
                    mRemote.transact(TRANSACTION_apiCall, in, out, 0);
                    out.readException();
                } finally {
                    out.recycle();
                    in.recycle();
                }
            }
        }
    }
}
