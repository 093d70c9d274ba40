package com.heytap.cloudkit.libcommon.netrequest.bean;

import com.calvatro.KotlinMetadata;
import com.calvatro.NameAlias;

/**
 * init request carrying the push reg id.
 */
@KotlinMetadata
public class CloudInitRequest {

    /**
     * Starts null until a caller assigns it.
     */
    @NameAlias(value = "pushRegId")
    public String pushRegId;
}
