/*
 * Each constant carries a lowercase type string, which is also how the enum crosses a Parcel:
 * writeToParcel writes the string and CREATOR reads it back through get. An unknown or null string
 * maps to null, so a parcel holding an unmatched string yields a null data type.
 */
package com.heytap.cloudkit.libsync.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Consumer;

/**
 * Which cloud store a record or file belongs to; the type string is the path segment of the
 * server API and the key of the local database (CloudDataBaseType).
 */
public enum CloudDataType implements Parcelable {
    PRIVATE("private"),
    PUBLIC("public"),
    SHARE("share"),
    CK_SPECIAL("ck_special");

    private final String type;

    CloudDataType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** The data type with this type string, or null when none matches. */
    public static CloudDataType get(String type) {
        for (CloudDataType dataType : values()) {
            // Calls equals on the constant's string, so a null argument matches nothing and
            // returns null rather than throwing.
            if (dataType.type.equals(type)) {
                return dataType;
            }
        }
        return null;
    }

    public static void forEach(Consumer<CloudDataType> consumer) {
        for (CloudDataType dataType : values()) {
            consumer.accept(dataType);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the string is written; flags are ignored and the ordinal plays no part.
        dest.writeString(type);
    }

    public static final Creator<CloudDataType> CREATOR = new Creator<CloudDataType>() {
        @Override
        public CloudDataType createFromParcel(Parcel in) {
            return CloudDataType.get(in.readString());
        }

        @Override
        public CloudDataType[] newArray(int size) {
            return new CloudDataType[size];
        }
    };
}
