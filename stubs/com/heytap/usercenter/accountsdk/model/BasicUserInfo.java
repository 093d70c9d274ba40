// Stand-in for the vendor account SDK's BasicUserInfo.
package com.heytap.usercenter.accountsdk.model;

public class BasicUserInfo {
    public String ssoid;
    public String accountName;
    public String userName;
    public String avatarUrl;
    public String country;
}
