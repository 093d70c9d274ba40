/*
 * Request body for saveOrder, holding the package, activity and identity-rights ids, the product
 * name and description, the pay channel, serial number, source id and count of the order. The
 * constructor fills every field except sourceId, and each field also has a getter and a setter.
 */
package com.heytap.cloudkit.libpay.upgrade.http.request;

public class CloudSaveOrderRequest {

    public long getPackageId() {
        return packageId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public int getIdentityRightsId() {
        return identityRightsId;
    }

    public void setIdentityRightsId(int identityRightsId) {
        this.identityRightsId = identityRightsId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The package and activity ids are long, while identityRightsId and count are int, so values
     * from the server must fit those widths.
     */
    private long packageId;
    private long activityId;
    private int identityRightsId;
    private String productName;
    private String productDesc;
    private String payChannel;
    private String serialNo;
    /**
     * Not taken by the constructor, so it stays null unless setSourceId is called before the
     * request is sent.
     */
    private String sourceId;
    private int count;

    /**
     * Stores each argument as given, with no checks, so null strings and zero or negative ids and
     * counts reach the request body unchanged.
     */
    public CloudSaveOrderRequest(long packageId, long activityId, int identityRightsId, String productName, String productDesc, String payChannel, String serialNo, int count) {
        this.packageId = packageId;
        this.activityId = activityId;
        this.identityRightsId = identityRightsId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.payChannel = payChannel;
        this.serialNo = serialNo;
        this.count = count;
    }


}
