// Stand-in for the vendor pay SDK's PayRequest: the order the pay app is asked to pay.
package com.client.platform.opensdk.pay;

public class PayRequest {
    public String mPackageName;
    public String mPartnerOrder;
    public String mPartnerId;
    public String mSign;
    public double mAmount;
    public String mProductName;
    public String mProductDesc;
    public int mType;
    public String mNotifyUrl;
    public String mChannelId;
    public String mCountryCode;
    public String mCurrencyName;
    public int mAutoRenew;
    public String mSignAgreementNotifyUrl;
    public String mRenewalExtra;
    public String mCreditEnable;
}
