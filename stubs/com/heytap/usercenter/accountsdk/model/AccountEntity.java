// Stand-in for the vendor account SDK's AccountEntity (the signed-in account as the account app reports it).
package com.heytap.usercenter.accountsdk.model;

public class AccountEntity {
    public String ssoid;
    public String authToken;
    public String accountName;
    public String deviceId;
    public String avatar;

    @Override
    public String toString() {
        return "AccountEntity{ssoid=" + ssoid + ", accountName=" + accountName + "}";
    }
}
