/*
 * Carries one uploaded file's md5, oosId, size, checkPayload and fileUniqueId as Android
 * Parcelable data. The Parcel constructor and writeToParcel must handle the five strings in the
 * same order: md5, oosId, size, checkPayload, fileUniqueId.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class CloudApplySucFile implements Parcelable {

    /**
     * Android uses this to rebuild instances through the protected Parcel constructor and to
     * allocate typed arrays of the requested length.
     */
    public static final Parcelable.Creator<CloudApplySucFile> CREATOR = new Parcelable.Creator<CloudApplySucFile>() {
        @Override
        public CloudApplySucFile createFromParcel(Parcel parcel) {
            return new CloudApplySucFile(parcel);
        }

        @Override
        public CloudApplySucFile[] newArray(int i) {
            return new CloudApplySucFile[i];
        }
    };
    public String checkPayload;
    public String fileUniqueId;
    public String md5;
    public String oosId;
    public String size;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * would shift every value into the wrong field.
     */
    protected CloudApplySucFile(Parcel parcel) {
        this.md5 = parcel.readString();
        this.oosId = parcel.readString();
        this.size = parcel.readString();
        this.checkPayload = parcel.readString();
        this.fileUniqueId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "CloudApplySucFile{md5='" + this.md5 + "', oosId='" + this.oosId + "', size='" + this.size + "', checkPayload='" + this.checkPayload + "', fileUniqueId='" + this.fileUniqueId + "'}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.md5);
        parcel.writeString(this.oosId);
        parcel.writeString(this.size);
        parcel.writeString(this.checkPayload);
        parcel.writeString(this.fileUniqueId);
    }
}
