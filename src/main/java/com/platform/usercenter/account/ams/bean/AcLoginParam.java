/*
 * Holds a login ticket copied from a nested Builder through a private constructor, so it cannot be
 * built from outside.
 */
package com.platform.usercenter.account.ams.bean;
public class AcLoginParam {
    private String mTicket;

    private AcLoginParam(Builder builder) {
        this.mTicket = builder.mTicket;
    }

    public String getTicket() {
        return mTicket;
    }

    public static class Builder {
        String mTicket;
    }
}
