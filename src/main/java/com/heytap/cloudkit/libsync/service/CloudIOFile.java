/*
 * One transfer record that moves three ways: as a stored row, across the binder as a Parcel, and
 * as a key string that identifies the transfer. The factory methods set only the fields a new
 * upload or download needs and leave the rest at their defaults. set copies every stored column
 * from another instance. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. The two transient fields are outside all three paths: not parcelled,
 * not copied by set, and not part of the key.
 */
package com.heytap.cloudkit.libsync.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.heytap.cloudkit.libcommon.bean.io.CloudIOType;

/**
 * One file transfer (upload or download) of the SDK: a row of the CloudIOFile table (one field a
 * column) and the value passed across the sync service binder.
 */
public class CloudIOFile implements Parcelable {
    /** column record_id */
    private String recordId = "";
    /** column module */
    private String module = "";
    /** column zone */
    private String zone = "";
    /** column type */
    private int type;
    /** column file_uri */
    private String fileUri = "";
    /** column md5 */
    private String md5 = "";
    /** column cloud_id */
    private String cloudId = "";
    /** column file_path */
    private String filePath = "";
    /** column share_info */
    private String shareInfo = "";
    /** column cache_uri */
    private String cacheUri = "";
    /** column thumb_info */
    private String cloudThumbInfo = "";
    /** column priority */
    private int priority;
    /** column extra */
    private String extra = "";
    /** column server_extra */
    private String serverExtra = "";
    /** column check_payload */
    private String checkPayload = "";
    /** column limit_type */
    private int limitType;
    /** column _id */
    private long id;
    /** column file_size */
    private long fileSize;
    /** column status */
    private int status;
    /** column slice_rule_id */
    private String sliceRuleId = "";
    /** column space_id */
    private String spaceId = "";
    /** column io_url */
    private String ioUrl = "";
    /** column complete_url */
    private String completeUrl = "";
    /** column error_code */
    private int errorCode;
    /** column sub_error_code */
    private int subErrorCode;
    /** column error_msg */
    private String errorMsg = "";
    /** column update_time */
    private long updateTime;
    /** column ignore_space_logic */
    private int ignoreSpaceLogic;
    /** column server_md5 */
    private String serverMd5 = "";
    /** column sub_download_type */
    private int subDownloadType;
    /** column download_support_range */
    private int isSupportRange;
    /** column user_route */
    private String userRoute = "";
    /**
     * Not written to the parcel and not copied by set, so after crossing the binder or a set call
     * it keeps its own value, which is 0 for a new object.
     */
    private transient int sliceSize;
    /**
     * Like sliceSize, this is left out of the parcel and of set, so a file rebuilt from a parcel
     * always reports false.
     */
    private transient boolean smallFile;

    /**
     * Every String column starts as an empty string and every number as 0, so a bare instance
     * holds no null Strings until a setter or a parcel read puts one there.
     */
    public CloudIOFile() {
    }

    /** A file to upload, read from fileUri; md5 is the file's digest. */
    public static CloudIOFile createUploadFile(String module, String zone, String fileUri, String md5) {
        // Only type, module, zone, fileUri and md5 are set; recordId, cloudId and the rest stay at
        // their defaults, and md5 is stored as given, even if null.
        CloudIOFile file = new CloudIOFile();
        file.type = CloudIOType.UPLOAD.getType();
        file.module = module;
        file.zone = zone;
        file.fileUri = fileUri;
        file.md5 = md5;
        return file;
    }

    /** A file to download by its cloud id; filePath names the local file it belongs to. */
    public static CloudIOFile createDownloadFile(String recordId, String module, String zone, String cloudThumbInfo, String cloudId, String filePath) {
        // Only cloudThumbInfo is turned from null into an empty string, which keeps the download
        // key from containing the text "null"; the other arguments are stored as given.
        CloudIOFile file = new CloudIOFile();
        file.type = CloudIOType.DOWNLOAD.getType();
        file.recordId = recordId;
        file.module = module;
        file.zone = zone;
        file.cloudThumbInfo = cloudThumbInfo == null ? "" : cloudThumbInfo;
        file.cloudId = cloudId;
        file.filePath = filePath;
        return file;
    }


    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * getKey compares this with CloudIOType.UPLOAD.getType(); any other value, not only DOWNLOAD,
     * takes the download branch of the key.
     */
    public int getType() {
        return type;
    }

    /**
     * Changing the type after creation switches which fields getKey reads, so the key of an
     * existing transfer changes too.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getFileUri() {
        return fileUri;
    }

    /**
     * fileUri and md5 are the identity fields of an upload; changing either gives a different key.
     */
    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCloudId() {
        return cloudId;
    }

    /**
     * cloudId, cloudThumbInfo and filePath form the download key; changing any of them changes the
     * key.
     */
    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getCacheUri() {
        return cacheUri;
    }

    public void setCacheUri(String cacheUri) {
        this.cacheUri = cacheUri;
    }

    public String getCloudThumbInfo() {
        return cloudThumbInfo;
    }

    /**
     * Unlike createDownloadFile, this stores null as given; getKey would then write the text
     * "null" into a download key.
     */
    public void setCloudThumbInfo(String cloudThumbInfo) {
        this.cloudThumbInfo = cloudThumbInfo;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getServerExtra() {
        return serverExtra;
    }

    public void setServerExtra(String serverExtra) {
        this.serverExtra = serverExtra;
    }

    public String getCheckPayload() {
        return checkPayload;
    }

    public void setCheckPayload(String checkPayload) {
        this.checkPayload = checkPayload;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public long getId() {
        return id;
    }

    /**
     * id is not part of getKey, so two rows with different ids can produce the same key.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Status is copied by set and parcelled but is not part of getKey, so a transfer keeps its key
     * as its status changes.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getSliceRuleId() {
        return sliceRuleId;
    }

    public void setSliceRuleId(String sliceRuleId) {
        this.sliceRuleId = sliceRuleId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getIoUrl() {
        return ioUrl;
    }

    public void setIoUrl(String ioUrl) {
        this.ioUrl = ioUrl;
    }

    public String getCompleteUrl() {
        return completeUrl;
    }

    public void setCompleteUrl(String completeUrl) {
        this.completeUrl = completeUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * errorCode and subErrorCode are separate ints, both 0 until set, and both travel in the
     * parcel and through set.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getSubErrorCode() {
        return subErrorCode;
    }

    public void setSubErrorCode(int subErrorCode) {
        this.subErrorCode = subErrorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getIgnoreSpaceLogic() {
        return ignoreSpaceLogic;
    }

    public void setIgnoreSpaceLogic(int ignoreSpaceLogic) {
        this.ignoreSpaceLogic = ignoreSpaceLogic;
    }

    public String getServerMd5() {
        return serverMd5;
    }

    public void setServerMd5(String serverMd5) {
        this.serverMd5 = serverMd5;
    }

    public int getSubDownloadType() {
        return subDownloadType;
    }

    /**
     * Takes a CloudDownloadSubType int, 0 for NORMAL or 1 for URL; any other int is stored as
     * well, since no range check is made here.
     */
    public void setSubDownloadType(int subDownloadType) {
        this.subDownloadType = subDownloadType;
    }

    public int getIsSupportRange() {
        return isSupportRange;
    }

    /**
     * An int column, not a boolean; any value passed in is stored.
     */
    public void setIsSupportRange(int isSupportRange) {
        this.isSupportRange = isSupportRange;
    }

    public String getUserRoute() {
        return userRoute;
    }

    public void setUserRoute(String userRoute) {
        this.userRoute = userRoute;
    }

    public int getSliceSize() {
        return sliceSize;
    }

    public void setSliceSize(int sliceSize) {
        this.sliceSize = sliceSize;
    }

    public boolean isSmallFile() {
        return smallFile;
    }

    public void setSmallFile(boolean smallFile) {
        this.smallFile = smallFile;
    }

    /** Identity of this transfer within a data type: the same file to the same place gives the same key. */
    public String getKey(CloudDataType cloudDataType) {
        // Uploads and downloads use different identity fields. An upload with fileUri "u" and md5
        // "d" gives the target "u_d". A download with cloudId "c", an empty cloudThumbInfo and
        // filePath "p" gives "c__p".
        String target = type == CloudIOType.UPLOAD.getType()
                ? fileUri + "_" + md5
                : cloudId + "_" + cloudThumbInfo + "_" + filePath;
        // Worked result: PRIVATE, module "m", zone "z", type t and target "u_d" give
        // "private_m_z_t_u_d". A null data type drops only the type string, giving "_m_z_t_u_d".
        return (cloudDataType == null ? "" : cloudDataType.getType()) + "_" + module + "_" + zone + "_" + type + "_" + target;
    }

    /** Takes over every stored column of other. */
    public void set(CloudIOFile other) {
        // Copies values and references field by field. The transient sliceSize and smallFile keep
        // this object's values. id is copied too, so both objects then report the same id.
        this.recordId = other.recordId;
        this.module = other.module;
        this.zone = other.zone;
        this.type = other.type;
        this.fileUri = other.fileUri;
        this.md5 = other.md5;
        this.cloudId = other.cloudId;
        this.filePath = other.filePath;
        this.shareInfo = other.shareInfo;
        this.cacheUri = other.cacheUri;
        this.cloudThumbInfo = other.cloudThumbInfo;
        this.priority = other.priority;
        this.extra = other.extra;
        this.serverExtra = other.serverExtra;
        this.checkPayload = other.checkPayload;
        this.limitType = other.limitType;
        this.id = other.id;
        this.fileSize = other.fileSize;
        this.status = other.status;
        this.sliceRuleId = other.sliceRuleId;
        this.spaceId = other.spaceId;
        this.ioUrl = other.ioUrl;
        this.completeUrl = other.completeUrl;
        this.errorCode = other.errorCode;
        this.subErrorCode = other.subErrorCode;
        this.errorMsg = other.errorMsg;
        this.updateTime = other.updateTime;
        this.ignoreSpaceLogic = other.ignoreSpaceLogic;
        this.serverMd5 = other.serverMd5;
        this.subDownloadType = other.subDownloadType;
        this.isSupportRange = other.isSupportRange;
        this.userRoute = other.userRoute;
    }

    /**
     * Reads in the same sequence writeToParcel writes. A new column must be added at the same
     * position in both methods, or every later field shifts into the wrong slot.
     */
    protected CloudIOFile(Parcel in) {
        recordId = in.readString();
        module = in.readString();
        zone = in.readString();
        type = in.readInt();
        fileUri = in.readString();
        md5 = in.readString();
        cloudId = in.readString();
        filePath = in.readString();
        shareInfo = in.readString();
        cacheUri = in.readString();
        cloudThumbInfo = in.readString();
        priority = in.readInt();
        extra = in.readString();
        serverExtra = in.readString();
        checkPayload = in.readString();
        limitType = in.readInt();
        id = in.readLong();
        fileSize = in.readLong();
        status = in.readInt();
        sliceRuleId = in.readString();
        spaceId = in.readString();
        ioUrl = in.readString();
        completeUrl = in.readString();
        errorCode = in.readInt();
        subErrorCode = in.readInt();
        errorMsg = in.readString();
        updateTime = in.readLong();
        ignoreSpaceLogic = in.readInt();
        serverMd5 = in.readString();
        subDownloadType = in.readInt();
        isSupportRange = in.readInt();
        // userRoute is read last, matching its last place in writeToParcel.
        userRoute = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and numbers, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format: strings, ints and longs interleave exactly as the
        // constructor reads them back.
        dest.writeString(recordId);
        dest.writeString(module);
        dest.writeString(zone);
        dest.writeInt(type);
        dest.writeString(fileUri);
        dest.writeString(md5);
        dest.writeString(cloudId);
        dest.writeString(filePath);
        dest.writeString(shareInfo);
        dest.writeString(cacheUri);
        dest.writeString(cloudThumbInfo);
        dest.writeInt(priority);
        dest.writeString(extra);
        dest.writeString(serverExtra);
        dest.writeString(checkPayload);
        dest.writeInt(limitType);
        dest.writeLong(id);
        dest.writeLong(fileSize);
        dest.writeInt(status);
        dest.writeString(sliceRuleId);
        dest.writeString(spaceId);
        dest.writeString(ioUrl);
        dest.writeString(completeUrl);
        dest.writeInt(errorCode);
        dest.writeInt(subErrorCode);
        dest.writeString(errorMsg);
        dest.writeLong(updateTime);
        dest.writeInt(ignoreSpaceLogic);
        dest.writeString(serverMd5);
        dest.writeInt(subDownloadType);
        dest.writeInt(isSupportRange);
        dest.writeString(userRoute);
    }

    public static final Creator<CloudIOFile> CREATOR = new Creator<CloudIOFile>() {
        @Override
        public CloudIOFile createFromParcel(Parcel in) {
            // Goes through the protected constructor, so a rebuilt object has sliceSize 0 and
            // smallFile false, whatever the sender held.
            return new CloudIOFile(in);
        }

        @Override
        public CloudIOFile[] newArray(int size) {
            return new CloudIOFile[size];
        }
    };

    @Override
    public String toString() {
        // Prints only thirteen fields for logs; md5, extra, serverExtra, ioUrl, completeUrl,
        // userRoute and the other remaining columns are left out.
        return "CloudIOFile{id=" + id + ", recordId='" + recordId + "', module='" + module + "', zone='" + zone
                + "', type=" + type + ", fileUri='" + fileUri + "', cloudId='" + cloudId + "', filePath='" + filePath
                + "', cacheUri='" + cacheUri + "', fileSize=" + fileSize + ", status=" + status + ", errorCode="
                + errorCode + ", errorMsg='" + errorMsg + "'}";
    }
}
