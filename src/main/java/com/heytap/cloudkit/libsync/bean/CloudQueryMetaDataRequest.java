/*
 * Immutable metadata query made of a zone, a record type and a list of comparators. toString
 * leaves the comparators out, so logged requests show only the zone and sysRecordType.
 */
package com.heytap.cloudkit.libsync.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CloudQueryMetaDataRequest {

    private final List<CloudMetaDataComparator> comparators;
    private final String sysRecordType;
    private final String zone;

    public CloudQueryMetaDataRequest(String zone, String sysRecordType, List<CloudMetaDataComparator> comparators) {
        this.zone = zone;
        this.sysRecordType = sysRecordType;
        this.comparators = comparators;
    }


    @Override
    public String toString() {
        return "CloudQueryMetaDataRequest{zone='" + this.zone + "', sysRecordType='" + this.sysRecordType + "'}";
    }
}
