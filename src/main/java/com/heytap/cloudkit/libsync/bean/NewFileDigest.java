/*
 * Digest of a new file: md5, size, transparent string and unique id. Instances come either from
 * the public constructor or from a Parcel through CREATOR. The Parcel order is md5, size,
 * transparent, fileUniqueId, and the write and the read must follow it alike.
 */
package com.heytap.cloudkit.libsync.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class NewFileDigest implements Parcelable {
    public static final Parcelable.Creator<NewFileDigest> CREATOR = new Parcelable.Creator<NewFileDigest>() {
        @Override // android.os.Parcelable.Creator
        public NewFileDigest createFromParcel(Parcel source) {
            return new NewFileDigest(source);
        }

        @Override // android.os.Parcelable.Creator
        public NewFileDigest[] newArray(int i) {
            return new NewFileDigest[i];
        }
    };
    /**
     * Public and reassignable, unlike the private fields, which are fixed after construction.
     */
    public String fileUniqueId;
    private String md5;
    private long size;
    private String transparent;



    public String getFileUniqueId() {
return  fileUniqueId;
    }

    public String getMd5() {
return  md5;
    }

    public long getSize() {
return  size;
    }

    public String getTransparent() {
return  transparent;
    }

    /**
     * The parameter order (md5, size, transparent, fileUniqueId) matches the Parcel order and the
     * order CloudFileDesc uses.
     */
    public NewFileDigest(String md5, long size, String transparent, String fileUniqueId) {
        this.md5 = md5;
        this.size = size;
        this.transparent = transparent;
        this.fileUniqueId = fileUniqueId;
    }



    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }




    /**
     * Reads in the same sequence writeToParcel writes. Swapping size with a string read would
     * misread the remaining bytes.
     */
    protected NewFileDigest(Parcel parcel) {
        this.md5 = parcel.readString();
        this.size = parcel.readLong();
        this.transparent = parcel.readString();
        this.fileUniqueId = parcel.readString();
    }

    @Override
    public String toString() {
        // The unique id is printed under the label filePathHash, so log output shows that key, not
        // fileUniqueId.
        return "NewFileDigest{md5='" + this.md5 + "', size=" + this.size + ", transparent='" + this.transparent + "', filePathHash='" + this.fileUniqueId + "'}";
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int i) {
        // The order here must stay in step with the Parcel constructor: string, long, string,
        // string.
        dest.writeString(this.md5);
        dest.writeLong(this.size);
        dest.writeString(this.transparent);
        dest.writeString(this.fileUniqueId);
    }
}
