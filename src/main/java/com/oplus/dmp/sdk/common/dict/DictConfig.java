/*
 * Describes one dictionary file: its name, location, storage format, element type, digest and
 * optional split pattern, mapped to JSON keys through Gson annotations. Instances come from Gson,
 * the public constructors or the Builder, and only the Builder sets the file location type and the
 * cache flag. getFullFilePath joins the folder and file name on demand. equals and hashCode
 * compare the seven serialized fields and ignore the location type and the cache flag.
 */
package com.oplus.dmp.sdk.common.dict;

import com.google.gson.Gson;
import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import com.oplus.dmp.sdk.common.exception.IllegalArgumentException;
import com.oplus.dmp.sdk.common.utils.StringUtils;

import java.io.File;
import java.util.Objects;

@Keep
public class DictConfig {
    /**
     * Joined with the file name by getFullFilePath; either value may be null until that method
     * runs.
     */
    @SerializedName("DictFileFolderPath")
    private String mDictFileFolderPath;
    @SerializedName("DictFileName")
    private String mDictFileName;
    @SerializedName("DictName")
    private String mDictName;
    @SerializedName("DictType")
    private DictType mDictType;
    /**
     * Digest read from the Md5 JSON key; the Builder sets it through setMd5.
     */
    @SerializedName("Md5")
    private String mDigest;
    /**
     * Stays STRING when the JSON omits ElemType, because Gson runs the no-argument constructor and
     * so the field initializers apply.
     */
    @SerializedName("ElemType")
    private ElemType mElemType = ElemType.STRING;
    /**
     * Has no setter. Only the Builder changes it, and equals and hashCode ignore it.
     */
    @Expose(serialize = false, deserialize = false)
    private FileLocationType mFileLocationType = FileLocationType.SYSTEM_FILE;
    /**
     * True by default. Like the location type, only the Builder sets it, and it plays no part in
     * equality.
     */
    @Expose(serialize = false, deserialize = false)
    private boolean mIsCache = true;
    /**
     * Stored as given; this class never compiles or applies the pattern.
     */
    @SerializedName("SplitRegex")
    private String mSplitRegex;

    public enum ElemType {
        @SerializedName("string")
        STRING
    }

    public enum FileLocationType {
        ASSETS,
        SYSTEM_FILE
    }

    public DictConfig() {
    }

    /**
     * Leaves the element type at its STRING default and the folder path and split regex null.
     */
    public DictConfig(String dictName, String dictFileName, DictType dictType, String digest) {
        this.mDictName = dictName;
        this.mDictFileName = dictFileName;
        this.mDictType = dictType;
        this.mDigest = digest;
    }

    /**
     * Same as the four-argument form but also sets the element type; passing null replaces the
     * STRING default.
     */
    public DictConfig(String dictName, String dictFileName, DictType dictType, ElemType elemType, String digest) {
        this.mDictFileName = dictFileName;
        this.mDictType = dictType;
        this.mElemType = elemType;
        this.mDigest = digest;
        this.mDictName = dictName;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DictConfig that = (DictConfig) o;
        // Compares name, file name, folder, split regex, type, element type and digest, which are
        // the same fields hashed in hashCode.
        if (Objects.equals(this.mDictName, that.mDictName) && Objects.equals(this.mDictFileName, that.mDictFileName) && Objects.equals(this.mDictFileFolderPath, that.mDictFileFolderPath) && Objects.equals(this.mSplitRegex, that.mSplitRegex) && this.mDictType == that.mDictType && this.mElemType == that.mElemType && Objects.equals(this.mDigest, that.mDigest)) {
            return true;
        }
        return false;
    }

    public String getDictFileFolderPath() {
        return this.mDictFileFolderPath;
    }

    public String getDictFileName() {
        return this.mDictFileName;
    }

    public String getDictName() {
        return this.mDictName;
    }

    public DictType getDictType() {
        return this.mDictType;
    }

    public String getDigest() {
        return this.mDigest;
    }

    public ElemType getElemType() {
        return this.mElemType;
    }

    public FileLocationType getFileLocationType() {
        return this.mFileLocationType;
    }

    public String getFullFilePath() {
        // Parts that StringUtils reports as empty are rewritten to the empty string in the fields
        // themselves. Calling this getter therefore changes state that equals and hashCode read.
        if (StringUtils.isEmpty(this.mDictFileFolderPath)) {
            this.mDictFileFolderPath = "";
        }
        if (StringUtils.isEmpty(this.mDictFileName)) {
            this.mDictFileName = "";
        }
        // Throws with code 8 only when both parts are empty. If only one part is empty a path is
        // still returned, so an empty folder and the name a.txt give the separator followed by
        // a.txt.
        if (StringUtils.isEmpty(this.mDictFileFolderPath) && StringUtils.isEmpty(this.mDictFileName)) {
            throw new IllegalArgumentException("file path is empty", 8);
        } else if (this.mDictFileFolderPath.endsWith("/") || this.mDictFileFolderPath.endsWith(File.separator)) {
            return this.mDictFileFolderPath + this.mDictFileName;
        } else {
            return this.mDictFileFolderPath + File.separator + this.mDictFileName;
        }
    }

    public String getSplitRegex() {
        return this.mSplitRegex;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return Objects.hash(this.mDictName, this.mDictFileName, this.mDictFileFolderPath, this.mDictType, this.mSplitRegex, this.mElemType, this.mDigest);
    }

    public boolean isCache() {
        return this.mIsCache;
    }

    public void setDictFileFolderPath(String dictFileFolderPath) {
        this.mDictFileFolderPath = dictFileFolderPath;
    }

    public void setDictFileName(String dictFileName) {
        this.mDictFileName = dictFileName;
    }

    public void setDictName(String dictName) {
        this.mDictName = dictName;
    }

    public void setDictType(DictType dictType) {
        this.mDictType = dictType;
    }

    public void setDigest(String digest) {
        this.mDigest = digest;
    }

    public void setElemType(ElemType elemType) {
        this.mElemType = elemType;
    }

    public void setSplitRegex(String splitRegex) {
        this.mSplitRegex = splitRegex;
    }

    @Override // java.lang.Object
    public String toString() {
        // Serializes with a new Gson instance, using the SerializedName keys such as DictName and
        // DictType.
        return new Gson().toJson(this);
    }

    /**
     * The JSON names PlaintextKv and PlaintextHashSet map to these two storage formats.
     */
    public enum DictType {
        @SerializedName("PlaintextKv")
        PLAINTEXT_KV,
        @SerializedName("PlaintextHashSet")
        PLAINTEXT_HASH_SET
    }

    /**
     * Fluent builder with these defaults: hash-set type, STRING elements, system-file location and
     * caching on. Each setter returns the builder so calls can be chained.
     */
    public static class Builder {
        private boolean mIsCache = true;
        private String mDictFileFolderPath;
        private String mDictFileName;
        private DictType mDictType = DictType.PLAINTEXT_HASH_SET;
        private String mDictName;
        private ElemType mElemType = ElemType.STRING;
        private FileLocationType mFileLocationType = FileLocationType.SYSTEM_FILE;
        private String mMd5;
        private String mSplitRegex;

        public DictConfig build() {
            // The dict name is the only required value; other fields may stay null and are copied
            // unchanged.
            if (!StringUtils.isEmpty(this.mDictName)) {
                DictConfig dictConfig = new DictConfig();
                dictConfig.setDictName(this.mDictName);
                dictConfig.setDictFileName(this.mDictFileName);
                dictConfig.setDictFileFolderPath(this.mDictFileFolderPath);
                dictConfig.setDictType(this.mDictType);
                dictConfig.setSplitRegex(this.mSplitRegex);
                dictConfig.setElemType(this.mElemType);
                dictConfig.setDigest(this.mMd5);
                // The location type and cache flag have no DictConfig setters, so they are
                // assigned directly here.
                dictConfig.mFileLocationType = this.mFileLocationType;
                dictConfig.mIsCache = this.mIsCache;
                return dictConfig;
            }
            // A missing or empty dict name fails with code 7 before any config is created.
            throw new IllegalArgumentException("mDictName is null", 7);
        }

        public Builder setCache(boolean cache) {
            this.mIsCache = cache;
            return this;
        }

        public Builder setDictFileFolderPath(String dictFileFolderPath) {
            this.mDictFileFolderPath = dictFileFolderPath;
            return this;
        }

        public Builder setDictFileName(String dictFileName) {
            this.mDictFileName = dictFileName;
            return this;
        }

        public Builder setDictName(String dictName) {
            this.mDictName = dictName;
            return this;
        }

        public Builder setDictType(DictType dictType) {
            this.mDictType = dictType;
            return this;
        }

        public Builder setElemType(ElemType elemType) {
            this.mElemType = elemType;
            return this;
        }

        public Builder setFileLocationType(FileLocationType fileLocationType) {
            this.mFileLocationType = fileLocationType;
            return this;
        }

        public Builder setMd5(String md5) {
            this.mMd5 = md5;
            return this;
        }

        public Builder setSplitRegex(String splitRegex) {
            this.mSplitRegex = splitRegex;
            return this;
        }
    }
}
