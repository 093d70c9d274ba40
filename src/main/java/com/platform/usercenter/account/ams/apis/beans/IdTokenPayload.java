/*
 * Plain holder for identity fields taken from an ID token, set through the constructor or filled
 * by Gson.
 */
package com.platform.usercenter.account.ams.apis.beans;

import com.google.gson.annotations.SerializedName;
public class IdTokenPayload {
    /**
     * Gson maps this field to the JSON key "id" instead of its field name.
     */
    @SerializedName("id")
    public String ssoid;

    public String brand;
    public String country;
    public String idc;

    public IdTokenPayload(String ssoid, String brand, String country, String idc) {
        this.ssoid = ssoid;
        this.brand = brand;
        this.country = country;
        this.idc = idc;
    }
}
