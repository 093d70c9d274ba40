/*
 * Carries a request to apply for storage space across an Android Parcel. It holds a total size,
 * the digests of files treated as already existing (CloudFileExist), the digests of new files
 * (NewFileDigest) and a request id. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: long, typed CloudFileExist list, typed NewFileDigest list, then
 * string. The two must be changed together. CREATOR is how the framework rebuilds an instance from
 * a Parcel.
 */
package com.heytap.cloudkit.libsync.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CloudApplySpaceRequest implements Parcelable {
    public final long size;
    public final List<CloudFileExist> oosFileDigests;
    public final List<NewFileDigest> newFileDigests;
    public final String requestId;

    public CloudApplySpaceRequest(long size, List<CloudFileExist> oosFileDigests, List<NewFileDigest> newFileDigests, String requestId) {
        this.size = size;
        this.oosFileDigests = oosFileDigests;
        this.newFileDigests = newFileDigests;
        this.requestId = requestId;
    }

    protected CloudApplySpaceRequest(Parcel parcel) {
        this.size = parcel.readLong();
        // Each list is rebuilt with its element type's CREATOR to match writeTypedList. A list
        // written as null comes back as null, not as an empty list.
        this.oosFileDigests = parcel.createTypedArrayList(CloudFileExist.CREATOR);
        this.newFileDigests = parcel.createTypedArrayList(NewFileDigest.CREATOR);
        this.requestId = parcel.readString();
    }


    @Override
    public String toString() {
        // The lists print through their elements' own toString. NewFileDigest overrides it;
        // CloudFileExist does not, so its entries print as default object strings.
        return "CloudApplySpaceRequest{size=" + this.size + ", oosFileDigests=" + this.oosFileDigests + ", newFileDigests=" + this.newFileDigests + ", requestId='" + this.requestId + "'}";
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int i) {
        dest.writeLong(this.size);
        dest.writeTypedList(this.oosFileDigests);
        dest.writeTypedList(this.newFileDigests);
        dest.writeString(this.requestId);
    }

    public static final Parcelable.Creator<CloudApplySpaceRequest> CREATOR = new Parcelable.Creator<CloudApplySpaceRequest>() {
        @Override // android.os.Parcelable.Creator
        public CloudApplySpaceRequest createFromParcel(Parcel source) {
            return new CloudApplySpaceRequest(source);
        }

        @Override // android.os.Parcelable.Creator
        public CloudApplySpaceRequest[] newArray(int i) {
            return new CloudApplySpaceRequest[i];
        }
    };
}
