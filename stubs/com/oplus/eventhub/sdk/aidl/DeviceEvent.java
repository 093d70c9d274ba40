// Stand-in for the system platform's parcelable com.oplus.eventhub.sdk.aidl.DeviceEvent (device framework class, no registry serves it).
package com.oplus.eventhub.sdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries its payload across a binder as raw bytes.
 */
public class DeviceEvent implements Parcelable {
    private byte[] payload = new byte[0];

    public DeviceEvent() {
    }

    public DeviceEvent(Parcel parcel) {
        byte[] data = parcel.createByteArray();
        payload = data == null ? new byte[0] : data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByteArray(payload);
    }

    public static final Creator<DeviceEvent> CREATOR = new Creator<DeviceEvent>() {
        @Override
        public DeviceEvent createFromParcel(Parcel parcel) {
            return new DeviceEvent(parcel);
        }

        @Override
        public DeviceEvent[] newArray(int size) {
            return new DeviceEvent[size];
        }
    };
}
