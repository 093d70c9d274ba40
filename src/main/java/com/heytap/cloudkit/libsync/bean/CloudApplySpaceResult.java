/*
 * Holds the outcome of a space application. It always has an error object and, when built with the
 * full constructor, also has the space-apply data, the applied-successfully files, the new file
 * digests, a user route and a slice rule id. Everything can travel through a Parcel. writeToParcel
 * and the Parcel constructor use the same order: error, spaceApply, applySucFiles, newFiles,
 * userRoute, sliceRuleId. Reordering either side shifts every field after the change.
 */
package com.heytap.cloudkit.libsync.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.io.transfer.upload.CloudSpaceApply;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudApplySucFile;

import java.util.List;

public class CloudApplySpaceResult implements Parcelable {
    /**
     * This is the only final field. Every constructor sets it, while the other fields are filled
     * only by the full constructor or by the Parcel.
     */
    private final CloudKitError cloudKitError;
    private List<CloudApplySucFile> applySucFiles;
    private List<NewFileDigest> newFiles;
    private CloudSpaceApply spaceApply;
    private String sliceRuleId;
    private String userRoute;
    /**
     * This is the error-only constructor. Every other field stays null, so callers using it must
     * null-check each getter except getCloudKitError.
     */
    public CloudApplySpaceResult(CloudKitError cloudKitError){
        this.cloudKitError = cloudKitError;
    }
    public CloudApplySpaceResult(CloudKitError cloudKitError, CloudSpaceApply spaceApply, List<CloudApplySucFile> applySucFiles, List<NewFileDigest> newFiles, String userRoute, String sliceRuleId) {
        this.cloudKitError = cloudKitError;
        this.spaceApply = spaceApply;
        this.applySucFiles = applySucFiles;
        this.newFiles = newFiles;
        this.userRoute = userRoute;
        this.sliceRuleId = sliceRuleId;
    }

    public List<CloudApplySucFile> getApplySucFiles() {
        return this.applySucFiles;
    }

    public CloudKitError getCloudKitError() {
        return this.cloudKitError;
    }

    public List<NewFileDigest> getNewFiles() {
        return this.newFiles;
    }

    public String getSliceRuleId() {
        return this.sliceRuleId;
    }

    public CloudSpaceApply getSpaceApply() {
        return this.spaceApply;
    }

    public String getUserRoute() {
        return this.userRoute;
    }

    protected CloudApplySpaceResult(Parcel parcel) {
        // Passing the class's own loader lets readParcelable find the nested type's creator. It
        // returns null when writeParcelable was given null.
        this.cloudKitError = (CloudKitError) parcel.readParcelable(CloudKitError.class.getClassLoader());
        this.spaceApply = (CloudSpaceApply) parcel.readParcelable(CloudSpaceApply.class.getClassLoader());
        // The element CREATORs must match the types written by writeTypedList. A list written as
        // null reads back as null.
        this.applySucFiles = parcel.createTypedArrayList(CloudApplySucFile.CREATOR);
        this.newFiles = parcel.createTypedArrayList(NewFileDigest.CREATOR);
        this.userRoute = parcel.readString();
        this.sliceRuleId = parcel.readString();
    }


    @Override
    public String toString() {
        return "CloudApplySpaceResult{cloudKitError=" + this.cloudKitError + ", spaceApply=" + this.spaceApply + ", applySucFiles=" + this.applySucFiles + ", newFiles=" + this.newFiles + ", userRoute='" + this.userRoute + "', sliceRuleId='" + this.sliceRuleId + "'}";
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int i) {
        // writeParcelable stores the class name before the contents, so a null error or spaceApply
        // is allowed and survives the round trip as null.
        dest.writeParcelable(this.cloudKitError, i);
        dest.writeParcelable(this.spaceApply, i);
        dest.writeTypedList(this.applySucFiles);
        dest.writeTypedList(this.newFiles);
        // The strings go last and in this order, mirroring the reads in the Parcel constructor.
        dest.writeString(this.userRoute);
        dest.writeString(this.sliceRuleId);
    }

    public static final Parcelable.Creator<CloudApplySpaceResult> CREATOR = new Parcelable.Creator<CloudApplySpaceResult>() {
        @Override // android.os.Parcelable.Creator
        public CloudApplySpaceResult createFromParcel(Parcel source) {
            return new CloudApplySpaceResult(source);
        }

        @Override // android.os.Parcelable.Creator
        public CloudApplySpaceResult[] newArray(int i) {
            return new CloudApplySpaceResult[i];
        }
    };
}
