/*
 * Parcelable result of a storage-space application: whether it succeeded, the apply id, the free
 * space and an alert flag. writeToParcel and the Parcel constructor must keep the same field
 * order: applyResult, applyId, freeSpace, alert.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload;

import android.os.Parcel;
import android.os.Parcelable;


public class CloudSpaceApply implements Parcelable {
    public static final Parcelable.Creator<CloudSpaceApply> CREATOR = new Parcelable.Creator<CloudSpaceApply>() {
        @Override
        public CloudSpaceApply createFromParcel(Parcel in) {
            return new CloudSpaceApply(in);
        }

        @Override
        public CloudSpaceApply[] newArray(int size) {
            return new CloudSpaceApply[size];
        }
    };
    public boolean alert;
    public String applyId;
    public boolean applyResult;
    public long freeSpace;

    protected CloudSpaceApply(Parcel in) {
        // These defaults are overwritten by the reads below whenever the parcel is complete.
        this.freeSpace = -1L;
        this.alert = false;
        // Booleans travel as single bytes; any nonzero byte reads as true.
        this.applyResult = in.readByte() != 0;
        this.applyId = in.readString();
        this.freeSpace = in.readLong();
        this.alert = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "CloudSpaceApply{applyResult=" + this.applyResult + ", applyId='" + this.applyId + "', freeSpace=" + this.freeSpace + ", alert=" + this.alert + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.applyResult ? (byte) 1 : (byte) 0);
        dest.writeString(this.applyId);
        dest.writeLong(this.freeSpace);
        dest.writeByte(this.alert ? (byte) 1 : (byte) 0);
    }
}
