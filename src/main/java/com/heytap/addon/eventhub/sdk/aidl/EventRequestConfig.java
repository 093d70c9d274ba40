/*
 * Parcelable facade over two EventRequestConfig classes. The constructor builds one delegate from
 * the Parcel according to PlatformChecker.isOplus(). describeContents and writeToParcel repeat
 * that check and forward to the delegate it selects.
 */
package com.heytap.addon.eventhub.sdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvatro.PlatformChecker;

public class EventRequestConfig implements Parcelable {

    public static final Creator<EventRequestConfig> CREATOR = new Creator<EventRequestConfig>() {
        public EventRequestConfig createFromParcel(Parcel parcel) {
            return new EventRequestConfig(parcel);
        }

        public EventRequestConfig[] newArray(int i) {
            return new EventRequestConfig[i];
        }
    };
    private com.oplus.eventhub.sdk.aidl.EventRequestConfig oplusConfig;
    private com.coloros.eventhub.sdk.aidl.EventRequestConfig colorosConfig;

    /**
     * Only the delegate chosen at construction is non-null, so this check must give the same
     * answer it gave when the object was built.
     */
    public int describeContents() {
        if (PlatformChecker.isOplus()) {
            return this.oplusConfig.describeContents();
        }
        return this.colorosConfig.describeContents();
    }

    public EventRequestConfig(Parcel parcel) {
        if (PlatformChecker.isOplus()) {
            this.oplusConfig = new com.oplus.eventhub.sdk.aidl.EventRequestConfig(parcel);
        } else {
            this.colorosConfig = new com.coloros.eventhub.sdk.aidl.EventRequestConfig(parcel);
        }

    }

    /**
     * Passes the parcel and flags through unchanged, so the written layout is exactly what the
     * selected delegate produces.
     */
    public void writeToParcel(Parcel parcel, int i) {
        if (PlatformChecker.isOplus()) {
            this.oplusConfig.writeToParcel(parcel, i);
        } else {
            this.colorosConfig.writeToParcel(parcel, i);
        }
    }
}
