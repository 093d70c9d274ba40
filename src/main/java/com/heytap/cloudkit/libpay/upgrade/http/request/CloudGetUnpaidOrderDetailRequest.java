/*
 * Request body for getUnpaidOrderDetail, holding one field, paySn, which is set at construction
 * and can be changed with the setter.
 */
package com.heytap.cloudkit.libpay.upgrade.http.request;

public class CloudGetUnpaidOrderDetailRequest {

    public String getPaySn() {
        return paySn;
    }

    public void setPaySn(String paySn) {
        this.paySn = paySn;
    }

    private String paySn;

    public CloudGetUnpaidOrderDetailRequest(String paySn) {
        this.paySn = paySn;
    }


}
