/*
 * Wraps the metadata records returned by a fetch. The list starts empty, not null.
 */
package com.heytap.cloudkit.libsync.netrequest.metadata;


import java.util.ArrayList;
import java.util.List;

public class CloudGetMetaDataRspData {

    private List<CloudMetaDataRecord> records = new ArrayList<>();

    public List<CloudMetaDataRecord> getRecords() {
        return records;
    }
}
