// Stand-in for the system's package record service (freeze/keep-alive protection per package): kept in this process.
package com.calvatro;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PackageRecordService {
    /** package name -> time (System.currentTimeMillis) until which it is protected */
    private static final Map<String, Long> RECORDS = new HashMap<>();

    public PackageRecordService(Context context) {
    }

    public void setPackageTimeout(String packageName, long timeout) {
        synchronized (RECORDS) {
            RECORDS.put(packageName, System.currentTimeMillis() + timeout);
        }
    }

    /** The packages recorded under packageName whose protection has not run out (type is not recorded here). */
    public ArrayList<String> getPackageList(String packageName, int type) {
        ArrayList<String> list = new ArrayList<>();
        synchronized (RECORDS) {
            Long until = RECORDS.get(packageName);
            if (until != null && until > System.currentTimeMillis()) {
                list.add(packageName);
            }
        }
        return list;
    }

    public void clearPackage(String packageName) {
        synchronized (RECORDS) {
            RECORDS.remove(packageName);
        }
    }
}
