/*
 * Holds cloud storage figures as four long amounts: quota, used, frozen and available. Gson fills
 * the public fields from the JSON keys named in the SerializedName annotations, and Parcelable
 * support carries them between processes.
 */
package com.heytap.cloudkit.libsync.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CloudSpaceInfo implements Parcelable {
    public static final Parcelable.Creator<CloudSpaceInfo> CREATOR = new Parcelable.Creator<CloudSpaceInfo>() {

        @Override // android.os.Parcelable.Creator
        public CloudSpaceInfo createFromParcel(Parcel parcel) {
            return new CloudSpaceInfo(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public CloudSpaceInfo[] newArray(int i) {
            return new CloudSpaceInfo[i];
        }
    };
    /**
     * Each annotation fixes the JSON key, so renaming a Java field does not change the key Gson
     * reads or writes.
     */
    @SerializedName("availableAmount")
    public long availableAmount;
    @SerializedName("frozenAmount")
    public long frozenAmount;
    @SerializedName("quota")
    public long quota;
    @SerializedName("usedAmount")
    public long usedAmount;

    /**
     * This is the only constructor, and CREATOR uses it. It reads quota, usedAmount, frozenAmount,
     * then availableAmount, and writeToParcel must keep that order.
     */
    protected CloudSpaceInfo(Parcel parcel) {
        this.quota = parcel.readLong();
        this.usedAmount = parcel.readLong();
        this.frozenAmount = parcel.readLong();
        this.availableAmount = parcel.readLong();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "CloudSpaceInfo{quota=" + this.quota + ", usedAmount=" + this.usedAmount + ", frozenAmount=" + this.frozenAmount + ", availableAmount=" + this.availableAmount + '}';
    }

    /**
     * A new field needs a read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.quota);
        parcel.writeLong(this.usedAmount);
        parcel.writeLong(this.frozenAmount);
        parcel.writeLong(this.availableAmount);
    }
}
