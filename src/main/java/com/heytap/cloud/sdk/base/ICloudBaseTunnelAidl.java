/*
 * Binder interface with three request calls, each sending a string, an int request code and a Map
 * and returning a boolean. execute1 also sends a second Map that the receiver may fill and that
 * travels back in the reply. execute2 also passes an ICloudBaseCallBack binder to the receiver.
 * Stub decodes each transaction code in onTransact and calls the matching method, while
 * Stub.RemoteProxy encodes calls into Parcels and sends them through the remote binder.
 * asInterface returns the local object for an in-process binder and a proxy otherwise. A single
 * process-wide default implementation stands in when a transaction goes unhandled.
 */
package com.heytap.cloud.sdk.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface ICloudBaseTunnelAidl extends IInterface {
    java.lang.String DESCRIPTOR = "com.heytap.cloud.sdk.base.ICloudBaseTunnelAidl";

    abstract class Stub extends android.os.Binder implements ICloudBaseTunnelAidl {
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION in the order execute, execute1,
         * execute2; changing them breaks agreement with peers built against these values.
         */
        static final int TRANSACTION_execute = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_execute1 = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_execute2 = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Registering under DESCRIPTOR is what lets asInterface return this object directly to
         * callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICloudBaseTunnelAidl asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps a local object of another type registered under this
            // descriptor from being returned.
            if (((iin != null) && (iin instanceof ICloudBaseTunnelAidl))) {
                return ((ICloudBaseTunnelAidl) iin);
            }
            return new ICloudBaseTunnelAidl.Stub.RemoteProxy(obj);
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
                case TRANSACTION_execute: {
                    // Argument order must match the proxy's writes: token, string, int, map, each
                    // map decoded with this class's loader.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    java.util.Map _arg2;
                    _arg2 = data.readHashMap(getClass().getClassLoader());
                    boolean _result = this.execute(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the proxy treats any
                    // non-zero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_execute1: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    java.util.Map _arg2;
                    _arg2 = data.readHashMap(getClass().getClassLoader());
                    java.util.Map _arg3;
                    _arg3 = data.readHashMap(getClass().getClassLoader());
                    // The second map is read from the request and passed to the implementation, so
                    // whatever the implementation puts in it can be sent back.
                    boolean _result = this.execute1(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    // Written after the result, matching the proxy's read order: exception marker,
                    // result int, then map.
                    reply.writeMap(_arg3);
                    return true;
                }
                case TRANSACTION_execute2: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    java.util.Map _arg2;
                    _arg2 = data.readHashMap(getClass().getClassLoader());
                    com.heytap.cloud.sdk.base.ICloudBaseCallBack _arg3;
                    // Turns the received binder into a callback: the local object if it lives in
                    // this process, a RemoteProxy otherwise, or null if the caller sent none.
                    _arg3 = com.heytap.cloud.sdk.base.ICloudBaseCallBack.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.execute2(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class RemoteProxy implements ICloudBaseTunnelAidl {
            /**
             * Static, so one default serves every proxy of this interface.
             */
            private static ICloudBaseTunnelAidl defaultImpl;
            private android.os.IBinder remote;

            RemoteProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean execute(String urn, int requestCode, Map data) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(urn);
                    _data.writeInt(requestCode);
                    _data.writeMap(data);
                    // Flags 0 blocks until the reply arrives. A false return means the remote did
                    // not handle the code; then a registered default serves the call locally, and
                    // its result is returned without reading the reply.
                    boolean _status = remote.transact(TRANSACTION_execute, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        return Stub.getDefaultImpl().execute(urn, requestCode, data);
                    }
                    // Read order mirrors onTransact: exception marker first, then the boolean as
                    // an int.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // Both parcels are recycled on every path, including the early default-impl
                    // return.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean execute1(String urn, int requestCode, Map data, Map outData) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(urn);
                    _data.writeInt(requestCode);
                    _data.writeMap(data);
                    // outData is also sent as input, so the receiver starts from its current
                    // contents.
                    _data.writeMap(outData);
                    boolean _status = remote.transact(TRANSACTION_execute1, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        return Stub.getDefaultImpl().execute1(urn, requestCode, data, outData);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                    // The returned map is read from the reply and copied back into outData.
                    _reply.readMap(outData, getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean execute2(String urn, int requestCode, Map data, ICloudBaseCallBack callBack) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(urn);
                    _data.writeInt(requestCode);
                    _data.writeMap(data);
                    // A null callback is sent as a null binder, which asInterface on the Stub side
                    // turns back into null.
                    _data.writeStrongBinder((((callBack != null)) ? (callBack.asBinder()) : (null)));
                    boolean _status = remote.transact(TRANSACTION_execute2, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        return Stub.getDefaultImpl().execute2(urn, requestCode, data, callBack);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Allows one default per process: a second call after one is set throws
         * IllegalStateException, and a null argument is ignored with a false result.
         */
        public static boolean setDefaultImpl(ICloudBaseTunnelAidl impl) {
            if ((RemoteProxy.defaultImpl != null)) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if ((impl != null)) {
                RemoteProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns null until setDefaultImpl succeeds; each proxy method checks for that before
         * falling back.
         */
        public static ICloudBaseTunnelAidl getDefaultImpl() {
            return RemoteProxy.defaultImpl;
        }

    }

    boolean execute(java.lang.String urn, int requestCode, java.util.Map data) throws android.os.RemoteException;

    /**
     * Across a binder, the proxy copies whatever the receiver places in outData back into the
     * caller's map after the call.
     */
    boolean execute1(java.lang.String urn, int requestCode, java.util.Map data, java.util.Map outData) throws android.os.RemoteException;

    boolean execute2(java.lang.String urn, int requestCode, java.util.Map data, com.heytap.cloud.sdk.base.ICloudBaseCallBack callBack) throws android.os.RemoteException;
}
