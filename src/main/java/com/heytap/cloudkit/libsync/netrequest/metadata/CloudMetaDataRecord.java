/*
 * Holds one metadata record as exchanged with the cloud. The system fields cover identity,
 * versions, type, status and times; the product data sits in fields as a single string; fileInfos
 * lists the files attached to the record. It is a mutable holder with a default constructor.
 * Numeric fields start at zero and object fields at null, so fileInfos may be null rather than
 * empty when none were set. The getters return the stored references without copying.
 */
package com.heytap.cloudkit.libsync.netrequest.metadata;

import java.util.List;

public class CloudMetaDataRecord {

    // 记录唯一id
    private String sysRecordId;
    // 数据唯一id
    private String sysUniqueId;
    // 数据段版本号
    private long sysVersion;
    // 协议段版本号
    private long sysProtocolVersion;
    // 数据字段类型
    private String sysRecordType;
    // 数据类型
    private int sysDataType;
    // 操作类型
    private String operatorType;
    // 记录状态
    private int sysStatus;
    // 记录创建时间
    private long sysCreateTime;
    // 记录修改时间
    private long sysUpdateTime;
    // 产品数据段
    private String fields;

    /**
     * Each entry is a CloudMetaDataFileInfo, which carries its own per-file operatorType, separate
     * from the record-level operatorType above.
     */
    private List<CloudMetaDataFileInfo> fileInfos;

    public String getFields() {
        return this.fields;
    }

    public List<CloudMetaDataFileInfo> getFileInfos() {
        return this.fileInfos;
    }

    public String getOperatorType() {
        return this.operatorType;
    }

    public long getSysCreateTime() {
        return this.sysCreateTime;
    }

    public int getSysDataType() {
        return this.sysDataType;
    }

    public long getSysProtocolVersion() {
        return this.sysProtocolVersion;
    }

    public String getSysRecordId() {
        return this.sysRecordId;
    }

    public String getSysRecordType() {
        return this.sysRecordType;
    }

    public int getSysStatus() {
        return this.sysStatus;
    }

    public String getSysUniqueId() {
        return this.sysUniqueId;
    }

    public long getSysUpdateTime() {
        return this.sysUpdateTime;
    }

    public long getSysVersion() {
        return this.sysVersion;
    }

    /**
     * Takes the product data as one opaque string. Its inner layout is not parsed anywhere in this
     * class.
     */
    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setFileInfos(List<CloudMetaDataFileInfo> fileInfos) {
        this.fileInfos = fileInfos;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public void setSysCreateTime(long sysCreateTime) {
        this.sysCreateTime = sysCreateTime;
    }

    public void setSysDataType(int sysDataType) {
        this.sysDataType = sysDataType;
    }

    public void setSysProtocolVersion(long sysProtocolVersion) {
        this.sysProtocolVersion = sysProtocolVersion;
    }

    public void setSysRecordId(String sysRecordId) {
        this.sysRecordId = sysRecordId;
    }

    public void setSysRecordType(String sysRecordType) {
        this.sysRecordType = sysRecordType;
    }

    public void setSysStatus(int sysStatus) {
        this.sysStatus = sysStatus;
    }

    public void setSysUniqueId(String sysUniqueId) {
        this.sysUniqueId = sysUniqueId;
    }

    public void setSysUpdateTime(long sysUpdateTime) {
        this.sysUpdateTime = sysUpdateTime;
    }

    public void setSysVersion(long sysVersion) {
        this.sysVersion = sysVersion;
    }

    /**
     * Prints every field, including each file info through its own toString, and then appends a
     * newline. When a list of records prints as [A\n, B\n], each following record therefore starts
     * a new line after its separating comma.
     */
    @Override
    public String toString() {
        return "CloudMetaDataRecord{sysRecordId=\'" + this.sysRecordId + '\'' + ", sysUniqueId=\'" + this.sysUniqueId + '\'' + ", sysVersion=" + this.sysVersion + ", sysProtocolVersion=" + this.sysProtocolVersion + ", sysRecordType=\'" + this.sysRecordType + '\'' + ", sysDataType=" + this.sysDataType + ", operatorType=\'" + this.operatorType + '\'' + ", sysStatus=" + this.sysStatus + ", sysCreateTime=" + this.sysCreateTime + ", sysUpdateTime=" + this.sysUpdateTime + ", fields=\'" + this.fields + '\'' + ", fileInfos=" + this.fileInfos + '}' + '\n';
    }
}
