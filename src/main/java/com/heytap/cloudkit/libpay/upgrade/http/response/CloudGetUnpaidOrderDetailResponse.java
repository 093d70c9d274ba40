/*
 * Carries the details of one unpaid order as seventeen independent fields. Each getter and setter
 * copies its value in or out with no validation or conversion. No field depends on another, so an
 * instance can be filled in any order and setting one field never changes another. The field set
 * matches CloudSaveOrderResponse one for one, except that this class has paySn where that class
 * has payChannel.
 */
package com.heytap.cloudkit.libpay.upgrade.http.response;


/**
 * @description 获取未支付订单详情响应
 */
public class CloudGetUnpaidOrderDetailResponse {
    private String appPackage;
    private String countryCode;
    /**
     * creditEnable is held as a string rather than a boolean, so callers must interpret its text
     * themselves. It is null until set.
     */
    private String creditEnable;
    private String currencyName;
    /**
     * Two identifiers live side by side. id is a string, and orderId below is an int that reads 0
     * until set, so an order id of 0 cannot be told apart from one that was never set.
     */
    private String id;
    private String notifyUrl;
    private int orderId;
    private String partnerId;
    /**
     * CloudUnPaidOrderResponse also carries a paySn string. Nothing here checks that the two
     * values agree.
     */
    private String paySn;
    private int payType;
    /**
     * price is stored as a bare int with no scale attached. currencyName is a separate field, and
     * nothing in this class combines the two.
     */
    private int price;
    private String productDesc;
    private String productName;
    private String renewalExtra;
    /**
     * sign is stored and returned exactly as given. This class neither computes nor verifies it
     * against the other fields.
     */
    private String sign;
    private String signAgreementNotifyUrl;
    /**
     * type and payType are both ints that default to 0. The setters accept any value, including
     * negatives.
     */
    private int type;


    public String getAppPackage() {
        return appPackage;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCreditEnable() {
        return creditEnable;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getId() {
        return id;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPaySn() {
        return paySn;
    }

    public int getPayType() {
        return payType;
    }

    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public String getRenewalExtra() {
        return renewalExtra;
    }

    public String getSign() {
        return sign;
    }

    public String getSignAgreementNotifyUrl() {
        return signAgreementNotifyUrl;
    }

    public int getType() {
        return type;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreditEnable(String creditEnable) {
        this.creditEnable = creditEnable;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPaySn(String paySn) {
        this.paySn = paySn;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRenewalExtra(String renewalExtra) {
        this.renewalExtra = renewalExtra;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignAgreementNotifyUrl(String signAgreementNotifyUrl) {
        this.signAgreementNotifyUrl = signAgreementNotifyUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
