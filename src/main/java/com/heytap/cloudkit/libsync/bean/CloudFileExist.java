/*
 * Describes a file reported as existing: md5, oosId, size, a needApplySpace flag, a check payload,
 * a transparent string and a unique id. The only constructor reads from a Parcel, so instances
 * come from CREATOR. Reads and writes follow one fixed order, and the two must be changed
 * together.
 */
package com.heytap.cloudkit.libsync.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class CloudFileExist implements Parcelable {
    public static final Parcelable.Creator<CloudFileExist> CREATOR = new Parcelable.Creator<CloudFileExist>() {
        @Override // android.os.Parcelable.Creator
        public CloudFileExist createFromParcel(Parcel source) {
            return new CloudFileExist(source);
        }

        @Override // android.os.Parcelable.Creator
        public CloudFileExist[] newArray(int i) {
            return new CloudFileExist[i];
        }
    };
    /**
     * This is the only public field. It can be reassigned directly, whereas the private fields are
     * set only when unparcelling.
     */
    public String fileUniqueId;
    private String md5;
    private String oosId;
    private long size;
    private boolean needApplySpace;
    private String checkPayload;
    private String transparent;


    public String getFileUniqueId() {
        return fileUniqueId;
    }

    public String getMd5() {
        return md5;
    }

    public String getOosId() {
        return oosId;
    }

    public long getSize() {
        return size;
    }

    public boolean isNeedApplySpace() {
        return needApplySpace;
    }

    public String getCheckPayload() {
        return checkPayload;
    }

    public String getTransparent() {
        return transparent;
    }


    /**
     * The read order matches writeToParcel field for field. A single mismatch would misassign
     * every later value; for example, reading size before oosId would read string bytes as a long.
     */
    protected CloudFileExist(Parcel parcel) {
        this.md5 = parcel.readString();
        this.oosId = parcel.readString();
        this.size = parcel.readLong();
        // Parcel has no boolean primitive here, so the flag travels as a byte: 1 for true and 0
        // for false. Any nonzero byte reads as true.
        this.needApplySpace = parcel.readByte() != 0;
        this.checkPayload = parcel.readString();
        this.transparent = parcel.readString();
        this.fileUniqueId = parcel.readString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.md5);
        dest.writeString(this.oosId);
        dest.writeLong(this.size);
        dest.writeByte(this.needApplySpace ? (byte) 1 : (byte) 0);
        dest.writeString(this.checkPayload);
        dest.writeString(this.transparent);
        dest.writeString(this.fileUniqueId);
    }
}
