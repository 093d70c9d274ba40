/*
 * Wraps one encrypted identifier string that is set once in the constructor.
 */
package com.platform.usercenter.account.ams.bean;
public class AcEncryptSsoidResponse {
    public String encryptSsoid;

    public AcEncryptSsoidResponse(String encryptSsoid) {
        this.encryptSsoid = encryptSsoid;
    }

    /**
     * Returns the same value held in encryptSsoid.
     */
    public String getEncryptGuid() {
        return encryptSsoid;
    }
}
