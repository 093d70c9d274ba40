/*
 * Parses a comma-separated configuration string into a list of tokens and answers membership
 * queries against it.
 */
package com.oplus.shield.authcode;

import com.oplus.shield.utils.DataUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuthCodeList {
    /**
     * Copy-on-write lets contains run from several threads without locking.
     */
    private List<String> entries = new CopyOnWriteArrayList<>();

    public AuthCodeList(String configString) {
        entries.clear();
        entries.addAll(DataUtils.split(configString, ","));
    }

    public boolean contains(String token){
        if(entries.size() == 0){
            return false;
        }
        return entries.contains(token);
    }
}
