/*
 * Route holding a list of address strings and an integer manufacturer code. The address list
 * starts empty instead of null, and getAddress hands out that live list, not a copy.
 */
package com.heytap.cloudkit.libcommon.netrequest.bean;


import java.util.ArrayList;
import java.util.List;

/**
 * io route definition
 */
public class CloudIORoute {

    /**
     * Route address list
     */
    private List<String> address = new ArrayList<>();

    /**
     * Manufacturer
     */
    private int manufacturer;

    public List<String> getAddress() {
        return address;
    }

    public int getManufacturer() {
        return manufacturer;
    }

    @Override
    public String toString() {
        return "CloudIORoute{" +
            "manufacturer=" + manufacturer +
            ", address=" + address +
            '}';
    }
}
