/*
 * Binder interface with one call that hands a Map to the receiving side, built on the standard
 * AIDL pattern. Stub is the receiving Binder: it decodes transactions and dispatches them to
 * cloudServiceCallBack. Stub.RemoteProxy is the sending side and encodes the same call into a
 * Parcel. asInterface returns the local object when the binder lives in this process and a proxy
 * otherwise. A process-wide default implementation can be registered once, and the proxy calls it
 * when the remote transaction reports it was not handled.
 */
package com.heytap.cloud.sdk.base;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

public interface ICloudBaseCallBack extends android.os.IInterface {
    /**
     * Interface token written by the proxy, enforced by onTransact and returned for descriptor
     * queries; both sides must use the same string.
     */
    java.lang.String DESCRIPTOR = "com.heytap.cloud.sdk.base.ICloudBaseCallBack";

    abstract class Stub extends android.os.Binder implements ICloudBaseCallBack {
        /**
         * The one transaction code; the proxy and onTransact must agree on it.
         */
        static final int TRANSACTION_cloudServiceCallBack = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Registering under DESCRIPTOR lets queryLocalInterface find this object in-process, so
         * asInterface skips the proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICloudBaseCallBack asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps a local object of another type registered under the same
            // descriptor from being returned.
            if (((iin != null) && (iin instanceof ICloudBaseCallBack))) {
                return ((ICloudBaseCallBack) iin);
            }
            return new ICloudBaseCallBack.Stub.RemoteProxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_cloudServiceCallBack: {
                    // Reads in the order the proxy wrote: token, then map; the map is decoded with
                    // this class's loader, so any custom value classes must be visible to it.
                    data.enforceInterface(DESCRIPTOR);
                    java.util.Map _arg0;
                    _arg0 = data.readHashMap(getClass().getClassLoader());
                    this.cloudServiceCallBack(_arg0);
                    // The proxy's readException consumes this marker before returning.
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class RemoteProxy implements ICloudBaseCallBack {
            /**
             * Static, so one default serves every proxy of this interface; it is set through
             * Stub.setDefaultImpl.
             */
            private static ICloudBaseCallBack defaultImpl;
            private android.os.IBinder remote;

            RemoteProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void cloudServiceCallBack(Map params) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(params);
                    // Flags 0 makes this a blocking call that waits for the reply. transact
                    // returns false when the remote did not handle the code; only then, and only
                    // with a default registered, the call is served locally and the reply is
                    // skipped.
                    boolean _status = remote.transact(TRANSACTION_cloudServiceCallBack, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        Stub.getDefaultImpl().cloudServiceCallBack(params);
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels return to the pool on every path, including the early return
                    // and exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Allows one registration per process: a second call after a default is set throws
         * IllegalStateException, and null is ignored with a false result.
         */
        public static boolean setDefaultImpl(ICloudBaseCallBack impl) {
            if ((RemoteProxy.defaultImpl != null)) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if ((impl != null)) {
                RemoteProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ICloudBaseCallBack getDefaultImpl() {
            return RemoteProxy.defaultImpl;
        }

    }

    void cloudServiceCallBack(java.util.Map params) throws android.os.RemoteException;
}
