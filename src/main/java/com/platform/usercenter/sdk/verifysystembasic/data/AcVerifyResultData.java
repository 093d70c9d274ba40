/*
 * A mutable result handed to the verify callback. It can be built empty and filled by setters, or
 * built from five values with the ticket set afterwards.
 */
package com.platform.usercenter.sdk.verifysystembasic.data;

/**
 * Result of a verification as the caller gets it; code is a ResponseEnum code.
 */
public class AcVerifyResultData {
    private int code;
    private String msg;
    private String data;
    private String businessId;
    private String requestCode;
    private String ticket;

    public AcVerifyResultData() {
    }

    /**
     * The ticket is not a parameter here. It stays null unless setTicket is called.
     */
    public AcVerifyResultData(int code, String msg, String data, String businessId, String requestCode) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.businessId = businessId;
        this.requestCode = requestCode;
    }

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getBusinessId() { return businessId; }
    public void setBusinessId(String businessId) { this.businessId = businessId; }
    public String getRequestCode() { return requestCode; }
    public void setRequestCode(String requestCode) { this.requestCode = requestCode; }
    public String getTicket() { return ticket; }
    public void setTicket(String ticket) { this.ticket = ticket; }

    @Override
    public String toString() {
        return "AcVerifyResultData{code=" + code + ", msg=" + msg + ", businessId=" + businessId + "}";
    }
}
