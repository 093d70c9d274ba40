/*
 * The fields have getters only, so an instance can't be changed once built. Every field is a
 * string, including the numeric original code.
 */
package com.platform.usercenter.sdk.verifysystembasic.data;

/**
 * Verify result the account app sends back (JSON): AcConstants result code, the original numeric
 * code, message, business id, request code and ticket.
 */
public class AcResultData {
    private String code;
    private String originalCode;
    private String msg;
    private String businessId;
    private String requestCode;
    private String ticket;

    public String getCode() { return code; }
    public String getOriginalCode() { return originalCode; }
    public String getMsg() { return msg; }
    public String getBusinessId() { return businessId; }
    public String getRequestCode() { return requestCode; }
    public String getTicket() { return ticket; }
}
