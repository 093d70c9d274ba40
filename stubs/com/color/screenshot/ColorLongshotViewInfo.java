// Stand-in for the system platform's parcelable com.color.screenshot.ColorLongshotViewInfo (device framework class, no registry serves it).
package com.color.screenshot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries its payload across a binder as raw bytes.
 */
public class ColorLongshotViewInfo implements Parcelable {
    private byte[] payload = new byte[0];

    public ColorLongshotViewInfo() {
    }

    public ColorLongshotViewInfo(Parcel parcel) {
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

    public static final Creator<ColorLongshotViewInfo> CREATOR = new Creator<ColorLongshotViewInfo>() {
        @Override
        public ColorLongshotViewInfo createFromParcel(Parcel parcel) {
            return new ColorLongshotViewInfo(parcel);
        }

        @Override
        public ColorLongshotViewInfo[] newArray(int size) {
            return new ColorLongshotViewInfo[size];
        }
    };
}
