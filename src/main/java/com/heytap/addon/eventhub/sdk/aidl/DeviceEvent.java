/*
 * Parcelable wrapper that, when read from a Parcel, builds one of two DeviceEvent delegates chosen
 * by PlatformChecker.isOplus(); the field not chosen stays null.
 */
package com.heytap.addon.eventhub.sdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvatro.PlatformChecker;

public class DeviceEvent implements Parcelable {

    /**
     * Unparceling goes through the Parcel constructor, so the platform check runs once for each
     * object read.
     */
    public static final Creator<DeviceEvent> CREATOR = new Creator<DeviceEvent>() {
        public DeviceEvent createFromParcel(Parcel parcel) {
            return new DeviceEvent(parcel);
        }

        public DeviceEvent[] newArray(int i) {
            return new DeviceEvent[i];
        }
    };
    private com.oplus.eventhub.sdk.aidl.DeviceEvent oplusEvent;
    private com.coloros.eventhub.sdk.aidl.DeviceEvent colorosEvent;

    public int describeContents() {
        return 0;
    }

    /**
     * The selected delegate's constructor consumes the parcel data, so the read position moves by
     * whatever that class reads.
     */
    public DeviceEvent(Parcel parcel) {
        if (PlatformChecker.isOplus()) {
            this.oplusEvent = new com.oplus.eventhub.sdk.aidl.DeviceEvent(parcel);
        } else {
            this.colorosEvent = new com.coloros.eventhub.sdk.aidl.DeviceEvent(parcel);
        }
    }

    public void writeToParcel(Parcel parcel, int i) {
    }
}
