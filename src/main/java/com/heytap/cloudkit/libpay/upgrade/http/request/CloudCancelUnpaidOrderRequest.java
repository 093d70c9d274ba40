/*
 * Request body for cancelUnpaidOrder; its single field paySn is set by the constructor and can be
 * replaced through the setter.
 */
package com.heytap.cloudkit.libpay.upgrade.http.request;

public class CloudCancelUnpaidOrderRequest {

    public String getPaySn() {
        return paySn;
    }

    public void setPaySn(String paySn) {
        this.paySn = paySn;
    }

    private String paySn;

    public CloudCancelUnpaidOrderRequest(String paySn) {
        this.paySn = paySn;
    }

}
