// Stand-in for the system platform's parcelable com.oplus.screenshot.OplusLongshotViewInfo (device framework class, no registry serves it).
package com.oplus.screenshot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries its payload across a binder as raw bytes.
 */
public class OplusLongshotViewInfo implements Parcelable {
    private byte[] payload = new byte[0];

    public OplusLongshotViewInfo() {
    }

    public OplusLongshotViewInfo(Parcel parcel) {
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

    public static final Creator<OplusLongshotViewInfo> CREATOR = new Creator<OplusLongshotViewInfo>() {
        @Override
        public OplusLongshotViewInfo createFromParcel(Parcel parcel) {
            return new OplusLongshotViewInfo(parcel);
        }

        @Override
        public OplusLongshotViewInfo[] newArray(int size) {
            return new OplusLongshotViewInfo[size];
        }
    };
}
