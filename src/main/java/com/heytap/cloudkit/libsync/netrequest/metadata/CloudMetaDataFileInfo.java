/*
 * Describes one file attached to a metadata record: its ocloud id, check payload, attach id, MD5,
 * size, the operation applied and its type string. The only constructor takes all seven values, so
 * Java adds no no-argument constructor. The setters then change single fields.
 */
package com.heytap.cloudkit.libsync.netrequest.metadata;

public class CloudMetaDataFileInfo {

    /**
     * Gives the operation names as string constants. operatorType is a plain String, and nothing
     * in this class checks that it holds one of them.
     */
    public static class CloudSysFileOperationType {
        // 创建
        public static final String OPERATOR_TYPE_CREATE = "create";
        // 更新
        public static final String OPERATOR_TYPE_MODIFY = "modify";
        // 删除
        public static final String OPERATOR_TYPE_DELETE = "delete";
    }
    public CloudMetaDataFileInfo(String ocloudId, String fileCheckPayload, String attachId, String fileMD5, long size,
                                 String operatorType, String mType) {
        this.ocloudId = ocloudId;
        this.fileCheckPayload = fileCheckPayload;
        this.attachId = attachId;
        this.fileMD5 = fileMD5;
        this.size = size;
        this.operatorType = operatorType;
        this.mType = mType;
    }

    private String ocloudId;
    private String fileCheckPayload;
    private String attachId;
    private String fileMD5;
    /**
     * Held as a long, so sizes beyond the int limit of about 2.1 billion still fit.
     */
    private long size;
    private String operatorType;

    /**
     * 文件类型
     */
    private String mType;

    public String getAttachId() {
        return this.attachId;
    }

    public String getFileCheckPayload() {
        return this.fileCheckPayload;
    }

    public String getFileMD5() {
        return this.fileMD5;
    }

    public String getOcloudId() {
        return this.ocloudId;
    }

    public String getOperatorType() {
        return this.operatorType;
    }

    public long getSize() {
        return this.size;
    }

    /**
     * The getter and setter keep the field's lowercase m, which gives the names getmType and
     * setmType.
     */
    public String getmType() {
        return this.mType;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public void setFileCheckPayload(String fileCheckPayload) {
        this.fileCheckPayload = fileCheckPayload;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public void setOcloudId(String ocloudId) {
        this.ocloudId = ocloudId;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    @Override
    public String toString() {
        // Lists all seven fields. Strings are quoted and size is not, so a null string prints as
        // 'null' inside quotes.
        return "CloudMetaDataFileInfo{ocloudId=\'" + this.ocloudId + '\'' + ", fileCheckPayload=\'" + this.fileCheckPayload + '\'' + ", attachId=\'" + this.attachId + '\'' + ", fileMD5=\'" + this.fileMD5 + '\'' + ", size=" + this.size + ", operatorType=\'" + this.operatorType + '\'' + ", mType=\'" + this.mType + '\'' + '}';
    }
}
