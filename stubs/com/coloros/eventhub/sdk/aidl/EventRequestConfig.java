// Stand-in for the system platform's parcelable com.coloros.eventhub.sdk.aidl.EventRequestConfig (device framework class, no registry serves it).
package com.coloros.eventhub.sdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries its payload across a binder as raw bytes.
 */
public class EventRequestConfig implements Parcelable {
    private byte[] payload = new byte[0];

    public EventRequestConfig() {
    }

    public EventRequestConfig(Parcel parcel) {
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

    public static final Creator<EventRequestConfig> CREATOR = new Creator<EventRequestConfig>() {
        @Override
        public EventRequestConfig createFromParcel(Parcel parcel) {
            return new EventRequestConfig(parcel);
        }

        @Override
        public EventRequestConfig[] newArray(int size) {
            return new EventRequestConfig[size];
        }
    };
}
