/*
 * Parcelable facade holding one of two view-info delegates, picked by PlatformChecker.isOplus() in
 * both constructors. The Parcel constructor reads the delegate from parcel data, and the
 * no-argument constructor creates a fresh delegate. describeContents and writeToParcel repeat the
 * check and forward to the delegate it selects; the other field stays null.
 */
package com.heytap.addon.screenshot;

import android.os.Parcel;
import android.os.Parcelable;

import com.color.screenshot.ColorLongshotViewInfo;
import com.calvatro.PlatformChecker;

public class OplusLongshotViewInfo implements Parcelable {

    /**
     * Unparcels through the Parcel constructor, and newArray allocates plain arrays of this
     * wrapper type.
     */
    public static final Creator<OplusLongshotViewInfo> CREATOR = new Creator<OplusLongshotViewInfo>() {
        public OplusLongshotViewInfo createFromParcel(Parcel parcel) {
            return new OplusLongshotViewInfo(parcel);
        }

        public OplusLongshotViewInfo[] newArray(int i) {
            return new OplusLongshotViewInfo[i];
        }
    };
    private com.oplus.screenshot.OplusLongshotViewInfo oplusViewInfo;
    private ColorLongshotViewInfo colorViewInfo;

    /**
     * Relies on the check returning the same value as at construction, since only that delegate
     * field is set.
     */
    public int describeContents() {
        if (PlatformChecker.isOplus()) {
            return this.oplusViewInfo.describeContents();
        }
        return this.colorViewInfo.describeContents();
    }

    public OplusLongshotViewInfo(Parcel parcel) {
        if (PlatformChecker.isOplus()) {
            this.oplusViewInfo = new com.oplus.screenshot.OplusLongshotViewInfo(parcel);
        } else {
            this.colorViewInfo = new ColorLongshotViewInfo(parcel);
        }
    }

    public OplusLongshotViewInfo() {
        if (PlatformChecker.isOplus()) {
            this.oplusViewInfo = new com.oplus.screenshot.OplusLongshotViewInfo();
        } else {
            this.colorViewInfo = new ColorLongshotViewInfo();
        }
    }

    /**
     * Writes only the delegate's own data with no wrapper header, so reading back through CREATOR
     * on the same platform rebuilds the same delegate type.
     */
    public void writeToParcel(Parcel parcel, int i) {
        if (PlatformChecker.isOplus()) {
            this.oplusViewInfo.writeToParcel(parcel, i);
        } else {
            this.colorViewInfo.writeToParcel(parcel, i);
        }
    }
}
