/*
 * Carries the outcome of deleting data on logout across processes as a Parcelable: a code where 0
 * means success, a retry flag and a message.
 */
package com.heytap.cloudkit.libcommon.provider;

import android.os.Parcel;
import android.os.Parcelable;


public class LogoutDeleteDataResult implements Parcelable {
    /**
     * Rebuilds instances with the Parcel constructor, which must read the fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<LogoutDeleteDataResult> CREATOR = new Parcelable.Creator<LogoutDeleteDataResult>() {
        @Override
        public LogoutDeleteDataResult createFromParcel(Parcel parcel) {
            return new LogoutDeleteDataResult(parcel);
        }

        @Override
        public LogoutDeleteDataResult[] newArray(int size) {
            return new LogoutDeleteDataResult[size];
        }
    };
    public static final int BUNDLE_IS_NULL_RESULT = -1;
    public static final int SUCCESS = 0;
    private int code;
    private String errorMsg;
    private boolean isCanRetry;

    /**
     * Leaves isCanRetry false; newSuccessResult uses this form with code 0 and an empty message.
     */
    public LogoutDeleteDataResult(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public LogoutDeleteDataResult(int code, boolean isCanRetry, String errorMsg) {
        this.code = code;
        this.isCanRetry = isCanRetry;
        this.errorMsg = errorMsg;
    }

    protected LogoutDeleteDataResult(Parcel parcel) {
        this.code = parcel.readInt();
        // The boolean travels as one byte, and any non-zero byte reads back as true.
        this.isCanRetry = parcel.readByte() != 0;
        this.errorMsg = parcel.readString();
    }

    public static LogoutDeleteDataResult newSuccessResult() {
        return new LogoutDeleteDataResult(0, "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isCanRetry() {
        return this.isCanRetry;
    }

    public boolean isSuccess() {
        return this.code == 0;
    }

    @Override
    public String toString() {
        return "LogoutDeleteDataResult{code=" + this.code + ", isCanRetry=" + this.isCanRetry + ", errorMsg='" + this.errorMsg + '\'' + '}';
    }

    /**
     * The field order here, int code, then the byte retry flag, then the message, must stay in
     * step with the Parcel constructor, or the values shift.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.code);
        parcel.writeByte(this.isCanRetry ? (byte) 1 : (byte) 0);
        parcel.writeString(this.errorMsg);
    }
}
