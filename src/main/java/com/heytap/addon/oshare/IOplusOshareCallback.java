/*
 * Binder interface with two callbacks, one carrying a list of Object elements and one a boolean
 * switch state.
 */
package com.heytap.addon.oshare;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IOplusOshareCallback extends IInterface {

    /**
     * Both callback bodies in Stub do nothing, so a subclass overrides only the ones it needs.
     */
    abstract class Stub extends Binder implements IOplusOshareCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onDeviceChanged(List<Object> list) throws RemoteException {

        }

        @Override
        public void onSendSwitchChanged(boolean z) throws RemoteException {

        }
    }

    void onDeviceChanged(List<Object> list) throws RemoteException;

    void onSendSwitchChanged(boolean z) throws RemoteException;
}
