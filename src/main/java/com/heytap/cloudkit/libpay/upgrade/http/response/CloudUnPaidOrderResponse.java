/*
 * Reports whether an unpaid order exists, with orderType, paySn and tips strings, through plain
 * getters and setters.
 */
package com.heytap.cloudkit.libpay.upgrade.http.response;


/**
 * @description 获取未支付订单响应
 */
public class CloudUnPaidOrderResponse {

    /**
     * hasUnpaidOrder defaults to false, and the three strings stay null until set. Nothing ties
     * the flag to them, so a false flag can sit beside a non-null paySn.
     */
    private boolean hasUnpaidOrder;
    private String orderType;
    private String paySn;
    private String tips;


    public String getOrderType() {
        return orderType;
    }

    public String getPaySn() {
        return paySn;
    }

    public String getTips() {
        return tips;
    }

    public boolean isHasUnpaidOrder() {
        return hasUnpaidOrder;
    }

    public void setHasUnpaidOrder(boolean hasUnpaidOrder) {
        this.hasUnpaidOrder = hasUnpaidOrder;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPaySn(String paySn) {
        this.paySn = paySn;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
