/*
 * Carries a metadata server count as a long plus an optional CloudKitError, and passes both
 * between processes as a Parcelable. CREATOR rebuilds an instance through the Parcel constructor,
 * which reads the fields in the same order writeToParcel writes them: the long first, then the
 * error.
 */
package com.heytap.cloudkit.libsync.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

public class CloudMetaDataServerCount implements Parcelable {
    public static final Parcelable.Creator<CloudMetaDataServerCount> CREATOR = new Parcelable.Creator<CloudMetaDataServerCount>() {

        @Override // android.os.Parcelable.Creator
        public CloudMetaDataServerCount createFromParcel(Parcel parcel) {
            return new CloudMetaDataServerCount(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public CloudMetaDataServerCount[] newArray(int i) {
            return new CloudMetaDataServerCount[i];
        }
    };
    private CloudKitError error;
    /**
     * The no-argument constructor leaves this at 0 and error at null, and no range check is
     * applied anywhere.
     */
    private long metadataServerCount;

    public CloudMetaDataServerCount() {
    }

    public CloudMetaDataServerCount(long metadataServerCount, CloudKitError cloudKitError) {
        this.metadataServerCount = metadataServerCount;
        this.error = cloudKitError;
    }

    /**
     * The reads must mirror writeToParcel; swapping them would misread the parcel's bytes.
     */
    protected CloudMetaDataServerCount(Parcel parcel) {
        this.metadataServerCount = parcel.readLong();
        // The CloudKitError class loader lets the nested Parcelable be rebuilt, and a null error
        // written by writeParcelable comes back as null.
        this.error = (CloudKitError) parcel.readParcelable(CloudKitError.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CloudKitError getError() {
        return this.error;
    }

    public long getMetadataServerCount() {
        return this.metadataServerCount;
    }

    public void setError(CloudKitError cloudKitError) {
        this.error = cloudKitError;
    }

    public void setMetadataServerCount(long metadataServerCount) {
        this.metadataServerCount = metadataServerCount;
    }

    @Override
    public String toString() {
        return "CloudMetaDataServerCount{metadataServerCount=" + this.metadataServerCount + ", error=" + this.error + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.metadataServerCount);
        // The flags are passed on so the nested error is written with the same flags as this
        // object.
        parcel.writeParcelable(this.error, i);
    }
}
