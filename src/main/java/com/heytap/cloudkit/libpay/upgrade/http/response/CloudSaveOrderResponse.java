/*
 * Carries the fields returned when an order is saved: package, country, currency, product, price
 * and signing values. Each field is a plain mutable value behind its own getter and setter, with
 * no validation and no link between fields. The field set matches
 * CloudGetUnpaidOrderDetailResponse, except that this class has payChannel where that class has
 * paySn.
 */
package com.heytap.cloudkit.libpay.upgrade.http.response;


public class CloudSaveOrderResponse {
    private String appPackage;
    private String countryCode;
    /**
     * creditEnable is text rather than a boolean. Callers decide what its value means, and it
     * stays null until set.
     */
    private String creditEnable;
    private String currencyName;
    /**
     * id is a string while orderId below is an int. An orderId that was never set reads 0, the
     * same as an explicit zero.
     */
    private String id;
    private String notifyUrl;
    private int orderId;
    private String partnerId;
    /**
     * payChannel is a string, while payType is an int. Nothing here relates the two or checks them
     * against each other.
     */
    private String payChannel;
    private int payType;
    /**
     * price is a bare int with no scale stored alongside it. currencyName is separate, and no
     * method combines the two.
     */
    private int price;
    private String productDesc;
    private String productName;
    private String renewalExtra;
    /**
     * sign is kept exactly as set and is not recomputed or checked against the other fields in
     * this class.
     */
    private String sign;
    /**
     * signAgreementNotifyUrl and notifyUrl are separate strings. Setting one leaves the other
     * unchanged, and both are null until set.
     */
    private String signAgreementNotifyUrl;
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

    public String getPayChannel() {
        return payChannel;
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

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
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
