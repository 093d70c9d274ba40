/*
 * Binder interface with two no-argument callbacks for init and uninit; its abstract Stub adds no
 * code, so a concrete subclass must implement both callbacks and asBinder.
 */
package com.heytap.addon.oshare;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOplusOshareInitListener extends IInterface {

    abstract class Stub extends Binder implements IOplusOshareInitListener {
    }

    void onShareInit() throws RemoteException;

    void onShareUninit() throws RemoteException;
}
