/*
 * Mutable bean holding one gift code; toString writes the code out in full, so it appears as is
 * wherever the request is printed.
 */
package com.heytap.cloudkit.libpay.upgrade.http.request;

/**
 * Request body for getting free cloud space with a gift code.
 */
public class CloudGetFreeSpaceRequest {
    private String giftCode;

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    @Override
    public String toString() {
        return "CloudGetFreeSpaceRequest{giftCode=" + giftCode + "}";
    }
}
